/*
 * Abstract base fragment for a remote-control screen: it holds one RemoteControl, the device
 * driver resolved for it, and the ControlUtil/SendCommand pair that turns key presses into
 * commands. The driver comes from the constructor or is restored in onCreate. onAttach wires the
 * activity's Bluetooth handler and registers a receiver for "com.zalsatec.ykds.headset_plug", and
 * onCreateView builds the command objects and the widgets. Bluetooth connection events are re-sent
 * as that broadcast, so the receiver is the one place that redraws the indicator light. Key
 * handling is chosen by fragmentStatus: normal sends, study commands, repeating volume keys, or
 * key renaming, plus step-by-step guide animations in startOSMAnim.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommand;
import com.zalsatec.ykds.ctrl.iclass.IBluetoothConnected;
import com.zalsatec.ykds.ctrl.iclass.IControlFragment;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.iclass.OSMClickCallBack;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.osm.OSMResult;
import com.zalsatec.ykds.ctrl.ui.act.SettingActivity;
import com.zalsatec.ykds.ctrl.ui.view.ReNameDialog;
import com.zalsatec.ykds.ctrl.ui.view.UpdateKeyDialog;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.utils.AnimStudy;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public abstract class ControlFragment extends Fragment implements UpdateKeyDialog.UpDateKeyNameDialog,
		View.OnClickListener, ReNameDialog.CallBackDialog, IControlFragment {

	private static final String TAG = ControlFragment.class.getSimpleName();

	/**
	 * Bundle key under which onSaveInstanceState stores mRemoteControl; onCreate reads it back to
	 * rebuild the driver after the fragment is recreated.
	 */
	private static final String KEY_CONTENT = "ControlFrament:Content";
	/**
	 * Values carried in the "headset_plug_status" extra; the receiver compares them by equals, so
	 * both sender and receiver must use these exact strings.
	 */
	public static final String UPDATE = "update";
	public static final String UPDATING = "updating";
	public static final String UPDATED = "updateed";
	public static final String UPDATE_BIND = "update_bind";
	public static final String UPDATE_UNBIND = "update_unbind";

	protected Activity mActivity;
	protected ControlUtil mControlUtil;
	protected LinearLayout mLinearLayout;
	protected Button ensureBtn;
	protected CustomButton greenBtn;
	protected TextView deviceName;
	protected ImageView ivIndicatorLight;
	/**
	 * Set true while the indicator plays the connecting animation, and false once
	 * setIndicatorLight or a connection callback settles the light.
	 */
	private boolean processIng = false;
	private AnimationDrawable mAnimationDrawable;
	protected BluetoothControlHandler mBluetoothControlHandler;
	protected AnimStudy animStudy;
	protected View tempBtn;
	protected UpdateKeyDialog mUpdateKeyDialog;
	protected BusinessRemoteControl brc;
	protected BusinessRemoteControlData brcd;
	protected RemoteControl mRemoteControl;
	protected Devices devices;
	protected DeviceDriverManager mManager;
	protected String deviceId = "";
	/**
	 * Copied from the host activity in onAttach. LongClik treats 2 as study mode and 1 as normal
	 * use, and initWidget hides the navigation block when it is 3.
	 */
	protected int fragmentStatus = 1;
	/**
	 * Filled in onAttach from a string array whose entries are "first,second"; the part before the
	 * first comma is the key and the next part is the value.
	 */
	protected HashMap<String, String> drawabeSet = new HashMap<String, String>();
	protected AllConTypePopWindow mAllConTypePopWindow;
	protected LongThread mLongThread;
	/**
	 * Written by the touch listener on the UI thread and read by LongThread's loop; volatile lets
	 * the loop see the change on its next check.
	 */
	protected volatile boolean longStoped = false;
	protected SendCommand mSendCommand;
	/**
	 * Indexed by the guide step in startOSMAnim, so it must be filled, via initOSMViews, with at
	 * least step+1 views.
	 */
	protected List<View> osmViews = new ArrayList<View>();

	/**
	 * Returns true, so a long press on any view using this listener is consumed, and its click
	 * handler does not also fire.
	 */
	protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.iv_indicatorLight:

				break;
			default:
				break;
			}
			return true;
		}
	};

	/**
	 * Repeats the command until longStoped becomes true. Only the ACTION_UP and ACTION_CANCEL
	 * branches of mOnTouchListener set it, so a view that starts this thread must also use that
	 * touch listener.
	 */
	protected class LongThread extends Thread {

		String key;

		public LongThread(String key) {
			this.key = key;
		}

		@Override
		public void run() {
			super.run();
			int i = 0;
			// Each pass sends the key once with no delay, so the repeat rate depends only on how
			// long sendNormalCommand takes to return.
			while (!longStoped) {
				Logger.e(TAG, "i:" + i);
				mSendCommand.sendNormalCommand(key);
				i++;
			}
		}
	}

	// 广播
	private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A non-empty type other than "bluetooth" means the connection changed, so the driver
			// is resolved again; a missing type, as in updateImageIndicatorLight's broadcasts,
			// goes to the status branch.
			String sAction = intent.getStringExtra("headset_plug_type");
			if (!Utility.isEmpty(sAction) && !sAction.equals("bluetooth")) {
				devices = mManager.getCurrDeviceDriver(mRemoteControl);
				// SendCommand keeps its own devices reference, so it must be refreshed here or
				// later commands would go to the old driver.
				mSendCommand.setDevices(devices);
				setIndicatorLight();
				// 设置 是否显示 greenBtn
				setGreenBtnVisibility(mRemoteControl);
			} else {
				String update = intent.getStringExtra("headset_plug_status");
				// Status updates are ignored when no remote control is set.
				if (!Utility.isEmpty(mRemoteControl)) {
					if (UPDATED.equals(update)) {
						if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
							mAnimationDrawable.stop();
						}
						// The light is reset to match the current connection status.
						setIndicatorLight();
					} else if (UPDATING.equals(update)) {
						Logger.e(TAG, "update:" + update);
						processIng = true;
						ivIndicatorLight.setImageResource(ResourceManager.getIdByName(
								mActivity.getApplicationContext(), ResourceManager.anim,
								"yk_ctrl_control_indicatorframe"));
						// The anim resource is a frame animation, so the drawable set just above
						// can be cast to AnimationDrawable and started.
						mAnimationDrawable = (AnimationDrawable) ivIndicatorLight.getDrawable();
						if (!mAnimationDrawable.isRunning()) {
							mAnimationDrawable.start();
						}
					} else {
						if (UPDATE_BIND.equals(update)) {
							// 将 TV_POWER 和 SIGNAL 重置为空
							mControlUtil.getControlData().getData().put(STBRemoteControlDataKey.TVPOWER.getKey(), "");
							mControlUtil.getControlData().getData().put(STBRemoteControlDataKey.SIGNAL.getKey(), "");
							// 设置 是否显示 greenBtn
							setGreenBtnVisibility(mRemoteControl);
						}
						if (UPDATE_UNBIND.equals(update)) {
							// 设置 是否显示 greenBtn
							setGreenBtnVisibility(mRemoteControl);
						}
					}
				}
			}
		}
	};

	protected View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false below, so click and long-click handling still run. DOWN clears
			// longStoped so a LongThread started by this press keeps looping. UP or CANCEL sets
			// it, and the running loop exits on its next check.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				longStoped = false;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				longStoped = true;
				if (!Utility.isEmpty(mLongThread)) {
					mBluetoothControlHandler.removeCallbacks(mLongThread);
				}
				break;
			}
			return false;
		}
	};
	/**
	 * Key whose new name oKOnClick saves; with tempBtn it must refer to the pressed key before the
	 * update dialog's OK callback runs. resText's default "flag" makes openUpdateKeyDialog do
	 * nothing.
	 */
	protected String key = "";
	protected String resText = "flag";

	public ControlFragment() {

	}

	public ControlFragment(RemoteControl remoteControl) {
		this();
		// A null or empty remoteControl leaves mRemoteControl, deviceId and devices unset;
		// onCreate can still restore them from saved state.
		if (!Utility.isEmpty(remoteControl)) {
			mRemoteControl = remoteControl;
			deviceId = remoteControl.getRcId();
			mManager = DeviceDriverManager.instanceDriverManager(getContext());
			devices = mManager.getCurrDeviceDriver(mRemoteControl);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.e(TAG, "onCreate");
		// Restores the serialized remote control and resolves its driver again, since constructor
		// arguments are not kept across recreation. mActivity is already set, because onAttach
		// runs before onCreate.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState.getSerializable(KEY_CONTENT);
			YkanSDKManager.init(mActivity);
			mManager = DeviceDriverManager.instanceDriverManager();
			Logger.e(TAG, "mRemoteControl:" + mRemoteControl + "    mManager:" + mManager);
			devices = mManager.getCurrDeviceDriver(mRemoteControl);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
		mActivity = activity;
		animStudy = new AnimStudy(activity);
		brc = new BusinessRemoteControl(mActivity);
		brcd = new BusinessRemoteControlData(mActivity);
		// The host activity must implement ICtrlActivitySupport, or this cast throws
		// ClassCastException.
		mBluetoothControlHandler = (BluetoothControlHandler) ((ICtrlActivitySupport) mActivity).getHandler();
		// devices is null when no remote control was given, so the handler is only passed on when
		// both exist.
		if (!Utility.isEmpty(devices) && !Utility.isEmpty(mBluetoothControlHandler)) {
			devices.setHandler(mBluetoothControlHandler);
		}
		fragmentStatus = ((ICtrlActivitySupport) mActivity).getFragmentStatus();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalsatec.ykds.headset_plug");
		// Registered here and unregistered in onDetach, so every attach is matched by one detach.
		mActivity.registerReceiver(updateBroadcastReceiver, intentFilter);
		String[] strArray = mActivity.getResources().getStringArray(
				ResourceManager.getIdByName(mActivity.getApplicationContext(), ResourceManager.array,
						"yk_ctrl_drawable_key"));
		for (int i = 0; i < strArray.length; i++) {
			String[] drawableKeys = strArray[i].split(",");
			// An entry without a comma gives a one-element array, and reading index 1 throws
			// ArrayIndexOutOfBoundsException.
			drawabeSet.put(drawableKeys[0], drawableKeys[1]);
		}
	}

	@Override
	public void onDetach() {
		Logger.e(TAG, "onDetach");
		mActivity.unregisterReceiver(updateBroadcastReceiver);
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.e(TAG, "onCreateView");
		View view = inflater.inflate(
				ResourceManager.getIdByName(mActivity.getApplicationContext(), ResourceManager.layout,
						"yk_ctrl_fragment_control"), container, false);
		// The command objects are rebuilt on every view creation and the ControlUtil is also given
		// to the activity. devices must be set by now, because initWidget reads its connection
		// status.
		mControlUtil = new ControlUtil(mActivity, mRemoteControl);
		mSendCommand = new SendCommand(mControlUtil);
		mSendCommand.setDevices(devices);
		((ICtrlActivitySupport) mActivity).setControlUtil(mControlUtil);
		// 初始化控件
		initWidget(view);
		
		// 蓝牙连接监听事件
		mBluetoothControlHandler.setBluetoothControlConnectManage(new IBluetoothConnected() {

			@Override
			public void alreadyConnect() {

				if (mAnimationDrawable != null) {
					mAnimationDrawable.stop();
				}
				processIng = false;
				updateImageIndicatorLight(UPDATED);
				Logger.e(TAG, "连接");
			}

			@Override
			public void processConnect() {
				processIng = true;
				ivIndicatorLight.setImageResource(ResourceManager.getIdByName(mActivity.getApplicationContext(),
						ResourceManager.anim, "yk_ctrl_control_indicatorframe"));
				mAnimationDrawable = (AnimationDrawable) ivIndicatorLight.getDrawable();
				mAnimationDrawable.start();
				Logger.e(TAG, "正在连接");
				updateImageIndicatorLight(UPDATING);
			}

			@Override
			public void waitOrSeekConnect() {
				processIng = false;
				if (mAnimationDrawable != null) {
					mAnimationDrawable.stop();
				}
				Logger.e(TAG, "等待连接");
				updateImageIndicatorLight(UPDATED);
			}

			@Override
			public void disconnect() {
				processIng = false;
				Logger.e(TAG, "断开连接");
				updateImageIndicatorLight(UPDATED);
				UiUtility.showCustToast(mActivity, getResources().getString(ResourceManager.getIdByName(mActivity.getApplicationContext(), ResourceManager.string, "bluetooth_disconnect")));
			}
		});
		// 绑定事件监听
		bindListener();
		return view;
	}

	/**
	 * Only the status extra is set, so the receiver sees no "headset_plug_type" and takes its
	 * status branch.
	 */
	private void updateImageIndicatorLight(String flag) {
		Intent it = new Intent("com.zalsatec.ykds.headset_plug");
		it.putExtra("headset_plug_status", flag);
		mActivity.sendBroadcast(it);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a name changed through the rename dialog or elsewhere is shown
		// again.
		deviceName.setText(mRemoteControl.getRcName());
		Logger.e(TAG, "onResume");
	}

	private void bindListener() {
		ivIndicatorLight.setOnClickListener(this);
		deviceName.setOnClickListener(this);
		ivIndicatorLight.setOnLongClickListener(longClickListener);
		greenBtn.setOnClickListener(this);
	}

	// 初始化键值的名字
	protected void initKeyName(Button btn, String key, ControlUtil mControlUtil) {
		// A missing or empty name leaves the button's layout text unchanged.
		String keyName = mControlUtil.getControlData().getKeyName().get(key);
		if (!Utility.isEmpty(btn) && !Utility.isEmpty(keyName)) {
			btn.setText(keyName);
		}
	}

	protected void initWidget(View view) {
		mLinearLayout = (LinearLayout) view.findViewById(ResourceManager.getIdByName(mActivity.getApplicationContext(),
				ResourceManager.id, "page_ll"));
		greenBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity.getApplicationContext(),
				ResourceManager.id, "green_btn"));
		deviceName = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity.getApplicationContext(),
				ResourceManager.id, "device_name"));
		ivIndicatorLight = (ImageView) view.findViewById(ResourceManager.getIdByName(mActivity.getApplicationContext(),
				ResourceManager.id, "iv_indicatorLight"));
		initIndicatorLight();
		setGreenBtnVisibility(mRemoteControl);
		RelativeLayout navigationControl = (RelativeLayout) view
				.findViewById(R.id.navigation_control);
		Log.d("wave", "navigationControl fragmentStatus:" + fragmentStatus);
		// Status 3 hides the navigation block; other values leave it as laid out.
		if (fragmentStatus == 3) {
			navigationControl.setVisibility(View.GONE);
		}
	}

	private void initIndicatorLight() {
		if (!Utility.isEmpty(ivIndicatorLight)) {
			// A status above 0 shows green. Otherwise the light is dark and a connection is
			// requested at once through the Bluetooth handler.
			if (devices.getConnStatus() > 0) {
				ivIndicatorLight.setImageResource(ResourceManager.getIdByName(mActivity.getApplicationContext(),
						ResourceManager.drawable, "yk_ctrl_green_indicator"));
			} else {
				ivIndicatorLight.setImageResource(ResourceManager.getIdByName(mActivity.getApplicationContext(),
						ResourceManager.drawable, "yk_ctrl_indicatordark"));
				devices.reqConnDevice(mBluetoothControlHandler);
			}
		}
	}

	// 根据连接状态设置指示灯
	protected void setIndicatorLight() {
		// Clears processIng, since the light no longer shows the connecting animation.
		processIng = false;
		if (devices.getConnStatus() > 0) {
			if (!Utility.isEmpty(mAllConTypePopWindow)) {
				mAllConTypePopWindow.setTitle("请选择已插入的遥看控键类型");
			}
			ivIndicatorLight.setImageResource(ResourceManager.getIdByName(mActivity.getApplicationContext(),
					ResourceManager.drawable, "yk_ctrl_green_indicator"));
		} else {
			if (!Utility.isEmpty(mAllConTypePopWindow)) {
				mAllConTypePopWindow.setTitle("请选择遥控连接方案");
			}
			ivIndicatorLight.setImageResource(ResourceManager.getIdByName(mActivity.getApplicationContext(),
					ResourceManager.drawable, "yk_ctrl_indicatordark"));
		}
	}

	/***
	 * 判断连接是否已断开
	 * 
	 * @return true 表示连接已断开， 需要重新连接 false表示连接可用
	 */
	protected boolean checkConnectStatus() {
		// The "bttwo" connection type is reported as disconnected every time, after a toast and a
		// reconnect request, so callers show the connection-choice popup.
		if ("bttwo".equals(mRemoteControl.getConnType())) {
			UiUtility.showToast(getActivity(), "蓝牙方案已停止,请选择其它遥控方案重新创建遥控器");
			devices.reqConnDevice(mBluetoothControlHandler);
			return true;
		}
		// True only when getConnStatus() is exactly 0.
		return devices.getConnStatus() != 0 ? false : true;
	}

	protected void setCustomizeView(View view) {

	}

	protected void connDevice(RemoteControl rc) {
		StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_guide", mRemoteControl.getRcName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_name:
			// Renaming is offered only when the device type is not "-1".
			if (!Utility.isEmpty(mRemoteControl) && !mRemoteControl.getRcSBType().equals("-1")) {
				ReNameDialog nameDialog = new ReNameDialog(mActivity, mRemoteControl.getRcName());
				nameDialog.setBackDialog(this);
				nameDialog.show();
			}
			break;
		case R.id.green_btn:
			Intent it = new Intent(mActivity, SettingActivity.class);
			mActivity.startActivity(it);
			break;
		default:
			break;
		}

	}

	@Override
	public void callBack(String str) {
		// The new name replaces the old one inside the displayed text and is persisted; entering
		// the current name does nothing. For example, text "TV" with new name "Bedroom" becomes
		// "Bedroom".
		if (!str.equals(mRemoteControl.getRcName())) {
			String value = deviceName.getText().toString();
			value = value.replace(mRemoteControl.getRcName(), str);
			deviceName.setText(value);
			mRemoteControl.setRcName(str);
			brc.updateRemoteControlByID(mRemoteControl);
		}
	}

	protected void onClickEvent(String key) {
		StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_click",
				mRemoteControl.getRcName() + " " + key);
	}

	protected void onLongClickEvent(String key) {
		StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_device_long",
				mRemoteControl.getRcName() + " " + key);
	}

	protected void sendStudyCmd(View v, String key) {
		// A study command is sent only if the driver supports study, the connection check passes
		// and the key is non-empty; otherwise nothing happens, not even the animation.
		if (devices.getDriverParams().isStudy()) {
			if (!checkConnectStatus() && !Utility.isEmpty(key)) {
				animStudy.startAnim(v);
				mSendCommand.sendStudyCommand(key, devices);
			}
		}
	}

	protected void startMatchedAnim(View v) {
		animStudy.startAnim(v);
	}

	// 打开修改键对话框
	protected void openUpdateKeyDialog(View v, String tvStr) {
		// "flag" marks a key with no editable text, so no dialog opens for it.
		if (!tvStr.equals("flag")) {
			mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
			mUpdateKeyDialog.setUpDateKeyNameDialog(this);
			mUpdateKeyDialog.show(v);
			mUpdateKeyDialog.setEditTextValue(tvStr);
		}
	}

	protected void LongClik(View v, String key, String resText) {
		// In study mode (2) a long press sends a study command. In normal mode (1), volume keys
		// repeat in a LongThread until the touch ends, and other keys open the rename dialog. Any
		// other status does nothing.
		switch (fragmentStatus) {

		case 2:
			sendStudyCmd(v, key);
			break;
		case 1:
			if (!Utility.isEmpty(mRemoteControl)) {
				// parseInt throws NumberFormatException if the device type is not numeric.
				int deviceType = Integer.parseInt(mRemoteControl.getRcSBType());
				if (DeviceDriverManager.instanceDriverManager().isVol(deviceType, key)) {
					mLongThread = new LongThread(key);
					mLongThread.start();
				} else {
					openUpdateKeyDialog(v, resText);
				}
			}
			break;
		}
	}

	@Override
	public void oKOnClick() {
		// tempBtn must already point at the pressed key view; a Button is handled first, and any
		// other view is cast to TextView.
		String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
		// 修改TextView值
		if (tempBtn instanceof Button) {
			((Button) tempBtn).setText(nameKey);
		} else {
			((TextView) tempBtn).setText(nameKey);
		}
		RemoteControlUtil.saveKeyName(mActivity,
				DeviceDriverManager.instanceDriverManager().getDriverCodeByDriverType(mRemoteControl.getConnType()),
				key, nameKey, mRemoteControl.getRcId());
		// Reloads the control data so getKeyName returns the name just saved.
		mControlUtil.setControlData(mRemoteControl);
	}

	protected void sendNormalCommand(View v, String key) {
		// When disconnected, the popup for choosing a connection type is shown instead of sending.
		// Otherwise the guide callback runs before the command is sent.
		if (checkConnectStatus()) {
			mAllConTypePopWindow = new AllConTypePopWindow(mActivity);
			mAllConTypePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			callOSMClick(v);
			mSendCommand.sendNormalCommand(key);
		}
	}

	// 设置是否显示 greenBtn
	private void setGreenBtnVisibility(RemoteControl remoteControl) {
		// The argument is not read; the button is made visible in every case.
		greenBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * @param popupWindow
	 *            绑定 POPUPWINDOW
	 * @param v
	 *            所点击 view
	 * @param mSendCommand
	 *            发送指令
	 * @param mControlUtil
	 *            数据 model
	 * @param cmdKey
	 *            按键映射
	 */
	protected void checkIsBind(BindPopupWindow popupWindow, View v, SendCommand mSendCommand, ControlUtil mControlUtil,
			String cmdKey) {

		// A stored value "bind;ID;KEY" sends another remote control's learned data for KEY. For
		// example, "bind;42;POWER" looks up remote 42 and its POWER data and sends it decoded
		// straight to devices. Any other non-empty value is sent as this key, and an empty value
		// or missing bound data opens the bind window.
		String value = mControlUtil.getControlData().getData().get(cmdKey);
		if (!Utility.isEmpty(value)) {
			if (value.startsWith("bind;")) {
				String[] param = value.split(";");
				// These locals hide the fields deviceId and key; the fields are not changed here.
				String deviceId = param[1];
				String key = param[2];
				RemoteControl rc = brc.getRemoteControl(deviceId);
				RemoteControlData bcd = brcd.getRemoteControlDataByDeviceIdAndKey(rc, key);
				if (Utility.isEmpty(bcd)) {
					popupWindow.openBindWindow(v);
				} else {
					if (checkConnectStatus()) {
						mAllConTypePopWindow = new AllConTypePopWindow(mActivity);
						mAllConTypePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					} else {
						String rcValue = bcd.getRcdValue();
						if (!Utility.isEmpty(rcValue)) {
							UiUtility.playVibrate(mControlUtil.getContext());
							devices.sendCMD(RemoteControlUtil.decode(rc, rcValue));
						} else {
							UiUtility.showCustWhiteToast(mControlUtil.getContext(), "该按键没有数据,请重新学习");
						}
					}
				}
			} else {
				mSendCommand.sendNormalCommand(cmdKey);
			}
		} else {
			popupWindow.openBindWindow(v);
		}
	}

	/**
	 * 回调操作动画的OnClick
	 * 
	 * @param view
	 */
	protected void callOSMClick(View view) {
		// The callback is stored on the view by startOSMAnim under the same tag id.
		OSMClickCallBack clickCallBack = (OSMClickCallBack) view.getTag(R.id.tag_callback);
		if (clickCallBack != null) {
			clickCallBack.clickCallBack(view);
		}
	}

	@Override
	public void startOSMAnim(OSMResult osmResult, OSMClickCallBack clickCallBack) {
		// Replaces the remote control, ControlUtil, SendCommand and driver with those from
		// osmResult. It then enables only views 0 to step; for example, step 2 enables the first
		// three. The callback is stored on the current view for callOSMClick.
		initOSMViews();

		// 通过osmResult刷新相关数据
		mRemoteControl = osmResult.getControl();
		mControlUtil = new ControlUtil(mActivity, mRemoteControl);
		mSendCommand = new SendCommand(mControlUtil);
		devices = mManager.getCurrDeviceDriver(mRemoteControl);
		mSendCommand.setDevices(devices);

		setEnable(false);
		int step = osmResult.getIndexStep();
		View currView = osmViews.get(step);

		for (int i = 0; i <= step; i++) {
			osmViews.get(i).setEnabled(true);
		}

		/**
		 * 保存回调点击事件
		 */
		currView.setTag(R.id.tag_callback, clickCallBack);
		startMatchedAnim(currView);
	}

	@Override
	public void stopAnim(int step) {
		// Delegates to AnimStudy, which started the animation in startMatchedAnim.
		animStudy.stopAnim(step);
	}

	@Override
	public void saveStatus(RemoteControl control) {
	}

}
