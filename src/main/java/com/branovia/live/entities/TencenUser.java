/*
 * Read-only holder of QQ authorization results. Every value is a String, including the token
 * lifetime, so expiresIn needs parsing before any arithmetic.
 */
package com.branovia.live.entities;

/**
 * 腾讯（QQ）授权得到的用户信息，绑定账号时提交给服务器。
 */
public class TencenUser {
	/** 授权令牌 */
	private String accessToken;
	/** 令牌有效期 */
	private String expiresIn;
	/** 腾讯用户编号 */
	private String openid;
	/** 昵称 */
	private String nick;
	/** 头像地址 */
	private String faceUrl;

	public String getAccessToken() {
		return accessToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public String getOpenid() {
		return openid;
	}

	public String getNick() {
		return nick;
	}

	public String getFaceUrl() {
		return faceUrl;
	}
}
