/*
 * Applies a connection-type change: it sets the static connection flags of the two audio drivers
 * from the broadcast's status extra, then calls HeadsetPlugReceiver.resetDevice.
 */
package com.zalsatec.ykds.ctrl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;

/**
 * 改变连接类型广播接收器
 * 
 *
 */
public class ChangeConnBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra defaults to 0, which clears both flags. A value of 1 or 2 sets only its
		// own driver's flag, and other values do nothing.
		int flag = intent.getIntExtra("com.zalsatec.ykds.con_type_status", 0);
		switch (flag) {
		case 0:
			DriverAudioTwo.CONN_STATUS = false;
			DriverAudio.CONN_STATUS = false;
			HeadsetPlugReceiver.resetDevice(context, null);
			break;
		case 1:
			DriverAudio.CONN_STATUS = true;
			HeadsetPlugReceiver.resetDevice(context, "audio");
			break;
		case 2:
			DriverAudioTwo.CONN_STATUS = true;
			HeadsetPlugReceiver.resetDevice(context, "audiotwo");
			break;
		}

	}
}
