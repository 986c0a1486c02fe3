/*
 * Presents the set-top-box remote: it inflates the box button layout into the base fragment's
 * container, gives OK, BACK and MENU their alias names, and turns presses into box key codes. A
 * short click stores the key in the shared key field; when that key is non-empty, the click
 * reports it and may send it through mSendCommand. A long click tags the button with a drawable
 * and hands it to LongClik. The navigation buttons clear key so no command goes out.
 * mRemoteControl survives recreation through the saved-instance Bundle, and sendVolume maps the
 * hardware volume keys.
 */
package com.branovia.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.branovia.live.Contants;
import com.branovia.live.R;
import com.branovia.live.ctrlinterface.CtrlActivityInterface;
import com.branovia.live.entities.RemoteControl;
import com.branovia.live.enums.BoxRemoteControlDataKey;
import com.branovia.live.services.bluetooth.RemoteControlUtil;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.Log;
import com.branovia.live.utils.Utility;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;

/**
 * @Description: 盒子的片段类
 */
public class BoxControlFrament extends ControlFragment{
	private static final String TAG = BoxControlFrament.class.getSimpleName();

	private Button leftBtn;
	private Button rightBtn;
	private CustomButton homepageBtn;
	private CustomButton upBtn;
	private CustomButton downBtn;
	private CustomButton okBtn;
	private CustomButton menuBtn;
	private CustomButton backBtn;
	private Button volumeReduceBtn;
	private Button volumeAddBtn;// 加号
	/**
	 * Bundle key under which onSaveInstanceState stores mRemoteControl and onCreate reads it back.
	 */
	private static final String KEY_CONTENT = "BoxControlFrament:Content";

	public BoxControlFrament() {
		super();
	}

	public BoxControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach");
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // Only a recreated fragment has this entry; a fresh one keeps the RemoteControl it was
        // constructed with.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
            mRemoteControl = (RemoteControl) savedInstanceState.getSerializable(KEY_CONTENT);
        }
    }

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CONTENT,mRemoteControl);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: initView fills the button fields that setKeyName and binderEvent then
		// use.
		super.onActivityCreated(savedInstanceState);
		LayoutInflater mLayoutInflater = mActivity.getLayoutInflater();
		View view = mLayoutInflater.inflate(
				R.layout.box_bluetooth_control_view, mLinearLayout);
		initView(view);
		setCustomizeView(view);
		initClass();
		binderEvent();
	}

	protected void initView(View view) {
		upBtn = (CustomButton) view.findViewById(R.id.up_btn);
		leftBtn = (Button) view.findViewById(R.id.left_btn);
		downBtn = (CustomButton) view.findViewById(R.id.down_btn);
		rightBtn = (Button) view.findViewById(R.id.right_btn);
		okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
		volumeAddBtn = (Button) view.findViewById(R.id.volume_add_btn);
		volumeReduceBtn = (Button) view.findViewById(R.id.volume_reduce_btn);
		menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
		homepageBtn = (CustomButton) view.findViewById(R.id.homepage_btn);
		backBtn = (CustomButton) view.findViewById(R.id.back_btn);
		// Only the red button is hidden here; green stays visible and carries the POWER key.
		redBtn.setVisibility(View.GONE);
	}

	protected void initClass() {
		setKeyName();
	}

	/**
	 * 设置键别名
	 */
	private void setKeyName() {
		// Aliases are applied only when the control data has a non-empty key name; otherwise this
		// code leaves the button text unchanged.
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(okBtn, BoxRemoteControlDataKey.OK.getKey(), mControlUtil);
			initKeyName(backBtn, BoxRemoteControlDataKey.BACK.getKey(),
					mControlUtil);
			initKeyName(menuBtn, BoxRemoteControlDataKey.MENU.getKey(),
					mControlUtil);
		}
	}

	private void binderEvent() {
		changeBtn.setOnClickListener(mOnClickListener);
		controlHome.setOnClickListener(mOnClickListener);
		editControl.setOnClickListener(mOnClickListener);
		redBtn.setOnClickListener(mOnClickListener);
		greenBtn.setOnClickListener(mOnClickListener);
		volumeAddBtn.setOnClickListener(mOnClickListener);
		volumeReduceBtn.setOnClickListener(mOnClickListener);
		uploading.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		menuBtn.setOnClickListener(mOnClickListener);
		homepageBtn.setOnClickListener(mOnClickListener);
		backBtn.setOnClickListener(mOnClickListener);

		// Each button shares one click listener and one long-click listener, and both switch on
		// the view id.
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);
		menuBtn.setOnLongClickListener(onLongClickListener);
		homepageBtn.setOnLongClickListener(onLongClickListener);
		greenBtn.setOnLongClickListener(onLongClickListener);
		redBtn.setOnLongClickListener(onLongClickListener);
		volumeAddBtn.setOnLongClickListener(onLongClickListener);
		volumeReduceBtn.setOnLongClickListener(onLongClickListener);
		backBtn.setOnLongClickListener(onLongClickListener);

		// Touch handling is added only to the left, right and two volume buttons.
		leftBtn.setOnTouchListener(mOnTouchListener);
		rightBtn.setOnTouchListener(mOnTouchListener);

		volumeAddBtn.setOnTouchListener(mOnTouchListener);
		volumeReduceBtn.setOnTouchListener(mOnTouchListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// key is a field, not a local, so it is shared with the long-click listener and keeps
			// its value between presses.
			switch (v.getId()) {
			case R.id.green_btn:
				key = BoxRemoteControlDataKey.POWER.getKey();
				break;
			case R.id.red_btn:
				key = BoxRemoteControlDataKey.TVPOWER.getKey();
				break;
			case R.id.menu_btn:
				key = BoxRemoteControlDataKey.MENU.getKey();
				break;
			case R.id.ok_btn:
				key = BoxRemoteControlDataKey.OK.getKey();
				break;
			case R.id.up_btn:
				key = BoxRemoteControlDataKey.UP.getKey();
				break;
			case R.id.left_btn:
				key = BoxRemoteControlDataKey.LEFT.getKey();
				break;
			case R.id.down_btn:
				key = BoxRemoteControlDataKey.DOWN.getKey();
				break;
			case R.id.right_btn:
				key = BoxRemoteControlDataKey.RIGHT.getKey();
				break;
			case R.id.back_btn:
				key = BoxRemoteControlDataKey.BACK.getKey();
				break;
			case R.id.volume_add_btn:
				key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
				break;
			case R.id.volume_reduce_btn:
				key = BoxRemoteControlDataKey.VOLUME_SUB.getKey();
				break;
			// The home button navigates and returns early, skipping the send step below; version
			// 40 requires the host to implement CtrlActivityInterface.
			case R.id.control_home:
				key = "";
				if (Contants.APP_VERSION == 40) {
					((CtrlActivityInterface)mActivity).forwardHomeOrDetailActivity();
				} else {
					mActivity.onBackPressed();
				}
				return;
			// Edit stores the device id and connects before opening the device screen, and key is
			// cleared so nothing is sent.
			case R.id.edit_control:
				key = "";
				saveDeviceId();
				forwardDeviceActivity();
				break;
			case R.id.homepage_btn:
				key = BoxRemoteControlDataKey.BOOT.getKey();
				break;
			case R.id.change:
				key = "";
				gotoShop();
				break;
			case R.id.uploading:
				key = "";
				RemoteControlUtil.uploading(mActivity, deviceId, mRemoteControl);
				break;
			default:
				break;
			}
			// A command goes out only for a non-empty key, and only when checkConnectStatus()
			// returns false; onClickEvent runs in either case. For example, a tap on up_btn sets
			// key to UP's code, reports it, then sends it if the check returns false.
			if (!Utility.isEmpty(key)) {
				onClickEvent(key);
				if (!checkConnectStatus()) {
					mSendCommand.sendNormalCommand(key);
				}
			}
		}
	};
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		// Returning true consumes the long press, so Android does not also fire the click listener
		// for the same touch.
		public boolean onLongClick(android.view.View v) {
			Log.i("wave", "onLongClick:v.getId():" + v.getId()+"");
			switch (v.getId()) {
			case R.id.green_btn:
				key = BoxRemoteControlDataKey.POWER.getKey();
				// The view is tagged with a drawable looked up by name in drawabeSet. resText is
				// "flag" for the icon buttons and the button's own text for MENU, OK and BACK.
				v.setTag(drawabeSet.get("green"));
				resText = "flag";
				break;
			case R.id.red_btn:
				key = BoxRemoteControlDataKey.TVPOWER.getKey();
				v.setTag(drawabeSet.get("red"));
				resText = "flag";
				// tempBtn is assigned only in the red, menu, OK and back cases; the other cases
				// leave its previous value.
				tempBtn = redBtn;
				break;

			case R.id.menu_btn:
				key = BoxRemoteControlDataKey.MENU.getKey();
				v.setTag(drawabeSet.get("bg_circle"));
				resText = menuBtn.getText().toString();
				tempBtn = menuBtn;
				break;
			case R.id.ok_btn:
				key = BoxRemoteControlDataKey.OK.getKey();
				v.setTag(drawabeSet.get("ok"));
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
				break;
			case R.id.up_btn:
				key = BoxRemoteControlDataKey.UP.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.left_btn:
				key = BoxRemoteControlDataKey.LEFT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.down_btn:
				key = BoxRemoteControlDataKey.DOWN.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.right_btn:
				key = BoxRemoteControlDataKey.RIGHT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;

			case R.id.back_btn:
				key = BoxRemoteControlDataKey.BACK.getKey();
				v.setTag(drawabeSet.get("bg_circle"));
				resText = backBtn.getText().toString();
				tempBtn = backBtn;
				break;

			case R.id.volume_add_btn:
				key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
				v.setTag(drawabeSet.get("ship_type_up"));
				resText = "flag";
				break;
			case R.id.volume_reduce_btn:
				key = BoxRemoteControlDataKey.VOLUME_SUB.getKey();
				v.setTag(drawabeSet.get("ship_type_down"));
				resText = "flag";
				break;
			case R.id.control_home:
				key = "";
				 ((CtrlActivityInterface)mActivity).longClickStopConnect(ivIndicatorLight);
			    
				break;		
			case R.id.homepage_btn:
				key = BoxRemoteControlDataKey.BOOT.getKey();
				v.setTag(drawabeSet.get("homepage"));
				resText = "flag";
				break;
			default:
				break;
			}
			// In the control_home case key is cleared, so only longClickStopConnect runs and
			// neither call below does.
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			return true;
		};
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void saveDeviceId() {
		// The id is stored before connDevice runs; the edit_control click calls this just before
		// forwardDeviceActivity.
		YKanDataUtils.stroedeviceId(deviceId, mActivity);
		super.connDevice(mRemoteControl);
	}

	@Override
	public void sendVolume(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// A volume command is sent only when the control data map holds a non-empty String
			// under that key, so a remote without volume codes ignores the hardware key; other key
			// codes do nothing.
			if (!Utility.isEmpty((String) mControlUtil.getControlData()
					.getData().get(BoxRemoteControlDataKey.VOLUME_ADD.getKey()))) {
				mSendCommand
						.sendNormalCommand(BoxRemoteControlDataKey.VOLUME_ADD
								.getKey());
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (!Utility.isEmpty((String) mControlUtil.getControlData()
					.getData().get(BoxRemoteControlDataKey.VOLUME_SUB.getKey()))) {
				mSendCommand
						.sendNormalCommand(BoxRemoteControlDataKey.VOLUME_SUB
								.getKey());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void stoptAnim(int status) {
		// Delegates to the animStudy object held by the base fragment.
		animStudy.stoptAnim(status);	
	}

}
