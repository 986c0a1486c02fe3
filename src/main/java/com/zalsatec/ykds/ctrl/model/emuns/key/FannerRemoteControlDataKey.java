/*
 * Lists seven fan keys, each with a lowercase name equal to its constant; POWER and POWEROFF are
 * separate keys with separate names.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 风扇（类型 6）遥控器的按键
 */
public enum FannerRemoteControlDataKey {
	POWER("power"),
	POWEROFF("poweroff"),
	FANSPEED("fanspeed"),
	MODE("mode"),
	OSCILLATION("oscillation"),
	TIMER("timer"),
	MUTE("mute");

	private final String key;

	FannerRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
