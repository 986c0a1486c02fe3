/*
 * Shows a set-top-box remote panel and turns taps and long presses on its keys into key strings
 * passed to helpers inherited from ControlFragment. onActivityCreated inflates the layout and then
 * runs initView, setCustomizeView, initClass and binderEvent in that order, because each later
 * step uses the view fields that initView fills. Every key view shares one click listener and one
 * long-click listener, and both dispatch on the view id. Each listener writes the inherited fields
 * key, resText and tempBtn before it calls the inherited send or long-press helpers, so those
 * helpers read whatever the latest listener stored. A second listener pair serves the extra keys
 * in the grid, which are supplied by ExpandAdapter.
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
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * Every key is a plain view field, and the id chains in the listeners below map each one to a key
 * string. A new key therefore needs a lookup in initView, a binding in binderEvent, a branch in
 * both listeners and a line in setEnable.
 */
public class STBControlFrament extends ControlFragment {
	/**
	 * Tag passed to Logger for the lifecycle and grid messages in this class.
	 */
	private static final String TAG = STBControlFrament.class.getSimpleName();
	/**
	 * Created in initClass. The grid listeners read getExpandKeys() from it by item position, so
	 * that list's order must match the order of the grid cells.
	 */
	private ExpandAdapter mExpandAdapter;

	/**
	 * Digit and function keys. Each field's declared type must fit the widget in the layout, or
	 * the cast in initView throws ClassCastException.
	 */
	private CustomButton zeroBtn;
	private CustomButton oneBtn;
	private CustomButton twoBtn;
	private CustomButton threeBtn;
	private CustomButton fourBtn;
	private CustomButton fiveBtn;
	private CustomButton sixBtn;
	private CustomButton sevenBtn;
	private CustomButton eightBtn;
	private CustomButton nineBtn;
	private CustomButton menuBtn;
	private CustomButton backBtn;
	private CustomButton upBtn;
	/**
	 * Left and right are plain Buttons rather than CustomButtons, and binderEvent also gives them
	 * the inherited touch listener.
	 */
	private Button leftBtn;
	private CustomButton downBtn;
	private Button rightBtn;
	private CustomButton okBtn;
	private CustomButton muteBtn;
	private CustomButton bootBtn;

	/**
	 * These TextViews act as keys: they get click and long-click listeners and are enabled and
	 * disabled along with the buttons.
	 */
	private TextView stbPower;
	private TextView tvPower;
	private TextView sigal;

	/**
	 * Holds the extra keys that ExpandAdapter supplies, and has its own item click and long-click
	 * listeners.
	 */
	private NoScrollGridView expandGridView;
	
	/**
	 * Volume keys map to TVRemoteControlDataKey values rather than STB keys. The channel keys are
	 * declared as Button, but initView casts their views to CustomButton.
	 */
	private Button volumeAddBtn;
	private Button volumeReduceBtn;
	private Button channelAddBtn;
	private Button channelReduceBtn;

	/**
	 * Passes the remote control to ControlFragment, which the listeners later hand to
	 * BindPopupWindow as mRemoteControl.
	 */
	public STBControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}
	
	/**
	 * Android re-creates fragments through a public no-argument constructor. This path skips the
	 * RemoteControl argument, so whatever the superclass does on its own is all that sets it up.
	 */
	public STBControlFrament() {	
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The layout is looked up by name at runtime rather than through R.layout. Because a
		// non-null root is passed, LayoutInflater attaches the inflated tree to mLinearLayout and
		// returns that root, so view is mLinearLayout and every later findViewById searches inside
		// it.
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(ResourceManager.getIdByName(mActivity,
				ResourceManager.layout,"yk_ctrl_stb_bluetooth_control_view"),this.mLinearLayout);
		// This must come first: setKeyName, initClass and binderEvent dereference the fields it
		// assigns, and a NullPointerException would follow if it ran later.
		initView(view);
		setCustomizeView(view);
		// initClass needs expandGridView and the labelled buttons, and binderEvent needs
		// mExpandAdapter for the grid listeners, so the order here is fixed.
		initClass();
		binderEvent();
		((ScrollView) view.findViewById(R.id.scrollview))
				.smoothScrollTo(0, 20);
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

	@Override
	public void onPause() {
		super.onPause();
		// Each pause reports the end of the named event through Utility.
		Utility.onEventEnd(mActivity, "rc_learing_stbpanelout");
	}

	/**
	 * Applies the stored key names first, then builds the grid adapter from the same mControlUtil
	 * the click paths use.
	 */
	protected void initClass() {
		setKeyName();
		mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
		expandGridView.setAdapter(mExpandAdapter);
	}

	private void setKeyName() {
		// Relabels only when the stored key-name data is non-empty, otherwise every button keeps
		// its layout text. Only thirteen keys get names here: the ten digits, mute, back and OK.
		// Menu, the arrows, boot and the power views are never relabelled.
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(zeroBtn, STBRemoteControlDataKey.ZERO.getKey(), mControlUtil);
			initKeyName(oneBtn, STBRemoteControlDataKey.ONE.getKey(), mControlUtil);
			initKeyName(twoBtn, STBRemoteControlDataKey.TWO.getKey(), mControlUtil);
			initKeyName(threeBtn, STBRemoteControlDataKey.THREE.getKey(), mControlUtil);
			initKeyName(fourBtn, STBRemoteControlDataKey.FOUR.getKey(), mControlUtil);
			initKeyName(fiveBtn, STBRemoteControlDataKey.FIVE.getKey(), mControlUtil);
			initKeyName(sixBtn, STBRemoteControlDataKey.SIX.getKey(), mControlUtil);
			initKeyName(sevenBtn, STBRemoteControlDataKey.SEVEN.getKey(), mControlUtil);
			initKeyName(eightBtn, STBRemoteControlDataKey.EIGHT.getKey(), mControlUtil);
			initKeyName(nineBtn, STBRemoteControlDataKey.NINE.getKey(), mControlUtil);
			initKeyName(muteBtn, STBRemoteControlDataKey.MUTE.getKey(), mControlUtil);
			initKeyName(backBtn, STBRemoteControlDataKey.BACK.getKey(), mControlUtil);
			initKeyName(okBtn, STBRemoteControlDataKey.OK.getKey(), mControlUtil);
		}

	}

	/**
	 * Each id is resolved by name through ResourceManager rather than by R.id, yet the listeners
	 * compare against R.id constants, so both must name the same resource. If a name is missing
	 * from the layout, findViewById returns null and binderEvent fails on that field.
	 */
	protected void initView(View view) {
		oneBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"one_btn"));
		twoBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"two_btn"));
		threeBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"three_btn"));
		fourBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"four_btn"));
		fiveBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"five_btn"));
		sixBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"six_btn"));
		sevenBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"seven_btn"));
		eightBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"eight_btn"));
		nineBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"nine_btn"));
		menuBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"menu_btn"));
		zeroBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"zero_btn"));
		backBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"back_btn"));
		upBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"up_btn"));
		leftBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"left_btn"));
		downBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"down_btn"));
		rightBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"right_btn"));
		okBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"ok_btn"));
		muteBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"mute_btn"));
		bootBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"boot_btn"));
		expandGridView = (NoScrollGridView) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id,"gv"));
		stbPower = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"stb_power"));
		tvPower = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"tv_power"));
		sigal = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"sigal"));
		
		volumeAddBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"volume_add_btn"));
		volumeReduceBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"volume_reduce_btn"));
		channelAddBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"channel_add_btn"));
		channelReduceBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id,"channel_reduce_btn"));
	}

	/**
	 * Binds the shared click and long-click listeners. If a view is bound here but has no branch
	 * in a listener, its key lookup matches nothing.
	 */
	private void binderEvent() {
		stbPower.setOnClickListener(mOnClickListener);
		tvPower.setOnClickListener(mOnClickListener);
		sigal.setOnClickListener(mOnClickListener);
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
		menuBtn.setOnClickListener(mOnClickListener);
		backBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		muteBtn.setOnClickListener(mOnClickListener);
		bootBtn.setOnClickListener(mOnClickListener);
		
		// The long-press set matches the click set except for the three TextViews, which are bound
		// further down, and the volume and channel keys, which are bound at the end.
		zeroBtn.setOnLongClickListener(onLongClickListener);
		oneBtn.setOnLongClickListener(onLongClickListener);
		twoBtn.setOnLongClickListener(onLongClickListener);
		threeBtn.setOnLongClickListener(onLongClickListener);
		fourBtn.setOnLongClickListener(onLongClickListener);
		fiveBtn.setOnLongClickListener(onLongClickListener);
		sixBtn.setOnLongClickListener(onLongClickListener);
		sevenBtn.setOnLongClickListener(onLongClickListener);
		eightBtn.setOnLongClickListener(onLongClickListener);
		nineBtn.setOnLongClickListener(onLongClickListener);
		muteBtn.setOnLongClickListener(onLongClickListener);
		backBtn.setOnLongClickListener(onLongClickListener);
		menuBtn.setOnLongClickListener(onLongClickListener);
		bootBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);

		expandGridView.setOnItemClickListener(mExpandClickListener);
		expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
		// 左右键设置触屏事件
		leftBtn.setOnTouchListener(mOnTouchListener);
		rightBtn.setOnTouchListener(mOnTouchListener);
		// power长按事件
		stbPower.setOnLongClickListener(onLongClickListener);
		tvPower.setOnLongClickListener(onLongClickListener);
		sigal.setOnLongClickListener(onLongClickListener);
		
		// The volume and channel keys are bound last, but they go through the same two listeners
		// and resolve to TV key strings.
		volumeAddBtn.setOnClickListener(mOnClickListener);
		volumeReduceBtn.setOnClickListener(mOnClickListener);
		channelAddBtn.setOnClickListener(mOnClickListener);
		channelReduceBtn.setOnClickListener(mOnClickListener);
		volumeAddBtn.setOnLongClickListener(onLongClickListener);
		volumeReduceBtn.setOnLongClickListener(onLongClickListener);
		channelAddBtn.setOnLongClickListener(onLongClickListener);
		channelReduceBtn.setOnLongClickListener(onLongClickListener);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Toggles every key view that binderEvent wires. The extra-key grid is not touched, so its
	 * items stay clickable whatever the enabled state.
	 */
	@Override
	public void setEnable(boolean enabled) {
		oneBtn.setEnabled(enabled);
		twoBtn.setEnabled(enabled);
		threeBtn.setEnabled(enabled);
		fourBtn.setEnabled(enabled);
		fiveBtn.setEnabled(enabled);
		sixBtn.setEnabled(enabled);
		sevenBtn.setEnabled(enabled);
		eightBtn.setEnabled(enabled);
		nineBtn.setEnabled(enabled);
		menuBtn.setEnabled(enabled);
		zeroBtn.setEnabled(enabled);
		backBtn.setEnabled(enabled);
		leftBtn.setEnabled(enabled);
		rightBtn.setEnabled(enabled);
		upBtn.setEnabled(enabled);
		downBtn.setEnabled(enabled);
		okBtn.setEnabled(enabled);
		bootBtn.setEnabled(enabled);
		muteBtn.setEnabled(enabled);
		stbPower.setEnabled(enabled);
		tvPower.setEnabled(enabled);
		sigal.setEnabled(enabled);
		volumeAddBtn.setEnabled(enabled);
		volumeReduceBtn.setEnabled(enabled);
		channelAddBtn.setEnabled(enabled);
		channelReduceBtn.setEnabled(enabled);
	}
	
	@Override
	public void initOSMViews() {
		// Clearing first keeps repeated calls from adding the same views twice. After the call the
		// list holds exactly volumeAddBtn and channelAddBtn, each tagged with the "ship_type_up"
		// drawable.
		osmViews.clear();
		volumeAddBtn.setTag(drawabeSet.get("ship_type_up"));
		osmViews.add(volumeAddBtn);
		channelAddBtn.setTag(drawabeSet.get("ship_type_up"));
		osmViews.add(channelAddBtn);
	}

	/**
	 * For the pressed view, the chain chooses three things: the key string, a drawable from
	 * drawabeSet stored as the view's tag, and resText. Keys whose label is read from the view
	 * also set tempBtn to that view. Arrows, menu, boot, the stb_power view and the volume and
	 * channel keys use the literal "flag" as resText instead. Example: a long press on one_btn
	 * sets key ONE, tag "square", resText to the button's current label (the stored name if
	 * setKeyName applied one) and tempBtn to oneBtn.
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			Logger.i("wave", "onLongClick:v.getId():" + v.getId());
			int id = v.getId();
			if (id == R.id.up_btn) {
				key = STBRemoteControlDataKey.UP.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";

			} else if (id == R.id.left_btn) {
				key = STBRemoteControlDataKey.LEFT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";

			} else if (id == R.id.down_btn) {
				key = STBRemoteControlDataKey.DOWN.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";

			} else if (id == R.id.right_btn) {
				key = STBRemoteControlDataKey.RIGHT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";

			} else if (id == R.id.ok_btn) {
				key = STBRemoteControlDataKey.OK.getKey();
				v.setTag(drawabeSet.get("ok"));
				// Reads the label at press time, so a name applied by setKeyName is what reaches
				// LongClik.
				resText = okBtn.getText().toString();
				tempBtn = okBtn;

			} else if (id == R.id.stb_power) {
				key = STBRemoteControlDataKey.POWER.getKey();
				v.setTag(drawabeSet.get("app_square"));
				resText = "flag";

			} else if (id == R.id.one_btn) {
				Logger.e("one", "one");
				key = STBRemoteControlDataKey.ONE.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = oneBtn.getText().toString();
				tempBtn = oneBtn;

			} else if (id == R.id.two_btn) {
				key = STBRemoteControlDataKey.TWO.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = twoBtn.getText().toString();
				tempBtn = twoBtn;

			} else if (id == R.id.three_btn) {
				key = STBRemoteControlDataKey.THREE.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = threeBtn.getText().toString();
				tempBtn = threeBtn;
			} else if (id == R.id.four_btn) {
				key = STBRemoteControlDataKey.FOUR.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = fourBtn.getText().toString();
				tempBtn = fourBtn;
			} else if (id == R.id.five_btn) {
				key = STBRemoteControlDataKey.FIVE.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = fiveBtn.getText().toString();
				tempBtn = fiveBtn;

			} else if (id == R.id.six_btn) {
				key = STBRemoteControlDataKey.SIX.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = sixBtn.getText().toString();
				tempBtn = sixBtn;
			} else if (id == R.id.seven_btn) {
				key = STBRemoteControlDataKey.SEVEN.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = sevenBtn.getText().toString();
				tempBtn = sevenBtn;
			} else if (id == R.id.eight_btn) {
				key = STBRemoteControlDataKey.EIGHT.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = eightBtn.getText().toString();
				tempBtn = eightBtn;
			} else if (id == R.id.nine_btn) {
				key = STBRemoteControlDataKey.NINE.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = nineBtn.getText().toString();
				tempBtn = nineBtn;
			} else if (id == R.id.zero_btn) {
				key = STBRemoteControlDataKey.ZERO.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = zeroBtn.getText().toString();
				tempBtn = zeroBtn;
			} else if (id == R.id.menu_btn) {
				key = STBRemoteControlDataKey.MENU.getKey();
				v.setTag(drawabeSet.get("menu"));
				resText = "flag";
			} else if (id == R.id.mute_btn) {
				key = STBRemoteControlDataKey.MUTE.getKey();
				v.setTag(drawabeSet.get("mute"));
				resText = muteBtn.getText().toString();
				tempBtn = muteBtn;
			} else if (id == R.id.boot_btn) {
				key = STBRemoteControlDataKey.BOOT.getKey();
				v.setTag(drawabeSet.get("homepage"));
				resText = "flag";
			} else if (id == R.id.back_btn) {
				key = STBRemoteControlDataKey.BACK.getKey();
				v.setTag(drawabeSet.get("backbtn"));
				resText = backBtn.getText().toString();
				tempBtn = backBtn;
			} else if (id == R.id.tv_power) {
				key = STBRemoteControlDataKey.TVPOWER.getKey();
				v.setTag(drawabeSet.get("app_square"));
				resText = tvPower.getText().toString();
				tempBtn = tvPower;
			} else if (id == R.id.sigal) {
				key = STBRemoteControlDataKey.SIGNAL.getKey();
				v.setTag(drawabeSet.get("app_square"));
				resText = sigal.getText().toString();
				tempBtn = sigal;
			} else if (id == R.id.power) {
				key = STBRemoteControlDataKey.POWER.getKey();
				v.setTag(drawabeSet.get("app_square"));
				resText = stbPower.getText().toString();
				tempBtn = stbPower;
			} else if (id == R.id.volume_add_btn) {
				// Shares the STB panel's long-press flow but sends TV key strings, with tags
				// chosen by direction: "ship_type_up" for add and "ship_type_down" for reduce.
				key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
				v.setTag(drawabeSet.get("ship_type_up"));
				resText = "flag";
			} else if (id == R.id.volume_reduce_btn) {
				key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
				v.setTag(drawabeSet.get("ship_type_down"));
				resText = "flag";
			} else if (id == R.id.channel_add_btn) {
				key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
				v.setTag(drawabeSet.get("ship_type_up"));
				resText = "flag";
			} else if (id == R.id.channel_reduce_btn) {
				key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
				v.setTag(drawabeSet.get("ship_type_down"));
				resText = "flag";
			}
			
			// The two helpers run only when some branch, in this call or an earlier one, has left
			// a non-empty key. onLongClickEvent receives the key alone, while LongClik also gets
			// the view whose tag was just set and the text.
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			// Returning true consumes the long press, so Android does not fire onClick when the
			// finger lifts.
			return true;
		}
	};
	
	/**
	 * Maps the tapped view to a key string, then chooses between two send paths. Example: a tap on
	 * menu_btn sets key MENU, so onClickEvent("MENU key") runs and sendNormalCommand sends it. A
	 * tap on tv_power sets TVPOWER and takes the bind path instead.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.stb_power) {
				key = STBRemoteControlDataKey.POWER.getKey();

			} else if (id == R.id.tv_power) {
				key = STBRemoteControlDataKey.TVPOWER.getKey();

			} else if (id == R.id.one_btn) {
				key = STBRemoteControlDataKey.ONE.getKey();

			} else if (id == R.id.two_btn) {
				key = STBRemoteControlDataKey.TWO.getKey();

			} else if (id == R.id.three_btn) {
				key = STBRemoteControlDataKey.THREE.getKey();
			} else if (id == R.id.four_btn) {
				key = STBRemoteControlDataKey.FOUR.getKey();
			} else if (id == R.id.five_btn) {
				key = STBRemoteControlDataKey.FIVE.getKey();
			} else if (id == R.id.six_btn) {
				key = STBRemoteControlDataKey.SIX.getKey();
			} else if (id == R.id.seven_btn) {
				key = STBRemoteControlDataKey.SEVEN.getKey();
			} else if (id == R.id.eight_btn) {
				key = STBRemoteControlDataKey.EIGHT.getKey();
			} else if (id == R.id.nine_btn) {
				key = STBRemoteControlDataKey.NINE.getKey();
			} else if (id == R.id.zero_btn) {
				key = STBRemoteControlDataKey.ZERO.getKey();
			} else if (id == R.id.menu_btn) {
				key = STBRemoteControlDataKey.MENU.getKey();
			} else if (id == R.id.mute_btn) {
				key = STBRemoteControlDataKey.MUTE.getKey();
			} else if (id == R.id.boot_btn) {
				key = STBRemoteControlDataKey.BOOT.getKey();
			} else if (id == R.id.back_btn) {
				key = STBRemoteControlDataKey.BACK.getKey();
			} else if (id == R.id.up_btn) {
				key = STBRemoteControlDataKey.UP.getKey();
			} else if (id == R.id.left_btn) {
				key = STBRemoteControlDataKey.LEFT.getKey();
			} else if (id == R.id.down_btn) {
				key = STBRemoteControlDataKey.DOWN.getKey();
			} else if (id == R.id.right_btn) {
				key = STBRemoteControlDataKey.RIGHT.getKey();
			} else if (id == R.id.ok_btn) {
				key = STBRemoteControlDataKey.OK.getKey();
			} else if (id == R.id.tv_power) {
				key = STBRemoteControlDataKey.TVPOWER.getKey();
			} else if (id == R.id.sigal) {
				key = STBRemoteControlDataKey.SIGNAL.getKey();
			} else if (id == R.id.power) {
				key = STBRemoteControlDataKey.POWER.getKey();
			} else if (id == R.id.volume_add_btn) {
				key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
			} else if (id == R.id.volume_reduce_btn) {
				key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
			} else if (id == R.id.channel_add_btn) {
				key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
			} else if (id == R.id.channel_reduce_btn) {
				key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
			}

			// An empty key sends nothing and skips the click event.
			if (Utility.isEmpty(key)) {
				return;
			}

			// TV power and signal are sent through a bind check instead of directly. When
			// fragmentStatus equals 3, the tap is dropped before any popup is built.
			if (key.equals(STBRemoteControlDataKey.TVPOWER.getKey()) || key.equals(STBRemoteControlDataKey.SIGNAL.getKey())) {
				if (fragmentStatus == 3) {
					return;
				}
				// A new popup is built on each tap and passed with mSendCommand to checkIsBind,
				// which decides how the key is sent.
				BindPopupWindow popupWindow = new BindPopupWindow(mActivity,mRemoteControl, mControlUtil);
				checkIsBind(popupWindow, v, mSendCommand, mControlUtil, key);

			} else {
				onClickEvent(key);
				sendNormalCommand(v, key);
			}
		}
	};
	// expandgridview short click event
	private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
			// The tapped position indexes the adapter's key list directly, so the position must be
			// within that list and in the same order as the grid cells.
			key = mExpandAdapter.getExpandKeys().get(pos).getRcdKey();
			Logger.e(TAG, "key:" + key);
			// Grid taps skip onClickEvent and the TV power and signal bind check, and send the
			// item's key directly.
			sendNormalCommand(v, key);
		}
	};
	// expandgridview long click event
	private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v,
				int position, long id) {
			// The label and tag come from the item's inner "key_btn" TextView, not from the cell
			// view v, so that TextView becomes tempBtn and is passed to LongClik.
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			TextView keyTv = (TextView) v.findViewById(ResourceManager.getIdByName(mActivity,
					ResourceManager.id,"key_btn"));
			resText = keyTv.getText().toString();
			// Grid items use the "small_square" drawable, where the fixed digit keys use "square".
			keyTv.setTag(drawabeSet.get("small_square"));
			tempBtn = keyTv;
			LongClik(keyTv, key, resText);
			// Returning true consumes the long press, so no item click follows it. The fixed keys
			// do the same.
			return true;
		}

	};
}
