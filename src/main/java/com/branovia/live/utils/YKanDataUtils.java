/*
 * Reads and writes app settings kept in the private SharedPreferences file "ykan_ctrl", which
 * CtrlDataUtils also uses. Every method opens the file through getPreferences and writes with
 * commit(), so each write is synchronous. Getters never fail on a missing key: they return a fixed
 * default ("", 0 or -1), or null where noted. Some groups of keys are written together and read
 * back together: locationGPS feeds findArea, getLocationCity and getServiceGPS, and provider feeds
 * the three provider getters. deleteFile, setMeun and getMeun work on other files chosen by name.
 */
package com.branovia.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.branovia.live.entities.Area;
import com.branovia.live.entities.ProgramWeiboList;
import com.branovia.live.entities.TagInfo;
import com.branovia.live.entities.UserInfo;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.sys.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地保存的应用数据（SharedPreferences）。
 * 与 CtrlDataUtils 的 "ykan_ctrl" 是同一个文件，device_connect_type、strength 等键两边共用。
 */
public class YKanDataUtils {
	private static final String FILE_NAME = "ykan_ctrl";

	/** 运营商是否合作（整数，大于 0 为合作） */
	public static final String TV_COOPERATE = "tv_cooperate";
	/** 高清优先（整数，1 是 0 否） */
	public static final String HD_PRIORITY = "hd_priority";
	/** 发码设备的连接方式 */
	public static final String DEVICE_CONNECT_TYPE = "device_connect_type";
	/** 当前选择的遥控器编号 */
	public static final String STB_USED_DEVICEID = "stb_used_deviceid";
	/** 上次记录的应用版本 */
	public static final String VERSION_CODE = "version_code";

	/** 运营商：provider 保存时写入对象的 JSON、名称与编号 */
	public static final String PROVIDER_OBJ = "provider_obj";
	public static final String PROVIDER_NAME = "provider_name";
	public static final String PROVIDER_ID = "provider_id";

	private static final String CITY_ID = "city_id";
	private static final String GPS_CITY = "gps_city";
	private static final String GPS_CITY_ID = "gps_city_id";
	private static final String GPS_PROVINCE = "gps_province";
	private static final String GPS_PROVINCE_ID = "gps_province_id";
	private static final String STRENGTH = "strength";
	private static final String SERVICE_TIME = "service_time";
	private static final String CALLBACK_URL = "callback_url";
	private static final String ITEM_HEIGHT = "item_height";
	private static final String EDIT_TO_HOME = "edit_to_home";
	private static final String HOME_PAGE = "home_page";
	private static final String AREA_START = "area_start";
	private static final String CONTROL_TO_RED = "control_to_red";
	private static final String INIT = "init";
	private static final String SINA_OAUTH = "sina_";
	private static final String USER_FACENAME = "user_facename";
	private static final String TENCENT_SEARCH_CONDITION = "tencent_search_condition";

	/**
	 * Opened fresh on each call. Every public method here goes through this helper or through
	 * setKeyValue and getKeyStrValue, so all of them share one file.
	 */
	private static SharedPreferences getPreferences(Context ctx) {
		return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void setKeyValue(Context ctx, String key, String value) {
		// commit() writes to disk before it returns. Its boolean result is ignored, so a failed
		// write goes unnoticed.
		getPreferences(ctx).edit().putString(key, value).commit();
	}

	public static void setKeyValue(Context ctx, String key, int value) {
		getPreferences(ctx).edit().putInt(key, value).commit();
	}

	/**
	 * 没有保存时为 ""
	 */
	public static String getKeyStrValue(Context ctx, String key) {
		return getPreferences(ctx).getString(key, "");
	}

	/**
	 * 没有保存时为 0
	 */
	public static int getKeyIntValue(Context ctx, String key) {
		return getPreferences(ctx).getInt(key, 0);
	}

	/**
	 * 保存当前选择的遥控器编号
	 */
	public static void stroedeviceId(String deviceId, Context ctx) {
		setKeyValue(ctx, STB_USED_DEVICEID, deviceId);
	}

	public static String getdeviceId(Context ctx) {
		return getKeyStrValue(ctx, STB_USED_DEVICEID);
	}

	/**
	 * 保存运营商所在城市的编号
	 */
	public static void storeCityID(Context ctx, int cityId) {
		// Read back by getCityID. Its default of -1 keeps "not stored" apart from a stored 0.
		setKeyValue(ctx, CITY_ID, cityId);
	}

	/**
	 * 没有保存时为 -1
	 */
	public static int getCityID(Context ctx) {
		return getPreferences(ctx).getInt(CITY_ID, -1);
	}

	/**
	 * 保存定位或选择的城市及其省份
	 */
	public static void locationGPS(String city, String province, int cityId, int provinceId, Context ctx) {
		// One editor and one commit store all four keys together, so findArea never sees a city id
		// without the other keys it reads.
		getPreferences(ctx).edit().putString(GPS_CITY, city).putString(GPS_PROVINCE, province)
				.putInt(GPS_CITY_ID, cityId).putInt(GPS_PROVINCE_ID, provinceId).commit();
	}

	/**
	 * 当前地区：locationGPS 保存的城市（编号、名称、上级编号）；没有保存时为 null
	 */
	public static Area findArea(Context ctx) {
		SharedPreferences preferences = getPreferences(ctx);
		// Presence is checked first because getInt(..., 0) alone cannot tell a missing id from a
		// stored 0.
		if (!preferences.contains(GPS_CITY_ID)) {
			return null;
		}
		Area area = new Area();
		area.setId(preferences.getInt(GPS_CITY_ID, 0));
		area.setAreaName(preferences.getString(GPS_CITY, ""));
		// The province id becomes the area's parent, so the province is the city's parent area.
		area.setAreaParent(preferences.getInt(GPS_PROVINCE_ID, 0));
		return area;
	}

	/**
	 * locationGPS 保存的城市："city" 城市名（没有时为 ""），"cityId" 城市编号（没有时为 0）
	 */
	public static HashMap<String, Object> getLocationCity(Context ctx) {
		SharedPreferences preferences = getPreferences(ctx);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("city", preferences.getString(GPS_CITY, ""));
		map.put("cityId", preferences.getInt(GPS_CITY_ID, 0));
		return map;
	}

	/**
	 * locationGPS 保存的城市："gps" 城市名，"province" 省份名；没有保存时为 null
	 */
	public static HashMap<String, String> getServiceGPS(Context ctx) {
		SharedPreferences preferences = getPreferences(ctx);
		// The map itself is never null; a value is null for each key that was never stored.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("gps", preferences.getString(GPS_CITY, null));
		map.put("province", preferences.getString(GPS_PROVINCE, null));
		return map;
	}

	/**
	 * 保存选定的运营商：对象的 JSON 与名称；operators 为 null 时清除
	 */
	public static void provider(Context ctx, Operators operators) {
		if (operators == null) {
			// Removing all three keys sends getProvider, getProviderID and getProviderObj back to
			// "".
			getPreferences(ctx).edit().remove(PROVIDER_OBJ).remove(PROVIDER_NAME).remove(PROVIDER_ID).commit();
		} else {
			// The whole object is stored as JSON, and its name and id are also stored as plain
			// strings so the getters need no parsing.
			getPreferences(ctx).edit().putString(PROVIDER_OBJ, JsonUtil.parseToObjecta(operators, Operators.class))
					.putString(PROVIDER_NAME, operators.getName()).putString(PROVIDER_ID, operators.getId()).commit();
		}
	}

	/**
	 * 运营商名称，没有时为 ""
	 */
	public static String getProvider(Context ctx) {
		return getKeyStrValue(ctx, PROVIDER_NAME);
	}

	/**
	 * 运营商编号，没有时为 ""
	 */
	public static String getProviderID(Context ctx) {
		return getKeyStrValue(ctx, PROVIDER_ID);
	}

	/**
	 * 运营商对象的 JSON，没有时为 ""
	 */
	public static String getProviderObj(Context ctx) {
		return getKeyStrValue(ctx, PROVIDER_OBJ);
	}

	/**
	 * 发码强度（音量），没有保存时为系统默认值
	 */
	public static int getStrength(Context ctx) {
		// Java evaluates the default argument first, so AudioUtil.getDefaultStrength runs on every
		// call, even when a strength is stored.
		return getPreferences(ctx).getInt(STRENGTH, AudioUtil.getDefaultStrength(ctx));
	}

	public static void setStrength(Context ctx, int strength) {
		setKeyValue(ctx, STRENGTH, strength);
	}

	/**
	 * 上次记录的服务时间，毫秒；没有时为 0
	 */
	public static long getSviceTime(Context ctx) {
		// Read with getLong, so the value must have been stored as a long under this key.
		return getPreferences(ctx).getLong(SERVICE_TIME, 0);
	}

	/**
	 * 按请求地址缓存的节目数据，没有时为 ""
	 */
	public static String getTVOptionFiles(Context ctx, String url) {
		// The request address itself is the key, in the same file as the named keys above.
		return getKeyStrValue(ctx, url);
	}

	public static void setTVOptionFiles(Context ctx, String url, String data) {
		setKeyValue(ctx, url, data);
	}

	/**
	 * 页面 tag 在模式 position 下选中的页，没有时为 0
	 */
	public static int getTag(Context ctx, String tag, int position) {
		// The key joins tag and position with an underscore; for example, tag "channel" and
		// position 2 give "channel_2".
		return getPreferences(ctx).getInt(tag + "_" + position, 0);
	}

	public static void saveTag(Context ctx, String tag, int position, int item) {
		setKeyValue(ctx, tag + "_" + position, item);
	}

	/**
	 * 频道页（tag "channel"）在模式 position 下选中第 item 页
	 */
	public static void saveTag(Context ctx, int item, int position) {
		// Note the argument order (item, position), which is the reverse of the four-argument
		// overload it calls.
		saveTag(ctx, "channel", position, item);
	}

	public static void setCallBackUrl(Context ctx, String url) {
		setKeyValue(ctx, CALLBACK_URL, url);
	}

	public static String getCallBackUrl(Context ctx) {
		return getKeyStrValue(ctx, CALLBACK_URL);
	}

	public static void setItemHeight(Context ctx, int height) {
		setKeyValue(ctx, ITEM_HEIGHT, height);
	}

	/**
	 * 频道编辑的状态（1102、1108、1109）
	 */
	public static void editToHome(int edit, Context ctx) {
		setKeyValue(ctx, EDIT_TO_HOME, edit);
	}

	public static int getEditToHome(Context ctx) {
		return getKeyIntValue(ctx, EDIT_TO_HOME);
	}

	public static void stroeHomePage(int page, Context ctx) {
		setKeyValue(ctx, HOME_PAGE, page);
	}

	public static int getHomePage(Context ctx) {
		return getKeyIntValue(ctx, HOME_PAGE);
	}

	public static void areaStart(boolean start, Context ctx) {
		getPreferences(ctx).edit().putBoolean(AREA_START, start).commit();
	}

	public static void controlToRed(int position, Context ctx) {
		setKeyValue(ctx, CONTROL_TO_RED, position);
	}

	/**
	 * 清空名为 name 的数据文件，如 "TAGINFO"
	 */
	public static void deleteFile(Context ctx, String name) {
		// Clears only the file called name. Passing "ykan_ctrl" would wipe every key this class
		// keeps.
		ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * 最后一次初始化的标识，退出应用时为 -1
	 */
	public static void updateInit(Context ctx, int init) {
		setKeyValue(ctx, INIT, init);
	}

	/**
	 * 保存新浪微博授权返回的各项，键为 "sina_" 加原来的键
	 */
	public static void storeSinaOauth(Bundle values, Context ctx) {
		SharedPreferences.Editor editor = getPreferences(ctx).edit();
		for (String key : values.keySet()) {
			// Each value is stored as String.valueOf of the bundle entry, so non-string values
			// keep their text form and a null becomes "null". For example, the key "uid" is stored
			// as "sina_uid".
			editor.putString(SINA_OAUTH + key, String.valueOf(values.get(key)));
		}
		editor.commit();
	}

	/**
	 * 保存登录用户的凭证与用户名
	 */
	public static void pelvilixOauth(UserInfo userInfo, Context ctx) {
		// The credential goes under UserInfo.COOKIE_AUTH, the same key getPelvilixOauth reads.
		getPreferences(ctx).edit().putString(UserInfo.COOKIE_AUTH, userInfo.getCookId())
				.putString(USER_FACENAME, userInfo.getFacename()).commit();
	}

	/**
	 * 登录用户：UserInfo.COOKIE_AUTH 凭证，"user_facename" 用户名；没有登录时为 ""
	 */
	public static HashMap<String, Object> getPelvilixOauth(Context ctx) {
		SharedPreferences preferences = getPreferences(ctx);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(UserInfo.COOKIE_AUTH, preferences.getString(UserInfo.COOKIE_AUTH, ""));
		map.put(USER_FACENAME, preferences.getString(USER_FACENAME, ""));
		return map;
	}

	/**
	 * 以 JSON 保存页签列表，放在名为 name 的数据文件中（如 "TAGINFO"，deleteFile 清空它）
	 */
	public static void setMeun(Context ctx, List<TagInfo> tags, String name) {
		// The file and the key inside it both use name. The TypeToken keeps the List<TagInfo>
		// element type for serialization.
		ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
				.putString(name, JsonUtil.parseToObjecta(tags, new TypeToken<List<TagInfo>>() {
				}.getType())).commit();
	}

	/**
	 * setMeun 保存的页签列表；没有保存时为空列表
	 */
	public static List<TagInfo> getMeun(Context ctx, String name) {
		String json = ctx.getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, "");
		List<TagInfo> tags = null;
		// An empty string means nothing is stored, so parsing is skipped. A null parse result also
		// falls back to a new empty list, so callers never get null.
		if (json.length() > 0) {
			tags = JsonUtil.parseObjecta(json, new TypeToken<List<TagInfo>>() {
			}.getType());
		}
		return tags != null ? tags : new ArrayList<TagInfo>();
	}

	/**
	 * 保存微博列表带回的腾讯微博搜索条件
	 */
	public static void storeTencentSearchCondition(Context ctx, ProgramWeiboList weiboList) {
		// Stored under a fixed key, so each call replaces the previous condition.
		setKeyValue(ctx, TENCENT_SEARCH_CONDITION, weiboList.getTencentSearchCondition());
	}
}
