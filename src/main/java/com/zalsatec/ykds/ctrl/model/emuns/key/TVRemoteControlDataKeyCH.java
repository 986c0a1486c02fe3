/*
 * Labels the twenty-eight TV keys in Chinese, in key-enum order; DIGIT is shown as -/--, the digit
 * keys as their digits, and CHANNEL_ADD and CHANNEL_SUB as channel plus and minus.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 电视（类型 2）遥控器按键的中文名，常量名与 TVRemoteControlDataKey 一一对应
 */
public enum TVRemoteControlDataKeyCH {
	POWER("电源"),
	SIGNAL("信号源"),
	BOOT("主页"),
	MENU("菜单"),
	BACK("返回"),
	EXIT("退出"),
	INFO("信息"),
	MUTE("静音"),
	VOLUME_ADD("音量+"),
	VOLUME_SUB("音量-"),
	CHANNEL_ADD("频道+"),
	CHANNEL_SUB("频道-"),
	DIGIT("-/--"),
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

	TVRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	/**
	 * 按键的中文名
	 */
	public String getKey() {
		return key;
	}
}
