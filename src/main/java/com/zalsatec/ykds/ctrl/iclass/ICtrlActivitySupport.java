package com.zalsatec.ykds.ctrl.iclass;

import android.os.Handler;
import android.widget.TextView;

import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;

/**
 * 承载遥控器面板的 Activity 需要实现的接口
 */
public interface ICtrlActivitySupport {

	/**
	 * 驱动使用的 Handler(BluetoothControlHandler)
	 */
	public Handler getHandler();

	public boolean getAirDeviceChange();

	public void setAirDeviceChange(boolean airDeviceChange);

	/**
	 * 面板状态: 1 控制, 2 学习, 3 一键匹配
	 */
	public int getFragmentStatus();

	/**
	 * 提示文字, 没有时返回 null
	 */
	public TextView getpromptTv();

	public void setControlUtil(ControlUtil controlUtil);
}
