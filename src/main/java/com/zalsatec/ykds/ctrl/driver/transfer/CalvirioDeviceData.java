/*
 * Looks up brands and remote models through IYkanCtrl, sends test infrared keys and saves the
 * chosen remote locally. A caller loads brands with getDeviceBrands, then the models for one brand
 * with getDeviceResults, which fills brc and resets groupIndex to 0. insertOrUpdateDevice and
 * getCurrDeviceName then read the model at groupIndex, so they need that earlier call. Test sends
 * fill in a missing connection type from stored preferences and route type 7 through the
 * air-condition sender unless the driver manager reports standard code. Saving reads the name,
 * connection type and device address from preferences, inserts the remote and downloads its key
 * data unless its version is 2.
 */
package com.zalsatec.ykds.ctrl.driver.transfer;

import android.content.Context;
import android.os.Handler;

import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.api.IYkanCtrl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommandOfAirCondition;
import com.zalsatec.ykds.ctrl.model.Brandname;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.osm.OSMResult;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CalvirioDeviceData extends AbstractDeviceData {

	private IYkanCtrl mYkanCtrlImpl = null;
	/** 设备的管理器 */
	DeviceDriverManager mDriverManager;

	public CalvirioDeviceData(Context ctx) {
		super(ctx);
		mYkanCtrlImpl = new YkanCtrlImpl(ctx);
		mSendCommandOfAirCondition = new SendCommandOfAirCondition(ctx);

		// mBusinessRemoteControl and mSendCommandOfAirCondition are declared further down, but
		// field initializers run before this constructor body. Their null initializers therefore
		// do not overwrite these assignments.
		mBusinessRemoteControl = new BusinessRemoteControl(ctx);
		mDriverManager = DeviceDriverManager.instanceDriverManager();
	}

	private BusinessRemoteControl mBusinessRemoteControl = null;
	private String TAG = CalvirioDeviceData.class.getSimpleName();

	@Override
	public List<String> getDeviceTypes() {
		return Arrays.asList(ctx.getResources().getStringArray(ResourceManager.getIdByName(ctx, ResourceManager.array, "yk_ctrl_device_type")));
	}

	@Override
	public Brandname getDeviceBrands(int typeindex) {
		// The type index is passed to the lookup as a string.
		Brandname results = mYkanCtrlImpl.getBrandname("" + typeindex);
		if (!Utility.isEmpty(results.getResults())) {
			int tCount = results.getResults().size();
			/** 热门品牌 */
			List<Results> popularBrands = new ArrayList<Results>();
			// Brands whose common flag is 1 are collected as popular brands.
			for (int i = 0; i < tCount; i++) {
				if (results.getResults().get(i).getCommon() == 1)
					popularBrands.add(results.getResults().get(i));
			}

			if (!Utility.isEmpty(popularBrands)) {
				int tsize = popularBrands.size();
				for (int i = 0; i < tsize; i++) {
					if (Utility.isEmpty(popularBrands.get(i)))
						continue;
					// Each popular entry gets an '@' name prefix and sort letter and is removed
					// from the main list. It then appears only once, in the block at the top.
					popularBrands.get(i).setName("@" + popularBrands.get(i).getName());
					popularBrands.get(i).setSortLetters("@");
					results.getResults().remove(popularBrands.get(i));
				}
			}

			// The remaining brands get sort letters from filledData and are then sorted again with
			// pinyinComparator.
			results.setResults(filledData(results.getResults()));
			// 根据a-z进行排序源数据
			Collections.sort(results.getResults(), pinyinComparator);

			// Popular brands go back at the front in their original order, for example [@A, @B]
			// followed by the sorted list.
			results.getResults().addAll(0, popularBrands);
		}
		brandName = results;
		Logger.e(TAG, " results: " + brandName.getResults());
		// Resets the model position, so a later save reads the first model unless the position is
		// changed.
		groupIndex = 0;
		return results;
	}

	@Override
	public BrandnameRemoteControl getDeviceResults(int deviceType, Object object) {
		brc = new BrandnameRemoteControl();
		// The object must be a Results entry from the brand list. Its bid identifies the brand for
		// the model lookup.
		int brandAndCalvirioReomteCode = ((Results) object).getBid();
		brc = mYkanCtrlImpl.getBrandnameOSMRemoteControl(
				brandAndCalvirioReomteCode, "" + deviceType, 3, 1);
		groupIndex = 0;
		return brc;
	}

	@Override
	public String[] getDeviceIndex() {
		return null;
	}

	@Override
	public void testLearnedCMD() {
	}

	@Override
	public RemoteControl initDevice(String localRcId, String deviceId) {
		return null;
	}

	@Override
	public int getIndexByDeviceName(int localId) {
		return -1;
	}

	/** 发送测试红外数据 */
	public void sendTestIRData(int deviceType, Object object, int index) {
		String keyType = getKeyOfType(deviceType);
		RemoteControl remoteControl = (RemoteControl) object;
		// A missing connection type is filled from the stored "device_connect_type" preference and
		// written into the remote itself.
		if (Utility.isEmpty(remoteControl.getConnType())) {
			String connType = YKanDataUtils.getKeyStrValue(ctx, "device_connect_type");
			remoteControl.setConnType(connType);
		}
		Devices mDevices = mDriverManager.getDevices(remoteControl.getConnType());
		// Type 7 uses the air-condition sender when the remote's connection type is not standard
		// code. With standard code, the "on" key is sent instead.
		if (deviceType == 7) {
			boolean isStandCode = mDriverManager.isStandCode(remoteControl.getConnType());
			if (!isStandCode) {
				mSendCommandOfAirCondition.setAirConditionarray(remoteControl);
				mSendCommandOfAirCondition.sendTesCommand(25, 0, 0, 0, 1, 0, 0);
			} else {
				keyType = "on";
				// Nothing is sent when the remote has no keys, lacks this key, or the key has no
				// value.
				if (!Utility.isEmpty(remoteControl.getKeys()) && !Utility.isEmpty(remoteControl.getKey(keyType))) {
					String keyValue = remoteControl.getKeyValue(keyType);
					if (!Utility.isEmpty(keyValue))
						mDevices.sendCMD(RemoteControlUtil.decode(remoteControl, keyValue));
				}
			}
		} else {
			// Other types send the key chosen by getKeyOfType, decoded through RemoteControlUtil.
			if (!Utility.isEmpty(remoteControl.getKeys()) && !Utility.isEmpty(remoteControl.getKey(keyType))) {
				String keyValue = remoteControl.getKeyValue(keyType);
				if (!Utility.isEmpty(keyValue))
					mDevices.sendCMD(RemoteControlUtil.decode(remoteControl, keyValue));
			}
		}
	}

	/**
	 * Maps a device type to the key used for a test send. Types 1, 4 and 11 use volume-up rather
	 * than power, and any unlisted type, such as 7 or 9, yields the empty string.
	 */
	private String getKeyOfType(int type) {
		String key = "";
		switch (type) {
			case 1:
			case 4:
			case 11:
				key = STBRemoteControlDataKey.VOLUME_ADD.getKey();
				break;
			case 2:
				key = TVRemoteControlDataKey.POWER.getKey();
				break;
			case 3:
			case 13:
				key = DVDRemoteControlDataKey.POWER.getKey();
				break;
			case 5:
				key = ProjectorRemoteControlDataKey.POWER.getKey();
				break;
			case 6:
				key = FannerRemoteControlDataKey.POWER.getKey();
				break;
			case 10:
				key = BoxRemoteControlDataKey.POWER.getKey();
				break;
			case 8:
				key = LightRemoteControlDataKey.POWER.getKey();
				break;
			default:
				break;
		}
		return key;
	}

	private SendCommandOfAirCondition mSendCommandOfAirCondition;

	@Override
	public void sendTestIRData(int deviceType, Object object, String keyType) {
		RemoteControl mRemoteControl = (RemoteControl) object;
		if (Utility.isEmpty(mRemoteControl.getConnType())) {
			String connType = YKanDataUtils.getKeyStrValue(ctx, "device_connect_type");
			mRemoteControl.setConnType(connType);
		}
		// Here the standard-code check uses the stored preference rather than the remote's own
		// connection type. The non-standard path returns before radixMinus is toggled.
		if (deviceType == 7) {
			String connType = YKanDataUtils.getKeyStrValue(ctx, "device_connect_type");
			boolean isSTANDARD = mDriverManager.isStandCode(connType);
			if (!isSTANDARD) {
				mSendCommandOfAirCondition.setAirConditionarray(mRemoteControl);
				mSendCommandOfAirCondition.sendTesCommand(25, 0, 0, 0, 1, 0, 0);
				return;
			} else
				keyType = "on";
		}
		String keys = keyType;
		// While radixMinus is set, the "_r" variant is used if the remote has that key with a
		// value; otherwise the plain key is used. For example, two calls with "power" send "power"
		// and then "power_r" if that key exists.
		if (radixMinus) {
			keys = keyType + "_r";
			if (Utility.isEmpty(mRemoteControl.getKeys()) || Utility.isEmpty(mRemoteControl.getKey(keys)) || Utility.isEmpty(mRemoteControl.getKeyValue(keys))) {
				keys = keyType;
			}
		}
		// Flips on every call that reaches this point, so successive test sends alternate between
		// the plain and "_r" variants.
		radixMinus = !radixMinus;
		mDriverManager.sendCommand(ctx, mRemoteControl, keys);
	}

	@Override
	public void changeCodeIndex(int codeindex) {
	}

	@Override
	public int getCurrentType() {
		return TYPE_CALVIRIO;
	}

	@Override
	public RemoteControl insertOrUpdateDevice(String typeId, int braindIndex, String rcName, Handler mhandler) {
		// Reads the model at groupIndex in brc, so getDeviceResults must have run first.
		String deviceServerId = brc.getResults().get(groupIndex).getServerId();
		RemoteControl remoteControl = mYkanCtrlImpl.getRemoteControl(deviceServerId, 1);
		if (Utility.isEmpty(remoteControl)) {
			// An empty lookup result is reported to the caller's handler as message 4, and nothing
			// is saved.
			mhandler.sendEmptyMessage(4);
			return null;
		}
		remoteControl.setServerId(remoteControl.getServerId());
		// A stored "device_name" preference overrides the display name. The fetched name is kept
		// in RcNameCH either way.
		String rcAlias = YKanDataUtils.getKeyStrValue(ctx, "device_name");
		remoteControl.setRcNameCH(remoteControl.getRcName());
		if (Utility.isEmpty(rcAlias))
			rcAlias = remoteControl.getRcName();
		remoteControl.setRcName(rcAlias);
		remoteControl.setRcSBType(typeId);
		if (typeId.equals("7")) {
			remoteControl.setAirFistIsOpen(true);
		}
		// 保存方式
		remoteControl.setSource("Y");
		// 获取连接类型
		String connType = YKanDataUtils.getKeyStrValue(ctx, "device_connect_type");
		remoteControl.setConnType(connType);
		// 获取发码间隔
		remoteControl.setIntervalTime(mDriverManager.getIntervalTimeByConnectType(connType));
		// 获取发码设备地址
		String deviceAddr = YKanDataUtils.getKeyStrValue(ctx, "conn_device_addr");
		remoteControl.setDeviceAddr(deviceAddr);
		// The returned inserted remote replaces the local reference, so the rcId read below comes
		// from the saved record.
		remoteControl = mBusinessRemoteControl.insertRemoteControl(remoteControl, "", true);
		YKanDataUtils.stroedeviceId(remoteControl.getRcId(), ctx);
		String localRemoteControlId = remoteControl.getRcId();
		// Type 7 remotes also get an Air state with the switch set to 1, saved under their rcId in
		// the "air_condition" store.
		if (typeId.equals("7")) {
			CtrlDataUtils mCtrlDataUtils = new CtrlDataUtils(ctx, "air_condition");
			Air mAir = new Air(ctx, remoteControl);
			mAir.setAirSwitch(1);
			mCtrlDataUtils.saveAirConditionData(remoteControl.getRcId(), mAir);
		}
		// Key data is downloaded only when the remote has a local id and its version is not 2.
		if (!Utility.isEmpty(localRemoteControlId)) {
			if (remoteControl.getVersion() != 2) {
				RemoteControlUtil.downLoadRemoteControlData(remoteControl, localRemoteControlId, ctx);
			}
		}
		return remoteControl;
	}

	@Override
	public RemoteControl insertOrUpdateDevice(String typeId, OSMResult osmRemote, String rcName, Handler mhandler) {
		// Follows the same save path as the other overload, but the server id comes from the OSM
		// result and no Air state is stored for type 7.
		String deviceServerId = osmRemote.getControl().getServerId();
		RemoteControl remoteControl = mYkanCtrlImpl.getRemoteControl(deviceServerId, 1);
		if (Utility.isEmpty(remoteControl)) {
			mhandler.sendEmptyMessage(4);
			return null;
		}
		remoteControl.setServerId(remoteControl.getServerId());
		String rcAlias = YKanDataUtils.getKeyStrValue(ctx, "device_name");
		remoteControl.setRcNameCH(remoteControl.getRcName());
		if (Utility.isEmpty(rcAlias))
			rcAlias = remoteControl.getRcName();
		remoteControl.setRcName(rcAlias);
		remoteControl.setRcSBType(typeId);
		if (typeId.equals("7")) {
			remoteControl.setAirFistIsOpen(true);
		}
		// 保存方式
		remoteControl.setSource("Y");
		// 获取连接类型
		String connType = YKanDataUtils.getKeyStrValue(ctx, "device_connect_type");
		remoteControl.setConnType(connType);
		// 获取发码间隔
		remoteControl.setIntervalTime(mDriverManager.getIntervalTimeByConnectType(connType));
		// 获取发码设备地址
		String deviceAddr = YKanDataUtils.getKeyStrValue(ctx, "conn_device_addr");
		remoteControl.setDeviceAddr(deviceAddr);
		remoteControl = mBusinessRemoteControl.insertRemoteControl(remoteControl, "", true);
		YKanDataUtils.stroedeviceId(remoteControl.getRcId(), ctx);
		String localRemoteControlId = remoteControl.getRcId();
		if (!Utility.isEmpty(localRemoteControlId)) {
			if (remoteControl.getVersion() != 2) {
				RemoteControlUtil.downLoadRemoteControlData(remoteControl, localRemoteControlId, ctx);
			}
		}
		return remoteControl;
	}

	@Override
	public boolean isOSMMode(int index) {
		return true;
	}

	@Override
	public void testSaveData(String key, String deviceId) {
		String dataByte = CtrlContants.dataByte;
		// Only the AIRCON key gets a transformed payload. The altered bytes are turned back into a
		// string and passed through Ciphertext.decrypt, and this needs at least one stored byte.
		// Every other key stores dataByte unchanged.
		if (AirConditionRemoteControlDataKey.AIRCON.getKey().equals(key)) {
			byte[] stored = Utility.str2Byte(dataByte);
			// 去掉最后一个字节，第二个字节置为 1
			byte[] bytes = new byte[stored.length - 1];
			for (int i = 0; i < bytes.length; i++) {
				if (i != 1) {
					bytes[i] = stored[i];
				} else {
					bytes[i] = 0x01;
				}
			}
			dataByte = Ciphertext.decrypt(Utility.byte2Str(bytes));
		}
		BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(ctx);
		RemoteControlData tempremoteControlData = mBusinessRemoteControlData
				.getRemoteControlDataByDeviceIdAndKey(deviceId, key);
		// An existing record for this device and key is updated in place. Otherwise a new record
		// is inserted with the driver manager's current device type.
		if (!Utility.isEmpty(tempremoteControlData)) {
			tempremoteControlData.setRcdValue(dataByte);
			if (mBusinessRemoteControlData.updateRemoteControlDataByID(tempremoteControlData))
				Logger.e("updateremoteControlData:", "key" + key + "deviceId" + deviceId);
		} else {
			tempremoteControlData = new RemoteControlData();
			tempremoteControlData.setRcdType(mDriverManager.getDeviceType());
			tempremoteControlData.setRcdValue(dataByte);
			tempremoteControlData.setRcdKey(key);
			tempremoteControlData.setRcDeviceId(deviceId);
			if (mBusinessRemoteControlData.insertRemoteControlData(tempremoteControlData))
				Logger.e("insertremoteControlData:", "key" + key + "deviceId" + deviceId);
		}
	}

	@Override
	public String getCurrDeviceName() {
		// Needs brc loaded by getDeviceResults, and returns the name of the model at groupIndex.
		return brc.getResults().get(groupIndex).getRcName();
	}
}
