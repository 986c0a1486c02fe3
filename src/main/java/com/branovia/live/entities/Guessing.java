/*
 * Read-only quiz item. tag may list several tag ids separated by commas, so matching tag 3 against
 * "1,3" needs splitting the string rather than comparing for equality.
 */
package com.branovia.live.entities;

/**
 * 互动竞猜条目，由 guessing 接口返回。
 */
public class Guessing {
	/** 竞猜页面地址 */
	private String links;

	/** 所属标签编号，多个时用逗号隔开，如 "1,3" */
	private String tag;

	/** 标题与图片地址 */
	private String title;
	private String img;

	public String getLinks() {
		return links;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}
}
