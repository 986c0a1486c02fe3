/*
 * Lists twenty-eight TV keys; the volume and channel pairs map to vol+, vol-, ch+ and ch-, ZERO to
 * NINE map to 0 to 9, and the rest map to lowercase constant names.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 电视（类型 2）遥控器的按键
 */
public enum TVRemoteControlDataKey {
	POWER("power"),
	SIGNAL("signal"),
	BOOT("boot"),
	MENU("menu"),
	BACK("back"),
	EXIT("exit"),
	INFO("info"),
	MUTE("mute"),
	VOLUME_ADD("vol+"),
	VOLUME_SUB("vol-"),
	CHANNEL_ADD("ch+"),
	CHANNEL_SUB("ch-"),
	DIGIT("digit"),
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

	TVRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
