/*
 * Static wrapper over android.util.Log. The e, i and d calls print only while the shared isDebug
 * flag is true; the flag starts true and is switched for the whole process by setDebug.
 */
package com.zalsatec.ykds.sys.utils;

import android.util.Log;

/**
 * 日志输出，setDebug(false) 后不再输出
 */
public class Logger {
	private static boolean isDebug = true;

	public static void setDebug(boolean debug) {
		isDebug = debug;
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			// 拼接 "" 使 null 的消息输出为 "null"
			Log.e(tag, msg + "");
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, msg + "");
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg + "");
		}
	}
}
