package com.zalsatec.ykds.ctrl.model.air;

/**
 * 空调某一设置的当前值：index 为在可选值中的位置，name 为值名（如 r、s1、26、u0），
 * 界面用 "yk_air_" + name 找图标
 */
public class AirKey {
	private int index;
	private String name;

	public AirKey(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
}
