/*
 * Lists eight multimedia keys, the arrows and ok plus previous, next and gps; getKey returns each
 * constant name in lowercase.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 多媒体（类型 17）遥控器的按键
 */
public enum MultimediaRemoteControlDataKey {
	OK("ok"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right"),
	PREVIOUS("previous"),
	NEXT("next"),
	GPS("gps");

	private final String key;

	MultimediaRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
