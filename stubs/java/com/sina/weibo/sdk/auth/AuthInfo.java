// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.AuthInfo (the SDK is not on Maven
// Central), written from its callers in this project: the app key, callback URL and scope of a
// sign-in. No service is reached here, so nothing reads them.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
