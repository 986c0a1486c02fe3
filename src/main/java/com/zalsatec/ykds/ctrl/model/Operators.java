/*
 * Read-only Gson model for one operator; all fields come from parsing, since there are no setters.
 * It can be serialized back with the same keys to be stored.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalsatec.ykds.sys.model.Shop;

/**
 * 电视运营商（channel_byid_operators 接口）。选定后以 JSON 存进遥控器的 provider 字段。
 */
public class Operators {
	// 运营商编号（请求里的 prov_id）
	@Expose
	@SerializedName("id")
	private String id;

	// 运营商名称
	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("area_id")
	private String areaId;

	@Expose
	@SerializedName("area_name")
	private String areaName;

	// 大于 0 时为合作运营商
	@Expose
	@SerializedName("cooperate")
	private int cooperate;

	// 合作商家的店铺
	@Expose
	@SerializedName("shop")
	private Shop shop;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	/**
	 * A missing cooperate key leaves 0, which the greater-than-zero rule reads as not cooperating.
	 */
	public int getCooperate() {
		return cooperate;
	}

	/**
	 * Null when the JSON has no shop object.
	 */
	public Shop getShop() {
		return shop;
	}
}
