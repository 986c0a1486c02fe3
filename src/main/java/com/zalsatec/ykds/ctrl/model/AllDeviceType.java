/*
 * Gson wrapper that maps the JSON result array to a list of DeviceType, which stays null when the
 * key is absent.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 所有已开放的设备类型（be_rc_type 接口）
 */
public class AllDeviceType {
	@Expose
	@SerializedName("result")
	private List<DeviceType> allType;

	public List<DeviceType> getAllType() {
		return allType;
	}
}
