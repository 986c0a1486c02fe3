/*
 * User implementation that always reports nobody logged in and returns empty strings for the user
 * ID, cookie ID and user name. Its one working method takes the settings views, picks out three
 * rows by their tag and hides them. The feedback click handler and the constructor do nothing.
 */
package com.zalsatec.ykds.customize.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalsatec.ykds.sys.service.IUser;

public class CustomizeUserImpl implements IUser
{

	public CustomizeUserImpl(Context pContext)
	{
	}

	@Override
	public boolean isLogin()
	{
		return false;
	}

	@Override
	public boolean isCalvirioLogin()
	{
		return false;
	}

	@Override
	public String getUserID()
	{
		return "";
	}

	@Override
	public String getCookieID()
	{
		return "";
	}

	@Override
	public String getUserName()
	{
		return "";
	}

	@Override
	public void initSettingViewAndSetListener(Activity mActivity, View[] pViews)
	{
		RelativeLayout _mHdPriority = null;
		RelativeLayout _mProviderEdit = null;
		RelativeLayout _mChannelEdit = null;

		// Every view in pViews must carry a non-null tag, since each tag is compared with equals.
		// If two views share a tag, the later one in the array is the one kept.
		for (View _View : pViews)
		{
			if (_View.getTag().equals("mHdPriority"))
			{
				_mHdPriority = (RelativeLayout) _View;
			}

			if (_View.getTag().equals("mProviderEdit"))
			{
				_mProviderEdit = (RelativeLayout) _View;
			}
			if (_View.getTag().equals("mChannelEdit"))
			{
				_mChannelEdit = (RelativeLayout) _View;
			}
		}

		// pViews must contain all three tagged rows, because a tag that is not found leaves its
		// variable null before these calls.
		_mHdPriority.setVisibility(View.GONE);
		_mProviderEdit.setVisibility(View.GONE);
		_mChannelEdit.setVisibility(View.GONE);
	}

	@Override
	public void feedBackOnClick()
	{

	}
}
