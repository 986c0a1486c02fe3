/*
 * Single-field result; only a ret_code of 1 means the profile was saved.
 */
package com.branovia.live.entities;

import com.google.gson.annotations.Expose;

/**
 * 修改个人资料的返回结果。
 */
public class UserEntryBackCode {
	/** 1 表示保存成功 */
	@Expose
	private int ret_code;

	public int getRet_code() {
		return ret_code;
	}
}
