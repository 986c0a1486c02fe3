/*
 * Builds fixed web addresses for the help pages, feedback, the shop and the authorization check,
 * all on the host in RequestUrl.DOMAIN. Each help page is HELP plus a file name, so FEEDBACK is
 * the feedback.html file in the help directory on that host. The values are computed once, when
 * the class is initialised from RequestUrl's constants.
 */
package com.branovia.live;

/**
 * 帮助页面、商城与授权校验的地址，主机同 RequestUrl.DOMAIN。
 */
public class HelpRequestUrl {

	/**
	 * This shared prefix ends with a slash, so each page name below is appended without one.
	 */
	private static final String HELP = "http://" + RequestUrl.DOMAIN + "/help/";

	/** 授权校验：邀请码或扫描到的授权名，status 为 1 时通过 */
	public static final String BUSINESS_AUTH = "http://" + RequestUrl.DOMAIN + "/auth/business.php?authcode={authcode}&authappid={authappid}";

	/**
	 * Unlike the other addresses here, this one goes through the API script in RequestUrl.BASE_URL
	 * and carries its own m and c query values.
	 */
	public static final String IMEI_UNBIND = RequestUrl.BASE_URL + "?m=live&c=imei_unbind";

	public static final String HELP_ZERO = HELP + "index.html";
	public static final String FEEDBACK = HELP + "feedback.html";
	public static final String HELP_DEVICETYPE = HELP + "devicetype.html";
	public static final String HELP_DRIVERS = HELP + "drivers.html";
	public static final String HELP_EDIT_CHANNEL = HELP + "edit_channel.html";
	public static final String HELP_PROVIDER_EDIT = HELP + "provider_edit.html";
	public static final String HELP_SELECTED_FNAME = HELP + "selected_fname.html";
	public static final String HELP_MATCH_TV = HELP + "match_tv.html";
	public static final String HELP_MATCH_STB = HELP + "match_stb.html";
	public static final String HELP_MATCH_SATV = HELP + "match_satv.html";
	public static final String HELP_MATCH_IPTV = HELP + "match_iptv.html";
	public static final String HELP_MATCH_BOX = HELP + "match_box.html";
	public static final String HELP_MATCH_DVD = HELP + "match_dvd.html";
	public static final String HELP_MATCH_FAN = HELP + "match_fan.html";
	public static final String HELP_MATCH_LIGHT = HELP + "match_light.html";
	public static final String HELP_MATCH_AUDIO = HELP + "match_audio.html";
	public static final String HELP_MATCH_SWEEPER = HELP + "match_sweeper.html";
	public static final String HELP_MATCH_PROJECTOR = HELP + "match_projector.html";
	public static final String HELP_MATCH_AIRPURIFIER = HELP + "match_airpurifier.html";
	public static final String HELP_MATCH_AIRCONDITION = HELP + "match_aircondition.html";

	/**
	 * The shop pages live under /shop/ on the host, not under HELP.
	 */
	public static final String LIVE_SHOP = "http://" + RequestUrl.DOMAIN + "/shop/index.html";
	public static final String TAOBAO_URL = "http://" + RequestUrl.DOMAIN + "/shop/taobao.html";
}
