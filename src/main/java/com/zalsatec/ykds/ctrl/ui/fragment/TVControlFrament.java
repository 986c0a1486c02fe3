/*
 * Turns a layout of TV remote keys into a working control panel. A tap maps the view's id to a
 * TVRemoteControlDataKey code and hands it to onClickEvent and sendNormalCommand, all inherited
 * from ControlFragment. A long press picks a background tag from drawabeSet and a label, then
 * hands the key to onLongClickEvent and LongClik. Extra keys come from an ExpandAdapter shown in a
 * grid, which looks keys up by position. The inherited fields key, resText and tempBtn carry each
 * event's values into those calls. onActivityCreated runs the setup in order: look up views,
 * customize, build the adapter, then attach listeners.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * The fields used but not declared here (key, resText, tempBtn, drawabeSet, mActivity,
 * mLinearLayout, mControlUtil, osmViews, mOnTouchListener) are inherited from ControlFragment and
 * shared by all the listeners below.
 */
public class TVControlFrament extends ControlFragment {

	private static final String TAG = TVControlFrament.class.getSimpleName();


	/**
	 * Grid of extra keys whose items and key codes come from mExpandAdapter rather than from fixed
	 * layout ids.
	 */
	private NoScrollGridView expandGridView;
	/**
	 * leftBtn, rightBtn and the two volume buttons are typed as plain Button, unlike the other
	 * keys, and are the only views that also get mOnTouchListener.
	 */
	private Button leftBtn;
	private Button volumeAddBtn, volumeReduceBtn, rightBtn;
	private CustomButton sevenBtn, zeroBtn, eightBtn, nineBtn, sixBtn,
			fourBtn, oneBtn, twoBtn, threeBtn, fiveBtn, channelAddBtn,
			channelReduceBtn, tvMuteBtn, upBtn,downBtn, menuBtn;
	private CustomButton infoBtn, backtrackBtn, okBtn, exitBtn, digitBtn;

	/**
	 * Power, signal and boot are plain TextViews, yet they take the same click, long-click and
	 * enable handling as the buttons.
	 */
	private TextView power,sigal,boot;

	/**
	 * Created in initClass, after initView has filled expandGridView; both grid listeners read its
	 * key list by position.
	 */
	private ExpandAdapter mExpandAdapter;

	/**
	 * 长按所执行的事件
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		// Matches the pressed view's id to a key code and chooses a tag for its look. Arrow, menu,
		// mute, volume, channel and back keys set resText to the marker "flag"; keys with a
		// visible label (digits, OK, exit, info, power, signal, boot) copy that label and set
		// tempBtn. For example, pressing one_btn sets key to ONE's code, tags the view with the
		// "tv_figure" drawable and copies oneBtn's text.
		@Override
		public boolean onLongClick(View v) {

			int id = v.getId();

			if (id == R.id.up_btn) {
				key = TVRemoteControlDataKey.UP.getKey();
				// Arrow keys share the "stand" drawable, digits use "tv_figure", and up/down keys
				// of volume and channel use "ship_type_up" and "ship_type_down".
				v.setTag(drawabeSet.get("stand"));
				resText="flag";

			}else if(id== R.id.left_btn){
				key = TVRemoteControlDataKey.LEFT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText="flag";
			}else if(id== R.id.down_btn){
				key = TVRemoteControlDataKey.DOWN.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText="flag";
			}else if(id== R.id.right_btn){
				key = TVRemoteControlDataKey.RIGHT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText="flag";
			}else if (id == R.id.ok_btn) {
				key = TVRemoteControlDataKey.OK.getKey();
				v.setTag(drawabeSet.get("ok"));
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
			} else if (id == R.id.menu_btn) {
				key = TVRemoteControlDataKey.MENU.getKey();
				v.setTag(drawabeSet.get("stb"));
				resText="flag";
			} else if (id == R.id.exit_btn) {
				key = TVRemoteControlDataKey.EXIT.getKey();
				v.setTag(drawabeSet.get("tv_small_figure"));
				resText = exitBtn.getText().toString();
				tempBtn = exitBtn;
			}else if(id==R.id.digit_btn){
				key=TVRemoteControlDataKey.DIGIT.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				// digit_btn sets tempBtn while resText stays the "flag" marker, unlike the other
				// labelled keys.
				resText="flag";
				tempBtn = digitBtn;
			} else if (id == R.id.power) {
				key = TVRemoteControlDataKey.POWER.getKey();
				v.setTag(drawabeSet.get("app_square"));
				resText=power.getText().toString();
				tempBtn=power;
			} else if (id == R.id.one_btn) {
				key = TVRemoteControlDataKey.ONE.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = oneBtn.getText().toString();
				tempBtn = oneBtn;
			} else if (id == R.id.two_btn) {
				key = TVRemoteControlDataKey.TWO.getKey();
				resText = twoBtn.getText().toString();
				v.setTag(drawabeSet.get("tv_figure"));
				tempBtn = twoBtn;
			} else if (id == R.id.three_btn) {
				key = TVRemoteControlDataKey.THREE.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = threeBtn.getText().toString();
				tempBtn = threeBtn;
			} else if (id == R.id.four_btn) {
				key = TVRemoteControlDataKey.FOUR.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = fourBtn.getText().toString();
				tempBtn = fourBtn;
			} else if (id == R.id.five_btn) {
				key = TVRemoteControlDataKey.FIVE.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = fiveBtn.getText().toString();
				tempBtn = fiveBtn;
			} else if (id == R.id.six_btn) {
				key = TVRemoteControlDataKey.SIX.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = sixBtn.getText().toString();
				tempBtn = sixBtn;
			} else if (id == R.id.seven_btn) {
				key = TVRemoteControlDataKey.SEVEN.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = sevenBtn.getText().toString();
				tempBtn = sevenBtn;
			} else if (id == R.id.eight_btn) {
				key = TVRemoteControlDataKey.EIGHT.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = eightBtn.getText().toString();
				tempBtn = eightBtn;
			} else if (id == R.id.nine_btn) {
				key = TVRemoteControlDataKey.NINE.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = nineBtn.getText().toString();
				tempBtn = nineBtn;
			} else if (id == R.id.zero_btn) {
				key = TVRemoteControlDataKey.ZERO.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = zeroBtn.getText().toString();
				tempBtn = zeroBtn;
			} else if (id == R.id.tv_mute_btn) {
				key = TVRemoteControlDataKey.MUTE.getKey();
				v.setTag(drawabeSet.get("mute"));
				resText="flag";
			} else if (id == R.id.info_btn) {
				key = TVRemoteControlDataKey.INFO.getKey();
				v.setTag(drawabeSet.get("tv_small_figure"));
				resText = infoBtn.getText().toString();
				tempBtn = infoBtn;
			} else if (id == R.id.volume_add_btn) {
				key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
				v.setTag(drawabeSet.get("ship_type_up"));
				resText="flag";
			} else if (id == R.id.volume_reduce_btn) {
				key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
				v.setTag(drawabeSet.get("ship_type_down"));
				resText="flag";
			} else if (id == R.id.channel_add_btn) {
				key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
				v.setTag(drawabeSet.get("ship_type_up"));
				resText="flag";
			} else if (id == R.id.channel_reduce_btn) {
				key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
				v.setTag(drawabeSet.get("ship_type_down"));
				resText="flag";
			} else if (id == R.id.backtrack_btn) {
				key = TVRemoteControlDataKey.BACK.getKey();
				v.setTag(drawabeSet.get("backbtn"));
				resText="flag";
			}  else if (id == R.id.sigal) {
				key = TVRemoteControlDataKey.SIGNAL.getKey();
				v.setTag(drawabeSet.get("app_square"));
				resText=sigal.getText().toString();
				tempBtn=sigal;
			} else if (id == R.id.boot) {
			key = TVRemoteControlDataKey.BOOT.getKey();
			v.setTag(drawabeSet.get("app_square"));
			resText=boot.getText().toString();
			tempBtn=boot;
			}

			// A key is only sent on when an id matched and gave a non-empty code; onLongClickEvent
			// runs before LongClik, and LongClik receives the tag and label set above.
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}

			// Returning true consumes the long press, so Android does not also deliver a click to
			// mOnClickListener for the same press.
			return true;
		}
	};



	/**
	 * Short-press handler for the fixed panel keys: it covers the same ids as the long-press
	 * handler, but only resolves the key code, with no tag or label. It then calls onClickEvent
	 * and sendNormalCommand with that view.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();

			if (id == R.id.digit_btn) {
				key=TVRemoteControlDataKey.DIGIT.getKey();
			}else if (id == R.id.power) {
				key = TVRemoteControlDataKey.POWER.getKey();
			} else if (id == R.id.one_btn) {
				key = TVRemoteControlDataKey.ONE.getKey();
			} else if (id == R.id.two_btn) {
				key = TVRemoteControlDataKey.TWO.getKey();
			} else if (id == R.id.three_btn) {
				key = TVRemoteControlDataKey.THREE.getKey();
			} else if (id == R.id.four_btn) {
				key = TVRemoteControlDataKey.FOUR.getKey();
			} else if (id == R.id.five_btn) {
				key = TVRemoteControlDataKey.FIVE.getKey();
			} else if (id == R.id.six_btn) {
				key = TVRemoteControlDataKey.SIX.getKey();
			} else if (id == R.id.seven_btn) {
				key = TVRemoteControlDataKey.SEVEN.getKey();
			} else if (id == R.id.eight_btn) {
				key = TVRemoteControlDataKey.EIGHT.getKey();
			} else if (id == R.id.nine_btn) {
				key = TVRemoteControlDataKey.NINE.getKey();
			} else if (id == R.id.zero_btn) {
				key = TVRemoteControlDataKey.ZERO.getKey();
			} else if (id == R.id.tv_mute_btn) {
				key = TVRemoteControlDataKey.MUTE.getKey();
			} else if (id == R.id.info_btn) {
				key = TVRemoteControlDataKey.INFO.getKey();
			} else if (id == R.id.volume_add_btn) {
				key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
			} else if (id == R.id.volume_reduce_btn) {
				key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
			} else if (id == R.id.channel_add_btn) {
				key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
			} else if (id == R.id.channel_reduce_btn) {
				key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
			} else if (id == R.id.backtrack_btn) {
				key = TVRemoteControlDataKey.BACK.getKey();
			} else if (id == R.id.up_btn) {
				key = TVRemoteControlDataKey.UP.getKey();
			}else if(id== R.id.left_btn){
				key = TVRemoteControlDataKey.LEFT.getKey();
			}else if(id== R.id.down_btn){
				key = TVRemoteControlDataKey.DOWN.getKey();
			}else if(id== R.id.right_btn){
				key = TVRemoteControlDataKey.RIGHT.getKey();
			}else if (id == R.id.ok_btn) {
				key = TVRemoteControlDataKey.OK.getKey();
			} else if (id == R.id.menu_btn) {
				key = TVRemoteControlDataKey.MENU.getKey();
			}else if (id == R.id.exit_btn) {
				key = TVRemoteControlDataKey.EXIT.getKey();
			} else if (id == R.id.sigal) {
				key = TVRemoteControlDataKey.SIGNAL.getKey();
			} else if (id == R.id.boot) {
				key = TVRemoteControlDataKey.BOOT.getKey();
			}

			// onClickEvent comes before sendNormalCommand.
			if (!Utility.isEmpty(key)) {
				onClickEvent(key);
				sendNormalCommand(v, key);
			}

		}
	};


	/**
	 * 短按所执行的事件
	 */
	private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

		// Tapping a grid item sends the key stored at that position in the adapter's list, so the
		// list order must match the grid's item order. Unlike the panel keys, this path skips the
		// empty-key check and does not call onClickEvent.
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {

			key = mExpandAdapter.getExpandKeys().get(
					position).getRcdKey();

			// Logs each grid key at error level.
			Logger.e(TAG, "key:" + key);
			sendNormalCommand(view, key);
		}
	};

	/**
	 * 长按所执行的事件
	 */
	private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

		// Long-pressing a grid item works on the item's inner "key_btn" TextView rather than the
		// whole cell: it gets the "small_square" tag, its text becomes resText and it becomes
		// tempBtn. Unlike the panel keys, onLongClickEvent is not called here.
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long id) {

			key = mExpandAdapter.getExpandKeys().get(
					position).getRcdKey();

			// The id is looked up by name on each long press; the cast expects the item layout to
			// contain a TextView under that name.
			TextView keyTv = (TextView) view.findViewById(ResourceManager
					.getIdByName(mActivity, ResourceManager.id, "key_btn"));
			keyTv.setTag(drawabeSet.get("small_square"));
			resText = keyTv.getText().toString();
			tempBtn = keyTv;
			// Returning true keeps the grid from also raising an item click for this press.
			LongClik(keyTv, key, resText);
			return true;
		}
	};

	/**
	 * Passes the remote-control model to ControlFragment, which holds the state the listeners
	 * depend on.
	 */
	public TVControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}

	/**
	 * Empty constructor that the Android framework calls when it recreates a fragment; it skips
	 * the call that passes in a RemoteControl.
	 */
	public TVControlFrament() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
	}

	/**
	 * Builds the panel once the activity exists, since every lookup below needs mActivity.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LayoutInflater inflater = mActivity.getLayoutInflater();
		// With a non-null root, inflate attaches the layout to mLinearLayout and returns that
		// root, so later findViewById calls search the whole container.
		View view = inflater.inflate(ResourceManager.getIdByName(mActivity,
				ResourceManager.layout, "yk_ctrl_tv_bluetooth_control_view"),
				mLinearLayout);

		// The order matters: initView fills the fields that setCustomizeView, initClass
		// (expandGridView, the digit buttons) and binderEvent dereference, so reordering would hit
		// null views.
		initView(view);
		setCustomizeView(view);
		initClass();
		binderEvent();

		// Scrolls the panel to y = 20 pixels after layout setup; this id is read straight from R,
		// not through ResourceManager.
		ScrollView scroolv=(ScrollView) view.findViewById(R.id.scrollview);
		scroolv.smoothScrollTo(0,20);

	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.e(TAG, "onStart");
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Every pause reports the end of the "rc_learing_tvpanelout" event through Utility.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Utility.onEventEnd(mActivity, "rc_learing_tvpanelout");
	}

	/**
	 * Connects the grid to a new ExpandAdapter built from mControlUtil, then applies custom key
	 * names.
	 */
	protected void initClass() {

		mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
		expandGridView.setAdapter(mExpandAdapter);
		setKeyName();

	}

	/**
	 * Renames only the ten digit keys and the back key, and only when the control data has a
	 * non-empty key name; otherwise every key keeps its layout label.
	 */
	private void setKeyName() {
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(oneBtn, TVRemoteControlDataKey.ONE.getKey(),
					mControlUtil);
			initKeyName(twoBtn, TVRemoteControlDataKey.TWO.getKey(),
					mControlUtil);
			initKeyName(threeBtn, TVRemoteControlDataKey.THREE.getKey(),
					mControlUtil);
			initKeyName(fourBtn, TVRemoteControlDataKey.FOUR.getKey(),
					mControlUtil);
			initKeyName(fiveBtn, TVRemoteControlDataKey.FIVE.getKey(),
					mControlUtil);
			initKeyName(sixBtn, TVRemoteControlDataKey.SIX.getKey(),
					mControlUtil);
			initKeyName(sevenBtn, TVRemoteControlDataKey.SEVEN.getKey(),
					mControlUtil);
			initKeyName(eightBtn, TVRemoteControlDataKey.EIGHT.getKey(),
					mControlUtil);
			initKeyName(nineBtn, TVRemoteControlDataKey.NINE.getKey(),
					mControlUtil);
			initKeyName(zeroBtn, TVRemoteControlDataKey.ZERO.getKey(),
					mControlUtil);
			initKeyName(backtrackBtn, TVRemoteControlDataKey.BACK.getKey(),
					mControlUtil);
		}
	}

	/**
	 * Resolves each key by its resource name through ResourceManager. The listeners compare
	 * v.getId() against R.id constants, so these names must resolve to the same ids for events to
	 * match.
	 */
	private void initView(View view) {

		oneBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "one_btn"));
		twoBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "two_btn"));
		threeBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "three_btn"));
		fourBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "four_btn"));
		fiveBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "five_btn"));
		sixBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "six_btn"));
		sevenBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "seven_btn"));
		eightBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "eight_btn"));
		nineBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "nine_btn"));
		zeroBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "zero_btn"));
		upBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "up_btn"));
		// leftBtn, rightBtn and the volume keys are cast to Button and the other keys to
		// CustomButton; a layout element of another type under the same name would fail the cast
		// here.
		leftBtn=(Button) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "left_btn"));
		downBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "down_btn"));
		rightBtn=(Button) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "right_btn"));
		okBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "ok_btn"));
		menuBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "menu_btn"));
		exitBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "exit_btn"));
		infoBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "info_btn"));
		backtrackBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "backtrack_btn"));
		digitBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "digit_btn"));
		volumeAddBtn=(Button) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "volume_add_btn"));

		volumeReduceBtn=(Button) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "volume_reduce_btn"));
		channelAddBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "channel_add_btn"));
		channelReduceBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "channel_reduce_btn"));
		tvMuteBtn=(CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "tv_mute_btn"));

		// The grid's resource name is "gv"; initClass needs this field set before it attaches the
		// adapter.
		expandGridView=(NoScrollGridView) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "gv"));


		// Power, signal and boot are cast to TextView.
		power=(TextView) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "power"));
		sigal=(TextView) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "sigal"));
		boot=(TextView) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "boot"));

	}

	/**
	 * Attaches handlers: all fixed keys get both click and long-click. The grid gets item
	 * listeners, and only the left, right and volume keys also get the inherited touch listener.
	 * Must run after initView, or every call here dereferences null.
	 */
	private void binderEvent() {
		power.setOnClickListener(mOnClickListener);

		oneBtn.setOnClickListener(mOnClickListener);
		twoBtn.setOnClickListener(mOnClickListener);
		threeBtn.setOnClickListener(mOnClickListener);
		fourBtn.setOnClickListener(mOnClickListener);
		fiveBtn.setOnClickListener(mOnClickListener);
		sixBtn.setOnClickListener(mOnClickListener);
		sevenBtn.setOnClickListener(mOnClickListener);
		eightBtn.setOnClickListener(mOnClickListener);
		nineBtn.setOnClickListener(mOnClickListener);
		zeroBtn.setOnClickListener(mOnClickListener);
		infoBtn.setOnClickListener(mOnClickListener);
		backtrackBtn.setOnClickListener(mOnClickListener);
		tvMuteBtn.setOnClickListener(mOnClickListener);
		volumeAddBtn.setOnClickListener(mOnClickListener);
		volumeReduceBtn.setOnClickListener(mOnClickListener);
		channelAddBtn.setOnClickListener(mOnClickListener);
		channelReduceBtn.setOnClickListener(mOnClickListener);
		digitBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		menuBtn.setOnClickListener(mOnClickListener);
		exitBtn.setOnClickListener(mOnClickListener);

		sigal.setOnClickListener(mOnClickListener);
		boot.setOnClickListener(mOnClickListener);


		power.setOnLongClickListener(onLongClickListener);
		oneBtn.setOnLongClickListener(onLongClickListener);
		twoBtn.setOnLongClickListener(onLongClickListener);
		threeBtn.setOnLongClickListener(onLongClickListener);
		fourBtn.setOnLongClickListener(onLongClickListener);
		fiveBtn.setOnLongClickListener(onLongClickListener);
		sixBtn.setOnLongClickListener(onLongClickListener);
		sevenBtn.setOnLongClickListener(onLongClickListener);
		eightBtn.setOnLongClickListener(onLongClickListener);
		nineBtn.setOnLongClickListener(onLongClickListener);
		zeroBtn.setOnLongClickListener(onLongClickListener);
		infoBtn.setOnLongClickListener(onLongClickListener);
		backtrackBtn.setOnLongClickListener(onLongClickListener);
		tvMuteBtn.setOnLongClickListener(onLongClickListener);
		digitBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);
		sigal.setOnLongClickListener(onLongClickListener);
		boot.setOnLongClickListener(onLongClickListener);
		volumeAddBtn.setOnLongClickListener(onLongClickListener);
		volumeReduceBtn.setOnLongClickListener(onLongClickListener);
		channelAddBtn.setOnLongClickListener(onLongClickListener);
		channelReduceBtn.setOnLongClickListener(onLongClickListener);

		// Grid items use their own pair of listeners because their key codes come from adapter
		// positions, not view ids.
		expandGridView.setOnItemClickListener(mExpandClickListener);
		expandGridView.setOnItemLongClickListener(mExpandLongClickListener);

		menuBtn.setOnLongClickListener(onLongClickListener);
		exitBtn.setOnLongClickListener(onLongClickListener);

		// These four keys get touch handling on top of click and long-click.
		leftBtn.setOnTouchListener(mOnTouchListener);
		rightBtn.setOnTouchListener(mOnTouchListener);
		volumeAddBtn.setOnTouchListener(mOnTouchListener);
		volumeReduceBtn.setOnTouchListener(mOnTouchListener);

	}

	/**
	 * Turns every fixed key on or off together; the expand grid items are not included.
	 */
	@Override
	public void setEnable(boolean enable) {


		oneBtn.setEnabled(enable);
		twoBtn.setEnabled(enable);
		threeBtn.setEnabled(enable);
		fourBtn.setEnabled(enable);
		fiveBtn.setEnabled(enable);
		sixBtn.setEnabled(enable);
		sevenBtn.setEnabled(enable);
		eightBtn.setEnabled(enable);
		nineBtn.setEnabled(enable);
		zeroBtn.setEnabled(enable);
		infoBtn.setEnabled(enable);
		backtrackBtn.setEnabled(enable);
		digitBtn.setEnabled(enable);
		tvMuteBtn.setEnabled(enable);
		channelAddBtn.setEnabled(enable);
		channelReduceBtn.setEnabled(enable);
		upBtn.setEnabled(enable);
		downBtn.setEnabled(enable);
		okBtn.setEnabled(enable);
		volumeAddBtn.setEnabled(enable);
		volumeReduceBtn.setEnabled(enable);
		leftBtn.setEnabled(enable);
		rightBtn.setEnabled(enable);
		menuBtn.setEnabled(enable);
		exitBtn.setEnabled(enable);
		power.setEnabled(enable);

		sigal.setEnabled(enable);
		boot.setEnabled(enable);
	}


	/**
	 * Rebuilds the list of views that respond to touch, tagging each with the drawable used for
	 * its look: power with "app_square" and volume-up with "ship_type_up".
	 */
	@Override
	public void initOSMViews() {// 初始化所需要响应触摸的view

		// Clearing first means repeated calls leave exactly these two views in osmViews rather
		// than duplicates.
		osmViews.clear();
		power.setTag(drawabeSet.get("app_square"));
		osmViews.add(power);
		volumeAddBtn.setTag(drawabeSet.get("ship_type_up"));
		osmViews.add(volumeAddBtn);



	}

}
