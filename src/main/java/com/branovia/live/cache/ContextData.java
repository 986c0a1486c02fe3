/*
 * Holds one process-wide instance, created on first request, with a key-to-object map for values
 * passed between screens. Login state is read from the stored credential on each isLogin call
 * rather than kept here.
 */
package com.branovia.live.cache;

import android.content.Context;

import com.branovia.live.entities.UserInfo;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;

/**
 * 进程内共享的页面间数据（如登录来源、扫描结果），进程结束即丢失。
 */
public class ContextData {
	private static ContextData contextData;
	private Context mContext;
	/**
	 * put replaces any earlier value for the same key; get on a missing key returns null.
	 */
	private HashMap<String, Object> businessData = new HashMap<String, Object>();

	private ContextData(Context context) {
		// Holding the application context keeps the singleton from retaining the activity it was
		// first created with.
		mContext = context.getApplicationContext();
	}

	/**
	 * Synchronized so only one instance is created; the context passed on later calls is ignored.
	 */
	public static synchronized ContextData instanceContextData(Context context) {
		if (contextData == null) {
			contextData = new ContextData(context);
		}
		return contextData;
	}

	public void addBusinessData(String key, Object value) {
		businessData.put(key, value);
	}

	public Object getBusinessData(String key) {
		return businessData.get(key);
	}

	/**
	 * 已保存用户凭证即为已登录
	 */
	public boolean isLogin() {
		return !Utility.isEmpty(YKanDataUtils.getPelvilixOauth(mContext).get(UserInfo.COOKIE_AUTH));
	}
}
