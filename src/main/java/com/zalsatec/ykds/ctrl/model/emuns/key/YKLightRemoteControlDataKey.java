/*
 * Lists nineteen keys: power and wpower on/off pairs, lightness keys, ct steps, a timer, and sn1
 * to sn4, each with an _s variant; the step keys end in + or -, and all other names are the
 * lowercase constant.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 遥看灯（类型 8，ui 为 1~4）遥控器的按键
 */
public enum YKLightRemoteControlDataKey {
	POWER("power"),
	POWEROFF("poweroff"),
	WPOWER("wpower"),
	WPOWEROFF("wpoweroff"),
	LIGHTNESS("lightness"),
	LIGHTNESS_ADD("lightness+"),
	LIGHTNESS_SUB("lightness-"),
	LIGHTNESS_SHOW("lightness_show"),
	CT_ADD("ct+"),
	CT_SUB("ct-"),
	TIMER("timer"),
	SN1("sn1"),
	SN2("sn2"),
	SN3("sn3"),
	SN4("sn4"),
	SN1_S("sn1_s"),
	SN2_S("sn2_s"),
	SN3_S("sn3_s"),
	SN4_S("sn4_s");

	private final String key;

	YKLightRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
