/*
 * Holds one LAN device as four strings: alias, name, type and IP. All four fields carry @Expose,
 * so a Gson that drops unannotated fields still stores every one of them. equals and hashCode both
 * use all four fields and treat null as a value, so two objects with the same values match in sets
 * and list lookups.
 */
package com.zalsatec.wifi.model;

import com.google.gson.annotations.Expose;

/**
 * 局域网中找到的智能电视/盒子，以 JSON 保存在 CtrlDataUtils 中。
 */
public class WifiDevice {
	/** 设备原名加厂商名 */
	@Expose
	private String alias;
	/** 显示名称 */
	@Expose
	private String name;
	/** type_tv 或 type_box */
	@Expose
	private String type;
	@Expose
	private String ip;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * 四个字段都相同即为同一设备
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		WifiDevice other = (WifiDevice) obj;
		return same(alias, other.alias) && same(name, other.name)
				&& same(type, other.type) && same(ip, other.ip);
	}

	@Override
	public int hashCode() {
		// This is the usual 31-multiplier hash over the same four fields that equals compares,
		// with null counting as 0, so equal devices always hash alike.
		int result = 1;
		result = 31 * result + (alias == null ? 0 : alias.hashCode());
		result = 31 * result + (name == null ? 0 : name.hashCode());
		result = 31 * result + (type == null ? 0 : type.hashCode());
		result = 31 * result + (ip == null ? 0 : ip.hashCode());
		return result;
	}

	/**
	 * Compares two strings without failing on null: two nulls are equal, and null never equals a
	 * non-null string.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
