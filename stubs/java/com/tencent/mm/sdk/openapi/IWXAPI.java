// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (the SDK is not on Maven
// Central), written from its callers in this project: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	/** 向微信登记 appId，成功时为 true */
	boolean registerApp(String appId);

	/** 把微信发来的 intent 交给 handler，intent 里有微信的请求或回应时为 true */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
