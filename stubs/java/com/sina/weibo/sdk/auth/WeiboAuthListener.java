// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.WeiboAuthListener (the SDK is not on
// Maven Central), written from its callers in this project: told how a sign-in ended.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {

	/** 登录成功，values 为返回的各项 */
	void onComplete(Bundle values);

	/** 没有登录 */
	void onCancel();
}
