package com.zalsatec.ykds.statistics;

/**
 * 常量信息表
 * 
 */
public class StasContants
{
	/* 应用启动 */
	public static String MODULE_APP = "app";

	/* 主界面 */
	public static String MODULE_MAIN = "main";

	/* 主界面-节目 */
	public static String MODULE_M_PROGRAM = "m_program";

	/* 主界面-频道 */
	public static String MODULE_M_CHANNEL = "m_channel";

	/* 主界面-栏目 */
	public static String MODULE_M_COLUMN = "m_column";

	/* 主界面-竞猜 */
	public static String MODULE_M_GUESS = "m_guess";
	/* 主界面-设置 */
	public static String MODULE_M_SETTING = "m_setting";
	/* 主界面-摇一摇 */
	public static String MODULE_M_SHAKE = "m_shake";
	/* 主界面-语音 */
	public static String MODULE_M_VOICE = "m_voice";

	/* 控制 */
	public static String MODULE_CTRL = "ctrl";
	
	/*控制-设备*/
	public static String MODULE_CTRL_DEVICE = "ctrl_device";

	/* 详情 */
	public static String MODULE_DETAIL = "detail";

	/* #详情-节目单 */
	public static String MODULE_DETAIL_EPG = "detail_epg";

	/* #详情-详情 */
	public static String MODULE_DETAIL_MORE = "detail_more";

	/* #详情-微博 */
	public static String MODULE_DETAIL_WEIBO = "detail_weibo";
	/* #详情-竞猜 */
	public static String MODULE_DETAIL_GUSSING = "detail_gussing";

	/* 详情新闻 */
	public static String MODULE_DETAIL_NEWS = "detail_news ";
}
