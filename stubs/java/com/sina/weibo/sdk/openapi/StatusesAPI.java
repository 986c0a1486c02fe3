// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.StatusesAPI (the SDK is not on Maven
// Central), written from its callers in this project. No Weibo service can be reached here: every
// request fails through the listener's onWeiboException.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {

	public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	/**
	 * 发一条带图片的微博
	 */
	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		listener.onWeiboException(new WeiboException("no Weibo service"));
	}
}
