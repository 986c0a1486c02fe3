package com.zalsatec.ykds.ctrl.iclass;

/**
 * 设备连接状态的回调
 */
public interface IBluetoothConnected {

	/** 已连接 */
	public void alreadyConnect();

	/** 正在连接 */
	public void processConnect();

	/** 等待或搜索连接 */
	public void waitOrSeekConnect();

	/** 连接断开 */
	public void disconnect();
}
