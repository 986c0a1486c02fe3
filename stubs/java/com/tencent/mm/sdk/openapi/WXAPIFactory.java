// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (the SDK is not on Maven
// Central), written from its callers in this project. No WeChat can be reached here: registering
// fails, and no intent carries a WeChat request or answer, so the handler is never called and a
// sign-in never succeeds.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}
}
