/*
 * Lists six footbath keys, such as HEAT, TEMP and WAVE; getKey returns each constant's name in
 * lowercase.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 足浴盆（类型 16）遥控器的按键
 */
public enum FootbathRemoteControlDataKey {
	POWER("power"),
	HEAT("heat"),
	TEMP("temp"),
	TIME("time"),
	WAVE("wave"),
	SHOCK("shock");

	private final String key;

	FootbathRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
