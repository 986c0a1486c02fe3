// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (the SDK is not on
// Maven Central), written from its callers in this project. No Weibo service can be reached here,
// so a sign-in never succeeds: authorize() tells the listener onCancel at once and opens nothing.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onCancel();
	}

	/**
	 * authorize() starts no sign-in screen, so no result here belongs to it: nothing is reported.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
