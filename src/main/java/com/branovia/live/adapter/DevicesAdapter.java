/*
 * Backs the remote-control grid, turning each RemoteControl into a row with a name, a type label
 * and an icon, and treating the last list entry as an "add" tile. A row tap opens the control
 * screen or starts device creation, and a long press opens a delete confirmation. The power button
 * maps the remote's type to a power key and sends it through the device driver. Click handlers
 * read the row index from the view tag into the shared pos field, which the delete path reads
 * again on confirm. Air-conditioner power state is loaded into mAir before sending and saved
 * afterwards.
 */
package com.branovia.live.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.branovia.live.R;
import com.branovia.live.activity.DevicesActivity;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommandOfAirCondition;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirConCatogery;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.ctrl.model.air.AirStatus;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.ctrl.model.airv3.AirV3Command;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirPurifierRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FootbathRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.MultimediaRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SweeperRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.act.DriverActivity;
import com.zalsatec.ykds.ctrl.ui.act.IrControlMainActivity;
import com.zalsatec.ykds.ctrl.ui.act.SelectDeviceTypeActivity;
import com.zalsatec.ykds.ctrl.ui.fragment.AllConTypePopWindow;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * [Description]
 * 遥控器列表适配器
 * 该适配器实现对遥控器的添加、删除以及对各个遥控器的电源按钮控制
 */
@SuppressLint("InflateParams")
public class DevicesAdapter extends BaseAdapter
		                    implements View.OnClickListener, View.OnLongClickListener {
	private String TAG = DevicesAdapter.class.getName();
	private Context context;
	private LayoutInflater inflater;
	private List<RemoteControl> mRemoteControls;
	private BusinessRemoteControl mBRC;
	/**
	 * Only read and written through setStatus/getStatus here; no drawing or click path consults
	 * it.
	 */
	private boolean status = false;
	protected DeviceDriverManager driverManager;
	/**
	 * Reloaded with initData(rc) before each key lookup, so getData() reflects the remote most
	 * recently passed in.
	 */
	private ControlData mControlData;
	/**
	 * State of the air conditioner currently being powered; filled by initAirConditionData and
	 * persisted by saveAirData, so it is only meaningful between those calls.
	 */
	Air mAir;
	private CtrlDataUtils ctrlDataUtils; 
	/**
	 * Driver picked for the last power press; sendCmd sends through it, so sendPowerCmd must
	 * assign it first.
	 */
	private Devices devices;
	/**
	 * Row index from the last clicked view's tag; deleteRemoteControl reads it when the dialog is
	 * confirmed, so it must still name the row that opened the dialog.
	 */
	int pos = 0;
	/**
	 * Shared by every fan row: true means the next press sends the power key, false the power-off
	 * key.
	 */
	boolean isFanPowerOn = true; 	//风扇电源按钮是否打开
	boolean isLightPowerOn = true;  //灯电源按钮是否打开

	/**
	 * Leaves mRemoteControls unset, so getCount and getView need the list from the two-argument
	 * constructor.
	 */
	public DevicesAdapter(Context mContext) {
		this.context = mContext;
		this.inflater = LayoutInflater.from(context);
		mBRC = new BusinessRemoteControl(context);
		init();
	}

	public DevicesAdapter(Context context, List<RemoteControl> mRemoteControls) {
          this(context);
		this.mRemoteControls = mRemoteControls;
          init();
       }
	
		/**
		 * Fetches the shared driver manager and builds the key-data loader and the "air_condition"
		 * cache store that the power path depends on.
		 */
		public void init() {
			driverManager = DeviceDriverManager.instanceDriverManager();
			mControlData = new ControlData(context);
			ctrlDataUtils = new CtrlDataUtils(context.getApplicationContext(), "air_condition");
		}

	@Override
	public int getCount() {
		// The count includes the trailing add entry, so a list of one holds no saved remotes.
		return mRemoteControls.size();
	}

	@Override
	public Object getItem(int position) {
		return mRemoteControls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on every call but is replaced by the tagged one when the row is
		// recycled.
		HodlerView hodler = new HodlerView();
		if (convertView == null) {
			convertView = this.inflater.inflate(ResourceManager.getIdByName(context, ResourceManager.layout, "adapter_devices"), null);
			hodler.tvDeviceName = (TextView) convertView.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "tv_device_name"));
			hodler.tvDeviceType = (TextView) convertView.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "tv_device_type"));
			hodler.ivType = (ImageView) convertView.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "iv"));
			hodler.fl = (FrameLayout) convertView.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "fl"));
			hodler.linearLayout = (LinearLayout) convertView.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "remoteDetails"));
			hodler.powerBtn = (Button) convertView.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "power_btn"));
			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}
		RemoteControl _rc = this.mRemoteControls.get(position);
		hodler.tvDeviceName.setText(getShowName(_rc));
		hodler.tvDeviceType.setText(_rc.getRcNameCH());
		// The icon name is "yk_ctrl_d_" plus the mapped type; any exception while resolving it is
		// logged and the row is still shown.
		try {
			String type = getTypeName(_rc.getRcSBType());
			hodler.ivType.setImageResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_d_" + type));
		} catch (Exception e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}
		// The last position is the add tile, with no power button and the add background; other
		// rows get the device background.
		if(position == mRemoteControls.size() - 1) {  
			hodler.powerBtn.setVisibility(View.GONE);  
		}else {
			hodler.powerBtn.setVisibility(View.VISIBLE);
		}    
		if(position == mRemoteControls.size() - 1) {
			hodler.fl.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable,"yk_ctrl_bg_item_add"));
		}else {
			hodler.fl.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable,"yk_ctrl_bg_item_device"));
		}
		// The adapter is the listener for every row, so the position stored in the tags is how
		// onClick and onLongClick find the row.
		hodler.linearLayout.setTag(position);
		hodler.linearLayout.setOnClickListener(this);
		hodler.linearLayout.setOnLongClickListener(this);
		hodler.powerBtn.setTag(position);
		hodler.powerBtn.setOnClickListener(this);
		return convertView;
	}
	
	//得到设备名称
	private String getTypeName(String typeId) {
		// Default label used when no array entry matches typeId.
		String type = "电视机"; 
		List<String> arrayDeviceType = null;
		// Entries are comma-separated, with the text matched against typeId first and the icon
		// suffix second; the first entry starting with typeId wins.
		arrayDeviceType = Arrays.asList(context.getResources().getStringArray(ResourceManager.getIdByName(context, ResourceManager.array, "yk_ctrl_type")));
		for (int i = 0; i < arrayDeviceType.size(); i++) {
			if(arrayDeviceType.get(i).startsWith(typeId)){
				type = arrayDeviceType.get(i).split(",")[1];
				break;
			}
		}
		// The -1 id overrides any match: typeId "-1" yields "add_ir", so the icon becomes
		// yk_ctrl_d_add_ir.
		if (typeId.equals("-1")) {
			type = "add_ir";
		}
		Logger.e(TAG, "type:" + type);
		return type ;
	}
	
	//创建设备从哪里进入
	private void createDevice() {
		Intent intent = new Intent();
		// An existing audio link skips driver selection, storing the connection type and device
		// code for the type-selection screen; if both audio drivers report connected, the first
		// one wins.
		if(DriverAudio.CONN_STATUS) {   //如果已连接音频设备
			intent.setClass(context, SelectDeviceTypeActivity.class);
			YKanDataUtils.setKeyValue(context, "device_connect_type", "audio");
			YKanDataUtils.setKeyValue(context, "device_code", "3");
		}else if(DriverAudioTwo.CONN_STATUS){	    //如果已连接第二种音频设备
			intent.setClass(context, SelectDeviceTypeActivity.class);
			YKanDataUtils.setKeyValue(context, "device_connect_type", "audiotwo");
			YKanDataUtils.setKeyValue(context, "device_code", "3");
		}else {       		//否则进入驱动选择页面
			intent.setClass(context, DriverActivity.class);
		}
		context.startActivity(intent);
	}
	
	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean getStatus() {
		return status;
	}

	@Override
	public void onClick(View v) {
		// The row index comes from the Integer tag set in getView.
		pos = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.delete:  	//删除
			String deviceId = this.mRemoteControls.get(pos).getRcId();
			isDeleteRemoteControl(deviceId);
			break;
		case R.id.remoteDetails: 	//进入详情页面
			// Tapping the add tile starts creation instead of opening a remote.
			if(pos == mRemoteControls.size() - 1) {
				createDevice(); 
			} else {
				//获取当前遥控器服务器信息
				if(!Utility.isEmpty(mRemoteControls.get(pos).getProvider())) {
					Type type = new TypeToken<Operators>() {}.getType();
					YKanDataUtils.provider(context,(Operators) JsonUtil.parseObjecta(mRemoteControls.get(pos).getProvider(), type));
				}else {
					YKanDataUtils.provider(context,null);
				}
				///缓存当前选择的遥控器id
				YKanDataUtils.stroedeviceId(this.mRemoteControls.get(pos).getRcId(),context);
				// The selected id is cached before launch and also passed as the rcId extra.
				Intent intent = new Intent(context,IrControlMainActivity.class);
				intent.putExtra("rcId", this.mRemoteControls.get(pos).getRcId());
				Logger.e(TAG, "mRemoteControl:" + this.mRemoteControls.get(pos));
				context.startActivity(intent);
			}
			break;
		case R.id.power_btn: 	//发送电源指令
			sendPowerCmd(context, this.mRemoteControls.get(pos), v);
			break;
		default:
			break;
		}
	}
	
	//删除遥控器
    private void deleteRemoteControl(String deviceId){
		// Removes the stored remote chosen by pos, not by deviceId; deviceId only decides whether
		// the cached selected id must be cleared.
		this.mBRC.deleteRemoteControlByRcID(this.mRemoteControls.get(pos).getRcId());
		String stbUsedDeviceId = YKanDataUtils.getdeviceId(context);
		if(deviceId.equals(stbUsedDeviceId)) {     	//删除当前选择的stb设备
			YKanDataUtils.stroedeviceId("", context);
		}
		//如果删除后只剩添加项，则重新初始化页面数据
		this.mRemoteControls.remove(pos);
		// One remaining entry is just the add tile, so a hosting DevicesActivity reloads its data;
		// other hosts only get the redraw below.
		if(mRemoteControls.size()<=1 && context instanceof DevicesActivity){		
			DevicesActivity devicesActivity = (DevicesActivity) context;
			devicesActivity.initData();
		}
		notifyDataSetChanged();
	}
	
	//是否删除遥控器
	@SuppressLint("InlinedApi")
	private void isDeleteRemoteControl(final String deviceId) {
		AlertDialog.Builder _builder = null;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			_builder = new AlertDialog.Builder(context, 3);
		} else {
			_builder = new AlertDialog.Builder(context);
		}
		View view = View.inflate(context, ResourceManager.getIdByName(context, ResourceManager.layout, "yk_ctrl_delete_ctrl"), null);
		_builder.setView(view);
		final AlertDialog dialog = _builder.create();
		dialog.show();
		Button ok = (Button) view.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "ok"));
		Button cancel = (Button) view.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "cancel"));
		// Confirm deletes and then dismisses; cancel only dismisses, leaving the list untouched.
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteRemoteControl(deviceId);
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	//发送电源按钮指令
	private void sendPowerCmd(Context ctx, RemoteControl currRemoteCtrl, View v) {
		String key;
		// A null or empty remote does nothing.
		if (!Utility.isEmpty(currRemoteCtrl)) {
			boolean isSTANDARD = driverManager.isStandCode(currRemoteCtrl.getConnType());
			devices = driverManager.getCurrDeviceDriver(currRemoteCtrl);
			// Status 0 opens the connection chooser popup instead of sending; ctx must be an
			// Activity for this cast.
			if (devices.getConnStatus() == 0) {
				AllConTypePopWindow ppw = new AllConTypePopWindow((Activity) ctx);
				ppw.showAtLocation(v, Gravity.CENTER, 0, 0);
			} else {
				key = "";
				// Maps the numeric type to its power key, and a non-numeric type throws
				// NumberFormatException. Types 1, 4 and 11 use the set-top keys, 3 and 13 the DVD
				// keys, 5 and 14 the projector keys, and 17 sends the multimedia next key.
				// Unlisted types keep the empty key.
				switch (Integer.parseInt(currRemoteCtrl.getRcSBType())) {
				case 1:
					key=STBRemoteControlDataKey.POWER.getKey();
					break;
				case 2:
					 key=TVRemoteControlDataKey.POWER.getKey();
					break;
				case 3:
					key=DVDRemoteControlDataKey.POWER.getKey();
					break;
				case 13:
					key=DVDRemoteControlDataKey.POWER.getKey();
					break;
				case 4:
					key=STBRemoteControlDataKey.POWER.getKey();
					break;
				case 5:
				key=ProjectorRemoteControlDataKey.POWER.getKey();
					break;
				case 14:
				key=ProjectorRemoteControlDataKey.POWER.getKey();
					break;
				case 6:
				key=fanPower(currRemoteCtrl);
					break;
				case 8:
				key=lightPower(currRemoteCtrl);
					break;
				case 11:
				key=STBRemoteControlDataKey.POWER.getKey();
					break;
				case 15:
				key=AirPurifierRemoteControlDataKey.POWER.getKey();
					break;
				case 10:
				key=BoxRemoteControlDataKey.POWER.getKey();
					break;
				case 17:
				key=MultimediaRemoteControlDataKey.NEXT.getKey();
					break;
				case 16:
				key=FootbathRemoteControlDataKey.POWER.getKey();
					break;
				case 12:
				key=SweeperRemoteControlDataKey.POWER.getKey();
					break;
				case 7:
					// Driver code "5" sends the AIRCON key through the common path below; every
					// other driver handles air power in this branch and returns early.
					String drivercode = driverManager.getDriverCodeByDriverType(currRemoteCtrl.getConnType());
					if (drivercode.equals("5")) {
						key=AirConditionRemoteControlDataKey.AIRCON.getKey();
					}else{
						initAirConditionData(currRemoteCtrl); 
					if (isSTANDARD) { 
						// Versions above 1 let the AirEvent compute the next power value from mAir
						// and send it, then copy each status index back into mAir before saving.
						if(currRemoteCtrl.getVersion()>1) {
							AirEvent event = getAirEvent(currRemoteCtrl);
							event.setCurrStatus(mAir);
							String value = event.getNextValueByCatogery(AirConCatogery.Power);
							UiUtility.playVibrate(ctx);
							this.devices.sendCMD(RemoteControlUtil.decode(currRemoteCtrl, value));
							AirStatus airStatus = event.getCurrStatus();
							mAir.setAirSwitch(airStatus.getPower().getIndex());
							mAir.setCurrMode(airStatus.getMode().getIndex());
							mAir.setSpeed(airStatus.getSpeed().getIndex());
							mAir.setWindu(airStatus.getWindUp().getIndex());
							mAir.setWindl(airStatus.getWindLeft().getIndex());
							mAir.setTemp(airStatus.getTemp().getIndex()); 
							saveAirData(currRemoteCtrl);
							return;
						}
						// 标准红外发送指令
						key = AirStandardPower(mAir);
						// Standard codes of version 1 or lower toggle between the "on" and "off"
						// keys and skip getKey, so no radix suffix is added.
						Logger.e(TAG, "key:" + key);
						sendCmd(ctx, currRemoteCtrl, key);
					    saveAirData(currRemoteCtrl);
						return;
					} else {
						//蓝牙空调处理
					sendBLAirCmd(ctx, currRemoteCtrl, mAir);
					// The switch state flipped by sendBLAirCmd is saved, as in the other branches.
					saveAirData(currRemoteCtrl);
						return;
					}
					}
					
				}
				// Common path: optional radix suffix, then lookup and send.
				key = getKey(currRemoteCtrl, key);
				sendCmd(ctx, currRemoteCtrl, key);
			}
		}
	}
	
	private String AirStandardPower(Air mAir) {
		String key;
		String powerOn = "on";
		String powerOff = "off";
		// Reads and flips mAir's switch: 1 returns "off" and stores 0; any other value returns
		// "on" and stores 1.
		if(mAir.getAirSwitch() == 1) {
			key = powerOff;
			mAir.setAirSwitch(0);
		}else {
			key = powerOn;
			mAir.setAirSwitch(1);
		}
		return  key;
	}
	 
	private AirEvent getAirEvent(RemoteControl mRemoteControl) {
		AirEvent airEvent = null;
		// Version 2 keys are already an RcCommand, and version 3 wraps the loaded key map in
		// AirV3Command; other versions yield null.
		switch (mRemoteControl.getVersion()) {
		case 2:
			airEvent = (RcCommand)mRemoteControl.getKeys();
			break;

		case 3:
			mControlData.initData(mRemoteControl);
			@SuppressWarnings("unchecked")
			HashMap<String, String> hashMap = (HashMap<String, String>) mControlData.getData();
			airEvent = new AirV3Command(hashMap);
			break;
		default:
			break;
		}
		return airEvent;
	}	
	 
	//判断是否需要设置radix属性
    private String getKey(RemoteControl currRemoteCtrl,String key) {
    	// Alternates on each call for the same remote: for a key K with radix false it returns K
    	// and sets radix true, and the next call returns K_r and sets it false.
    	String s = key;
		boolean isRadix=currRemoteCtrl.isRadix();
		if(isRadix){
			s = key + "_r";
		}
		currRemoteCtrl.setRadix(!isRadix);
		return s;
	}
	//公共的发送指令方法
	private void sendCmd(Context ctx, RemoteControl currRemoteCtrl, String key) {
		if(!Utility.isEmpty(currRemoteCtrl)) { 
			// The radix flag here is already flipped by getKey, so false means the key just got
			// "_r"; if that variant has no data, the plain key is tried. With no data either way a
			// toast is shown and nothing is sent.
			mControlData.initData(currRemoteCtrl);
			String cmd = mControlData.getData().get(key);
			if(!currRemoteCtrl.isRadix() == true && Utility.isEmpty(cmd)) {
				cmd = mControlData.getData().get(key.replace("_r", ""));
			}
			if(!Utility.isEmpty(cmd)) {
				UiUtility.playVibrate(ctx);
				this.devices.sendCMD(RemoteControlUtil.decode(currRemoteCtrl, cmd));
			}else {
				Toast.makeText(ctx, com.branovia.live.R.string.key_nodata, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//风扇电源处理
	private String fanPower(RemoteControl currRemoteCtrl) {  	
		String key;
		// Without stored power-off data the power key is always used; otherwise presses alternate
		// power, power-off, power, starting from isFanPowerOn.
		String powerOn = FannerRemoteControlDataKey.POWER.getKey();
		String powerOff = FannerRemoteControlDataKey.POWEROFF.getKey();
		mControlData.initData(currRemoteCtrl);
		if(Utility.isEmpty(mControlData.getData().get(powerOff))) {
			key = powerOn;
		}else {
			if(isFanPowerOn) {
				key = powerOn;
				isFanPowerOn = false;
			}else{
				key = powerOff;  
				isFanPowerOn = true;
			}
		}
		return key;
	}
	
	//灯电源处理
	private String lightPower(RemoteControl currRemoteCtrl) {
		String key;
		// Same alternation as fanPower, with isLightPowerOn shared by all light rows.
		String powerOn = LightRemoteControlDataKey.POWER.getKey();
		String powerOff = LightRemoteControlDataKey.POWEROFF.getKey();
		mControlData.initData(currRemoteCtrl);
		if(Utility.isEmpty(mControlData.getData().get(powerOff))) {
			key = powerOn;
		}else {
			if(isLightPowerOn) {
				key = powerOn;
				isLightPowerOn = false;
			}else{
				key = powerOff;
				isLightPowerOn = true;
			}
		}
		return key;
	}

	//蓝牙空调指令发送
	private void sendBLAirCmd(Context ctx, RemoteControl currRemoteCtrl, Air mAir) {
		// A new sender is built for each press and loaded with this remote's data. The current
		// switch value picks the fifth argument and is then flipped, so switch 1 sends 1 there and
		// stores 0.
		SendCommandOfAirCondition mSendCommandOfAirCondition = new SendCommandOfAirCondition(ctx);
		mSendCommandOfAirCondition.setAirConditionarray(currRemoteCtrl);
		UiUtility.playVibrate(ctx);
		if (mAir.getAirSwitch() == 1) {
			mSendCommandOfAirCondition.sendTesCommand(0x19, 0x00, 0, 0, 1, 0, 0);
			mAir.setAirSwitch(0);
		}else {
			mSendCommandOfAirCondition.sendTesCommand(0x19, 0x00, 0, 0, 0, 0, 0);
			mAir.setAirSwitch(1);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		pos = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.remoteDetails:
			// Only non-add rows open the delete dialog on a long press.
			if(pos != mRemoteControls.size() - 1) {
				String deviceId = this.mRemoteControls.get(pos).getRcId();
				isDeleteRemoteControl(deviceId);
				return true;
			}
			break;

		default:
			break;
		}
		// When no delete dialog was shown, returning false leaves the long press unconsumed, so
		// the click listener can also run on release.
		return false;
	}

	/**
	 * When rcName equals rcNameCH plus the model string, only the model is shown, with its first
	 * "-" removed: name "TV-A1", rcNameCH "TV" and model "-A1" give "A1". Otherwise rcName is
	 * shown, and an empty rc gives "".
	 */
	public String getShowName(RemoteControl rc){
		String showName = "";
		if(!Utility.isEmpty(rc)) {
			Logger.e(TAG, "1:" + rc.getRcName());
			Logger.e(TAG, "1:" + rc.getRcNameCH() + RemoteControlUtil.getModel(rc));
			if(rc.getRcName().equals(rc.getRcNameCH() + RemoteControlUtil.getModel(rc))){
				Logger.e(TAG, "yes");
			showName = RemoteControlUtil.getModel(rc).replaceFirst("-", "");
			}else{
				Logger.e(TAG, "no");
				showName = rc.getRcName();
			}
		}
		return showName;
	}
	
	/**
	 * Views of one row, cached in the row's tag so recycled rows skip findViewById.
	 */
	class HodlerView {
		FrameLayout fl;
		TextView tvDeviceName;
		TextView tvDeviceType;
		ImageView ivType;
		LinearLayout linearLayout; 	//布局点击事件
		Button powerBtn; 	//电源按钮
	}
	
	//初始化空调数据
	private void initAirConditionData(RemoteControl mRemoteControl) {
		// Cached state for the remote id wins; without it a new Air starts on or off according to
		// isAirFistIsOpen.
		mAir = ctrlDataUtils.getAirConditionData(mRemoteControl.getRcId());
		Logger.e(TAG, "mAir:" + mAir);
		if(Utility.isEmpty(mAir)) {
			mAir = new Air(context,mRemoteControl);
			if(mRemoteControl.isAirFistIsOpen()) {
				mAir.setAirSwitch(1);
			}else {
				mAir.setAirSwitch(0);
			}
		}
	}

	//保存空调数据
	private void saveAirData(RemoteControl mRemoteControl) {
		// Stores mAir under the remote id so the next press starts from the state just sent.
		if(!Utility.isEmpty(mAir)) {
			Logger.e(TAG, "mAir:" + mAir);
			ctrlDataUtils.saveAirConditionData(mRemoteControl.getRcId(), mAir);
		}
	}
	
}
