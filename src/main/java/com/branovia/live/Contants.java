package com.branovia.live;

import et.song.tg.face.ITg;

/**
 * 应用常量与运行时共享的全局值
 */
public class Contants {

	/** 请求头 accept-language 的值 */
	public static final String APP_LANGUAGE = "zh-cn";

	/** 版本类型：由 Utility.LoadConfigPars 从 standard_version 读入（0、20、30、40） */
	public static int APP_VERSION = 0;

	/** 版本 20 的频道限制、运营商和地区：由 Utility.LoadConfigPars 读入 */
	public static int MENULIMIT = 0;
	public static String SUB_PROVIDE = "";
	public static int SUB_AREAID = 0;

	/** 应用编号，竞猜页面的 appid */
	public static int APP_UID = 0;

	/** 众研的运营商名称 */
	public static final String ZHONG_YAN = "众研";

	/** 新浪微博应用 key：此处没有 */
	public static final String WEIBO_CONSUMER_KEY = "";

	/** USB 或 I/O 红外设备，由 USBBroadcastReceiver 打开 */
	public static ITg mTg = null;

	/** 学习到的红外码，null 表示还没有 */
	public static String dataByte = null;

	/** 当前设备类型 */
	public static String DEVICE_TYPE = "";

	/** 首页条目的最大高度 */
	public static int itemHigt = 0;
}
