/*
 * Labels the seventeen projector keys in Chinese, in key-enum order; POWER and POWEROFF read as
 * switching on and off, and LIGHTNESS reads as brightness.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 投影仪（类型 5）遥控器按键的中文名，常量名与 ProjectorRemoteControlDataKey 一一对应
 */
public enum ProjectorRemoteControlDataKeyCH {
	POWER("开机"),
	POWEROFF("关机"),
	SIGNAL("信号源"),
	BOOT("主页"),
	MENU("菜单"),
	EXIT("退出"),
	MUTE("静音"),
	VOL_ADD("音量+"),
	VOL_SUB("音量-"),
	FOCUS_ADD("焦距+"),
	FOCUS_SUB("焦距-"),
	LIGHTNESS("亮度"),
	UP("上"),
	DOWN("下"),
	LEFT("左"),
	RIGHT("右"),
	OK("确定");

	private final String key;

	ProjectorRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	/**
	 * 按键的中文名
	 */
	public String getKey() {
		return key;
	}
}
