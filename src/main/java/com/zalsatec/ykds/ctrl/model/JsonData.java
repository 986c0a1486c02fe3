package com.zalsatec.ykds.ctrl.model;

import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 一次接口请求的结果：json 来自缓存或服务器。
 * 服务器请求在另一个线程里完成：该线程先 setServer(true) 再 setJson(..)，调用方轮询 isServer()。
 * 所以 isServer() 要等服务器的 json 写入之后才为 true。
 */
public class JsonData {
	private volatile String json;
	// 已调用 setServer(true)，等待服务器的 json
	private volatile boolean fromServer = false;
	// 服务器的 json 已写入
	private volatile boolean server = false;
	// 缓存，可为空
	private CtrlDataUtils dataUtils;

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
		if (fromServer) {
			server = true;
		}
	}

	public boolean isServer() {
		return server;
	}

	public void setServer(boolean server) {
		this.fromServer = server;
	}

	public void setDataUtils(CtrlDataUtils dataUtils) {
		this.dataUtils = dataUtils;
	}

	/**
	 * 缓存 KEY：数据来自服务器且有缓存时，把 json 存到该 KEY 下，下次可直接读缓存。
	 */
	public void setKeyValue(String keyValue) {
		if (server && dataUtils != null && !Utility.isEmpty(json)) {
			dataUtils.setKeyValue(keyValue, json);
		}
	}
}
