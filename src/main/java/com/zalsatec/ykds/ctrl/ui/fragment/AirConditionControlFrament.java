/*
 * Drives an air-conditioner remote panel: it loads the saved Air state for the current remote,
 * inflates the panel, wires seven buttons to one click listener, and turns each press into a
 * command while keeping the mode, speed, wind and temperature icons in step. Remotes of version 1
 * or lower go through SendCommandOfAirCondition, either as a short text key held in htcKey for the
 * standard library or as a change code held in changekeyNum. Versions 2 and 3 step through an
 * AirEvent and send its decoded value. The mutable Air object is shared by every path and written
 * back through CtrlDataUtils on pause, on power-off and through saveStatus. Setup must run in the
 * order data, views, command class, listeners, because initStatus and the listener read all of
 * them.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommand;
import com.zalsatec.ykds.ctrl.driver.service.SendCommandOfAirCondition;
import com.zalsatec.ykds.ctrl.iclass.OSMClickCallBack;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirConCatogery;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.ctrl.model.air.AirStatus;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.ctrl.model.airv3.AirV3Command;
import com.zalsatec.ykds.ctrl.osm.OSMResult;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;

/**
 * 空调控制界面
 */
public class AirConditionControlFrament extends ControlFragment {
	private static final String TAG = AirConditionControlFrament.class.getSimpleName();
	
	private Button modeBtn;/** 模式 */
	private Button temperatureReduceBtn;/** 温度减 */
	private Button temperatureAddBtn;/** 温度加 */
	private Button airQuantityBtn;/** 风量 */
	private Button windDirectionBtn;/** 风向 */
	private CustomButton powerBtn;/** 开关 */
	private Button roughWindsBtn;/** 风向 */
	private TextView keyAir;/** 解析出来的按键码 */
	
	private SendCommandOfAirCondition mSendCommandOfAirCondition;/**空调控制类 */

	
	private ImageView modeTv;/** 模式 */
	private ImageView airQuantityTv;/** 风量 */
	private ImageView windDirectionTv;/** 风向 */
	private TextView temperatureTv;/** 温度 */
	private ImageView windLeftBtn;/** 左右风向 */
	private Air mAir;
	private CtrlDataUtils ctrlDataUtils;
	/**
	 * Set in initClass from the driver manager. True selects the text-key path (htcKey plus
	 * sendAirNormalCommand) and, for remotes of version 1 or lower, makes initStatus grey out the
	 * speed and wind buttons.
	 */
	private boolean isStandard = false;
	
	public AirConditionControlFrament(){
		
	}
	
	public AirConditionControlFrament(RemoteControl remoteControl){
		super(remoteControl);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
		// The store is opened here, before onActivityCreated, because initAirConditionData reads
		// it first and every save goes through it.
		ctrlDataUtils = new CtrlDataUtils(activity.getApplicationContext(),"air_condition");
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater mInflater = mActivity.getLayoutInflater();  
		
		View mView = mInflater.inflate(ResourceManager.getIdByName(mActivity, ResourceManager.layout, "yk_ctrl_air_condition_bluetooth_control_view"), mLinearLayout);
		
		// Order matters: mAir must exist before initStatus runs, views before binderEvent, and
		// initClass must create mSendCommandOfAirCondition before any click or initStatus reaches
		// it.
		initAirConditionData();
		initView(mView);
		initClass();
		binderEvent();
		
	}
	
	/**
	 * For version 2 and up, pushes mAir into the AirEvent and hides left-right wind control when
	 * that category has no name. Standard remotes of version 1 or lower keep only power, mode and
	 * temperature active; all others load the command array. The power state is always redrawn
	 * last.
	 */
	private void initStatus(){
		// The key code text is shown only for this domain.
		if	(RequestUrl.DOMAIN.contains("city")){
			keyAir.setVisibility(View.VISIBLE);
		}
		
		if (mRemoteControl.getVersion() > 1) {
			AirEvent airEvent = getAirEvent();
			// The saved Air is pushed into the event first, so the status read back on the next
			// line reflects the stored values.
			airEvent.setCurrStatus(mAir);
			AirStatus airStatus = airEvent.getCurrStatus();

			if (Utility.isEmpty (airStatus.getWindLeft().getName())) {
				roughWindsBtn.setEnabled(false);
				roughWindsBtn.setTextColor(getResources().getColor(R.color.color_control_text));
				windLeftBtn.setVisibility(View.INVISIBLE); 
			}
			
			keyAir.setText(airStatus.getKeyValue());
		}
		
		if(isStandard && mRemoteControl.getVersion() < 2){
			airQuantityBtn.setEnabled(false);
			windDirectionBtn.setEnabled(false);
			roughWindsBtn.setEnabled(false);
			airQuantityBtn.setTextColor(getResources().getColor(R.color.color_control_text));
			windDirectionBtn.setTextColor(getResources().getColor(R.color.color_control_text));
			roughWindsBtn.setTextColor(getResources().getColor(R.color.color_control_text));
		}else{
			mSendCommandOfAirCondition.setAirConditionarray(mRemoteControl);
		}
		airOpenStatus();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Logger.e(TAG, "onStart" );
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Status is refreshed only when the inherited fragmentStatus is 1; otherwise the panel
		// keeps its current views.
		if (fragmentStatus == 1) {
			initStatus();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Utility.onEventEnd(mActivity, "rc_learing_airpanelout");
		// Saving here keeps changes made while the panel was visible, even when power was never
		// switched off.
		saveAirData();
		Logger.e(TAG, "saveAirData:" );
	}
	
	
	/**
	 * 初始化空调基本数据
	 */
	private void initAirConditionData() {
		// An empty result means first use for this remote id, so a new Air is built and its switch
		// comes from the remote's first-open flag. htcKey is set to match, so the first standard
		// power press toggles the right way.
		mAir = ctrlDataUtils.getAirConditionData(mRemoteControl.getRcId());
		Logger.e(TAG, "mAir:"+mAir);
		if (Utility.isEmpty(mAir)) {
			mAir = new Air(mActivity,mRemoteControl);
			if(mRemoteControl.isAirFistIsOpen()){
				mAir.setAirSwitch(1);
				mAir.setTemp(10);
				htcKey="on";
			}else {
				mAir.setAirSwitch(0);
				htcKey="off";
			}
		}else {
			if (mAir.getAirSwitch() == 1) {
				htcKey="on";
			}else {
				htcKey="off";
			}
		}
	}
	
	/**
	 * 初始化空调的空调状态
	 */
	private void airOpenStatus(){
		// On shows the status icons and the unselected power drawable; off hides them and shows
		// the black power drawable.
		if (mSendCommandOfAirCondition.isAirOpenStatus(mAir)) {
			showText();
			powerBtn.setBackgroundResource(ResourceManager.getIdByName(mActivity, ResourceManager.drawable, "yk_ctrl_unselected_power"));
			
		}else {
			goneText();
			powerBtn.setBackgroundResource(ResourceManager.getIdByName(mActivity, ResourceManager.drawable, "yk_ctrl_black_power"));
			
		}
	}
	
	/**
	 * 空调控制界面的数据存储
	 */
	private void saveAirData() {
		if(!Utility.isEmpty(mAir)){
			Logger.e(TAG, "mAir:"+mAir);
			ctrlDataUtils.saveAirConditionData(mRemoteControl.getRcId(), mAir);
		}
	}
	
	/**
	 * 对自定义的控制中心，让UI显示
	 */
	private void showText() {
		Utility.showView(modeTv);
		Utility.showView(airQuantityTv);
		Utility.showView(windDirectionTv);
		Utility.showView(temperatureTv);
		AirStatus airStatus;
		// Versions 2 and 3 read status from the AirEvent, and only version 3 shows the left-right
		// wind icon here; older versions derive status from mAir.
		if (mRemoteControl.getVersion() > 1) {
			airStatus = getAirEvent().getCurrStatus();
			if (mRemoteControl.getVersion() > 2){
				Utility.showView(windLeftBtn);
			}
			changgeUI(airStatus);
		}else {
			airStatus = mSendCommandOfAirCondition.getAirStatus(mAir,isStandard);
			changgeUI(airStatus);
		}
	}
	
	/**
	 * 对自定义的控制中心，对UI进行隐藏
	 */
	private void goneText() {
		Utility.goneView(modeTv);
		Utility.goneView(airQuantityTv);
		Utility.goneView(windDirectionTv);
		Utility.goneView(temperatureTv);
		Utility.goneView(windLeftBtn);
	}
	
	/** 对空调多控制命令进行初始化 */
	protected void initClass() {
		if (!Utility.isEmpty(mRemoteControl)) {
			// With no remote, isStandard stays false and the non-standard path is used.
			isStandard = DeviceDriverManager.instanceDriverManager().isStandCode(mRemoteControl.getConnType());// 判断是否为标准库
		}
		mSendCommandOfAirCondition = new SendCommandOfAirCondition(mActivity, mControlUtil, isStandard);
	}

	protected void initView(View mView) {
		modeBtn = (Button) mView
				.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "mode_btn"));// 模式
		// Reassigned below from temperature_tv; that later lookup is the one kept.
		temperatureTv = (TextView) mView
				.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "temperature"));// 温度
		airQuantityBtn = (Button) mView
				.findViewById(ResourceManager.getIdByName(mActivity,ResourceManager.id, "air_quantity_btn"));// 风量
		windDirectionBtn = (Button) mView.findViewById(ResourceManager.getIdByName(mActivity,ResourceManager.id, "wind_direction_btn"));// 风向
		powerBtn = (CustomButton) mView.findViewById(ResourceManager.getIdByName(mActivity,ResourceManager.id, "power_btn"));// 开关
		roughWindsBtn = (Button) mView.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "rough_winds_btn"));// 左右风向
		temperatureAddBtn = (Button) mView.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "temperature_add_btn"));// 温度加
		temperatureReduceBtn = (Button) mView.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "temperature_reduce_btn"));// 温度减
		
		modeTv = (ImageView) mView.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "mode_tv"));// 模式
		airQuantityTv = (ImageView) mView.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "air_quantity_tv"));// 风量
		windDirectionTv = (ImageView) mView.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "wind_direction_tv"));// 风向
		temperatureTv = (TextView) mView.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "temperature_tv"));// 温度
		windLeftBtn = (ImageView) mView.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "wind_left_btn"));// 左右风向
		keyAir = (TextView) mView.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "key_air"));// 按键码
	}
	
	/**
	 * 空调控制界面事件绑定
	 */
	private void binderEvent(){
		modeBtn.setOnClickListener(mOnClickListener);
		airQuantityBtn.setOnClickListener(mOnClickListener);
		windDirectionBtn.setOnClickListener(mOnClickListener);
		powerBtn.setOnClickListener(mOnClickListener);
		roughWindsBtn.setOnClickListener(mOnClickListener);
		temperatureAddBtn.setOnClickListener(mOnClickListener);
		temperatureReduceBtn.setOnClickListener(mOnClickListener);
		
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checks run in a fixed order: connection popup first, then missing key data, then a
			// powered-off unit, where only the power button may pass.
			if (checkConnectStatus()) {
				mAllConTypePopWindow = new AllConTypePopWindow(mActivity);
				mAllConTypePopWindow.showAtLocation(v, Gravity.CENTER,0, 0);
			} else if (!mSendCommandOfAirCondition.isData(isStandard)) {
				UiUtility.showToast(mActivity, ResourceManager.getIdByName(mActivity, ResourceManager.string, "key_nodata"));
			} else if (!mSendCommandOfAirCondition.isAirOpenStatus(mAir)
					&& v.getId() != R.id.power_btn) {
				UiUtility.showToast(mActivity, ResourceManager.getIdByName(
						mActivity, ResourceManager.string,
						"airconditioning_is_open_state"));
			} else {
				callOSMClick(v);
				
				if (mRemoteControl.getVersion() > 1){
					onClickAdvVersion(v);
				}else{
					AirStatus airStatus = mSendCommandOfAirCondition.getAirStatus(mAir, isStandard);
					// The temperature name must be a decimal integer string, or parseInt throws.
					// It is the temperature used to rebuild the key when a saved unit is powered
					// on.
					int tempkey = Integer.parseInt(airStatus.getTemp().getName());
					switch (v.getId()) {
					case R.id.power_btn:// 电源
						changekeyNum = 0;
						if (isStandard) {
							Logger.e(TAG, "htcKey:" + htcKey);
							// Remote ids containing temp only toggle the switch and the plain
							// on/off key, without building a mode key.
							if (mRemoteControl.getRcId().contains("temp")) {
								if (htcKey.equals("off")) {
									htcKey = "on";
									mAir.setAirSwitch(1);
								} else {
									htcKey = "off";
									mAir.setAirSwitch(0);
									saveAirData();
								}
							} else {
								if (htcKey.equals("off")) {
									// With no saved Air yet, the unit starts in mode 0 at 26
									// degrees and sends on. With saved data, the key is rebuilt
									// from the saved mode and temperature: mode key r with 26
									// gives ar26.
									if (Utility.isEmpty(ctrlDataUtils.getAirConditionData(mRemoteControl.getRcId()))) {
										htcKey = "on";
										int nowmode = 0;
										mAir.setCurrMode(nowmode);
										mAir.setAirSwitch(1);
										mAir.getAirMode()[nowmode].setTemperature(26);
									} else {
										getStandardKey(tempkey);
										mAir.setAirSwitch(1);
									}
								} else {
									htcKey = "off";
									mAir.setAirSwitch(0);
									saveAirData();
								}
							}
							// airOpenStatus reads mAir, so it must follow the switch change above.
							airOpenStatus();
							mSendCommand.sendAirNormalCommand(htcKey);
						} else {
							// Cycles from the current power index: index 1 gives 2, while index 2
							// or 0 gives 1. Reaching 2 saves the state.
							int airswitch = airStatus.getPower().getIndex() % 2 + 1;
							mAir.setAirSwitch(airswitch);
							mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(
									changekeyNum, mAir);
							airOpenStatus();
							Logger.e(TAG, "airswitch" + airswitch);
							if (airswitch == 2) {
								saveAirData();
							}
						}
						break;

					case R.id.mode_btn:// 模式
						changekeyNum = 1;
						// The new mode's own stored temperature becomes the key temperature, so
						// each mode keeps its own setting.
						mAir.setCurrMode(mAir.getCurrMode() + 1);
						tempkey = mAir.getCurrAirMode().getTemperature();
						if(isStandard){
							getStandardKey(tempkey);
							mSendCommand.sendAirNormalCommand(htcKey);
						}else{
							mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
						}
						break;

					case R.id.air_quantity_btn:// 风量
						changekeyNum = 2;
						// Stores the index after the current one. changekeyNum tells the sender
						// which setting changed: 2 speed, 4 up-down, 3 left-right.
						mAir.getCurrAirMode().setAirQuantityNum(airStatus.getSpeed().getIndex() + 1);
						mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
						break;

					case R.id.wind_direction_btn:// 上下风向
						changekeyNum = 4;
						mAir.getCurrAirMode().setNotautoWindDirectionNum(airStatus.getWindUp().getIndex() + 1);
						mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);						
						break;
						
					case R.id.rough_winds_btn:// 左右风向
						changekeyNum = 3;
						mAir.getCurrAirMode().setAutoWindDirectionNum(airStatus.getWindLeft().getIndex() + 1);
						mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);						
						break;
						
					case R.id.temperature_add_btn:// 温度加
						changekeyNum = 5;
						int tempAdd = mAir.getCurrAirMode().getTemperature();
						// Clamped to 16 through 30: at 30 a press leaves 30 but still sends it.
						if (tempAdd < 30) {
							tempAdd++;
							mAir.getCurrAirMode().setTemperature(tempAdd);
						}
						sendTempValue(tempAdd);
						break;
						
					case R.id.temperature_reduce_btn:// 温度减
						changekeyNum = 6;
						int tempReduce = mAir.getCurrAirMode().getTemperature();
						if (tempReduce > 16) {
							tempReduce--;
							mAir.getCurrAirMode().setTemperature(tempReduce);
						}
						sendTempValue(tempReduce);
						break;
						
					default:
						break;
					}
					
					// Status is re-read from mAir after the change, so the icons show what was
					// just sent.
					airStatus = mSendCommandOfAirCondition.getAirStatus(mAir, isStandard);
					changgeUI(airStatus);
					if (Utility.isEmpty(key))
						onClickEvent (key);
				}
			}
		}
	};

	private AirEvent airEvent = null;
	private void onClickAdvVersion(View v){
		// This local shadows the field and holds what getAirEvent returned, which can be empty for
		// versions other than 2 and 3.
		AirEvent airEvent = getAirEvent();
		if (Utility.isEmpty(airEvent)) 
			Log.i(TAG, "error:没有数据");
		else{
			String value = "";
			switch (v.getId()) {
			case R.id.power_btn:// 电源
				value = airEvent.getNextValueByCatogery(AirConCatogery.Power);
				break;

			case R.id.mode_btn:// 模式
				value = airEvent.getNextValueByCatogery(AirConCatogery.Mode);
				break;

			case R.id.air_quantity_btn:// 风量
				value = airEvent.getNextValueByCatogery(AirConCatogery.Speed);
				break;

			case R.id.wind_direction_btn:// 上下风向
				value = airEvent.getNextValueByCatogery(AirConCatogery.WindUp);
				break;
				
			case R.id.rough_winds_btn:// 左右风向
				value = airEvent.getNextValueByCatogery(AirConCatogery.WindLeft);					
				break;
				
			case R.id.temperature_add_btn:// 温度加
				// Version 2 steps temperature in any mode; version 3 only in modes h and r, the
				// same modes in which changgeUI shows a number.
				if (mRemoteControl.getVersion() == 2) {
					value = airEvent.getNextValueByCatogery(AirConCatogery.Temp);
				}
				else {
					if ("h".equals(airEvent.getCurrValue(AirConCatogery.Mode))
							|| "r".equals(airEvent.getCurrValue(AirConCatogery.Mode))) {
						value = airEvent.getNextValueByCatogery(AirConCatogery.Temp);
					}	
				}
				break;
				
			case R.id.temperature_reduce_btn:// 温度减
				if (mRemoteControl.getVersion() == 2) {
					value = airEvent.getForwardValueByCatogery(AirConCatogery.Temp);
				}
				else {
					if ("h".equals(airEvent.getCurrValue(AirConCatogery.Mode))
							|| "r".equals(airEvent.getCurrValue(AirConCatogery.Mode))) {
						value = airEvent.getForwardValueByCatogery(AirConCatogery.Temp);
					}
				}
				break;
				
			default:
				break;
			}
			
			Log.i(TAG, "value:" + value);
			// An empty value sends nothing and does not vibrate, but the UI is still refreshed
			// from the event.
			if(!Utility.isEmpty(value)){
				UiUtility.playVibrate(mControlUtil.getContext());
				devices.sendCMD(RemoteControlUtil.decode(
						mControlUtil.getControl(), value));
			}
			onRefreshUI(airEvent);
		}
	}

	/**
	 * Copies each category index from the event status into mAir, so saveAirData persists the
	 * advanced-version state too.
	 */
	private void onRefreshUI(AirEvent command){
		mAir.setVersion(mRemoteControl.getVersion());
		AirStatus airStatus = command.getCurrStatus();
		mAir.setAirSwitch(airStatus.getPower().getIndex());
		mAir.setCurrMode (airStatus.getMode().getIndex());
		mAir.setSpeed(airStatus.getSpeed().getIndex());
		mAir.setWindu(airStatus.getWindUp().getIndex());
		mAir.setWindl(airStatus.getWindLeft().getIndex());
		mAir.setTemp(airStatus.getTemp().getIndex());

		changgeUI(airStatus);
		airOpenStatus();
	}

	/**
	 * Each icon is a drawable named yk_air_ plus the status name. Temperature text shows only in
	 * modes h and r, otherwise two dashes.
	 */
	public void changgeUI(AirStatus airStatus){

		String mode = airStatus.getMode().getName();
		Log.e(TAG, "mode:" + mode);
		modeTv.setBackgroundResource(getKeyName(airStatus.getMode().getName()));
		if ("h".equals(mode) || "r".equals(mode)) {
			 temperatureTv.setText(airStatus.getTemp().getName());
		}
		else
			 temperatureTv.setText("--");
			 
		airQuantityTv.setBackgroundResource(getKeyName(airStatus.getSpeed()
				.getName()));
		windDirectionTv.setBackgroundResource(getKeyName(airStatus.getWindUp().getName()));
		windLeftBtn.setBackgroundResource(getKeyName(airStatus.getWindLeft().getName()));
		keyAir.setText(airStatus.getKeyValue());
		Log.i(TAG, "up:"+airStatus.getWindUp().getName());
		Log.i(TAG, "left:"+airStatus.getWindLeft().getName());
	}
	
	
	String key = "";
	/**
	 * Change code passed to sendNormalCommandFromAirCondition: 0 power, 1 mode, 2 speed, 3
	 * left-right, 4 up-down, 5 temperature up, 6 temperature down.
	 */
	int changekeyNum=0;
	/**
	 * Last text key on the standard path: on, off or a built mode key. initAirConditionData seeds
	 * it from the saved switch.
	 */
	String htcKey = "off";
	/**
	 * Builds the standard key from the current mode. Mode keys a, d and w carry no temperature, so
	 * a gives aa, while mode r at 24 gives ar24. The mode map must hold an entry for the current
	 * mode, or equals throws.
	 */
	private void getStandardKey(int tempkey){
		int nowmode = mAir.getCurrMode();
		String modekey = mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(nowmode);
		if(modekey.equals("a") || modekey.equals("d") || modekey.equals("w")){
			htcKey="a"+modekey;
		}else{
			htcKey="a"+modekey+tempkey;
		}
	}
	
	/**
	 * Uses the same key rule as getStandardKey with the adjusted temperature and sends at once.
	 * Non-standard remotes send the change code instead.
	 */
	private void sendTempValue(int temp){
		if (isStandard) {
			int nowmode = mAir.getCurrMode();
			String modekey = mSendCommandOfAirCondition.getAirConditionControlByte()
					.getModehtcMap().get(nowmode);
			if (modekey.equals("a") || modekey.equals("d") || modekey.equals("w")) {
				htcKey = "a" + modekey;
			} else {
				htcKey = "a" + modekey + temp;
			}
			mSendCommand.sendAirNormalCommand(htcKey);
		} else {
			mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(
					changekeyNum, mAir);
		}
	}

	public int getKeyName(String name){
		return ResourceManager.getIdByName(mActivity, ResourceManager.drawable, "yk_air_" + name);
	}
	
	/**
	 * Version 2 re-reads the keys on every call. Version 3 builds an AirV3Command from control
	 * data only while the field is null, then reuses it. Any other version returns whatever the
	 * field already holds, initially null.
	 */
	private AirEvent getAirEvent(){
		switch (mRemoteControl.getVersion()) {
		case 2:
			airEvent = (RcCommand) mRemoteControl.getKeys();
			break;
		case 3:
			HashMap<String, String> dataMap = (HashMap<String, String>) mControlUtil.getControlData().getData();
			if (airEvent == null) {
				airEvent = new AirV3Command(dataMap);
			}				
			break;
		default:
			break;
		}
		return airEvent;
	}

	@Override
	public void setEnable(boolean enable) {
		modeBtn.setEnabled(enable);
		airQuantityBtn.setEnabled(enable);
		windDirectionBtn.setEnabled(enable);
		roughWindsBtn.setEnabled(enable);
		powerBtn.setEnabled(enable);
		temperatureAddBtn.setEnabled(enable);
		temperatureReduceBtn.setEnabled(enable);
	}

	@Override
	public void initOSMViews() {
		// The list gets two entries, both the power button, so steps 0 and 1 both point at it.
		osmViews.clear();
		powerBtn.setTag(drawabeSet.get("black_power"));
		osmViews.add(powerBtn);
		osmViews.add(powerBtn);
	}

	@Override
	public void startOSMAnim(OSMResult osmResult, OSMClickCallBack callback) {
		initOSMViews();
		// Replaces the control and its helpers with the one being matched. For version 3 the
		// cached event is rebuilt, so getAirEvent does not keep the previous control's data.
		mRemoteControl = osmResult.getControl();
		mControlUtil = new ControlUtil(mActivity, mRemoteControl);
		mSendCommand = new SendCommand(mControlUtil);
		if (mRemoteControl.getVersion() == 3) {
			HashMap<String, String> dataMap = (HashMap<String, String>) mControlUtil.getControlData().getData();
			airEvent = new AirV3Command(dataMap);
		}
			
		setEnable(false);
		int step = osmResult.getIndexStep();
		// Step 0 starts the match from a fresh Air with htcKey off and redraws the panel; later
		// steps keep the state built so far.
		if (step == 0) {
			mAir = new Air(mActivity,mRemoteControl);
			htcKey = "off";
			initStatus();
		}
		
		// The step must be below the list size. Every view up to it is enabled, so earlier steps
		// stay usable.
		View view = osmViews.get(step);
		for (int i = 0; i <= step; i++) {
			osmViews.get(i).setEnabled(true);
		}
		view.setTag(R.id.tag_callback, callback);
		startMatchedAnim(view);
		
	}

	@Override
	public void saveStatus(RemoteControl remoteControl) {
		// Persists mAir under the given remote's id rather than the current one.
		ctrlDataUtils.saveAirConditionData(remoteControl.getRcId(), mAir);
		
	}

}
