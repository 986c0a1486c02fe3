/*
 * Read-only Gson model: id and typename come from the exposed JSON keys, and there are no setters.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 一种设备类型，如 1 机顶盒、2 电视
 */
public class DeviceType {
	@Expose
	@SerializedName("id")
	private int id;

	@Expose
	@SerializedName("typename")
	private String typename;

	public int getId() {
		return id;
	}

	public String getTypename() {
		return typename;
	}
}
