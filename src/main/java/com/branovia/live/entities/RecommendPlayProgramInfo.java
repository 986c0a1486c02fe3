/*
 * Mutable bean for a recommended program as kept in the local recommend table. tagId may hold
 * several comma-separated tag ids, or "" when the item has no tag. datetime uses zero-padded
 * fields, so sorting the strings also sorts by time; for example "2024-01-05 08:30:00" comes
 * before "2024-01-05 10:00:00".
 */
package com.branovia.live.entities;

/**
 * 栏目推荐的节目，由 hot_program、columns_recommend 接口返回，保存在本地推荐表中
 * （列 id、tag_id、cat_id、display、datetime）。
 */
public class RecommendPlayProgramInfo {
	/** 本地编号 */
	private int id;

	/** 所属标签编号，多个时用逗号隔开；不属于标签时为 "" */
	private String tagId;

	/** 所属分类编号 */
	private int catId;

	/** 是否显示：1 显示 */
	private int display;

	/** 时间，如 2024-01-05 08:30:00 */
	private String datetime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	/**
	 * Only 1 is documented as shown; any other value is read as not shown.
	 */
	public int getDisplay() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
