package com.zalsatec.ykds.ctrl.helps;

import android.content.Context;

/**
 * SDK 授权校验。授权服务器不可用，校验一律不通过。
 */
public class CodeHelper {

	/**
	 * 校验应用的授权码
	 * @param ctx 上下文
	 * @param appId 应用ID
	 * @return 通过返回 true；此处始终返回 false（拒绝）
	 */
	public static boolean auz(Context ctx, String appId) {
		return false;
	}
}
