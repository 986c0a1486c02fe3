package com.branovia.live.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音听写结果的解析
 */
public class JsonParser {

	/**
	 * 听写结果 JSON 中的文字：依次取 ws 数组每项的 cw 数组第一个词 w 连起来，
	 * 如 {"ws":[{"cw":[{"w":"中央"}]},{"cw":[{"w":"一台"}]}]} 为 "中央一台"；不能解析时为 ""
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
		}
		return ret.toString();
	}
}
