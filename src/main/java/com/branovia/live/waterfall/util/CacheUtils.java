/*
 * Sends waterfall debug messages to Logger under the tag "waterfall".
 */
package com.branovia.live.waterfall.util;

import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 瀑布流的日志
 */
public class CacheUtils {
	private static final String TAG = "waterfall";

	public static void Debug(String msg) {
		Logger.d(TAG, msg);
	}
}
