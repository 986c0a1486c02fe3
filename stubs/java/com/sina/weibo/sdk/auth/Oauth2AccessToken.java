// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (the SDK is not on
// Maven Central), written from its callers in this project: the token a sign-in hands back, read
// from the result bundle ("uid", "access_token", "expires_in" in seconds).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
	private String uid;
	private String token;
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.uid = values.getString("uid");
		accessToken.token = values.getString("access_token");
		String expiresIn = values.getString("expires_in");
		if (expiresIn != null && expiresIn.length() > 0) {
			accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		}
		return accessToken;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	/** 过期时间，毫秒 */
	public long getExpiresTime() {
		return expiresTime;
	}
}
