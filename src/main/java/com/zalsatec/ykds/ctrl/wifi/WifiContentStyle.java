/*
 * Gson model for one column, holding the id used in the content request and the tab name. It is
 * Serializable so WifiContentFragment can store it in its arguments Bundle.
 */
package com.zalsatec.ykds.ctrl.wifi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 栏目（选项卡一页），WifiContentFragment 按其编号下载内容
 */
public class WifiContentStyle implements Serializable {
	private static final long serialVersionUID = 1L;

	/*** 栏目编号 **/
	@Expose
	@SerializedName("id")
	private int id;
	/*** 栏目名称 **/
	@Expose
	@SerializedName("name")
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
