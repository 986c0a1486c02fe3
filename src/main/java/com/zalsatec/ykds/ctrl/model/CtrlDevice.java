/*
 * Holds a device address and a status number that setStatus can change; the constants name only 0
 * and 1, and addr has no setter here.
 */
package com.zalsatec.ykds.ctrl.model;

/**
 * 已配对的控制设备（蓝牙等），addr 为设备地址
 */
public class CtrlDevice {
	// 未连接
	public static final int status_noconn = 0;
	// 已连接
	public static final int status_conned = 1;

	private String addr;
	// -1 未配对，0 未连接，1 已连接
	private int status;

	public String getAddr() {
		return addr;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
