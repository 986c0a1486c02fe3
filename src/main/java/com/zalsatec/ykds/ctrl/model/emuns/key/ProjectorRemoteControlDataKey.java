/*
 * Lists seventeen projector keys; the volume and focus pairs map to vol+, vol-, focus+ and focus-,
 * and every other constant maps to its own name in lowercase.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 投影仪（类型 5）遥控器的按键
 */
public enum ProjectorRemoteControlDataKey {
	POWER("power"),
	POWEROFF("poweroff"),
	SIGNAL("signal"),
	BOOT("boot"),
	MENU("menu"),
	EXIT("exit"),
	MUTE("mute"),
	VOL_ADD("vol+"),
	VOL_SUB("vol-"),
	FOCUS_ADD("focus+"),
	FOCUS_SUB("focus-"),
	LIGHTNESS("lightness"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right"),
	OK("ok");

	private final String key;

	ProjectorRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
