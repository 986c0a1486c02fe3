/*
 * Shows one remote control's page: it inflates the layout, sets up the header widgets and keeps an
 * indicator light in step with the device connection. Connection callbacks from the host
 * activity's BluetoothControlHandler redraw the light and then broadcast UPDATE_INDICATORLIGHT
 * with UPDATING or UPDATED. The receiver registered in onAttach takes these broadcasts and starts
 * or stops the frame animation, and processIng links the two paths. onAttach must run before
 * onCreateView, because it takes the handler, the Bluetooth adapter and fragmentStatus from the
 * host, which must implement CtrlActivityInterface. Subclasses use the protected helpers for key
 * clicks, long presses (repeated sending or key renaming) and study mode.
 */
package com.branovia.live.controlframent;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.activity.EditDeviceActivity;
import com.branovia.live.activity.WebViewActivity;
import com.branovia.live.controls.UpdateKeyDialog;
import com.branovia.live.ctrl.view.ReNameDialog;
import com.branovia.live.ctrlinterface.CtrlActivityInterface;
import com.branovia.live.devices.DeviceCtrl;
import com.branovia.live.entities.RemoteControl;
import com.branovia.live.entities.Shop;
import com.branovia.live.http.BluetoothControlConnectManage;
import com.branovia.live.services.bluetooth.BluetoothControlService;
import com.branovia.live.services.bluetooth.ControlUtil;
import com.branovia.live.services.bluetooth.RemoteControlUtil;
import com.branovia.live.services.bluetooth.SendCommand;
import com.branovia.live.services.bluetooth.ServeForRemoteControl;
import com.branovia.live.services.business.BusinessRemoteControl;
import com.branovia.live.services.business.BusinessRemoteControlData;
import com.branovia.live.statistics.StasContants;
import com.branovia.live.statistics.StasManager;
import com.branovia.live.utils.BluetoothControlHandler;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.Log;
import com.branovia.live.utils.UiUtility;
import com.branovia.live.utils.Utility;
import com.branovia.live.utils.impl.RequestImageBitmap;
import com.branovia.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;

import java.util.HashMap;

/**
 * Acts as the callback for the key-rename dialog (oKOnClick), for the device-rename dialog
 * (callBack) and for clicks on the indicator light and the device name.
 */
public class ControlFragment extends Fragment implements
		UpdateKeyDialog.UpDateKeyNameDialog, View.OnClickListener, ReNameDialog.CallBackDialog {
	private static final String TAG = ControlFragment.class.getSimpleName();

	/**
	 * The same action string is used to send (updateImageIndicatorLight) and to receive
	 * (updateBroadcastReceiver), so the two must stay identical.
	 */
	public static final String UPDATE_INDICATORLIGHT = "com.branovia.live.controlframent.updateIndicatorLight";

	/**
	 * Extra key for the state carried by the broadcast: UPDATED, UPDATING or "audio".
	 */
	public static final String UPDATE = "update";
	public static final String UPDATED = "updateed";
	public static final String UPDATING = "updating";

	/**
	 * Set to true when a connection attempt starts (processConnect or an UPDATING broadcast) and
	 * cleared by setIndicatorLight. An UPDATED broadcast redraws the light only while the flag is
	 * still true.
	 */
	private boolean processIng = false;// 连接过程表示，
	protected LinearLayout mLinearLayout;
	protected Activity mActivity;
	protected AnimStudy animStudy;
	protected View tempBtn;
	protected BluetoothControlHandler mBluetoothControlHandler;
	protected UpdateKeyDialog mUpdateKeyDialog;
	protected TextView tvConnType;
	protected TextView deviceName;
	protected Button uploading;
	protected Button controlHome;
	protected Button editControl;
	protected Button ensureBtn;
	protected ImageView changeBtn;
	protected CustomButton greenBtn;
	protected CustomButton redBtn;
	/** 遥控器元数据对象 */
	protected RemoteControl mRemoteControl;
	/** 控制逻辑类 */
	protected ControlUtil mControlUtil;
	protected SendCommand mSendCommand;
	protected LongThread mLongThread;
	protected BusinessRemoteControl brc;
	protected BusinessRemoteControlData brcd;
	protected ImageView ivIndicatorLight;
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Holds the remote control's rcId when the constructor is given one, otherwise stays empty.
	 */
	protected String deviceId = "";
	/** 当前fragment使用方式，默认使用遥控，3时隐藏首页、编辑及商城按钮 */
	protected int fragmentStatus = 1;
	private RequestImageBitmap mRequestImageBitmap;

	/**
	 * 按钮字符串
	 */
	protected HashMap<String, String> drawabeSet = new HashMap<String, String>();

	public ControlFragment() {
	}

	/**
	 * Keeps the remote control and its id only when Utility.isEmpty reports it as non-empty.
	 * Otherwise mRemoteControl stays null and deviceId stays "".
	 */
	public ControlFragment(RemoteControl remoteControl) {
		this();
		if (!Utility.isEmpty(remoteControl)) {
			mRemoteControl = remoteControl;
			deviceId = mRemoteControl.getRcId();
		}

	}

	/**
	 * Set from the indicator's drawable once control_indicatorframe is applied, and null until the
	 * first connecting state.
	 */
	private AnimationDrawable mAnimationDrawable;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
		mActivity = activity;
		animStudy = new AnimStudy(mActivity);
		brc = new BusinessRemoteControl(mActivity);
		brcd = new BusinessRemoteControlData(mActivity);
		mBluetoothControlHandler = (BluetoothControlHandler) ((CtrlActivityInterface) mActivity)
				.getHandler();
		mBluetoothAdapter = ((CtrlActivityInterface) mActivity)
				.getmBluetoothAdapter();
		fragmentStatus = ((CtrlActivityInterface) mActivity)
				.getFragmentStatus();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UPDATE_INDICATORLIGHT);
		mActivity.registerReceiver(updateBroadcastReceiver, intentFilter);

		// Each drawable_key entry is split on commas, and its first two parts become key and
		// value. For example, "a,b" stores a→b, and "a,b,c" also stores a→b. An entry with no
		// comma throws ArrayIndexOutOfBoundsException.
		String[] keys = mActivity.getResources().getStringArray(
				R.array.drawable_key);
		for (int i = 0; i < keys.length; i++) {
			String[] drawableKeys = keys[i].split(",");
			drawabeSet.put(drawableKeys[0], drawableKeys[1]);
		}
	}

	private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String update = intent.getStringExtra(UPDATE);
			if (Utility.isEmpty(mRemoteControl)) {
				return;
			}

			// An "audio" update only redraws the light when this remote also connects by audio.
			if ("audio".equals(update)
					&& "audio".equals(mRemoteControl.getConnType())) {
				setIndicatorLight();
			} else if (UPDATED.equals(update)) {
				// UPDATED always stops a running animation, but it redraws the light only if no
				// setIndicatorLight call has cleared processIng since the connecting state began.
				if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
					mAnimationDrawable.stop();
				}
				if (processIng) {
					setIndicatorLight();
				}
			} else if (UPDATING.equals(update)) {
				Log.e(TAG, "update:" + update);
				processIng = true;
				ivIndicatorLight
						.setImageResource(R.anim.control_indicatorframe);
				mAnimationDrawable = (AnimationDrawable) ivIndicatorLight
						.getDrawable();
				// The isRunning check stops the animation from restarting when processConnect has
				// already started it before its own UPDATING broadcast arrives.
				if (!mAnimationDrawable.isRunning()) {
					mAnimationDrawable.start();
				}
			}
		}
	};

	@Override
	public void onDetach() {
		Log.e(TAG, "onDetach");
		// The receiver is unregistered before super.onDetach, while mActivity is still the context
		// it was registered with.
		mActivity.unregisterReceiver(updateBroadcastReceiver);
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.e(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_control, container,
				false);
		// A new ControlUtil is built from mRemoteControl each time the view is created. It is
		// shared with the host through setControlUtil and wrapped by SendCommand for sending keys.
		mControlUtil = new ControlUtil(mActivity, mRemoteControl);
		mSendCommand = new SendCommand(mControlUtil);
		((CtrlActivityInterface) mActivity).setControlUtil(mControlUtil);
		initWidget(view);

		// Each callback updates this fragment's light directly and then broadcasts the state, so
		// the receivers follow the same change.
		mBluetoothControlHandler
				.setBluetoothControlConnectManage(new BluetoothControlConnectManage() {

					@Override
					public void alreadyConnect() {
						if (mAnimationDrawable != null) {
							mAnimationDrawable.stop();
						}
						// setIndicatorLight clears processIng before UPDATED is broadcast, so the
						// receiver only stops the animation and doesn't redraw the light a second
						// time.
						setIndicatorLight();
						updateImageIndicatorLight(UPDATED);
						Log.e(TAG, "连接");
					}

					@Override
					public void processConnect() {
						// processIng is set before the UPDATING broadcast, so the receiver finds
						// the animation already running and only keeps the flag set.
						processIng = true;
						ivIndicatorLight
								.setImageResource(R.anim.control_indicatorframe);
						mAnimationDrawable = (AnimationDrawable) ivIndicatorLight
								.getDrawable();
						mAnimationDrawable.start();
						Log.e(TAG, "正在连接");
						updateImageIndicatorLight(UPDATING);
					}

					@Override
					public void waitOrSeekConnect() {
						setIndicatorLight();
						if (mAnimationDrawable != null) {
							mAnimationDrawable.stop();
						}
						Log.e(TAG, "等待连接");
						updateImageIndicatorLight(UPDATED);
					}

					@Override
					public void disconnect() {
						// Unlike the other callbacks, this one doesn't stop the animation itself;
						// the UPDATED broadcast that follows does that in the receiver.
						setIndicatorLight();
						Log.e(TAG, "断开连接");
						updateImageIndicatorLight(UPDATED);
						UiUtility.showCustToast(
								mActivity,
								getResources().getString(
										R.string.bluetooth_disconnect));
					}

				});
		bindListener();
		return view;
	}

	/**
	 * sendBroadcast reaches every receiver registered for UPDATE_INDICATORLIGHT, including this
	 * fragment's own updateBroadcastReceiver.
	 */
	private void updateImageIndicatorLight(String msg) {
		Intent intent = new Intent(UPDATE_INDICATORLIGHT);
		intent.putExtra(UPDATE, msg);
		mActivity.sendBroadcast(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The shown name is rebuilt on each resume, so changes made since the view was created
		// appear.
		deviceName.setText(ServeForRemoteControl.getShowName(mActivity,
				mRemoteControl));
		Log.e(TAG, "onResume");
	}

	private void bindListener() {

		// A plain tap on the light goes to onClick (checkConnectStatus), and a long press goes to
		// longClickListener.
		ivIndicatorLight.setOnClickListener(this);
		deviceName.setOnClickListener(this);
		ivIndicatorLight.setOnLongClickListener(longClickListener);
	}

	protected void initKeyName(Button btn, String key, ControlUtil mControlUtil) {
		// Looks up the custom name for the key in the control data's key-name map. The button
		// keeps its layout text when either the button or the stored name is empty.
		String nameKey = (String) mControlUtil.getControlData().getKeyName().get(key);
		if (!Utility.isEmpty(btn) && !Utility.isEmpty(nameKey))
			btn.setText(nameKey);
	}

	protected void initWidget(View view) {
		mLinearLayout = (LinearLayout) view.findViewById(R.id.page_ll);
		greenBtn = (CustomButton) view.findViewById(R.id.green_btn);
		redBtn = (CustomButton) view.findViewById(R.id.red_btn);
		deviceName = (TextView) view.findViewById(R.id.device_name);
		ivIndicatorLight = (ImageView) view.findViewById(R.id.iv_indicatorLight);
		tvConnType = (TextView) view.findViewById(R.id.conntype);
		uploading = (Button) view.findViewById(R.id.uploading);
		controlHome = (Button) view.findViewById(R.id.control_home);
		editControl = (Button) view.findViewById(R.id.edit_control);
		changeBtn = (ImageView) view.findViewById(R.id.change);
		// Each of these checks can only hide widgets, so a later check never shows controlHome
		// again once an earlier one has hidden it.
		if (Utility.hideGuide(mActivity)) {
			controlHome.setVisibility(View.GONE);
		}
		if (Utility.iSCondorctrol(mActivity)) {
			tvConnType.setVisibility(View.GONE);
			controlHome.setVisibility(View.GONE);
		}

		if (UiUtility.isCalvirioLogin(mActivity)) {
			uploading.setVisibility(View.VISIBLE);
		}
		if (fragmentStatus == 3) {
			controlHome.setVisibility(View.GONE);
			editControl.setVisibility(View.GONE);
			changeBtn.setVisibility(View.GONE);
		}
		if (!Utility.isEmpty(mRemoteControl)
				&& !Utility.isEmpty(mRemoteControl.getConnType()))
			tvConnType.setText(RemoteControlUtil.getStrByConnType(mRemoteControl
					.getConnType()));
		// setShopVisibility uses mRequestImageBitmap, so it must run after that object is created
		// below.
		initIndicatorLight();
		mRequestImageBitmap = new RequestImageBitmap(
				SdcWithReadWrite.EnumImageType.Channel, new RequestImageBitmap.ImageViweDefaultBitmap() {

					@Override
					public Bitmap getDefaultBitmap() {
						// A null default means the shop image view gets no placeholder bitmap.
						return null;
					}

				});
		setShopVisibility(changeBtn);

	}
	
	protected void setShopVisibility(ImageView iv){
		// The shop image appears only when a logo URL is stored and iSCondorctrol is false; the
		// download then fills the view.
		String imgUrl = YKanDataUtils.getKeyStrValue(mActivity, Shop.BAPP_LOGO);
		if (!Utility.isEmpty(imgUrl)&&!Utility.iSCondorctrol(mActivity)) {
			iv.setVisibility(View.VISIBLE);
			mRequestImageBitmap
			.download(imgUrl,iv  );
		}else{
			iv.setVisibility(View.GONE);
		}
	}
	protected void gotoShop() {
		// Does nothing when no shop URL is stored. When no title is stored, the fixed "商业信息" text
		// is used instead.
		String shopurl = YKanDataUtils.getKeyStrValue(mActivity, Shop.BAPP_URL);
		if (!Utility.isEmpty(shopurl)) {
			String bAppName = YKanDataUtils.getKeyStrValue(mActivity, Shop.BAPP_NAME);
			if (Utility.isEmpty(bAppName)) {
				bAppName = "商业信息";
			}
			Intent intent = new Intent(mActivity, WebViewActivity.class);
			intent.putExtra(WebViewActivity.URL_PARAM, shopurl);
			intent.putExtra(WebViewActivity.HIDE_HEADER, bAppName);
			startActivity(intent);
		}
	
	}

	private void initIndicatorLight() {
		if (!Utility.isEmpty(ivIndicatorLight)) {
			// When the device is not connected and Bluetooth is in use, a connection is requested
			// and the state is checked again right away. The light stays dark if the connection
			// isn't up yet, and later changes arrive through the handler callbacks.
			if (ServeForRemoteControl.isConnedDevice(mActivity)) {
				ivIndicatorLight.setImageResource(R.drawable.green_indicator);
			} else {
				if (ServeForRemoteControl.isBlueTooth(mActivity)) {
					ServeForRemoteControl.requestConnDevice(mActivity,
							mBluetoothControlHandler);
					if (ServeForRemoteControl.isConnedDevice(mActivity)) {
						ivIndicatorLight
								.setImageResource(R.drawable.green_indicator);
					} else {
						ivIndicatorLight
								.setImageResource(R.drawable.indicatordark);
					}
				} else
					ivIndicatorLight.setImageResource(R.drawable.indicatordark);
			}
		}
	}

	public void saveDeviceId() {

	}

	protected void setIndicatorLight() {
		// Clearing processIng here makes any later UPDATED broadcast stop only the animation,
		// without redrawing the light.
		processIng = false;
		if (ServeForRemoteControl.isConnedDevice(mActivity)) {
			ivIndicatorLight.setImageResource(R.drawable.green_indicator);
		} else {
			ivIndicatorLight.setImageResource(R.drawable.indicatordark);
		}
	}

	/**
	 * 长按指示灯停止连接
	 */
	protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.iv_indicatorLight:
				((CtrlActivityInterface) mActivity)
						.longClickStopConnect(ivIndicatorLight);
				break;
			default:
				break;
			}
			return true;
		}
	};

	protected boolean checkConnectStatus() {
		// Returns true whenever the device is not connected and false only when it is. For "bttwo"
		// with the adapter on, a connection is requested; with the adapter off, the user is asked
		// to enable Bluetooth (request code 3); with no adapter, it just returns true. Other
		// connection types show a message instead.
		if ("bttwo".equals(mRemoteControl.getConnType())) {
			if (!ServeForRemoteControl.isConnedDevice(mActivity)) {
				if (mBluetoothAdapter != null) {
					if (mBluetoothAdapter.isEnabled()) {
						ServeForRemoteControl.requestConnDevice(mActivity,
								mBluetoothControlHandler);
						Utility.connectDevice(mActivity, mRemoteControl,
								mBluetoothAdapter);
						return true;
					} else {
						Intent enableIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						mActivity.startActivityForResult(enableIntent, 3);
					}
				}
				return true;
			}
		} else {
			if (!ServeForRemoteControl.isConnedDevice(mActivity)) {
				RemoteControlUtil.showConnMessage(mActivity, mRemoteControl);
				return true;
			}
		}
		return false;
	}

	protected void setCustomizeView(View view) {

	}

	protected void connDevice(RemoteControl rc) {
		// Logs the action, resets DeviceCtrl for the remote's connection type and then
		// re-evaluates the light. Nothing past the label update happens when connType is empty.
		StasManager.addActionLog(StasContants.MODULE_CTRL,
				"ctrl_device_guide", mRemoteControl.getRcName());
		String connType = rc.getConnType();
		if (!Utility.isEmpty(tvConnType))
			tvConnType.setText(RemoteControlUtil.getStrByConnType(connType));
		if (!Utility.isEmpty(connType)) {
			DeviceCtrl deviceCtrl = DeviceCtrl.getInstance(
					mActivity.getApplicationContext(), mBluetoothControlHandler);
			deviceCtrl.resetDevice(mActivity.getApplicationContext(),
					mBluetoothControlHandler, connType);

			Log.i(TAG, "connType:" + connType + " deviceAddr:"
					+ rc.getDeviceAddr());
			// Uses contains, so any connType that includes "bttwo" takes this path, unlike the
			// equals test in checkConnectStatus.
			if (connType.contains("bttwo")) {
				BluetoothDevice device = mBluetoothAdapter
						.getRemoteDevice(rc.getDeviceAddr());
				// Skips the connect call when the address equals
				// BluetoothControlService.deviceName.
				if (!rc.getDeviceAddr().equals(
						BluetoothControlService.deviceName))
					BluetoothControlService.getInstance().connect(device);
			}
			initIndicatorLight();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_indicatorLight:
			checkConnectStatus();
			break;
		case R.id.device_name:
			// Renaming is offered only when rcSBType is not "-1".
			if (!Utility.isEmpty(mRemoteControl)
					&& !mRemoteControl.getRcSBType().equals("-1")) {
				ReNameDialog renameDialog = new ReNameDialog(mActivity, mRemoteControl.getRcName());
				renameDialog.setBackDialog(this);
				renameDialog.show();
			}
			break;
		}
	}

	@Override
	public void callBack(String name) {
		// Does nothing when the name is unchanged. Only the old name inside the shown text is
		// replaced, so any extra text added by getShowName stays. For example, "TV (BT)" becomes
		// "Den (BT)". The change is then saved through brc.
		if (!name.equals(mRemoteControl.getRcName())) {
			String clickTxt = deviceName.getText().toString();
			clickTxt = clickTxt.replace(mRemoteControl.getRcName(), name);
			deviceName.setText(clickTxt);
			mRemoteControl.setRcName(name);
			brc.updateRemoteControlByID(mRemoteControl);
		}
	}

	protected void forwardDeviceActivity() {
		StasManager.addActionLog(StasContants.MODULE_CTRL,
				"ctrl_device_setting", mRemoteControl.getRcName());
		// Starts the edit screen with no extras, so it must find the device by other means.
		Intent editIntent = new Intent(mActivity, EditDeviceActivity.class);
		startActivity(editIntent);
	}

	protected void onClickEvent(String key) {
		// Logs the remote's name and the key, joined by a space, as one action string.
		StasManager.addActionLog(StasContants.MODULE_CTRL,
				"ctrl_device_click",
				mRemoteControl.getRcName() + " " + key);
	}

	protected void onLongClickEvent(String key) {
		StasManager.addActionLog(StasContants.MODULE_CTRL,
				"ctrl_device_long",
				mRemoteControl.getRcName() + " " + key);
	}

	public void sendVolume(int keyCode) {

	}

	/** 长按发送是否已停止 */
	protected volatile boolean longStoped = false;

	/**
	 * 定义长按事件监听
	 */
	protected View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				longStoped = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				longStoped = true;
				if (!Utility.isEmpty(mLongThread))
					mBluetoothControlHandler.removeCallbacks(mLongThread);
				break;
			}
			return false;
		}
	};

	/**
	 * The key that oKOnClick saves a new name under. Subclasses set it together with tempBtn
	 * before the rename dialog opens.
	 */
	protected String key = "";

	public void stoptAnim(int keyCode) {

	}

	protected void sendStudyCmd(View v, String key) {
		// Runs only when isStudyByDevice is true. The checkConnectStatus result is ignored, so the
		// study command is sent even while a connection is still being made.
		if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
			checkConnectStatus();
			if (!Utility.isEmpty(key)) {
				animStudy.startAnim(v);
				mSendCommand.sendStudyCommand(key);
			}
		}
	}

	/**
	 * Sends the key again and again, with no pause, until longStoped becomes true on ACTION_UP or
	 * ACTION_CANCEL.
	 */
	protected class LongThread extends Thread {
		String key;

		public LongThread(String key) {
			this.key = key;
		}

		@Override
		public void run() {
			super.run();
			// i only counts sends for the log line. The loop has no delay, so it sends as fast as
			// sendNormalCommand returns.
			int i = 0 ;
			while (!longStoped) {
				Log.e(TAG, "i:" + i);
				mSendCommand.sendNormalCommand(this.key);
				i++;
			}
		}
	}

	/** 对键名重命名 */
	protected String resText = "flag";

	protected void openUpdateKeyDialog(View v, String tvStr) {
		// The dialog is shown before the text is set, then filled with the current key text.
		if (!tvStr.equals("flag")) {
			mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
			mUpdateKeyDialog.setUpDateKeyNameDialog(this);
			mUpdateKeyDialog.show(v);
			mUpdateKeyDialog.setEditTextValue(tvStr);

		}
	}

	protected void LongClik(View v, String key, String resText) {
		// In status 1, rcSBType is parsed as an int ("-1" gives -1; non-numeric text throws).
		// Volume keys start a LongThread that repeats the key, and other keys open the rename
		// dialog. Status 2 sends a study command, and any other status does nothing.
		switch (fragmentStatus) {
		case 1:
			if (!Utility.isEmpty(mRemoteControl)) {
				int deviceType = Integer.parseInt(mRemoteControl.getRcSBType());
				if (ServeForRemoteControl.isVol(deviceType, key)) {
					mLongThread = new LongThread(key);
					mLongThread.start();
				} else {
					openUpdateKeyDialog(v, resText);
				}
			}
			break;
		case 2:
			sendStudyCmd(v, key);
			break;
		default:
			break;
		}
	}

	@Override
	public void oKOnClick() {
		// Writes the entered name to tempBtn, treating it as a Button or otherwise a TextView. It
		// then saves the name under this.key for the device type and rcId, and rebuilds the
		// control data from mRemoteControl.
		String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
		if (tempBtn instanceof Button) {
			((Button) tempBtn).setText(nameKey);
		} else
			((TextView) tempBtn).setText(nameKey);
		RemoteControlUtil.saveKeyName(mActivity,
				Utility.getDeviceType(mActivity), this.key, nameKey,
				mRemoteControl.getRcId());
		mControlUtil.setControlData(mRemoteControl);
	}

}
