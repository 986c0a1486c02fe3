/*
 * Backs the tab pager: it builds one WifiContentFragment per content style up front, all sharing
 * one tvAppid, and names each tab after its style. It exposes the fragment list so the owner can
 * remove those fragments before a reload.
 */
package com.zalsatec.ykds.ctrl.wifi;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager选项卡适配器
 */
public class WifiTabFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<WifiContentStyle> wifiContentStyles;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private int tv_appid;
	

	public WifiTabFragmentPagerAdapter(Context ctx, FragmentManager fm,
			List<WifiContentStyle> mWifiContentStyles, int tvAppid) {
		super(fm);
		this.wifiContentStyles = mWifiContentStyles;
		this.tv_appid = tvAppid;

		for (int i = 0; i < wifiContentStyles.size(); i++)
			mFragments.add(new WifiContentFragment(wifiContentStyles.get(i), tv_appid));
	}

	/**
	 * WifiTabFragment.clear uses this list to remove the fragments from the child manager.
	 */
	public List<Fragment> getFragments() {
		return mFragments;
	}

	/**
	 * POSITION_NONE makes the pager treat every current page as removed whenever the data set
	 * changes, so the pages are recreated.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns null only when the fragment list is empty, which happens when the style list was
		// empty.
		return (mFragments != null && mFragments.size() != 0) ? mFragments.get(position) : null;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return wifiContentStyles.get(position).getName();
	}

	@Override
	public int getCount()
	{
		return wifiContentStyles.size();
	}
}
