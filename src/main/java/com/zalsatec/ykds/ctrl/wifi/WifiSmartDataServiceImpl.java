/*
 * Fetches three JSON lists over HTTP: the apps for a TV id, the columns of an app, and the
 * contents of one column. Each public method fills the placeholders in its URL template, builds a
 * Gson list type and passes both to getList. getList parses the body on status 200 and otherwise
 * throws. WifiContentFragment calls getWifiContents from a worker thread.
 */
package com.zalsatec.ykds.ctrl.wifi;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.branovia.live.RequestUrl;
import com.branovia.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * WiFi智能电视的内容数据：电视应用、栏目、栏目内容。
 * 每个请求返回 200 时把返回内容（JSON 数组）解析为列表，其它情况抛出 YkanException。
 */
public class WifiSmartDataServiceImpl {
	private static final String TAG = WifiSmartDataServiceImpl.class.getSimpleName();

	/** 电视应用列表，返回 [{"tv_appid":1}, ...] */
	public static final String WIFI_TV_APP = RequestUrl.BASE_URL + "?m=live&c=wifi_tv_app&tv_id={tv_id}";
	/** 栏目列表，返回 [{"id":1,"name":"电影"}, ...] */
	public static final String WIFI_CONTENT_STYLE = RequestUrl.BASE_URL + "?m=live&c=wifi_content_style&tv_appid={tv_appid}";
	/** 栏目内容，返回 [{"name":"...","thumb_imgs":[{"thumb_url":"http://...","img_tag":1}]}, ...] */
	public static final String WIFI_CONTENT = RequestUrl.BASE_URL + "?m=live&c=wifi_content&tv_appid={tv_appid}&style_id={style_id}";

	private HttpUtil httpUtil;

	public WifiSmartDataServiceImpl(Context ctx) {
		httpUtil = new HttpUtil(ctx);
	}

	/**
	 * 电视编号 tvId（WifiDeviceUtils.getTvId）对应的电视应用
	 */
	public List<WifiTvAppContent> getWifiTvAppContents(int tvId) throws YkanException {
		// The anonymous TypeToken subclass keeps the list's element type, which List.class alone
		// would lose.
		Type type = new TypeToken<List<WifiTvAppContent>>() {
		}.getType();
		// Placeholders are swapped with String.replace, so tvId 3 makes the query end in
		// "tv_id=3".
		return getList(WIFI_TV_APP.replace("{tv_id}", tvId + ""), type);
	}

	/**
	 * 电视应用的栏目
	 */
	public List<WifiContentStyle> getWifiContentStyles(int tvAppid) throws YkanException {
		Type type = new TypeToken<List<WifiContentStyle>>() {
		}.getType();
		return getList(WIFI_CONTENT_STYLE.replace("{tv_appid}", tvAppid + ""), type);
	}

	/**
	 * 电视应用某一栏目下的内容
	 */
	public List<WifiContent> getWifiContents(int tvAppid, int styleId) throws YkanException {
		Type type = new TypeToken<List<WifiContent>>() {
		}.getType();
		// For tvAppid 7 and styleId 2, the query ends in "tv_appid=7&style_id=2".
		return getList(WIFI_CONTENT.replace("{tv_appid}", tvAppid + "").replace("{style_id}", styleId + ""), type);
	}

	private <T> List<T> getList(String url, Type type) throws YkanException {
		HttpBaseData hb = httpUtil.getMethod(url);
		if (hb.getCode() == 200) {
			try {
				// Malformed JSON becomes a YkanException carrying the URL and the cause. Callers
				// see the same checked exception type for a bad body as for a bad status.
				return JsonUtil.parseObjecta(hb.getData(), type);
			} catch (JsonSyntaxException e) {
				throw new YkanException("json error: " + url, e);
			}
		} else {
			// Any status other than 200, including other 2xx codes, throws with the response
			// attached.
			throw new YkanException(TAG, "request failed: " + url, hb);
		}
	}
}
