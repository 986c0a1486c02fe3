package com.branovia.live.devices;

import android.os.Handler;
import android.os.Message;

/***
 * 蓝牙设备的handler
 */
public class BluetoothHandler extends Handler {
	private String TAG = "BluetoothReadHandler";
	public Handler hd;
	public String g_rc_id = "";
	public String g_key = "";
	public boolean isStarted = false;

	public BluetoothHandler(Handler hd) {
		super();
		this.hd = hd;
	}

	public Handler getHd() {
		return hd;
	}

	public void setHd(Handler hd) {
		this.hd = hd;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A copy of every message is forwarded to hd, so hd must be non-null before any message
		// arrives.
		hd.sendMessage(Message.obtain(msg));
	}

}
