/*
 * Abstract base with empty default bodies for two connection steps, which subclasses may override.
 */
package com.branovia.live.http.impl;

import com.branovia.live.http.BluetoothControlConnectManage;

public abstract class BluetoothControlConnectManageImp implements
		BluetoothControlConnectManage {

	public void waitOrSeekConnect() {

	}

	public void processConnect() {
		
	}

}
