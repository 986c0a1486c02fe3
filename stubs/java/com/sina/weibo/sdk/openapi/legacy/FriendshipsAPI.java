// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI (the SDK is not
// on Maven Central), written from its callers in this project. No Weibo service can be reached
// here: every request fails through the listener's onWeiboException.
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class FriendshipsAPI {

	public FriendshipsAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	/**
	 * 关注名为 screenName 的用户
	 */
	public void create(String screenName, RequestListener listener) {
		listener.onWeiboException(new WeiboException("no Weibo service"));
	}
}
