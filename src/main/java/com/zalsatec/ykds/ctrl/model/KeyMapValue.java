/*
 * Mutable bean for one key-map row: a numeric id, an int key id and a key-name string, with no
 * Gson annotations.
 */
package com.zalsatec.ykds.ctrl.model;

/**
 * 键值映射表 live_keymapvalue 的一行：key_value 为按键名，key_id 为对应的 UEI 键码
 */
public class KeyMapValue {
	private int id;
	private int keyId;
	private String keyValue;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
}
