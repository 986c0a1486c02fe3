/*
 * Lists twenty-four set-top box keys: the same fourteen control keys as the network box, plus ZERO
 * to NINE, whose names are the digits 0 to 9.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 机顶盒（类型 1、4、11）遥控器的按键
 */
public enum STBRemoteControlDataKey {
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
	OK("ok"),
	ZERO("0"),
	ONE("1"),
	TWO("2"),
	THREE("3"),
	FOUR("4"),
	FIVE("5"),
	SIX("6"),
	SEVEN("7"),
	EIGHT("8"),
	NINE("9");

	private final String key;

	STBRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
