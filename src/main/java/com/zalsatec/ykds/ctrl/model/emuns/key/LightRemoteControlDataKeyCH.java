/*
 * Labels the eighteen light keys in Chinese, matched by constant name; H4 and H8 read as four and
 * eight hours, and each colour key reads as its colour's name.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 灯（类型 8，ui 为 0），c_ 开头的为颜色键，后接 RGB遥控器按键的中文名，常量名与 LightRemoteControlDataKey 一一对应
 */
public enum LightRemoteControlDataKeyCH {
	POWER("开"),
	POWEROFF("关"),
	MODE("模式"),
	MULTICOLOR("七彩"),
	H4("4小时"),
	H8("8小时"),
	C_FF0000("红"),
	C_FF8000("橙"),
	C_FFFF00("黄"),
	C_80FF00("黄绿"),
	C_00FF00("绿"),
	C_00FF80("青绿"),
	C_00FFFF("青"),
	C_0080FF("天蓝"),
	C_0000FF("蓝"),
	C_8000FF("紫"),
	C_FF00FF("品红"),
	C_FFFFFF("白");

	private final String key;

	LightRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	/**
	 * 按键的中文名
	 */
	public String getKey() {
		return key;
	}
}
