/*
 * Lists seven sweeper keys: power, pause, charge and the four directions; getKey returns each
 * constant name in lowercase.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 扫地机（类型 12）遥控器的按键
 */
public enum SweeperRemoteControlDataKey {
	POWER("power"),
	PAUSE("pause"),
	CHARGE("charge"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right");

	private final String key;

	SweeperRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
