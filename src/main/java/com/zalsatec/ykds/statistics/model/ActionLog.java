/*
 * Plain bean for one statistics log record, read and written only through its getter and setter
 * pairs, with no checks. Time and data are free strings, so their format is set by whoever fills
 * them. A new instance starts with status 0 and null strings.
 */
package com.zalsatec.ykds.statistics.model;

/**
 * 统计日志动作
 */
public class ActionLog {

	/** 动作代码 */
	private String code;
	/** 应用版本 */
	private String version;
	/** 模块 */
	private String module;
	/** 时间 */
	private String time;
	/** 状态，新记录为 0 */
	private int status;
	/** 数据 */
	private String data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
