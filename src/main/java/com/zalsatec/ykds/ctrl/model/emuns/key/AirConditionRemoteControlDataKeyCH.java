/*
 * Supplies the Chinese label for the single AIRCON key; getKey returns that label, not a wire key
 * name.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 空调（类型 7）遥控器按键的中文名，常量名与 AirConditionRemoteControlDataKey 一一对应
 */
public enum AirConditionRemoteControlDataKeyCH {
	AIRCON("空调");

	private final String key;

	AirConditionRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	/**
	 * 按键的中文名
	 */
	public String getKey() {
		return key;
	}
}
