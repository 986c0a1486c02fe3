/*
 * Picks one remote-control driver for the phone and keeps it in a process-wide singleton. The
 * private constructor probes drivers in a fixed order, using live connection checks and the driver
 * type of the first entry in the application's selected DriverParams list, and stores the winner
 * in the static mDevice and its kind in the static type. getInstance builds this once and
 * afterwards only rebinds the handler. resetDevice with a key swaps drivers; resetDevice without
 * one drops the singleton and probes again.
 */
package com.branovia.live.devices;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;

import com.branovia.live.Contants;
import com.branovia.live.PelvilixApplication;
import com.branovia.live.entities.DriverParams;
import com.branovia.live.utils.Log;
import com.branovia.live.utils.Utility;

import et.song.jni.usb.ETUSB;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控设备类实例化
 */
public class DeviceCtrl {

	/**
	 * Static, so the chosen driver outlives a dropped singleton; if a new probe selects nothing,
	 * the previous driver stays.
	 */
	private static Devices mDevice;
	private static DeviceCtrl mDeviceCtrl;
	private Context ctx;
	private static String TAG = "DeviceCtrl";
	/**
	 * Starts at 1 (TYPE_BLUETOOTH) and keeps its last value whenever a probe or reset assigns no
	 * driver.
	 */
	private static int type = 1;
	public static int TYPE_UEI = 5;// UEI设备
	public static int TYPE_HUAWEI = 4;// HUAWEI设备
	public static int TYPE_STANDARD = 3;
	public static int TYPE_BLUETOOTH = 1;
	/**
	 * Replaced by the application's list in the constructor; most paths read get(0), so the list
	 * must not be empty once the audio check fails.
	 */
	private List<DriverParams> canselectedDR = new ArrayList<DriverParams>();

	private DeviceCtrl(Context _ct, Handler hd, SQLiteDatabase _db) {
		ctx = _ct;
		canselectedDR = ((PelvilixApplication) ctx.getApplicationContext())
				.getResultParams();
		{
			String model = Build.MODEL.toUpperCase();
			Log.e(TAG, "机型:" + model);
				AudioHandler audioHandler = new AudioHandler(hd);
				Devices audio = new Audio(_ct, audioHandler);
				// Audio wins first when it reports a connection, before the selected list is
				// consulted.
				if (audio.getConnStatus() > 0) {
					Log.e(TAG, " it is audio");
					mDevice = audio;
					mDevice.setDriverParams(getDriverParams("audio"));
					type = TYPE_STANDARD;
				}
				// htcone
				else if (canselectedDR.get(0).getDriverType()
						.equals("htc")) {
					// A "htc" driver type is taken without any connection check.
					HTCONEHandler mHandler = new HTCONEHandler(hd);
					Devices htc = new HTCONE(_ct, mHandler);
					Log.e(TAG, " it is htc");
					mDevice = htc;
					mDevice.setDriverParams(canselectedDR.get(0));
					type = TYPE_STANDARD;
				} 
				else {
					// anda设备
					ANDAHandler aHandler = new ANDAHandler(hd);
					Devices anda = new ANDA(_ct, aHandler);
					// ANDA is chosen only on a live connection and is tried before the UEI and
					// per-vendor checks.
					if (anda.getConnStatus() > 0) {
						Log.e(TAG, " it is anda");
						mDevice = anda;
						type = TYPE_BLUETOOTH;
					}
					
					else {
						// 知嘴设备(EWF)
						if (Utility.isUEIDevice(_ct)) {
							// A type containing "ykan" selects Ykan, but its params are looked up
							// by exact type "ykan" and are null if no entry matches exactly.
							if (canselectedDR.get(0).getDriverType()
									.contains("ykan")) {
								YkanDriverHandler ykanHandler = new YkanDriverHandler(
										hd);
								Devices ykan = new YkanDriver(_ct, ykanHandler);
								Log.e(TAG, " it is Ykan");
								mDevice = ykan;
								mDevice.setDriverParams(getDriverParams("ykan"));
								type = TYPE_STANDARD;
							} else {
								// 珍镝设备(EWF)
								UEIHandler mHandler = new UEIHandler(hd);
								Devices uei = new UEI(_ct, mHandler);
								// If bCanUse fails, no driver is assigned here and type is
								// unchanged.
								if (uei.bCanUse()) {
									mDevice = uei;
									mDevice.setDriverParams(canselectedDR
											.get(0));
									type = TYPE_UEI;
								}
							}
						}
						// 标准设备
						else {
							// 华为移动设备
							if (canselectedDR.get(0).getDriverType()
									.equals("hwhn3")) {
								// hwhn3, samsung and mifour return early only when connected;
								// otherwise control falls through, the later equals tests fail for
								// that type, and an unconnected "hwhn3" ends in the USB or
								// Bluetooth fallback.
								HUAWEIHandler mHandler = new HUAWEIHandler(hd);
								Devices huawei = new HUAWEI(_ct, mHandler);
								if (huawei.getConnStatus() > 0) {
									Log.e(TAG, " it is huawei");
									mDevice = huawei;
									mDevice.setDriverParams(canselectedDR
											.get(0));
									type = TYPE_HUAWEI;
									return;
								}
							}
							// 三星s3
							if (canselectedDR.get(0).getDriverType()
									.equals("samsung")) {
								SAMSUNGHandler mHandler = new SAMSUNGHandler(hd);
								Devices samsung = new SAMSUNG(_ct, mHandler);
								if (samsung.getConnStatus() > 0) {
									Log.e(TAG, " it is samsung");
									mDevice = samsung;
									mDevice.setDriverParams(canselectedDR
											.get(0));
									type = TYPE_STANDARD;
									return;
								}
							}
							// 小米四代
							if (canselectedDR.get(0).getDriverType()
									.equals("mifour")) {
								XIAOMIHandler mHandler = new XIAOMIHandler(hd);
								XIAOMI xiaomi = new XIAOMI(_ct, mHandler);
								if (xiaomi.getConnStatus() > 0) {
									Log.e(TAG, " it is xiaomi");
									mDevice = xiaomi;
									mDevice.setDriverParams(canselectedDR
											.get(0));
									type = TYPE_STANDARD;
									return;
								}
							}
							// 金立F303
							 if (canselectedDR.get(0).getDriverType()
									.equals("gioneef303")) {
								// One if/else chain now picks exactly one of gioneef303,
								// osstandard, above or the USB/Bluetooth fallback; the first three
								// need no connection.
								GIONEEF303Handler mHandler = new GIONEEF303Handler(
										hd);
								GIONEEF303 gionee = new GIONEEF303(_ct, mHandler);
								Log.e(TAG, " it is F303");
								mDevice = gionee;
								mDevice.setDriverParams(canselectedDR.get(0));
								type = TYPE_STANDARD;
							}
							// 安卓原系统的驱动（以下用google代替）
							 else if (canselectedDR.get(0).getDriverType()
									.equals("osstandard")) {
								StandardSourceHandler mHandler = new StandardSourceHandler(
										hd);
								StandardSource standSrc = new StandardSource(
										_ct, mHandler);
								Log.e(TAG, " it is google standard ");
								mDevice = standSrc;
								mDevice.setDriverParams(canselectedDR.get(0));
								type = TYPE_STANDARD;
							}
							// Above the sky安卓的遥控设备
							 else if (canselectedDR.get(0).getDriverType()
									.equals("above")) {
								AboveHandler mHandler = new AboveHandler(hd);
								Above standSrc = new Above(_ct, mHandler);
								Log.e(TAG, " it is Above");
								mDevice = standSrc;
								mDevice.setDriverParams(canselectedDR.get(0));
								type = TYPE_STANDARD;
							}
							 else {
								// USB遥控卡设备驱动
								if (Utility.getAndroidOSVersion() >= 12
										&& ETUSB.getDevice(_ct) != null) {
									// Reached only with OS version 12 or more and an attached
									// ETUSB device; USB receives no driver params.
									Log.e(TAG, " it is usb");
									USBHandler handler = new USBHandler(hd);
									mDevice = new USB(_ct, handler);
									mDevice.bCanUse();
									type = TYPE_BLUETOOTH;
								}
								// 蓝牙
								else {
									BluetoothHandler blueHandler = new BluetoothHandler(
											hd);
									BlueTooth blueTooth = new BlueTooth(_ct, blueHandler);
									// BlueTooth's constructor sets status to 1, so this passes and
									// Bluetooth is the last fallback, with the "bttwo" params.
									if (blueTooth.getStatus() > 0) {
										Log.e(TAG, " it is blueTooth");
										type = TYPE_BLUETOOTH;
										mDevice = blueTooth;
										mDevice.setDriverParams(getDriverParams("bttwo"));
									}
								}
							}
						}
					}
				}
			}
	}
	
	public static DeviceCtrl getInstance(Context _ct, Handler hd) {
		// Only the first call publishes type to Contants.DEVICE_TYPE; keyed resets do not update
		// it. Later calls ignore the context and only rebind the current driver, so a driver must
		// already be selected.
		if(mDeviceCtrl == null){
			mDeviceCtrl = new DeviceCtrl(_ct,hd,null);
			//设置类型的全局常量
			Contants.DEVICE_TYPE = "" + type;
		}else{
			//重新设置handler;
			mDeviceCtrl.getDevice().setHandler(hd);
		}
		return mDeviceCtrl;
	}
	
	/**
	 * 获取当前设备类型
	 * 
	 * @return
	 */
	public static int getType() {
		return type;
	}

	/**
	 * 重新加载指定的驱动设备(吧所有的用户选择过的设备进行筛选后加载)
	 * 
	 */
	public void resetDevice(Context _ct, Handler hd, String DAkey) {
		// Each branch below tests whether its literal contains the key, not the reverse, and the
		// first match wins: "o" fails "htc" and selects audio. A key matching no branch changes
		// nothing.
		if (Utility.isEmpty(DAkey) || DAkey.equals("other")) {
			DAkey = "bttwo";
		}
		//htcone
		if ("htc".contains(DAkey)) {
			// A branch leaves the driver alone when it already has that class.
			if (!(getDevice() instanceof HTCONE)) {
				HTCONEHandler mHandler = new HTCONEHandler(hd);
				Devices htc = new HTCONE(_ct, mHandler);
				Log.e(TAG, " it is htc");
				mDevice = htc;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			}
		} 
		else if ("audio".contains(DAkey)) {
			if (!(getDevice() instanceof Audio)) {
				AudioHandler audioHandler = new AudioHandler(hd);
				Devices audio = new Audio(_ct, audioHandler);
				Log.e(TAG, " it is audio");
				mDevice = audio;
				mDevice.setDriverParams(getDriverParams("audio"));
				type = TYPE_STANDARD;
			}
		} 
		else if ("ykan".contains(DAkey)) {
			if (!(getDevice() instanceof YkanDriver)) {
				YkanDriverHandler ykanHandler = new YkanDriverHandler(hd);
				Devices ykan = new YkanDriver(_ct,ykanHandler);
				Log.e(TAG, " it is Ykan");
				mDevice = ykan;
				mDevice.setDriverParams(getDriverParams("ykan"));
				type = TYPE_STANDARD;
			}
		} 
		// 知镝设备
		else if (Utility.isUEIDevice(_ct, DAkey)) {
			// UEI is checked before samsung and the later keys; when the first entry is "ykan",
			// the second supplies params, so the list then needs two entries.
			if (!(getDevice() instanceof UEI)) {
				UEIHandler mHandler = new UEIHandler(hd);
				Devices uei = new UEI(_ct, mHandler);
				Log.e(TAG, " it is uei");
				mDevice = uei;
				if(canselectedDR.get(0).getDriverType().equals("ykan")){
					mDevice.setDriverParams(canselectedDR.get(1));
				}else{
					mDevice.setDriverParams(canselectedDR.get(0));
				}
				type = TYPE_UEI;
			}
		}
		else if ("samsung".contains(DAkey)) {
			if (!(getDevice() instanceof SAMSUNG)) {
				SAMSUNGHandler mHandler = new SAMSUNGHandler(hd);
				Devices eTouch = new SAMSUNG(_ct, mHandler);
				Log.e(TAG, " it is samsung");
				mDevice = eTouch;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			}
		} 
		else if ("mifour".contains(DAkey)) {
			if (!(getDevice() instanceof XIAOMI)) {
				XIAOMIHandler mHandler = new XIAOMIHandler(hd);
				XIAOMI eTouch = new XIAOMI(_ct, mHandler);
				Log.e(TAG, " it is xiaomi");
				mDevice = eTouch;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			}
		}
		
		//金立F303
		else if("gioneef303".contains(DAkey)){
			if (!(getDevice() instanceof GIONEEF303)) {
				GIONEEF303Handler mHandler = new GIONEEF303Handler(hd);
				GIONEEF303 eTouch = new GIONEEF303(_ct, mHandler);
					Log.e(TAG, " it is F303");
					mDevice = eTouch;
					mDevice.setDriverParams(canselectedDR.get(0));
					type = TYPE_STANDARD;
			}
		}
		
		//安卓原系统的驱动
		else if("osstandard".contains(DAkey)){
			if (!(getDevice() instanceof StandardSource)) {
				StandardSourceHandler mHandler = new StandardSourceHandler(hd);
				StandardSource standSrc = new StandardSource(_ct, mHandler);
				Log.e(TAG, " it is F303");
				mDevice = standSrc;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			}
		}
		
		//Above the sky安卓的遥控
		else if("above".contains(DAkey)){
			if (!(getDevice() instanceof Above)) {
				AboveHandler mHandler = new AboveHandler(hd);
				Above standSrc = new Above(_ct, mHandler);
				Log.e(TAG, " it is Above");
				mDevice = standSrc;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			}
		}
		
		//USB缓存类
		else if("usb".contains(DAkey)){
			if (!(getDevice() instanceof USB)) {
				// Below version 12 nothing changes; the USB driver gets no driver params.
				if (Utility.getAndroidOSVersion() >= 12) {
						Log.e(TAG, " it is usb");
						USBHandler handler = new USBHandler(hd);
						mDevice = new USB(_ct, handler);
						type = TYPE_BLUETOOTH;
				}
			}
		}
		
		else if("bttwo".contains(DAkey)){
			if (!(getDevice() instanceof BlueTooth)) {
				BluetoothHandler blueHandler = new BluetoothHandler(hd);
				BlueTooth blueTooth = new BlueTooth(_ct, blueHandler);
				Log.e(TAG, " it is blueTooth");
				type = TYPE_BLUETOOTH;
				mDevice = blueTooth;
				mDevice.setDriverParams(getDriverParams("bttwo"));
			}
		}
		
		else if("hwhn3".contains(DAkey)){
			// Unlike the other branches, this one always builds a new HUAWEI driver, even when one
			// is current.
			HUAWEIHandler mHandler = new HUAWEIHandler(hd);
			Devices huawei = new HUAWEI(_ct, mHandler);
			Log.e(TAG, " it is huawei");
			mDevice = huawei;
			type = TYPE_HUAWEI;
			mDevice.setDriverParams(canselectedDR.get(0));
		}
	}

	/**
	 * 获取当前可以用的设备
	 * 
	 * @return
	 */
	public Devices getDevice() {
		return mDevice;
	}

	public boolean bCanUse() {
		// Returns false instead of throwing when no driver was selected.
		if (mDevice != null)
			return mDevice.bCanUse();
		else
			return false;
	}

	/****
	 * 重新加载设备
	 * 
	 * @param hd
	 */
	public void resetDevice(Context context, Handler hd) {
		// Only the singleton is cleared; the static mDevice and type carry into the new probe, and
		// hd reaches the new handler wrappers.
		mDeviceCtrl = null;
		getInstance(context,hd);
	}

	/***
	 * 获取设备是否支持学习功能
	 * 
	 * @return
	 */
	public boolean isStudyByDevice() {
		// Throws NullPointerException if no device is loaded. Returns false if its driver params
		// were never set, as on the ANDA and USB paths.
		DriverParams params = mDevice.getDriverParams();
		if (params == null) {
			return false;
		}
		return params.isStudy();
	}

	public String getDeviceModel(Context ctx) {
		String model = null;
		// Falls back to upper-cased Build.MODEL when the list is empty or its first entry has
		// neither a model-contain nor a model-equals rule; otherwise returns that entry's driver
		// type.
		if (Utility.isEmpty(canselectedDR)) {
			model = android.os.Build.MODEL.toUpperCase();
		} else {
			if (!Utility.isEmpty(canselectedDR)
					&& Utility.isEmpty(canselectedDR.get(0).getModelContain())
					&& Utility.isEmpty(canselectedDR.get(0).getModelEquals())) {
				model = android.os.Build.MODEL.toUpperCase();
			} else {
				model = canselectedDR.get(0).getDriverType();
			}
		}
		return model;
	}

	public DriverParams getDriverParams(String DAkey) {
		DriverParams result = null;
		if (!Utility.isEmpty(canselectedDR)) {
			for (int i = 0; i < canselectedDR.size(); i++) {
				// Exact, case-sensitive match; the first matching entry wins, and null comes back
				// when none matches or the list is empty.
				if (canselectedDR.get(i).getDriverType().equals(DAkey)) {
					result = canselectedDR.get(i);
					return result;
				}
			}
		} else {
			return null;
		}
		return null;
	}
}
