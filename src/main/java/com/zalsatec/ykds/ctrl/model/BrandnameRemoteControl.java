/*
 * Has no Gson annotations, so it is filled through its setters. total appears only in toString.
 */
package com.zalsatec.ykds.ctrl.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 某品牌的遥控器列表（area_fname / osm_remote 接口，由 YkanCtrlImpl 逐个解析 result 数组）
 */
public class BrandnameRemoteControl {
	// 遥控器总数
	private int total;
	/**
	 * Starts as an empty list, so getResults is never null unless setResults(null) is called.
	 */
	private List<RemoteControl> results = new ArrayList<RemoteControl>();

	public void setTotal(int total) {
		this.total = total;
	}

	public List<RemoteControl> getResults() {
		return results;
	}

	public void setResults(List<RemoteControl> results) {
		this.results = results;
	}

	@Override
	public String toString() {
		return "BrandnameRemoteControl [total=" + total + ", results=" + results + "]";
	}
}
