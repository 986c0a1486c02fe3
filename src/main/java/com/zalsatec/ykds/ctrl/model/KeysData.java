/*
 * Mutable holder for one key string, null until setKey.
 */
package com.zalsatec.ykds.ctrl.model;

/**
 * 当前操作（发送或学习）的按键
 */
public class KeysData {
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
