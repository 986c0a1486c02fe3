/*
 * Read-only wrapper for one page of ProgramWeibo items plus a search condition string.
 */
package com.branovia.live.entities;

import java.util.List;

/**
 * program_weibo、tvo_program_weibo 接口的回应：一页微博与腾讯微博的搜索条件。
 */
public class ProgramWeiboList {
	/** 本页微博 */
	private List<ProgramWeibo> programWeibos;

	/** 腾讯微博的搜索条件 */
	private String tencentSearchCondition;

	/**
	 * Returns the list itself rather than a copy, so changes to it alter this object.
	 */
	public List<ProgramWeibo> getProgramWeibos() {
		return programWeibos;
	}

	public String getTencentSearchCondition() {
		return tencentSearchCondition;
	}
}
