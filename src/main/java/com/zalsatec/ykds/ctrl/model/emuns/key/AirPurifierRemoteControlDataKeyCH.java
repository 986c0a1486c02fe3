/*
 * Gives each of the six purifier keys a Chinese label; getKey returns only text, so a label is
 * paired with its key through the constant name.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 空气净化器（类型 15）遥控器按键的中文名，常量名与 AirPurifierRemoteControlDataKey 一一对应
 */
public enum AirPurifierRemoteControlDataKeyCH {
	POWER("电源"),
	FANSPEED("风速"),
	TIMER("定时"),
	SLEEP("睡眠"),
	ANION("负离子"),
	STERILIZE("杀菌");

	private final String key;

	AirPurifierRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	/**
	 * 按键的中文名
	 */
	public String getKey() {
		return key;
	}
}
