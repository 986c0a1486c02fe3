/*
 * Serializable Gson model for one key. equals and hashCode look only at src, so two keys with the
 * same code match even if their name, order or tip differ. This is the test used when comparing
 * the same key across remote controls.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * rc_command 中一个按键的数据（版本 1）：{"power":{"src":"...","kn":"电源","order":0,"tip":"..."}}
 * RemoteControl 通过 Java 序列化放进 Bundle，所以本类可序列化。
 */
public class Key implements Serializable {
	/**
	 * A fixed value, so changing the fields alone does not make instances serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	// 按键码值
	@Expose
	@SerializedName("src")
	private String src;

	// 按键名称
	@Expose
	@SerializedName("kn")
	private String kn;

	// 一键匹配时测试的顺序，从 0 起
	@Expose
	@SerializedName("order")
	private int order;

	// 一键匹配时的提示文字
	@Expose
	@SerializedName("tip")
	private String tip;

	public String getSrc() {
		return src;
	}

	public String getKn() {
		return kn;
	}

	public int getOrder() {
		return order;
	}

	public String getTip() {
		return tip;
	}

	/**
	 * 一键匹配按码值比较两个遥控器的同一按键
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Key other = (Key) obj;
		// A null src is equal only to another null src.
		return src == null ? other.src == null : src.equals(other.src);
	}

	@Override
	public int hashCode() {
		return src == null ? 0 : src.hashCode();
	}
}
