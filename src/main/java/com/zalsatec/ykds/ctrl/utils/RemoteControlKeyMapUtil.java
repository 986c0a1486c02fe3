/*
 * Builds, for one device type, a map from each key's getKey string to the getKey string of the
 * same-named constant in the matching CH enum, and leaves the other ten maps empty. Types 1, 4 and
 * 11 share the STB map, and 3 and 13 share the DVD map. Types 2, 5, 6, 7, 8, 10, 12, 14 and 15
 * each fill their own map, and any other type leaves all eleven maps empty. Every getter returns
 * the live HashMap, so changes a caller makes are seen by later callers of the same instance.
 */
package com.zalsatec.ykds.ctrl.utils;

import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirPurifierRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirPurifierRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.CameraRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.CameraRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.SweeperRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SweeperRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKeyCH;

import java.util.HashMap;

/**
 * 按设备类型给出 按键名 -> 中文名 的映射。只建构造时所给类型用到的那张表，其它表为空。
 */
public class RemoteControlKeyMapUtil {

	private HashMap<String, String> stbMap = new HashMap<String, String>();
	private HashMap<String, String> tvMap = new HashMap<String, String>();
	private HashMap<String, String> dvdMap = new HashMap<String, String>();
	private HashMap<String, String> projectorMap = new HashMap<String, String>();
	private HashMap<String, String> fannerMap = new HashMap<String, String>();
	private HashMap<String, String> airConditionMap = new HashMap<String, String>();
	private HashMap<String, String> lightMap = new HashMap<String, String>();
	private HashMap<String, String> boxMap = new HashMap<String, String>();
	private HashMap<String, String> sweeperMap = new HashMap<String, String>();
	private HashMap<String, String> cameraMap = new HashMap<String, String>();
	private HashMap<String, String> airPurifierMap = new HashMap<String, String>();

	public RemoteControlKeyMapUtil(int deviceType) {
		switch (deviceType) {
		case 1:
		case 4:
		case 11:
			for (STBRemoteControlDataKey k : STBRemoteControlDataKey.values())
				stbMap.put(k.getKey(), STBRemoteControlDataKeyCH.valueOf(k.name()).getKey());
			break;
		case 2:
			for (TVRemoteControlDataKey k : TVRemoteControlDataKey.values())
				tvMap.put(k.getKey(), TVRemoteControlDataKeyCH.valueOf(k.name()).getKey());
			break;
		case 3:
		// Type 13 uses the same DVD enums, so its map has the same content as type 3's.
		case 13:
			for (DVDRemoteControlDataKey k : DVDRemoteControlDataKey.values())
				dvdMap.put(k.getKey(), DVDRemoteControlDataKeyCH.valueOf(k.name()).getKey());
			break;
		case 5:
			for (ProjectorRemoteControlDataKey k : ProjectorRemoteControlDataKey.values())
				projectorMap.put(k.getKey(), ProjectorRemoteControlDataKeyCH.valueOf(k.name()).getKey());
			break;
		case 6:
			for (FannerRemoteControlDataKey k : FannerRemoteControlDataKey.values())
				fannerMap.put(k.getKey(), FannerRemoteControlDataKeyCH.valueOf(k.name()).getKey());
			break;
		case 7:
			for (AirConditionRemoteControlDataKey k : AirConditionRemoteControlDataKey.values())
				airConditionMap.put(k.getKey(), AirConditionRemoteControlDataKeyCH.valueOf(k.name()).getKey());
			break;
		case 8:
			for (LightRemoteControlDataKey k : LightRemoteControlDataKey.values())
				lightMap.put(k.getKey(), LightRemoteControlDataKeyCH.valueOf(k.name()).getKey());
			break;
		case 10:
			for (BoxRemoteControlDataKey k : BoxRemoteControlDataKey.values())
				boxMap.put(k.getKey(), BoxRemoteControlDataKeyCH.valueOf(k.name()).getKey());
			break;
		case 12:
			for (SweeperRemoteControlDataKey k : SweeperRemoteControlDataKey.values())
				sweeperMap.put(k.getKey(), SweeperRemoteControlDataKeyCH.valueOf(k.name()).getKey());
			break;
		case 14:
			for (CameraRemoteControlDataKey k : CameraRemoteControlDataKey.values())
				cameraMap.put(k.getKey(), CameraRemoteControlDataKeyCH.valueOf(k.name()).getKey());
			break;
		case 15:
			for (AirPurifierRemoteControlDataKey k : AirPurifierRemoteControlDataKey.values())
				airPurifierMap.put(k.getKey(), AirPurifierRemoteControlDataKeyCH.valueOf(k.name()).getKey());
			break;
		default:
			// Types such as 0 or 9 fall here and every map stays empty.
			break;
		}
	}

	/** 机顶盒 */
	public HashMap<String, String> getRemoteControlDataKeyEnumsMap() {
		// Filled only for types 1, 4 and 11.
		return stbMap;
	}

	/** 电视 */
	public HashMap<String, String> getTVemoteControlDataKeyMap() {
		// Filled only for type 2.
		return tvMap;
	}

	public HashMap<String, String> getDVDRemoteControlDataKey() {
		// Filled for types 3 and 13.
		return dvdMap;
	}

	public HashMap<String, String> getProjectorRemoteControlDataKey() {
		// Filled only for type 5.
		return projectorMap;
	}

	public HashMap<String, String> getFannerRemoteControlDataKey() {
		// Filled only for type 6.
		return fannerMap;
	}

	public HashMap<String, String> getAirConditionRemoteControlDataKey() {
		// Filled only for type 7.
		return airConditionMap;
	}

	public HashMap<String, String> getLightRemoteControlDataKey() {
		// Filled only for type 8.
		return lightMap;
	}

	public HashMap<String, String> getBoxRemoteControlDataKey() {
		// Filled only for type 10.
		return boxMap;
	}

	public HashMap<String, String> getmSweeperRemoteControlDataKey() {
		// Filled only for type 12.
		return sweeperMap;
	}

	public HashMap<String, String> getmCameraRemoteControlDataKeyMap() {
		// Filled only for type 14.
		return cameraMap;
	}

	public HashMap<String, String> getmAirPurifierRemoteControlDataKeyMap() {
		// Filled only for type 15.
		return airPurifierMap;
	}
}
