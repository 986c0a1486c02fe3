/*
 * Labels the twenty-four set-top box keys in Chinese, in key-enum order; the digit keys keep their
 * digits as labels, so ZERO to NINE show 0 to 9.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 机顶盒（类型 1、4、11）遥控器按键的中文名，常量名与 STBRemoteControlDataKey 一一对应
 */
public enum STBRemoteControlDataKeyCH {
	POWER("电源"),
	TVPOWER("电视电源"),
	SIGNAL("信号源"),
	BOOT("主页"),
	MENU("菜单"),
	BACK("返回"),
	MUTE("静音"),
	VOLUME_ADD("音量+"),
	VOLUME_SUB("音量-"),
	UP("上"),
	DOWN("下"),
	LEFT("左"),
	RIGHT("右"),
	OK("确定"),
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

	STBRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	/**
	 * 按键的中文名
	 */
	public String getKey() {
		return key;
	}
}
