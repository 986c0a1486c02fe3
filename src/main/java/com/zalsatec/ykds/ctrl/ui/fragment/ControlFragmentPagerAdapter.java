/*
 * Builds one pager page for each remote control device that ControlUtils can supply a fragment
 * for, and drops devices without one. The constructor fills mFragments and mPageDevices together,
 * so the same index in both lists refers to the same device, which getItem and getPageTitle rely
 * on.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.ControlUtils;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class ControlFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private List<RemoteControl> mRemoteControlDevices;
    /**
     * Holds only the devices that got a page, in page order.
     */
    private List<RemoteControl> mPageDevices = new ArrayList<RemoteControl>();

    public ControlFragmentPagerAdapter(Context ctx, FragmentManager fm, List<RemoteControl> mRemoteControlDeviceList) {
        super(fm);

        // Keeps the caller's list itself, not a copy; pages and titles follow the devices that had
        // a fragment at construction.
        mRemoteControlDevices = mRemoteControlDeviceList;

        for (int i = 0; i < mRemoteControlDevices.size(); i++) {
            RemoteControl remoteControl = mRemoteControlDevices.get(i);
            Fragment fragment = ControlUtils.getControlFragment(remoteControl);
            // For example, three devices where the second has no fragment give two pages, titled
            // by the first and third.
            if (!Utility.isEmpty(fragment)) {
                mFragments.add(fragment);
                mPageDevices.add(remoteControl);
            }
        }
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as gone whenever the data set
        // changes, so it rebuilds all of them.
        return FragmentPagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments == null || mFragments.size() == 0) {
            return null;
        }
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads from mPageDevices rather than the full device list, so a skipped device does not
        // shift the titles.
        return mPageDevices.get(position).getRcName();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
