/*
 * On a background thread, loads the remote control saved for the current device id, sets its
 * provider to the saved provider object, and writes it back by id. If no control is found, it
 * returns without writing anything.
 */
package com.branovia.live.utils;

import android.app.Activity;
import android.os.Handler;

import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 选定运营商后，把运营商写到当前设备（YKanDataUtils.getdeviceId）保存的遥控器上；没有该遥控器时不变
 */
public class RemoteControlThread extends Thread {
	private Activity mActivity;

	public RemoteControlThread(Activity activity, Handler handler) {
		mActivity = activity;
	}

	@Override
	public void run() {
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(mActivity);
		RemoteControl currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(YKanDataUtils.getdeviceId(mActivity));
		if (Utility.isEmpty(currRemoteCtrl)) {
			return;
		}
		currRemoteCtrl.setProvider(YKanDataUtils.getProviderObj(mActivity));
		mBusinessRemoteControl.updateRemoteControlByID(currRemoteCtrl);
	}
}
