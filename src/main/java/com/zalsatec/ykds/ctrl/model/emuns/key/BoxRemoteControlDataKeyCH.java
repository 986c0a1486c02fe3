/*
 * Labels the same fourteen box keys in Chinese, with BOOT shown as home page; the order matches
 * the key enum, so ordinal values line up too.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 网络盒子（类型 10）遥控器按键的中文名，常量名与 BoxRemoteControlDataKey 一一对应
 */
public enum BoxRemoteControlDataKeyCH {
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
	OK("确定");

	private final String key;

	BoxRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	/**
	 * 按键的中文名
	 */
	public String getKey() {
		return key;
	}
}
