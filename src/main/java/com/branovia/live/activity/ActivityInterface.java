package com.branovia.live.activity;

import com.branovia.live.services.SinaWeiboAuth;

/**
 * @description activity回调接口
 */
public interface ActivityInterface {

	/**
	 * @description 显示进度窗
	 */
	public void showProgressDialog();

	/**
	 * @description 隐藏进度窗
	 */
	public void hideProgressDialog();

	/**
	 * @description 点击左侧按钮
	 */
	public void onLeftClick();

	/**
	 * @description 获取标记
	 * 
	 * @return String 返回的标签
	 */
	public String getTabHost();

	/**
	 * Gives callers the SinaWeiboAuth instance held by the activity.
	 */
	public SinaWeiboAuth getSinaWeibo();
}
