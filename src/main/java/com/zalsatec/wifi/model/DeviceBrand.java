package com.zalsatec.wifi.model;

/**
 * 电视盒子品牌，WifiUtil.getDeviceID 按设备名称判断
 */
public enum DeviceBrand {
	/** 天猫魔盒（yunos） */
	TMALL,
	/** 小米盒子（xiaomi） */
	MI_BOX,
	/** 乐视电视（s40） */
	LETV,
	/** 其它设备 */
	OTHER
}
