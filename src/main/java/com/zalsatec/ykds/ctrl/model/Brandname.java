/*
 * Gson wrapper that maps the JSON result array to a list of Results, which can be read or replaced
 * through the getter and setter.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 品牌列表接口（fname_list）的返回
 */
public class Brandname {
	@Expose
	@SerializedName("result")
	private List<Results> results;

	public List<Results> getResults() {
		return results;
	}

	public void setResults(List<Results> results) {
		this.results = results;
	}
}
