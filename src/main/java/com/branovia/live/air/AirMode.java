/*
 * Holds four integer settings of an air-conditioner mode that Gson maps to and from JSON, each
 * field paired with a getter and setter and printed by toString.
 */
package com.branovia.live.air;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AirMode {

	/**
	 * Gson reads and writes this value under the JSON key "airSwitch", not "temperature"; because
	 * the class has a no-argument constructor, the value stays 25 when that key is absent.
	 */
	@Expose
    @SerializedName("airSwitch")
	int temperature = 25;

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
		return airQuantityNum;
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
