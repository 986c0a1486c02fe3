package com.zalsatec.ykds.sys.service;

/**
 * 
 * 客户端服务端数据交换。
 *
 */
public interface ISysServer {

	/**
	 * 获取地区名称
	 */
	public String getAreaName();
	
}
