/*
 * Shows the collect tab: once the activity exists it pads the root layout, shows the centered
 * title, and posts a message whose handler builds a COLLECT_SWITCH pager adapter on the child
 * fragment manager and binds it to the tab indicator.
 */
package com.branovia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.branovia.live.adapter.TabFragmentStatePagerViewAdapter;

public class TabCollectFragment extends TabFragment {

    /**
     * Mode value passed to TabFragmentStatePagerViewAdapter; TabChannelFragment passes PLAY_SWITCH
     * there instead.
     */
    public static final int COLLECT_SWITCH = 4;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRelativeLayout.setPadding(5, 5, 5, 5);
        mTextViewNavigationCenter.setVisibility(View.VISIBLE);

        // Queued so the adapter is built after this callback returns.
        mHandler.sendEmptyMessage(0);
    }
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is ignored and a new adapter is built per message. This uses
            // the child fragment manager.
            TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(mActivity, getChildFragmentManager(), COLLECT_SWITCH);
            mViewPager.setAdapter(mHomeFragmentPagerAdapter);
            mTabPageIndicator.setViewPager(mViewPager);

        }
    };

}
