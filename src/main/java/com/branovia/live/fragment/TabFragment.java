/*
 * Base tab page that inflates a shared layout holding a navigation bar, a page indicator and a
 * view pager, wires the settings icon and speech button, and gives subclasses helpers for their
 * pager. onAttach caches the activity and resources and creates the channel business manager,
 * which is stored in a static field shared by every subclass. onCreateView fills the widget fields
 * through initWidget, so they are null before it runs. onActivityCreated then registers this
 * fragment as the indicator's page listener. Subclasses override clickListener and the page
 * callbacks, call viewPageCommon to drop old child pages, and call updateTagName to rename the
 * local-area tab.
 */
package com.branovia.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.activity.ActivityInterface;
import com.branovia.live.adapter.TabFragmentStatePagerViewAdapter;
import com.branovia.live.controls.SpeechRecognitionPopWindow;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.ctrl.ui.widget.viewpager.TabPageIndicator;
import com.zalsatec.ykds.ctrl.ui.act.SettingActivity;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * Tab 页面基类
 */
public class TabFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private static final String TAG = TabFragment.class.getSimpleName();
    protected Activity mActivity;

    protected Resources mResources;

    protected RelativeLayout mRelativeLayout;

    protected ImageView mImageViewNavigationRight;

    protected TextView mTextViewNavigationCenter;

    protected FrameLayout mViewpage_linear;

    protected LinearLayout dialogView;

    protected TextView showCtrNum;

    /**
     * mPageIndicator
     */
    protected TabPageIndicator mTabPageIndicator;

    /**
     * mViewPager
     */
    protected ViewPager mViewPager;
    protected Button shareButton;

    /**
     * 广播常量
     */
    public static final String PLAY_BROADCAST_UPDATE_IMAGE = "com.branovia.live.fragment.Tab.Updateimage";

    public static String UPDATE_TABTAG = "com.branovia.live.fragment.updatehometag";

    public static String UPDATE_CHANNEL_DATA = "com.branovia.live.fragment.update_channeldata";
    public static String UPDATE_CHANNEL_BY_PROVIDER = "com.branovia.live.fragment.update_chanel_by_provider";

    protected boolean processIng = false;

    protected int START_TIMER = 10;

    protected int END_TIMER = 60000;

    /**
     * Static, so each onAttach of any tab fragment replaces it with a new instance built on that
     * fragment's activity, and all tab fragments then use the latest one.
     */
    protected static ChannelInfoBusinessManage mChannelInfoBusinessManage;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mResources = getResources();
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
                activity);
        Logger.e(TAG, "onAttach");
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.zalsatec.ykds.ctrl.ui.act.provider");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        initWidget(view);
        return view;
    }

    /**
     * Resolves every widget from fragment_tab; later lifecycle methods and subclasses dereference
     * these fields, so an override must still call this.
     */
    protected void initWidget(View view) {
        mImageViewNavigationRight = (ImageView) view
                .findViewById(R.id.home_right_img);
        mRelativeLayout = (RelativeLayout) view
                .findViewById(R.id.home_relative);
        mTextViewNavigationCenter = (TextView) view
                .findViewById(R.id.collect_title);
        mViewpage_linear = (FrameLayout) view
                .findViewById(R.id.viewpage_linear);
        showCtrNum = (TextView) view.findViewById(R.id.show_ctr_num);
        mTabPageIndicator = (TabPageIndicator) view
                .findViewById(R.id.page_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        shareButton = (Button) view.findViewById(R.id.share);
        dialogView = (LinearLayout) view.findViewById(R.id.load_ll);

        // Shown here on every view creation; onResume may hide it again through
        // initImageViewControl, so the final visibility depends on the check made at each resume.
        mImageViewNavigationRight.setVisibility(View.VISIBLE);

        mImageViewNavigationRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(mActivity, SettingActivity.class);
                mActivity.startActivity(it);
            }
        });
        // Routed through the overridable clickListener(View) rather than handled inline, so a
        // subclass can change what the speech button does.
        view.findViewById(R.id.speech).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickListener(v);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the settings icon is hidden again even after initWidget has just
        // made it visible.
        initImageViewControl();
    }

    public TextView getShowCtrNum() {
        return showCtrNum;
    }

    private void initImageViewControl() {
        if (Utility.isUEICtrlVersion(mActivity.getApplicationContext())) {
            mImageViewNavigationRight.setVisibility(View.GONE);
        }
    }

    /**
     * Hook carrying a checked state; it does nothing here and is overridden by
     * TabHotProgramaFragment to reload its pages.
     */
    protected void clickListener(View v, boolean isChecked) {
    }

    /**
     * Handles only the speech id, creating a new popup on each click and showing it anchored to
     * the clicked view; other ids are ignored.
     */
    protected void clickListener(View v) {
        switch (v.getId()) {
        case R.id.speech:
            SpeechRecognitionPopWindow mSpeechRecognitionPopWindow = new SpeechRecognitionPopWindow(
                    mActivity);
            mSpeechRecognitionPopWindow.show(v);
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener goes on the indicator rather than the pager, so onPageSelected below is
        // called through TabPageIndicator; this needs onCreateView to have set mTabPageIndicator
        // first.
        mTabPageIndicator.setOnPageChangeListener(this);
    }

    /**
     * Clears the pager's child views and, when it has a TabFragmentStatePagerViewAdapter, removes
     * each of that adapter's fragments from this fragment manager in one transaction; the
     * transaction is committed even if it removes nothing.
     */
    protected void viewPageCommon() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransactions = fragmentManager
                .beginTransaction();
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter = (TabFragmentStatePagerViewAdapter) mViewPager
                    .getAdapter();
            if (mHomeFragmentPagerAdapter != null) {
                List<Fragment> mFragments = mHomeFragmentPagerAdapter
                        .getFragments();
                for (Fragment fragment : mFragments) {
                    fragmentTransactions.remove(fragment);
                }
            }

        }
        fragmentTransactions.commit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * True only when the host activity implements ActivityInterface and its current tab value
     * equals tag, e.g. tag "hot" with tab "hot" gives true; tag must be non-null because equals is
     * called on it.
     */
    protected boolean isExecEPG(final String tag) {
        Logger.i(TAG, "isExecEPG is exec");
        if (mActivity instanceof ActivityInterface) {
            String tabTag = ((ActivityInterface) mActivity).getTabHost();
            Logger.i(TAG, "isExecEPG is exec tabTag:" + tabTag + " fragment_tag :" + tag);
            if (tag.equals(tabTag)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 更新地区栏目名称
     *
     * @param context
     * @param mHomePagerAdapter
     */
    protected void updateTagName(Context context,
            TabFragmentStatePagerViewAdapter mHomePagerAdapter) {
        // 此处先取得TagId等于3（本地地区栏目）的位置
        int position = 0;
        // Scans pages from 0 and stops at the first whose tag id is 3; with ids [5, 3, 7] only
        // page 1 is renamed, and with no id 3 the loop ends without changes.
        for (; position < mHomePagerAdapter.getCount(); position++) {
            int tagId = mHomePagerAdapter.getPageTagId(position);
            if (tagId != 3) {
                continue;
            }
            String tagName = Utility.getLocalAreaName(context);
            mTabPageIndicator.updateTab(position, tagName);
            mHomePagerAdapter.setPageTitle(position, tagName);
            // The centre title is changed only when the renamed page is the one currently shown;
            // otherwise onPageSelected sets it when the user moves there.
            if (position == mViewPager.getCurrentItem()) {
                mTextViewNavigationCenter.setText(tagName);
            }
            break;
        }
    }
}
