package com.branovia.live.utils;

/**
 * 请求参数
 */
public class HttpParams {

	/** User-Agent 中的客户端版本 */
	public static String version = "1.0";
}
