/*
 * Default server exchange that returns an empty area name. Its Context constructor matches the
 * reflective lookup in SysConfigManager.
 */
package com.zalsatec.ykds.sys.service.impl;

import android.content.Context;

import com.zalsatec.ykds.sys.service.ISysServer;

/**
 *        本类完成：客户端服务端数据交换。 
 */
public class SysServerImpl implements ISysServer {

	/**
	 * 构造函数
	 * */
	public SysServerImpl(Context ctx) {
	}

	/**
	 * 获取地区名称
	 */
	@Override
	public String getAreaName() {
		return "";
	}

}
