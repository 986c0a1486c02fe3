package com.zalsatec.ykds.ctrl.model.airv2;

/**
 * 版本 2 空调码（RcCommand）各设置的值名，按切换顺序排列。
 * RcCommand 只保留码中出现的值。
 */
public class AirConstants {
	/** 开关：off 关，on 开 */
	public static final String[] POWER = { "off", "on" };
	/** 模式：r 制冷，h 制热，a 自动，d 除湿，w 送风 */
	public static final String[] MODE = { "r", "h", "a", "d", "w" };
	/** 风速：s0 自动，s1~s3 低中高 */
	public static final String[] SPEED = { "s0", "s1", "s2", "s3" };
	/** 温度 16~30 度 */
	public static final String[] TEMP = { "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
			"27", "28", "29", "30" };
	/** 上下风向 */
	public static final String[] WINDU = { "u0", "u1", "u2" };
	/** 左右风向 */
	public static final String[] WINDL = { "l0", "l1" };
}
