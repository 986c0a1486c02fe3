/*
 * Lists fourteen network box keys; VOLUME_ADD and VOLUME_SUB map to vol+ and vol-, and every other
 * constant maps to its lowercase name, such as OK to ok.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 网络盒子（类型 10）遥控器的按键
 */
public enum BoxRemoteControlDataKey {
	POWER("power"),
	TVPOWER("tvpower"),
	SIGNAL("signal"),
	BOOT("boot"),
	MENU("menu"),
	BACK("back"),
	MUTE("mute"),
	VOLUME_ADD("vol+"),
	VOLUME_SUB("vol-"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right"),
	OK("ok");

	private final String key;

	BoxRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
