/*
 * Routes messages from BluetoothControlService. State changes (what=1) and disconnects (what=5) go
 * to the IBluetoothConnected listener. Once a HandlerServer is set, every message is also passed
 * on to ControlHandler.handleMessage. Both targets are optional and are checked for null on each
 * message, so until they are set the messages are dropped.
 */
package com.zalsatec.ykds.ctrl.driver.bluetooth;

import android.app.Activity;
import android.os.Message;

import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.service.ControlHandler;
import com.zalsatec.ykds.ctrl.iclass.IBluetoothConnected;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

/**
 * 控制界面的 Handler：BluetoothControlService 的连接状态交给 IBluetoothConnected，
 * 数据和学习结果按 ControlHandler 交给 HandlerServer（未设置 HandlerServer 时不转交）。
 */
public class BluetoothControlHandler extends ControlHandler {

	private Activity mActivity;
	private IBluetoothConnected mConnected;
	private HandlerServer mServer;

	public BluetoothControlHandler(Activity activity) {
		mActivity = activity;
	}

	public Activity getmActivity() {
		return mActivity;
	}

	/** 当前选中的遥控器（列表中最后打开的那个） */
	public RemoteControl getControl() {
		// Each call creates a new BusinessRemoteControl and looks up the control by the device id
		// that YKanDataUtils reads for this activity.
		return new BusinessRemoteControl(mActivity).getRemoteControl(YKanDataUtils.getdeviceId(mActivity));
	}

	public void setBluetoothControlConnectManage(IBluetoothConnected connected) {
		mConnected = connected;
	}

	@Override
	public void setHandlerServer(HandlerServer handlerServer) {
		super.setHandlerServer(handlerServer);
		// Also kept here, because handleMessage uses it only as the test that decides whether to
		// delegate to the superclass.
		mServer = handlerServer;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mConnected != null) {
			if (msg.what == 1) {
				// arg1 为服务的新状态：3 已连接，2 正在连接，其余为未连接
				switch (msg.arg1) {
					case 3:
						mConnected.alreadyConnect();
						break;
					case 2:
						mConnected.processConnect();
						break;
					default:
						mConnected.waitOrSeekConnect();
						break;
				}
			} else if (msg.what == 5) {
				mConnected.disconnect();
			}
		}
		// Only after setHandlerServer do messages reach the superclass; what=1 and what=5 messages
		// were already given to the listener above.
		if (mServer != null) {
			super.handleMessage(msg);
		}
	}
}
