/*
 * Gson fills ret_code from the JSON response of a submit call; getRet_code is its only accessor.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 提交类接口的返回：ret_code 为 1 表示成功
 */
public class RetParams {
	@Expose
	@SerializedName("ret_code")
	private int ret_code;

	public int getRet_code() {
		return ret_code;
	}
}
