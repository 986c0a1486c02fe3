// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.net.RequestListener (the SDK is not on
// Maven Central), written from its callers in this project: told how a Weibo request ended.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	/** 请求成功，response 为返回的文本 */
	void onComplete(String response);

	void onWeiboException(WeiboException exp);
}
