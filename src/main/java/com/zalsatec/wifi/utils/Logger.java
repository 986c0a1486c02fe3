/*
 * Wraps android.util.Log so that every logging call in the app can be switched off with a single
 * static flag. Each method writes only when the flag is on.
 */
package com.zalsatec.wifi.utils;

import android.util.Log;

/**
 * 自定义Log类，提供方便的日志输出
 *
 */

public class Logger {
    /**
     * Static and shared by all callers. It starts as true, and setLogGrade(false) silences every
     * method at once.
     */
    private static boolean mLogGrade = true;

    public static void e (String TAG, String str, Exception tr) {
        if (mLogGrade) {
            // Appending an empty string turns a null message into the text null, so Log never
            // receives a null message.
            Log.e(TAG, str + "");
        }
    }

    public static void e (String TAG, String str) {
        if (mLogGrade) {
            Log.e(TAG, str + "");
        }
    }

    public static void i (String TAG, String str) {
        if (mLogGrade) {
            Log.i(TAG, str + "");
        }
    }

    public static void w (String TAG, String str) {
        if (mLogGrade) {
            Log.w(TAG, str + "");
        }
    }

    public static void w (String TAG, String str, Exception ie) {
        if (mLogGrade) {
            Log.w(TAG, str + "");
        }
    }

    public static void w (String TAG, String str, Throwable t) {
        if (mLogGrade) {
            Log.w(TAG, str + "");
        }
    }

    public static void v (String TAG, String str) {
        if (mLogGrade) {
            Log.v(TAG, str + "");
        }
    }

    public static void d (String TAG, String str) {
        if (mLogGrade) {
            Log.d(TAG, str + "");
        }
    }

    public static void setLogGrade(boolean isPrint){
        mLogGrade = isPrint;
    }
}
