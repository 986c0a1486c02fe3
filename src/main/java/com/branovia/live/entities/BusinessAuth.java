/*
 * Mutable holder for a business authorization, carrying either an invite code or a name read from
 * a QR code.
 */
package com.branovia.live.entities;

/**
 * 商家授权信息：邀请码或扫描二维码得到的授权名，二者之一为空。
 */
public class BusinessAuth {
	/** 邀请码 */
	private String authCode;
	/** 二维码中的授权名 */
	private String authName;

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}
}
