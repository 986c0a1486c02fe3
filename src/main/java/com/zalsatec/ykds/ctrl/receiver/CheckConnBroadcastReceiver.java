/*
 * Reacts to headset-plug status broadcasts for a screen's indicator icon. When a device is plugged
 * in, it applies the stored strength volume and records the connect type. When unplugged, it
 * restores the stored audio volume and falls back to a built-in IR device if the driver manager
 * reports one that is not a UEI device.
 */
package com.zalsatec.ykds.ctrl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;

/**
 * 检查音频口是否有设备插入
 * 
 *
 */
public class CheckConnBroadcastReceiver extends BroadcastReceiver {

	DeviceDriverManager mDriverManager;
	ImageView mIv;

	public CheckConnBroadcastReceiver(ImageView mIv) {
		this.mIv = mIv;
		mDriverManager = DeviceDriverManager.instanceDriverManager();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		CtrlDataUtils ctrlDataUtils = new CtrlDataUtils(context,
				"ykan_ctrl");
		// Any status above 0 counts as plugged in, and a missing extra counts as unplugged.
		int flag = intent.getIntExtra("headset_plug_status", 0);
		if (flag > 0) {
			AudioUtil.setSystemVolume(context, ctrlDataUtils.getStrength());
			// 设置连接类型
			if (DriverAudio.CONN_STATUS) {
				YKanDataUtils
						.setKeyValue(context,
								"device_connect_type",
								"audio");
			} else {
				YKanDataUtils
						.setKeyValue(context,
								"device_connect_type",
								"audiotwo");
			}
			mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
		} else {
			AudioUtil.setSystemVolume(context, ctrlDataUtils.getAudio());
			// A built-in IR device keeps the indicator green and becomes the recorded connect
			// type, and the device model is stored as that type.
			if (mDriverManager.isHaveIR() && !mDriverManager.isUEIDevice()) {
				// 设置连接类型
				mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
				YKanDataUtils.setKeyValue(context,
						"device_connect_type",
						mDriverManager.getDeviceModel());
			} else {
				mIv.setImageResource(R.drawable.yk_ctrl_indicatordark);
			}
		}
	}

}
