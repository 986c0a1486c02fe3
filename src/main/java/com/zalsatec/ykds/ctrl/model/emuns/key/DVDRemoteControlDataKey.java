/*
 * Lists twenty-one DVD keys; VOLUME_ADD gives vol+, PRE gives previous and SWICTH gives switch,
 * and every other constant gives its own name in lowercase, such as FF to ff.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * DVD（类型 3，功放 13 也用）遥控器的按键
 */
public enum DVDRemoteControlDataKey {
	POWER("power"),
	TVPOWER("tvpower"),
	SIGNAL("signal"),
	BOOT("boot"),
	MENU("menu"),
	BACK("back"),
	MUTE("mute"),
	VOLUME_ADD("vol+"),
	PLAY("play"),
	PAUSE("pause"),
	STOP("stop"),
	FF("ff"),
	REW("rew"),
	PRE("previous"),
	NEXT("next"),
	SWICTH("switch"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right"),
	OK("ok");

	private final String key;

	DVDRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
