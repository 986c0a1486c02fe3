package com.zalsatec.ykds.ctrl.iclass;

import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.osm.OSMResult;

/**
 * 遥控器面板(ControlFragment)的一键匹配与学习接口
 */
public interface IControlFragment {

	/**
	 * 开启或禁用面板上所有参与匹配的按键
	 */
	public void setEnable(boolean enable);

	/**
	 * 按匹配顺序重新填充参与匹配的按键(osmViews)
	 */
	public void initOSMViews();

	/**
	 * 为当前匹配步骤的按键开启动画,点击后回调 clickCallBack
	 */
	public void startOSMAnim(OSMResult osmResult, OSMClickCallBack clickCallBack);

	/**
	 * 停止按键动画
	 * 
	 * @param step 1 表示成功, 0 表示失败
	 */
	public void stopAnim(int step);

	/**
	 * 匹配成功后保存遥控器状态
	 */
	public void saveStatus(RemoteControl control);
}
