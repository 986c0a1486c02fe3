/*
 * Bean for one request result. code, data and error each have a getter and a setter, while request
 * has only a getter, so it gets its value from JSON parsing rather than from a setter.
 */
package com.zalsatec.ykds.sys.model;

/**
 * 一次接口请求的结果：HTTP 状态码、返回内容与错误信息。
 * 字段名与返回 JSON 的键 "code"、"data"、"error"、"request" 一致，可由 JsonUtil 直接解析。
 */
public class HttpBaseData {
	private int code;
	private String data;
	private String error;
	private String request;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getRequest() {
		return request;
	}
}
