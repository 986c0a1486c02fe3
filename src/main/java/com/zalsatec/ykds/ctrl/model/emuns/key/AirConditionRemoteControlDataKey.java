/*
 * Defines one key, AIRCON, and getKey returns aircon, the only name this enum can hand out.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 空调（类型 7）遥控器的按键
 */
public enum AirConditionRemoteControlDataKey {
	AIRCON("aircon");

	private final String key;

	AirConditionRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
