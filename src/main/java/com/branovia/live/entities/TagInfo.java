/*
 * Tag with an id and a name, used for tab pages. It is Serializable so that a whole instance can
 * go into a Bundle. The no-argument constructor supports building an instance before its fields
 * are set.
 */
package com.branovia.live.entities;

import java.io.Serializable;

/**
 * 节目分类标签（页签）。由 now_play_class、tv_option_tag 接口返回，
 * 页签列表也以 JSON 保存在 "TAGINFO" 文件中；片段保存状态时整个对象放入 Bundle。
 */
public class TagInfo implements Serializable {
	/**
	 * A fixed version id keeps instances saved in a Bundle readable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;

	/** 标签编号 */
	private int id;

	/** 标签名称 */
	private String name;

	public TagInfo() {
	}

	public TagInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
