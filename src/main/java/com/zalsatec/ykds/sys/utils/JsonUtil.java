package com.zalsatec.ykds.sys.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON 与对象互转
 */
public class JsonUtil {
	private static final Gson gson = new Gson();

	/**
	 * JSON 转为对象；内容不合格式时抛出 JsonSyntaxException
	 */
	public static <T> T parseObjecta(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/**
	 * JSON 转为对象，type 可带泛型参数，如 List&lt;X&gt;
	 */
	public static <T> T parseObjecta(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/**
	 * 对象按 type 转为 JSON
	 */
	public static String parseToObjecta(Object obj, Type type) {
		return gson.toJson(obj, type);
	}

	/**
	 * 对象转为 JSON；调用处按 org.json 的方式捕获 JSONException
	 */
	public static String toJson(Object obj) throws JSONException {
		return gson.toJson(obj);
	}

	/**
	 * 取 key 的字符串值，没有该键时为 ""
	 */
	public static String getKeyStringValue(JSONObject jsonObject, String key) {
		return jsonObject.optString(key);
	}

	/**
	 * 取 key 的整数值，没有该键时为 0
	 */
	public static int getKeyIntValue(JSONObject jsonObject, String key) {
		return jsonObject.optInt(key);
	}
}
