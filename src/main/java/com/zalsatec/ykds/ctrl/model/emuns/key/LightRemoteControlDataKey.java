/*
 * Lists eighteen light keys: six control keys and twelve colour keys, each named c_ plus a
 * six-digit hex RGB value, so C_FF8000 gives c_ff8000 for orange.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 灯（类型 8，ui 为 0），c_ 开头的为颜色键，后接 RGB遥控器的按键
 */
public enum LightRemoteControlDataKey {
	POWER("power"),
	POWEROFF("poweroff"),
	MODE("mode"),
	MULTICOLOR("multicolor"),
	H4("h4"),
	H8("h8"),
	C_FF0000("c_ff0000"),
	C_FF8000("c_ff8000"),
	C_FFFF00("c_ffff00"),
	C_80FF00("c_80ff00"),
	C_00FF00("c_00ff00"),
	C_00FF80("c_00ff80"),
	C_00FFFF("c_00ffff"),
	C_0080FF("c_0080ff"),
	C_0000FF("c_0000ff"),
	C_8000FF("c_8000ff"),
	C_FF00FF("c_ff00ff"),
	C_FFFFFF("c_ffffff");

	private final String key;

	LightRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
