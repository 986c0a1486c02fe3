/*
 * Lists six purifier keys, each tied to a lowercase name equal to its constant name; getKey
 * returns that fixed string.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 空气净化器（类型 15）遥控器的按键
 */
public enum AirPurifierRemoteControlDataKey {
	POWER("power"),
	FANSPEED("fanspeed"),
	TIMER("timer"),
	SLEEP("sleep"),
	ANION("anion"),
	STERILIZE("sterilize");

	private final String key;

	AirPurifierRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
