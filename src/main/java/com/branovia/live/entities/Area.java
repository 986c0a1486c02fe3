/*
 * Holds one province or city. The Gson annotations map JSON keys onto the fields, with
 * @SerializedName linking keys such as name and parent_id to fields named differently. areaParent
 * ties a city to its province, which gives a two-level tree.
 */
package com.branovia.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 区域（省、市）。保存在本地表 live_area，也由 area_list 接口返回。
 */
public class Area {
	/** 区域编号 */
	@Expose
	@SerializedName("id")
	private int id;

	/** 区域名称 */
	@Expose
	@SerializedName("name")
	private String areaName;

	/** 上级区域编号（城市的上级是省份） */
	@Expose
	@SerializedName("parent_id")
	private int areaParent;

	/** 级别：1 省份，2 城市 */
	@Expose
	@SerializedName("level")
	private int level;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getAreaParent() {
		return areaParent;
	}

	public void setAreaParent(int areaParent) {
		this.areaParent = areaParent;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
