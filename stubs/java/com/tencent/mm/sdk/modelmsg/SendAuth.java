// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth (the SDK is not on Maven
// Central), written from its callers in this project: the sign-in exchange.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	/**
	 * 登录的回应，code 为换取凭证用的授权码
	 */
	public static class Resp extends BaseResp {
		public String code;
	}
}
