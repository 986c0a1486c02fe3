/*
 * Holds one brand that Gson fills from the server's bid, name and common fields, plus a sort
 * letter set locally; being Serializable, a whole instance can travel to the next screen.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 品牌列表（fname_list）中的一个品牌。经 Intent 传给下一个界面，所以可序列化。
 */
public class Results implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	// 品牌ID
	@Expose
	@SerializedName("bid")
	private int bid;

	// 品牌名称
	@Expose
	@SerializedName("name")
	private String name;

	// 1 为热门品牌
	@Expose
	@SerializedName("common")
	private int common;

	// 拼音首字母，排序和侧边栏用，本地生成
	private String sortLetters;

	public int getBid() {
		return bid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCommon() {
		return common;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
