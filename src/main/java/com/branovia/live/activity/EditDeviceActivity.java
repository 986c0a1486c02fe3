/*
 * Shows and edits the settings of one stored remote control. onCreate binds the views, then
 * getData loads the remote through BusinessRemoteControl and fills the labels and seek bars, and
 * decides which sections show from the remote's type and connection type. setListener then wires
 * the clicks and seek bar changes. Moving the repeat bar writes the interval back to the stored
 * remote, while the strength bar sets the system volume and the stored strength. currRemoteCtrl
 * and type are set in getData and read by most handlers, so getData has to run before any of them.
 */
package com.branovia.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.branovia.live.controls.CustScrollView;
import com.branovia.live.controls.RangeSeekBar;
import com.branovia.live.devices.DeviceCtrl;
import com.branovia.live.entities.Operators;
import com.branovia.live.entities.RemoteControl;
import com.branovia.live.enums.AirConditionRemoteControlDataKey;
import com.branovia.live.enums.BoxRemoteControlDataKey;
import com.branovia.live.enums.DVDRemoteControlDataKey;
import com.branovia.live.enums.FannerRemoteControlDataKey;
import com.branovia.live.enums.LightRemoteControlDataKey;
import com.branovia.live.enums.ProjectorRemoteControlDataKey;
import com.branovia.live.enums.SATVRemoteControlDataKey;
import com.branovia.live.enums.STBRemoteControlDataKey;
import com.branovia.live.enums.SweeperRemoteControlDataKey;
import com.branovia.live.enums.TVRemoteControlDataKey;
import com.branovia.live.quickset.UEIQuicksetAppManager;
import com.branovia.live.quickset.UEIQuicksetAppServer;
import com.branovia.live.services.bluetooth.ControlData;
import com.branovia.live.services.bluetooth.RemoteControlUtil;
import com.branovia.live.services.bluetooth.SendCommandOfAirCondition;
import com.branovia.live.services.bluetooth.ServeForRemoteControl;
import com.branovia.live.services.business.BusinessRemoteControl;
import com.branovia.live.statistics.StasContants;
import com.branovia.live.statistics.StasManager;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.JsonUtil;
import com.branovia.live.utils.Log;
import com.branovia.live.utils.PhoneUtil;
import com.branovia.live.utils.UiUtility;
import com.branovia.live.utils.Utility;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This screen shows one remote's settings, which are rename labels, repeat interval, audio
 * strength, learning, rebinding the operator, and delete. The remote's id comes from
 * YKanDataUtils.getdeviceId.
 */
public class EditDeviceActivity extends Activity implements View.OnClickListener, CustScrollView.OnScrollListener {
	private TextView deviceName;
	private List<RemoteControl> remoteControls;
	private BusinessRemoteControl mBusinessRemoteControl;
	private TextView topCenter;
	private String deviceId;
	private String name;
	/**
	 * Remote loaded in getData for deviceId; the seek bar listeners and click handlers read and
	 * update this same instance.
	 */
	private RemoteControl currRemoteCtrl;
	private Button delete, helpBtn,reset;
	private Button strengthReset,strengthTest,test;
	/**
	 * Numeric device type parsed from getRcSBType in getData; it chooses which sections are
	 * visible and which key sendcmd sends.
	 */
	private int type;
	private RelativeLayout relieveRl,study,update;
	private String TAG = EditDeviceActivity.class.getName();
	private LinearLayout ll,ll0;
	private RangeSeekBar rangeSeekBar,strengthSeekBar;
	/**
	 * Starts at 900, but getData replaces it with the interval for the remote's connection type;
	 * the reset button restores the repeat bar to this value.
	 */
	public int DEFAULT_VALUE = 900;
	/**
	 * Starts at 85, but getData replaces it with the saved strength as a percentage of the maximum
	 * audio volume; the strength reset button restores the bar to it.
	 */
	public int DEFAULT_STRENGTH = 85;
	/**
	 * Number sent by the test button through RemoteControlUtil.sendNumberToTest.
	 */
	private int test_value = 325;
	private CustScrollView scrollview;
	private TextView cityName;
	private TextView promptTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_control_device);
		SysActivityManager.getScreenManager().pushCtrActivity(this);
		initComponent();
		getData();
		setListener();
	}
	
	/**
	 * Parses the remote's provider JSON into Operators and joins area name and operator name with
	 * a space; returns an empty string when the remote has no provider.
	 */
	private String getCityNameAndProvider(){
		String  ShowStr = "";
		if(!Utility.isEmpty(currRemoteCtrl.getProvider())){
			Type type = new TypeToken<Operators>() {}.getType();
			Operators operators = (Operators) JsonUtil.parseObjecta(currRemoteCtrl.getProvider(),type);
			ShowStr = operators.getAreaName()+" "+operators.getName(); 
		}
		return ShowStr;
	}

	private void getData() {
		deviceId = YKanDataUtils.getdeviceId(this);
		mBusinessRemoteControl = new BusinessRemoteControl(this);
		remoteControls = mBusinessRemoteControl.getRemoteControlList(null);
		currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
		// Without a stored remote the method stops here, so labels, seek bars and section
		// visibility stay as the layout defines them.
		if (Utility.isEmpty(currRemoteCtrl)) {
			Log.e(TAG, "当前设备为空");
			return;
		}
		cityName.setText(getCityNameAndProvider());
		// A stored interval of zero or less counts as unset, so the repeat bar falls back to
		// DEFAULT_VALUE.
		int maxValue = currRemoteCtrl.getIntervalTime();
		
		DEFAULT_VALUE = ServeForRemoteControl.getIntervalTimeByConnectType(this,currRemoteCtrl.getConnType());
		// Converts the saved strength into a percentage, truncated to an int: a strength of 12
		// with an audio maximum of 15 gives 12 * 100.0 / 15 = 80.
		DEFAULT_STRENGTH = (int) (YKanDataUtils.getStrength(this) * 100.0 / Utility
				.getAudioMax(this));
		rangeSeekBar.setSelectedMaxValue(maxValue <=0 ? DEFAULT_VALUE : maxValue);
		strengthSeekBar.setSelectedMaxValue(DEFAULT_STRENGTH);
		if (!Utility.isEmpty(currRemoteCtrl)) {
			name = "" + currRemoteCtrl.getRcName();
			deviceName.setText(name);
			topCenter.setText(name);
			Log.e(TAG, "deviceId:" + deviceId);
			Log.e(TAG, "currRemoteCtrl:" + currRemoteCtrl);
			type = Integer.parseInt(currRemoteCtrl.getRcSBType());
			// Types 1, 2, 4 and 11 show the operator rebinding row and its section, but only when
			// Utility.iSCondorctrol is false; otherwise the layout's visibility is kept.
			if (type == 1 || type == 2 || type == 4 || type == 11) {
				if(!Utility.iSCondorctrol(this)){
					relieveRl.setVisibility(View.VISIBLE);
					ll.setVisibility(View.VISIBLE);
				}

			} else {
				ll.setVisibility(View.GONE);
				relieveRl.setVisibility(View.GONE);
			}
			
			// Learning is hidden for type 7 and for the "other" connection type, and also when
			// ServeForRemoteControl.isStudyByDevice returns false.
			if(type == 7 || currRemoteCtrl.getConnType().equals("other")){
				study.setVisibility(View.GONE);
			}else if(!ServeForRemoteControl.isStudyByDevice(this)){
				study.setVisibility(View.GONE);
			}
			
			// The strength section appears only for the "audio" connection type.
			if(currRemoteCtrl.getConnType().equals("audio")){
				ll0.setVisibility(View.VISIBLE);
			}else{
				ll0.setVisibility(View.GONE);
			}
		} else {
			Log.e(TAG, "当前设备为空");
		}

	}

	private void initComponent() {
		deviceName = (TextView) findViewById(R.id.device_name);
		topCenter = (TextView) findViewById(R.id.top_center);
		helpBtn = (Button) findViewById(R.id.top_right);
		study = (RelativeLayout)findViewById(R.id.study);
		promptTv = (TextView) findViewById(R.id.prompt_tv);
		strengthSeekBar = (RangeSeekBar) findViewById(R.id.strength);
		cityName = (TextView) findViewById(R.id.name);
		// When Utility.iSCondorctrol is true, the help button is replaced by the prompt text.
		if(Utility.iSCondorctrol(this)){
			helpBtn.setVisibility(View.GONE);
			promptTv.setVisibility(View.VISIBLE);
		}
		scrollview = (CustScrollView) findViewById(R.id.scrollview);
		ll = (LinearLayout) findViewById(R.id.ll);
		ll0 = (LinearLayout) findViewById(R.id.ll0);
		delete = (Button) findViewById(R.id.delete_device);
		update = (RelativeLayout)findViewById(R.id.update);
		// The parameter update row is shown only when UiUtility.isCalvirioLogin is true.
		if(UiUtility.isCalvirioLogin(this)){
			update.setVisibility(View.VISIBLE);
		}else{
			update.setVisibility(View.GONE);
		}
	
		relieveRl = (RelativeLayout) findViewById(R.id.relieve);
		reset =  (Button)findViewById(R.id.reset);
		test = (Button)findViewById(R.id.test);
		strengthReset = (Button) findViewById(R.id.strength_reset);
		strengthTest = (Button) findViewById(R.id.strength_test);
		rangeSeekBar = (RangeSeekBar)findViewById(R.id.adjust_repeat);
	}

	private void setListener() {
		scrollview.setOnScrollListener(this);
		delete.setOnClickListener(this);
		update.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
		relieveRl.setOnClickListener(this);
		study.setOnClickListener(this);
		initListener();
	}
	
	public void clickLeft(View v){
		onBackPressed();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG, "onStart");
		// Returns the scroll view to the top each time the screen becomes visible.
		scrollview.smoothScrollTo(0, 0);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// REORDER_TO_FRONT brings an existing ControlActivity forward instead of stacking a new
		// one, and super then finishes this screen.
		Intent intent = new Intent(this, ControlActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		super.onBackPressed();
	}

	public void deleteRemoteControl(String deviceId) {
		RemoteControl temp = mBusinessRemoteControl
				.getRemoteControl(deviceId);
		if (!Utility.isEmpty(temp)) {
			// Remotes with the UEI source are also removed from the Quickset setup, using its
			// session, the server auth key and the remote's server id parsed as an int. A failure
			// there is only logged, and the local deletion still goes ahead.
			if (RemoteControl.SOURCE_UEI.equals(temp.getSource())) {
				try {
					UEIQuicksetAppManager
							.getSetup()
							.removeDevice(
									UEIQuicksetAppManager.getSetup()
											.getSession(),
									UEIQuicksetAppServer.getInstance(this)
											.getAuthKey(),
									Integer.parseInt(temp.getServerId()));
				} catch (Exception e) {
					Log.e(TAG, "删除失败:" + e.getMessage());
				}
			}
			if (mBusinessRemoteControl.deleteRemoteControlByRcID(deviceId)) {
				StasManager.addActionLog(StasContants.MODULE_CTRL,
						"ctrl_delete", "" + temp.getRcName());
				String stbUsedDeviceId = YKanDataUtils.getKeyStrValue(
						getApplicationContext(),
						YKanDataUtils.STB_USED_DEVICEID);
				// If the deleted remote was the one recorded as the used STB device, that record
				// is cleared to an empty id.
				if (deviceId.equals(stbUsedDeviceId)) {
					UiUtility.setUsedSTBDeviceID(getApplicationContext(), "");
				}
				// remoteControls was loaded when the screen opened, so a size of 1 means the
				// deleted remote was the only one and the user is sent back to a setup screen.
				if (remoteControls.size() == 1) {
					Intent intent = new Intent();
					if(Utility.iSCondorctrol(this)){
						String addControl = "InterDeviceActivity";
						// The activity class is looked up by name under the application package
						// plus ".activity."; if it is not found, the stack trace is printed and no
						// screen starts.
						String packageName = getPackageName()+".activity."+addControl;
						try {
							intent.setClass(this,Class.forName(packageName));
							intent.putExtra("isfirst", false);
							YKanDataUtils.setKeyValue(this, YKanDataUtils.DEVICE_CONNECT_TYPE, ServeForRemoteControl.getDeviceModel(this));
							startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
						
					}else{
						intent.setClass(this, LeadActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
				// The broadcast is sent and the screen finishes whenever the local delete
				// succeeded, including after the navigation above.
				Intent mIntent = new Intent("com.pelvilix.remoteControls");
				mIntent.putExtra("isAction", true);
				sendBroadcast(mIntent);
				finish();
			} else {
				UiUtility.showToast(this, R.string.app_delete_failed);
			}
		}
	}

	@SuppressLint("InlinedApi")
	private void isDeleteRemoteControl(String deviceId) {
		// Copied into a final local so the anonymous click listener below can capture it.
		final String deviceid = deviceId;
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		View view = View.inflate(getApplicationContext(),
				R.layout.delete_ctrl, null);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();
		Button ok = (Button) view.findViewById(R.id.ok);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before deleting, because the deletion may finish this
				// activity.
				dialog.dismiss();
				deleteRemoteControl(deviceid);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_right:
			UiUtility.forwardWebViewAct(this, "帮助", RequestUrl.HELP_ZERO);
			StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help",
					RequestUrl.HELP_ZERO);
			break;
			
		case R.id.relieve:
			// Before opening the channel tab screen in update mode, the remote's current operator
			// is stored through YKanDataUtils.provider. This screen then finishes, so the user
			// does not return to it.
			Intent tabIntent = new Intent(this, AddChannelTabActivity.class);
			tabIntent.putExtra("TOPTAB", "gps");
			tabIntent.putExtra("action", "update");
			if(!Utility.isEmpty(currRemoteCtrl.getProvider())){
				Type type = new TypeToken<Operators>() {}.getType();
				Operators operators = (Operators) JsonUtil.parseObjecta(currRemoteCtrl.getProvider(),type);
				YKanDataUtils.provider(this, operators );
			}
			startActivity(tabIntent);
			finish();
			break;
		case R.id.study:
			intent.setClass(this, StudyActivity.class);
			intent.putExtra("mRemoteControl", currRemoteCtrl);
			startActivity(intent);
			break;
		case R.id.update:
			intent.setClass(this, UpdateParamActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.strength_reset:
			strengthSeekBar.setSelectedMaxValue(DEFAULT_STRENGTH);
			break;
		case R.id.strength_test:
			sendcmd();
			break;
		case R.id.reset:
			rangeSeekBar.setSelectedMaxValue(DEFAULT_VALUE);
			break;
		case R.id.test:
			// The device reset and the test send run on a new thread instead of the UI thread.
			new Thread(){
				@Override
				public void run() {
					DeviceCtrl.getInstance(getApplicationContext(), null).resetDevice(getApplicationContext(), null,currRemoteCtrl.getConnType());
					RemoteControlUtil.sendNumberToTest(EditDeviceActivity.this,test_value);
					
				};
			}.start();
			break;
		case R.id.delete_device:
			StasManager.addActionLog(StasContants.MODULE_CTRL,
					"ctrl_delete", "删除遥控器");
			isDeleteRemoteControl(deviceId);
			break;

		}

	}
	
	int lastScrollY = 0;

	@Override
	public void onScroll(int scrollDownY, int scrollY) {
	}

	private void sendcmd() {
		String key = "";
		 boolean isHTCIR = false;
		// The standard DeviceCtrl type is treated as the isHTCIR case.
		if(DeviceCtrl.getType() == DeviceCtrl.TYPE_STANDARD){
			isHTCIR = true;
		}
		
		// Air conditioners (type 7) on a device that is neither UEI nor standard get a full test
		// command built by SendCommandOfAirCondition instead of a single key lookup.
		if (type == 7 && !Utility.isUEIDevice(this) && !isHTCIR) {
			SendCommandOfAirCondition mSendCommandOfAirCondition = new SendCommandOfAirCondition(
					this);
			mSendCommandOfAirCondition.setAirConditionarray(currRemoteCtrl);
			PhoneUtil.playVibrate(this);
			mSendCommandOfAirCondition.sendTesCommand(25, 0, 0, 0, 1, 0, 0);
		} else {
			// Each type maps to a test key, mostly volume up, but power for fans, lights and
			// sweepers. Types without a case keep the empty key.
			switch (type) {
			case 1:
			case 4:
				key = STBRemoteControlDataKey.VOLUME_ADD.getKey();
				break;
			case 2:
				key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
				break;
			case 10:
				key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
				break;
			
			case 11:
				key = SATVRemoteControlDataKey.VOLUME_ADD.getKey();
				break;
			case 3:
			case 13:
				key = DVDRemoteControlDataKey.VOLUME_ADD.getKey();
				break;
			case 5:
				key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
				break;
			case 6:
				key = FannerRemoteControlDataKey.POWER.getKey();
				break;
			// Type 7 reaches this branch only on UEI or standard devices, so one of these two
			// assignments always applies.
			case 7:
				if (Utility.isUEIDevice(this)){
					key = AirConditionRemoteControlDataKey.AIRCON.getKey();
				} else if(isHTCIR){
					key = "on";
				}
				
				break;
			case 8:
				key = LightRemoteControlDataKey.POWER.getKey();
				break;
			case 12:
				key = SweeperRemoteControlDataKey.POWER.getKey();
				break;
			}
			ControlData cd = new ControlData(this);
			cd.initData(currRemoteCtrl);
			PhoneUtil.playVibrate(this);
			// The key is looked up in the command map that ControlData builds for this remote, and
			// the result is written to the transmitter.
			String cmd = (String) cd.getData().get(key);
			Log.e(TAG, "cmd:" + cmd);
			ServeForRemoteControl.write(this, cmd);
		}
	}
	
	private <T> void initListener() {
		rangeSeekBar
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
						// Each change of the repeat bar is saved immediately to the stored remote.
						currRemoteCtrl.setIntervalTime(maxValue);
						mBusinessRemoteControl.updateRemoteControlByID(currRemoteCtrl);
					}
				});
		reset.setOnClickListener(this);
		test.setOnClickListener(this);
		
		strengthSeekBar
		.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(
					RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				// seek bar value is a percentage of the maximum audio volume
				int realValue = (int) ((double) maxValue*Utility.getAudioMax(getApplicationContext())/100.0);
				YKanDataUtils.setStrength(EditDeviceActivity.this, realValue);
				Utility.setSystemVolume(EditDeviceActivity.this, realValue);
			}
		});
		strengthReset.setOnClickListener(this);
		strengthTest.setOnClickListener(this);
	}


}
