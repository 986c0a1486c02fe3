/*
 * Holds one mode's settings: a temperature plus a speed index and two wind-direction indices, each
 * serialized by Gson under its SerializedName. Air keeps an array of these, one per mode, and
 * returns the active one by current-mode index.
 */
package com.zalsatec.ykds.ctrl.model.airv1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * <p>Title: AirMode</p>
 * <p>Description: 空调数据实体类</p>
 */
public class AirMode  {
	/**
	 * The temperature is written and read under the JSON key "airSwitch", the same key Air uses
	 * for its power flag.
	 */
	@Expose
	@SerializedName("airSwitch")
	int temperature = 26;

	/**
	 * Gson builds AirMode through its implicit no-argument constructor, so keys missing from the
	 * JSON keep these initial values: 26 for temperature and 0 for each index.
	 */
	@Expose
	@SerializedName("airQuantityNum")
	int airQuantityNum = 0;

	@Expose
	@SerializedName("notautoWindDirectionNum")
	int notautoWindDirectionNum = 0;
	@Expose
	@SerializedName("autoWindDirectionNum")
	int autoWindDirectionNum = 0;

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getAirQuantityNum() {
		return this.airQuantityNum;
	}

	public void setAirQuantityNum(int airQuantityNum) {
		this.airQuantityNum = airQuantityNum;
	}

	public int getNotautoWindDirectionNum() {
		return notautoWindDirectionNum;
	}

	public void setNotautoWindDirectionNum(int notautoWindDirectionNum) {
		this.notautoWindDirectionNum = notautoWindDirectionNum;
	}

	public int getAutoWindDirectionNum() {
		return autoWindDirectionNum;
	}

	public void setAutoWindDirectionNum(int autoWindDirectionNum) {
		this.autoWindDirectionNum = autoWindDirectionNum;
	}

	@Override
	public String toString() {
		return "AirMode [temperature=" + temperature + ", airQuantityNum="
				+ airQuantityNum + ", notautoWindDirectionNum="
				+ notautoWindDirectionNum + ", autoWindDirectionNum="
				+ autoWindDirectionNum + "]";
	}
}
