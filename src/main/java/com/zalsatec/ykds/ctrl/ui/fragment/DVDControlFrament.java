/*
 * Shows a DVD remote-control panel inside the parent fragment's layout and turns presses on its
 * keys into remote-control commands. Once the activity exists, the panel layout is inflated into
 * mLinearLayout. Views are then looked up, the expand-key adapter is set up, and listeners are
 * attached, in that order. A short press maps the pressed view's id to a key string in the
 * inherited key field and sends it; TV power and signal are routed through a binding popup
 * instead. A long press tags the view with an icon and hands the key and a label to LongClik, and
 * extra keys from ExpandAdapter sit in a grid with their own pair of listeners.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * Keeps a reference to each fixed key view so the listeners and setEnable can reach it; the key,
 * resText, tempBtn, drawabeSet and osmViews state it writes comes from ControlFragment and is
 * shared by all four listeners.
 */
public class DVDControlFrament extends ControlFragment {

	/**
	 * Log tag (the simple class name) used by onAttach and by the grid click log.
	 */
	private static final String TAG = DVDControlFrament.class.getSimpleName();

	/**
	 * Supplies the extra keys shown in expandGridView; both grid listeners read getExpandKeys() by
	 * item position, so it must be set before the grid can be tapped.
	 */
	private ExpandAdapter mExpandAdapter;

	/**
	 * Fixed panel keys, each filled by initView and then bound in binderEvent, so a failed lookup
	 * would throw a NullPointerException at the first setOnClickListener call.
	 */
	private CustomButton openingContractBtn;
	private CustomButton backBtn;
	private CustomButton okBtn;
	private CustomButton leftBtn;
	private CustomButton rightBtn;
	private CustomButton upBtn;
	private CustomButton downBtn;
	private CustomButton menuBtn;
	private CustomButton muteBtn;
	private CustomButton stopBtn;
	private CustomButton playBtn;
	private CustomButton pauseBtn;
	private CustomButton previousBtn;
	private CustomButton nextBtn;
	private CustomButton fastReverseBtn;
	private CustomButton fastForwardBtn;
	/**
	 * Power, signal and TV power are plain TextViews whose shown text becomes the label passed to
	 * LongClik on a long press.
	 */
	private TextView power;
	private TextView sigal;
	private TextView tvPower;
	private CustomButton homepageBtn;

	/**
	 * Grid holding the adapter's extra keys, found under the id name "stb_gv".
	 */
	private NoScrollGridView expandGridView;

	/**
	 * Volume keys are ordinary Buttons and send projector volume key codes rather than DVD ones.
	 */
	private Button volumeAddBtn, volumeReduceBtn;

	/**
	 * Passes the remote being controlled to ControlFragment.
	 */
	public DVDControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}

	/**
	 * Public no-argument constructor, which Android needs to re-create the fragment; no remote is
	 * passed to the superclass on this path.
	 */
	public DVDControlFrament() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
	}

	/**
	 * Builds the panel here rather than in onCreateView because mActivity supplies the inflater
	 * and every resource lookup.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// The layout is resolved by name and inflated with mLinearLayout as root, so it is
		// attached there and the returned view is that root, which initView then searches.
		View view = inflater
				.inflate(
						ResourceManager
								.getIdByName(
										mActivity,
										ResourceManager.layout,
										"yk_ctrl_dvd_bluetooth_control_view"),
						mLinearLayout);

		// Order matters: initClass needs expandGridView from initView, and binderEvent attaches
		// listeners to the views initView found.
		initView(view);
		initClass();
		binderEvent();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the end of the named event through Utility each time the panel leaves the
		// foreground.
		Utility.onEventEnd(mActivity, "rc_learing_dvdpanelout");
	}

	/**
	 * Creates the adapter with the shared control util, attaches it to the grid, then applies any
	 * stored key names.
	 */
	protected void initClass() {
		mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
		expandGridView.setAdapter(mExpandAdapter);
		setKeyName();
	}

	/**
	 * Looks up each key by resource name at runtime; the click switches compare against R.id
	 * constants, so each name here must match an id in that R class or the switch will not
	 * recognise the view.
	 */
	protected void initView(View view) {
		openingContractBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id,
						"opening_contract_btn"));
		backBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "back_btn"));
		okBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "ok_btn"));
		leftBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "left_btn"));
		rightBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "right_btn"));
		upBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "up_btn"));
		downBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "down_btn"));
		menuBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "menu_btn"));
		muteBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "mute_btn"));
		stopBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "stop_btn"));
		playBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "play_btn"));
		pauseBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "pause_btn"));
		previousBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "previous_btn"));
		nextBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "next_btn"));
		fastReverseBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "fast_reverse_btn"));
		fastForwardBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "fast_forward_btn"));
		power = (TextView) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "power"));
		sigal = (TextView) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "sigal"));
		tvPower = (TextView) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "tv_power"));
		homepageBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "homepage_btn"));
		expandGridView = (NoScrollGridView) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "stb_gv"));

		// The volume keys are cast to Button, not CustomButton, matching their field types.
		volumeAddBtn = (Button) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id,
				"volume_add_btn"));
		volumeReduceBtn = (Button) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id,
						"volume_reduce_btn"));

	}

	/**
	 * Only the OK key is renamed, and only when the control data holds a non-empty key-name value;
	 * otherwise initKeyName is not called.
	 */
	private void setKeyName() {

		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {

			initKeyName(okBtn, DVDRemoteControlDataKey.OK.getKey(),
					mControlUtil);

		}
	}

	/**
	 * One click listener and one long-click listener serve all fixed keys and tell them apart by
	 * view id; a view set twice in the list simply gets the same listener again.
	 */
	private void binderEvent() {

		openingContractBtn.setOnClickListener(mOnClickListener);
		backBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		menuBtn.setOnClickListener(mOnClickListener);
		muteBtn.setOnClickListener(mOnClickListener);
		stopBtn.setOnClickListener(mOnClickListener);
		playBtn.setOnClickListener(mOnClickListener);
		pauseBtn.setOnClickListener(mOnClickListener);
		previousBtn.setOnClickListener(mOnClickListener);
		nextBtn.setOnClickListener(mOnClickListener);
		fastReverseBtn.setOnClickListener(mOnClickListener);
		fastForwardBtn.setOnClickListener(mOnClickListener);
		power.setOnClickListener(mOnClickListener);
		sigal.setOnClickListener(mOnClickListener);
		tvPower.setOnClickListener(mOnClickListener);
		homepageBtn.setOnClickListener(mOnClickListener);

		openingContractBtn.setOnLongClickListener(onLongClickListener);
		backBtn.setOnLongClickListener(onLongClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		pauseBtn.setOnLongClickListener(onLongClickListener);
		menuBtn.setOnLongClickListener(onLongClickListener);
		muteBtn.setOnLongClickListener(onLongClickListener);
		stopBtn.setOnLongClickListener(onLongClickListener);
		playBtn.setOnLongClickListener(onLongClickListener);
		fastReverseBtn.setOnLongClickListener(onLongClickListener);
		previousBtn.setOnLongClickListener(onLongClickListener);
		nextBtn.setOnLongClickListener(onLongClickListener);
		pauseBtn.setOnLongClickListener(onLongClickListener);
		fastForwardBtn.setOnLongClickListener(onLongClickListener);
		power.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		sigal.setOnLongClickListener(onLongClickListener);
		tvPower.setOnLongClickListener(onLongClickListener);
		homepageBtn.setOnLongClickListener(onLongClickListener);

		// Grid items get their own listeners, which pick the key by position instead of by view
		// id.
		expandGridView.setOnItemClickListener(mExpandClickListener);
		expandGridView.setOnItemLongClickListener(mExpandLongClickListener);

		volumeAddBtn.setOnClickListener(mOnClickListener);
		volumeReduceBtn.setOnClickListener(mOnClickListener);
		volumeAddBtn.setOnLongClickListener(onLongClickListener);
		volumeReduceBtn.setOnLongClickListener(onLongClickListener);
	}

	/**
	 * Enables or disables all fixed keys together; items in expandGridView are left as they are.
	 */
	@Override
	public void setEnable(boolean enabled) {
		openingContractBtn.setEnabled(enabled);
		backBtn.setEnabled(enabled);
		okBtn.setEnabled(enabled);
		leftBtn.setEnabled(enabled);
		rightBtn.setEnabled(enabled);
		upBtn.setEnabled(enabled);
		downBtn.setEnabled(enabled);
		menuBtn.setEnabled(enabled);
		muteBtn.setEnabled(enabled);
		stopBtn.setEnabled(enabled);
		playBtn.setEnabled(enabled);
		pauseBtn.setEnabled(enabled);
		previousBtn.setEnabled(enabled);
		nextBtn.setEnabled(enabled);
		fastReverseBtn.setEnabled(enabled);
		fastForwardBtn.setEnabled(enabled);
		power.setEnabled(enabled);
		sigal.setEnabled(enabled);
		tvPower.setEnabled(enabled);
		homepageBtn.setEnabled(enabled);

		volumeAddBtn.setEnabled(enabled);
		volumeReduceBtn.setEnabled(enabled);
	}

	/**
	 * Turns a short press into a command by writing the key string for the pressed view into the
	 * shared key field.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			// 系统键
			case R.id.power:
				key = DVDRemoteControlDataKey.POWER.getKey();
				break;
			case R.id.stop_btn:
				key = DVDRemoteControlDataKey.STOP.getKey();
				break;
			case R.id.play_btn:
				key = DVDRemoteControlDataKey.PLAY.getKey();
				break;
			case R.id.pause_btn:
				key = DVDRemoteControlDataKey.PAUSE.getKey();
				break;

			case R.id.previous_btn:
				key = DVDRemoteControlDataKey.PRE.getKey();
				break;
			case R.id.next_btn:
				key = DVDRemoteControlDataKey.NEXT.getKey();
				break;
			case R.id.fast_reverse_btn:
				key = DVDRemoteControlDataKey.REW.getKey();
				break;
			case R.id.fast_forward_btn:
				key = DVDRemoteControlDataKey.FF.getKey();
				break;
			case R.id.back_btn:
				key = DVDRemoteControlDataKey.BACK.getKey();
				break;
			case R.id.opening_contract_btn:
				key = DVDRemoteControlDataKey.SWICTH.getKey();
				break;
			case R.id.up_btn:
				key = DVDRemoteControlDataKey.UP.getKey();
				break;
			case R.id.left_btn:
				key = DVDRemoteControlDataKey.LEFT.getKey();
				break;
			case R.id.down_btn:
				key = DVDRemoteControlDataKey.DOWN.getKey();
				break;
			case R.id.right_btn:
				key = DVDRemoteControlDataKey.RIGHT.getKey();
				break;
			case R.id.ok_btn:
				key = DVDRemoteControlDataKey.OK.getKey();
				break;
			case R.id.menu_btn:
				key = DVDRemoteControlDataKey.MENU.getKey();
				break;
			case R.id.mute_btn:
				key = DVDRemoteControlDataKey.MUTE.getKey();
				break;
			case R.id.sigal:
				key = DVDRemoteControlDataKey.SIGNAL.getKey();
				break;
			case R.id.tv_power:
				key = DVDRemoteControlDataKey.TVPOWER.getKey();
				break;
			case R.id.homepage_btn:
				key = DVDRemoteControlDataKey.BOOT.getKey();
				break;

			// 音量键
			case R.id.volume_add_btn:
				key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
				break;
			case R.id.volume_reduce_btn:
				key = ProjectorRemoteControlDataKey.VOL_SUB.getKey();
				break;

			default:
				break;
			}
			// Nothing is sent for an empty key. TV power and signal skip the direct send: they go
			// to checkIsBind together with a new BindPopupWindow and mSendCommand. Every other key
			// is recorded through onClickEvent before sendNormalCommand sends it.
			if (!Utility.isEmpty(key)) {
				if (key.equals(DVDRemoteControlDataKey.TVPOWER.getKey())
						|| key.equals(DVDRemoteControlDataKey.SIGNAL.getKey())) {
					BindPopupWindow popupWindow = new BindPopupWindow(
							mActivity, mRemoteControl, mControlUtil);
					checkIsBind(popupWindow, v, mSendCommand, mControlUtil, key);
				} else {
					onClickEvent(key);
					sendNormalCommand(v, key);
				}
			}
		}
	};

	/**
	 * Prepares a key for LongClik: the view's tag is set to an icon from drawabeSet, and resText
	 * is the literal "flag" for icon keys or the key's shown text for text keys, which also become
	 * tempBtn.
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(final View v) {

			switch (v.getId()) {
			// 系统键
			case R.id.power:
				key = DVDRemoteControlDataKey.POWER.getKey();
				// Power is a text key, so its label and view are kept for LongClik instead of
				// "flag".
				v.setTag(drawabeSet.get("app_square"));
				resText = power.getText().toString();
				tempBtn = power;
				break;
			case R.id.stop_btn:
				key = DVDRemoteControlDataKey.STOP.getKey();
				v.setTag(drawabeSet.get("stop"));
				resText = "flag";
				break;
			case R.id.play_btn:
				key = DVDRemoteControlDataKey.PLAY.getKey();
				v.setTag(drawabeSet.get("play"));
				resText = "flag";
				break;
			case R.id.pause_btn:
				key = DVDRemoteControlDataKey.PAUSE.getKey();
				v.setTag(drawabeSet.get("pause"));
				resText = "flag";
				break;

			case R.id.previous_btn:
				key = DVDRemoteControlDataKey.PRE.getKey();
				v.setTag(drawabeSet.get("previous"));
				resText = "flag";
				break;
			case R.id.next_btn:
				key = DVDRemoteControlDataKey.NEXT.getKey();
				v.setTag(drawabeSet.get("next"));
				resText = "flag";
				break;
			case R.id.fast_reverse_btn:
				key = DVDRemoteControlDataKey.REW.getKey();
				v.setTag(drawabeSet.get("fast_reverse"));
				resText = "flag";
				break;
			case R.id.fast_forward_btn:
				key = DVDRemoteControlDataKey.FF.getKey();
				v.setTag(drawabeSet.get("fast_forward"));
				resText = "flag";
				break;
			case R.id.back_btn:
				key = DVDRemoteControlDataKey.BACK.getKey();
				v.setTag(drawabeSet.get("backbtn"));
				resText = "flag";
				break;
			case R.id.opening_contract_btn:
				key = DVDRemoteControlDataKey.SWICTH.getKey();
				v.setTag(drawabeSet.get("opening_contract"));
				resText = "flag";
				break;
			// The four arrow keys share the "stand" drawable and differ only in the key code.
			case R.id.up_btn:
				key = DVDRemoteControlDataKey.UP.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.left_btn:
				key = DVDRemoteControlDataKey.LEFT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.down_btn:
				key = DVDRemoteControlDataKey.DOWN.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.right_btn:
				key = DVDRemoteControlDataKey.RIGHT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			// For example, a long press on ok_btn sets key to the DVD OK code, the tag to the "ok"
			// drawable, resText to okBtn's current text and tempBtn to okBtn.
			case R.id.ok_btn:
				key = DVDRemoteControlDataKey.OK.getKey();
				v.setTag(drawabeSet.get("ok"));
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
				break;
			case R.id.menu_btn:
				key = DVDRemoteControlDataKey.MENU.getKey();
				v.setTag(drawabeSet.get("menu"));
				resText = "flag";
				break;
			case R.id.mute_btn:
				key = DVDRemoteControlDataKey.MUTE.getKey();
				v.setTag(drawabeSet.get("mute"));
				resText = "flag";
				break;
			case R.id.sigal:
				key = BoxRemoteControlDataKey.SIGNAL.getKey();
				v.setTag(drawabeSet.get("app_square"));
				resText = sigal.getText().toString();
				tempBtn = sigal;
				break;
			case R.id.tv_power:
				key = DVDRemoteControlDataKey.TVPOWER.getKey();
				v.setTag(drawabeSet.get("app_square"));
				resText = tvPower.getText().toString();
				tempBtn = tvPower;
				break;
			case R.id.homepage_btn:
				key = DVDRemoteControlDataKey.BOOT.getKey();
				v.setTag(drawabeSet.get("homepage"));
				resText = "flag";
				break;
			// 音量键
			case R.id.volume_add_btn:
				// Volume long presses use the "ship_type_up" and "ship_type_down" drawables with
				// projector key codes.
				key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
				v.setTag(drawabeSet.get("ship_type_up"));
				resText = "flag";
				break;
			case R.id.volume_reduce_btn:
				key = ProjectorRemoteControlDataKey.VOL_SUB.getKey();
				v.setTag(drawabeSet.get("ship_type_down"));
				resText = "flag";
				break;
			default:
				break;
			}
			// onLongClickEvent and LongClik run only for a non-empty key, always in that order.
			if (!Utility.isEmpty(key)) {

				onLongClickEvent(key);
				LongClik(v, key, resText);
			}

			// Returning true consumes the long press, so Android does not also deliver a click for
			// it.
			return true;
		}
	};

	/**
	 * A tap on a grid item sends the adapter's key at that position; unlike the fixed keys, it
	 * skips onClickEvent and the binding check.
	 */
	private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {

			// The position indexes getExpandKeys() directly, so the list must match the grid's
			// items one for one.
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			Logger.e(TAG, "key:" + key);
			sendNormalCommand(view, key);

		}
	};

	/**
	 * A long press on a grid item takes its label from the item's key_btn TextView and passes that
	 * TextView, not the whole item view, to LongClik; onLongClickEvent is not called here.
	 */
	private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long id) {

			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();

			TextView keyTv = (TextView) view.findViewById(ResourceManager
					.getIdByName(mActivity, ResourceManager.id, "key_btn"));
			resText = keyTv.getText().toString();
			// The tag is set on keyTv, the view LongClik receives, and it uses the "small_square"
			// drawable rather than a per-key icon.
			keyTv.setTag(drawabeSet.get("small_square"));
			tempBtn = keyTv;

			LongClik(keyTv, key, resText);
			// Consumes the long press so the item click listener does not also send the key.
			return true;
		}
	};

	/**
	 * Rebuilds the osmViews list with only the power and volume-up keys, each tagged with its
	 * drawable before it is added.
	 */
	@Override
	public void initOSMViews() {
		// Clearing first keeps repeated calls from adding the same two views again.
		osmViews.clear();
		power.setTag(drawabeSet.get("app_square"));
		osmViews.add(power);
		volumeAddBtn.setTag(drawabeSet.get("ship_type_add"));
		osmViews.add(volumeAddBtn);

	}

}
