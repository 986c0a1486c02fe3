/*
 * Holds one camera key, POWER, whose getKey returns power for this device type.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 相机（类型 14）遥控器的按键
 */
public enum CameraRemoteControlDataKey {
	POWER("power");

	private final String key;

	CameraRemoteControlDataKey(String key) {
		this.key = key;
	}

	/**
	 * 按键名，即服务器按键列表和 live_control_data.c_key 中的名称
	 */
	public String getKey() {
		return key;
	}
}
