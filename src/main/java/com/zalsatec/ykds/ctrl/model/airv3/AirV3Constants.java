package com.zalsatec.ykds.ctrl.model.airv3;

/**
 * 版本 3 空调码各设置的值名，按切换顺序排列。AirV3Command 使用每个数组的全部值，
 * 码键形如 模式_风速_温度_上下风_左右风_睡眠，如 r_s0_26_u0_l0_p0；开关键为 on / off。
 */
public class AirV3Constants {
	/** 开关：off 关，on 开 */
	public static final String[] POWER = { "off", "on" };
	/** 模式：r 制冷，h 制热，a 自动，d 除湿，w 送风 */
	public static final String[] MODE = { "r", "h", "a", "d", "w" };
	/** 风速：s0 自动，s1~s3 低中高 */
	public static final String[] SPEED = { "s0", "s1", "s2", "s3" };
	/** 温度 16~30 度 */
	public static final String[] TEMP = { "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
			"27", "28", "29", "30" };
	/** 上下扫风：u0 关，u1 开 */
	public static final String[] WINDU = { "u0", "u1" };
	/** 左右扫风：l0 关，l1 开 */
	public static final String[] WINDL = { "l0", "l1" };
	/** 睡眠：p0 关，p1 开 */
	public static final String[] SLEEP = { "p0", "p1" };
}
