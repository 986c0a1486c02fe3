package com.zalsatec.ykds.sys.service;

import android.app.Activity;
import android.view.View;

/**
 *     用户登录管理类
 */
public interface IUser {

	/**
	 * 是否登录
     */
	public boolean isLogin();
	
	/**
	 * 判断用户是否是登录的，和遥看系统。
	 */
	public boolean isCalvirioLogin();

	/**
	 * 取得用户id
	 */
	public String getUserID();

	/**
	 * 获得cookieID
	 */
	public String getCookieID();

	/**
	 * 获取用户名称
	 */
	public String getUserName();

	/**
	 * 用户中心内容客户化
	 */
	public void initSettingViewAndSetListener(Activity act, View[] views);

	/**
	 * 反馈意见onClick处理
	 */
	public void feedBackOnClick();
}
