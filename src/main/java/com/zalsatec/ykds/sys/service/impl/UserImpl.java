/*
 * Default user implementation. It reports no login, returns empty strings for the user ID, cookie
 * and name, and hides three settings rows in the user-center screen.
 */
package com.zalsatec.ykds.sys.service.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalsatec.ykds.sys.service.IUser;

/**
 *     缺省的用户类，
 *      获取用户信息的方法都是空
 */
public class UserImpl implements IUser {

	public UserImpl(Context ctx){
	}

	@Override
	public boolean isLogin() {
		return false;
	}


	@Override
	public boolean isCalvirioLogin() {
		return false;
	}

	@Override
	public String getUserID() {
		return "";
	}

	@Override
	public String getCookieID() {
		return "";
	}

	@Override
	public String getUserName() {
		return "";
	}

	@Override
	public void initSettingViewAndSetListener(Activity act, View[] views) {
		RelativeLayout mHdPriority = null;
		RelativeLayout mProviderEdit = null;
		RelativeLayout mChannelEdit = null;
		// 遍历寻找控件
		for (View view : views) {
			if (view.getTag().equals("mHdPriority")) {// 高清优先
				mHdPriority = (RelativeLayout) view;
			}
			if (view.getTag().equals("mProviderEdit")) {// 电视运营商
				mProviderEdit = (RelativeLayout) view;
			}
			if (view.getTag().equals("mChannelEdit")) {// 频道序号编辑
				mChannelEdit = (RelativeLayout) view;
			}
		}
		// 不可见的控件
      	mHdPriority.setVisibility(View.GONE);// 不显示高清优先
		mProviderEdit.setVisibility(View.GONE);// 不显示电视运营商
		mChannelEdit.setVisibility(View.GONE);// 不显示频道排序编辑

	}

	@Override
	public void feedBackOnClick() {
	}
}
