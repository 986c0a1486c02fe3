/*
 * Labels the seven sweeper keys in Chinese, in key-enum order; CHARGE reads as charging, and the
 * four directions as up, down, left and right.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 扫地机（类型 12）遥控器按键的中文名，常量名与 SweeperRemoteControlDataKey 一一对应
 */
public enum SweeperRemoteControlDataKeyCH {
	POWER("电源"),
	PAUSE("暂停"),
	CHARGE("充电"),
	UP("上"),
	DOWN("下"),
	LEFT("左"),
	RIGHT("右");

	private final String key;

	SweeperRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	/**
	 * 按键的中文名
	 */
	public String getKey() {
		return key;
	}
}
