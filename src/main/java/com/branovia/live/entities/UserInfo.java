/*
 * Read-only login result, plus COOKIE_AUTH, the shared key under which the credential from
 * getCookId is saved and passed on.
 */
package com.branovia.live.entities;

import com.google.gson.annotations.Expose;

/**
 * 登录、注册和微博绑定返回的用户信息。
 */
public class UserInfo {
	/** 保存登录信息时用户凭证的键，也作为 Intent 参数名 */
	public static final String COOKIE_AUTH = "user_cookid";

	/** 用户凭证，即接口中的 uid/cookid */
	@Expose
	private String cookid;
	/** 显示的用户名 */
	@Expose
	private String facename;

	/**
	 * The getter name differs in case from the field; Gson maps by field name, so the JSON key is
	 * cookid.
	 */
	public String getCookId() {
		return cookid;
	}

	public String getFacename() {
		return facename;
	}
}
