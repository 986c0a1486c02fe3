/*
 * Gson model for one driver configuration entry, with every field exposed under its snake_case
 * key. The type, code and study flag have setters. The model-name strings and the
 * special-parameter map come only from parsing and are not split or checked here.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * 一种驱动的配置（raw/driver_config）。model_equals / model_contain 为逗号分隔的大写机型名，
 * 为空时该驱动对所有机型可用。
 */
public class DriverParams {
	// 驱动类型，如 audio、audiotwo、bttwo、ykan、uei
	@Expose
	@SerializedName("driver_type")
	private String driverType;

	// 驱动代码，如 "3" 标准码，"5" UEI
	@Expose
	@SerializedName("driver_code")
	private String driverCode;

	/**
	 * This is the raw comma-separated string, not split or upper-cased here; it is null when the
	 * key is absent.
	 */
	@Expose
	@SerializedName("model_equals")
	private String modelEquals;

	@Expose
	@SerializedName("model_contain")
	private String modelContain;

	// 是否支持学习
	@Expose
	@SerializedName("study")
	private boolean study;

	// 驱动的特别参数，如 UEI 的 package、rate、port
	@Expose
	@SerializedName("special_param")
	private HashMap<String, String> specialParam;

	public String getDriverType() {
		return driverType;
	}

	public void setDriverType(String driverType) {
		this.driverType = driverType;
	}

	public String getDriverCode() {
		return driverCode;
	}

	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}

	public String getModelEquals() {
		return modelEquals;
	}

	public String getModelContain() {
		return modelContain;
	}

	/**
	 * When the JSON has no study key, this is false, the boolean default.
	 */
	public boolean isStudy() {
		return study;
	}

	public void setStudy(boolean study) {
		this.study = study;
	}

	/**
	 * Returns the map field itself; it is null when the JSON has no special_param.
	 */
	public HashMap<String, String> getSpecialParam() {
		return specialParam;
	}
}
