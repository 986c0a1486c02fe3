/*
 * Labels the seven fan keys in Chinese; POWER is shown as power, POWEROFF simply as off, and
 * OSCILLATION as head swing.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 风扇（类型 6）遥控器按键的中文名，常量名与 FannerRemoteControlDataKey 一一对应
 */
public enum FannerRemoteControlDataKeyCH {
	POWER("电源"),
	POWEROFF("关"),
	FANSPEED("风速"),
	MODE("模式"),
	OSCILLATION("摇头"),
	TIMER("定时"),
	MUTE("静音");

	private final String key;

	FannerRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	/**
	 * 按键的中文名
	 */
	public String getKey() {
		return key;
	}
}
