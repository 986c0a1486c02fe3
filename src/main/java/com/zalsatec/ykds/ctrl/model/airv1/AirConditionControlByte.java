/*
 * Supplies fixed lookup tables for air-conditioner control: byte arrays of option values, and maps
 * from a zero-based option index to a short key string or a display label. The constructor fills
 * all six maps once, and the getters return those same instances. modehtcMap and modehtcChinaMap
 * use the same keys 0 to 4, so one index picks an entry in each. The labels come partly from
 * string resources found by name through ResourceManager and partly from literals.
 */
package com.zalsatec.ykds.ctrl.model.airv1;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>Title: AirConditionControlByte</p>
 * <p>Description: 空调编码历史类</p>
 */
@SuppressLint("UseSparseArrays")
public class AirConditionControlByte {
	private final String AIRCON = "aircon";

	// 风力
	private final byte[] airQuantity = { 1, 2, 3, 4 };
	/**
	 * Four speed values in the array and four map keys, 0 to 3. Array position i holds i + 1,
	 * while map key i gives "s" followed by i.
	 */
	private Map<Integer, String> airQuantityMap;
	// 非自动风向
	private final byte[] notautoWindDirection = { 2, 3, 1 };
	/**
	 * Three values and map keys 0 to 2. The array order 2, 3, 1 is not sorted, so a position here
	 * is not its value minus one.
	 */
	private Map<Integer, String> notautoWindDirectionMap;
	// 自动风向
	private final byte[] autoWindDirection = { 1, 0 };
	/**
	 * The array holds 1 then 0 while the map keys run 0 then 1. Position 0 of the array is 1, but
	 * key 0 of the map gives "l0".
	 */
	private Map<Integer, String> autoWindDirectionMap;
	private final byte[] OPenOrClose = { 0, 1 };
	private final byte[] changeKey = { 1, 2, 3, 4, 5, 6, 7 };
	private final byte[] mode = { 1, 2, 3, 4, 5 };
	private Map<Integer, String> modeMap;
	/**
	 * Holds the same five strings as modeMap in a different order; for example, key 0 is "r" here
	 * but "a" in modeMap, so the two maps are not interchangeable.
	 */
	private Map<Integer, String> modehtcMap;
	private Map<Integer, String> modehtcChinaMap;
	private Context context;

	/**
	 * 
	 * <p>Title: AirConditionControlByte</p>
	 * <p>Description: 构造函数</p>
	 */
	public AirConditionControlByte(Context context) {
		// The context is stored before the init calls because inithtcChinamodeMap reads it to
		// resolve string resources; moving this assignment after that call would make it
		// dereference null.
		this.context=context;
		initmodeMap();
		initairQuantityMap();
		initnotautoWindDirectionMap();
		initautoWindDirectionMapMap();
		inithtcmodeMap();
		inithtcChinamodeMap();
	}

	/**
	 * 
	 * <p>Title: initautoWindDirectionMapMap</p>
	 * <p>Description: 实始化自动风</p>
	 */
	@SuppressLint("UseSparseArrays")
	private void initautoWindDirectionMapMap() {
		autoWindDirectionMap = new HashMap<Integer, String>();
		autoWindDirectionMap.put(0, "l0");
		autoWindDirectionMap.put(1, "l1");
	}

	/**
	 * 
	 * <p>Title: initnotautoWindDirectionMap</p>
	 * <p>Description: 实始化风向</p>
	 */
	@SuppressLint("UseSparseArrays")
	private void initnotautoWindDirectionMap() {
		notautoWindDirectionMap = new HashMap<Integer, String>();
		notautoWindDirectionMap.put(0, "u0");
		notautoWindDirectionMap.put(1, "u1");
		notautoWindDirectionMap.put(2, "u2");
	}

	/**
	 * 
	 * <p>Title: initairQuantityMap</p>
	 * <p>Description: 实始化风速</p>
	 */
	@SuppressLint("UseSparseArrays")
	private void initairQuantityMap() {
		airQuantityMap = new HashMap<Integer, String>();
		airQuantityMap.put(0, "s0");
		airQuantityMap.put(1, "s1");
		airQuantityMap.put(2, "s2");
		airQuantityMap.put(3, "s3");
	}

	/**
	 * 
	 * <p>Title: initmodeMap</p>
	 * <p>Description: 实始化 模式</p>
	 */
	@SuppressLint("UseSparseArrays")
	private void initmodeMap() {
		modeMap = new HashMap<Integer, String>();
		modeMap.put(0, "a");
		modeMap.put(1, "r");
		modeMap.put(2, "w");
		modeMap.put(3, "d");
		modeMap.put(4, "h");
	}
	/**
	 * 
	 * <p>Title: inithtcmodeMap</p>
	 * <p>Description: 实始化 htc模式</p>
	 */
	@SuppressLint("UseSparseArrays")
	private void inithtcmodeMap() {
		modehtcMap = new HashMap<Integer, String>();
		modehtcMap.put(0, "r");
		modehtcMap.put(1, "h");
		modehtcMap.put(2, "a");
		modehtcMap.put(3, "d");
		modehtcMap.put(4, "w");
	}

	/**
	 * 
	 * <p>Title: inithtcChinamodeMap</p>
	 * <p>Description: 实始化 htc模式 显示文字</p>
	 */
	private void inithtcChinamodeMap() {
		modehtcChinaMap = new HashMap<Integer, String>();
		// Labels 0 to 2 are resolved through the context, so they follow the app's locale
		// resources; labels 3 and 4 are fixed literals and do not change with it.
		modehtcChinaMap.put(0,context.getString(ResourceManager.getIdByName(context, ResourceManager.string, "refrigeration")));
		modehtcChinaMap.put(1,context.getString(ResourceManager.getIdByName(context, ResourceManager.string, "hot_temp")));
		modehtcChinaMap.put(2,context.getString(ResourceManager.getIdByName(context, ResourceManager.string, "automatic")));
		modehtcChinaMap.put(3,"抽湿");
		modehtcChinaMap.put(4,"送风");
	}
	public String getAIRCON() {
		return AIRCON;
	}
	/**
	 * 自动风向
	 * @return
	 */
	public byte[] getAutoWindDirection() {
		// The final field itself is returned, not a copy, so a caller writing into this array
		// changes it for every later caller.
		return autoWindDirection;
	}
	/**
	 * 风速
	 * @return
	 */
	public byte[] getAirQuantity() {
		return airQuantity;
	}
	/**
	 * 非自动风向
	 * @return 
	 */
	public byte[] getNotautoWindDirection() {
		return notautoWindDirection;
	}
	/**
	 * 开关
	 * @return
	 */
	public byte[] getOPenOrClose() {
		return OPenOrClose;
	}
	/**
	 * 切换
	 * @return
	 */
	public byte[] getChangeKey() {
		return changeKey;
	}
	/**
	 * 模式
	 * @return
	 */
	public byte[] getMode() {
		return mode;
	}
	/**
	 * 模式map
	 * @return
	 */
	public Map<Integer, String> getModeMap() {
		// The live map is returned, so a put or remove by a caller alters the table for everyone
		// holding this instance.
		return modeMap;
	}
	/**
	 * 风速map
	 * @return
	 */
	public Map<Integer, String> getAirQuantityMap() {
		return airQuantityMap;
	}
	/**
	 * 固定风向map
	 * @return
	 */
	public Map<Integer, String> getNotautoWindDirectionMap() {
		return notautoWindDirectionMap;
	}
	/**
	 * 自动风向
	 * @return
	 */
	public Map<Integer, String> getAutoWindDirectionMap() {
		return autoWindDirectionMap;
	}
	public Map<Integer, String> getModehtcMap() {
		return modehtcMap;
	}
	public Map<Integer, String> getModehtcChinaMap() {
		return modehtcChinaMap;
	}
}
