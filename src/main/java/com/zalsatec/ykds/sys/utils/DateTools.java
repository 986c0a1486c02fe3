/*
 * Clock and formatting helpers built on System.currentTimeMillis and SimpleDateFormat in the
 * default locale. A new formatter is made per call, since SimpleDateFormat instances are not
 * thread-safe.
 */
package com.zalsatec.ykds.sys.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateTools {
	/** 只有日期的格式 */
	public static final String APPLICATION_DATE_NOTTIME_FORMAT = "yyyy-MM-dd";

	/**
	 * 当前时间，毫秒
	 */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 当前时间
	 */
	public static Date getFormatCurrentTimeToDate() {
		return new Date(getCurrentTime());
	}

	/**
	 * 按 format 格式化
	 */
	public static String getFormatDateTime(Date date, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * 日期数字，如 20240105，可按整数比较先后
	 */
	public static String dateFormat(Date date) {
		return getFormatDateTime(date, "yyyyMMdd");
	}

	/**
	 * 日期与时间，如 2024-01-05 08:30:00
	 */
	public static String dateFormatNormal(Date date) {
		return getFormatDateTime(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 秒数表示的时间转为 "月-日 时:分"
	 */
	public static String format(String seconds, Context ctx) {
		// The input is seconds since the epoch, multiplied by 1000 for Date; "3600" is 01:00 UTC,
		// shown in the device time zone. Text that is not a number throws NumberFormatException.
		return getFormatDateTime(new Date(Long.parseLong(seconds) * 1000), "MM-dd HH:mm");
	}

	/**
	 * 秒数表示的时间转为 "时:分"
	 */
	public static String formatHHMM(String seconds, Context ctx) {
		return getFormatDateTime(new Date(Long.parseLong(seconds) * 1000), "HH:mm");
	}

	/**
	 * 节目已播放的百分比：开始时间 startSeconds（秒）、时长 durationSeconds（秒）；
	 * 未开始时为负数，播完后大于 100，时长不大于 0 时为 0
	 */
	public static int proressValue(String startSeconds, int durationSeconds) {
		if (durationSeconds <= 0) {
			return 0;
		}
		// Worked in long, so the product cannot overflow: starting 1200 s ago with a 3600 s
		// duration gives 1200*100/3600 = 33. Division truncates toward zero, so a start 30 s ahead
		// gives -3000/3600 = 0 rather than a negative value.
		long elapsed = getCurrentTime() / 1000 - Long.parseLong(startSeconds);
		return (int) (elapsed * 100 / durationSeconds);
	}
}
