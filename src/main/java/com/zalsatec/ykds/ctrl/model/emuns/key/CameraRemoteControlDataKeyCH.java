/*
 * Labels the camera's POWER key as taking a photo, so the power key name is shown as a shutter.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 相机（类型 14）遥控器按键的中文名，常量名与 CameraRemoteControlDataKey 一一对应
 */
public enum CameraRemoteControlDataKeyCH {
	POWER("拍照");

	private final String key;

	CameraRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	/**
	 * 按键的中文名
	 */
	public String getKey() {
		return key;
	}
}
