/*
 * Hot-programs tab that loads its tag list from the cached "TAGINFO" file, falling back to the
 * network, on an AsyncTask, and posts the result to a main-thread Handler that builds the pager
 * adapter and restores the saved page. onAttach deletes that cache when the formatted current date
 * number is greater than the one for the stored service time. onCreate registers a receiver for
 * UPDATE_TABTAG that rebuilds the adapter from the cache alone, and onDestroy unregisters it. The
 * checked state given to clickListener chooses a per-tag adapter (message 2013) or one built
 * without tags (2014). onDestroyView and clickListener save the selected page under the preference
 * key "hot".
 */
package com.branovia.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.branovia.live.Contants;
import com.branovia.live.adapter.TabFragmentStatePagerViewAdapter;
import com.branovia.live.entities.TagInfo;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.Date;
import java.util.List;

/**
 * 热播节目
 */
public class TabHotProgramaFragment extends TabFragment {
    private static final String TAG = TabHotProgramaFragment.class
            .getSimpleName();

    /** 对应热播节目EPG 的开关ON */
    public final static int HOTPROGRAMA_SWITCH_ON = 8;

    /** 对应热播节目EPG 的开关OFF */
    public final static int HOTPROGRAMA_SWITCH_OFF = 4;

    /**
     * Holds the latest loader; a new task is created for each load because an AsyncTask instance
     * can execute only once.
     */
    private ThreadData mRunnable;

    private HotBroadcastReceiver mHotBroadcastReceiver;

    /**
     * Kept on the fragment instance, so it survives view destruction and onActivityCreated can
     * reuse it through message 2016 instead of reloading.
     */
    private TabFragmentStatePagerViewAdapter mTabFragmentPagerViewAdapter;

    /**
     * Raw x of the first move in a drag; cleared to 0 once a gesture ends more than 20 pixels from
     * it.
     */
    private float pointX;

    private final String PREFERENCES_TAG = "hot";
    private String HOT_UPDATE_TIME = "hot_updatetime";

    /**
     * 1 when the last clickListener call was checked, else 0; used as the slot argument when the
     * saved page is read in setAdapter.
     */
    private int mPosition;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both dates are formatted by the same DateTools call and parsed with 0 as fallback,
            // so a larger current number drops the cached tag menu and forces doInBackground to
            // request it again; any exception leaves the cache in place.
            long lastUpdate = YKanDataUtils.getSviceTime(activity);
            Date lastUpdateDate = new Date(lastUpdate);
            Date currentDate = DateTools.getFormatCurrentTimeToDate();
            String lastUpdateStr = DateTools.dateFormat(lastUpdateDate);
            String currentUpdateStr = DateTools.dateFormat(currentDate);
            int lastUpdateTime = Utility.CInt(lastUpdateStr, 0);
            int currentUpdateTime = Utility.CInt(currentUpdateStr, 0);
            if (currentUpdateTime > lastUpdateTime) {
                YKanDataUtils.deleteFile(activity, "TAGINFO");
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHotBroadcastReceiver = new HotBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_TABTAG);
        // Registered in onCreate and removed in onDestroy, so the receiver lives as long as the
        // fragment instance and can fire while its view is destroyed.
        mActivity.registerReceiver(mHotBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(mHotBroadcastReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i("xyl", "TabHotProgramFragment的onActivityCreated方法执行了...");
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
        mViewPager.setOffscreenPageLimit(0);
        mTextViewNavigationCenter.setVisibility(View.VISIBLE);
        // An adapter left from an earlier view is reused; otherwise a fresh load starts with
        // isCheck true, which produces the per-tag adapter.
        if (mTabFragmentPagerViewAdapter != null) {
            mHandler.sendEmptyMessage(2016);
        } else {
            mRunnable = new ThreadData(true);
            mRunnable.execute();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saved when the view goes so setAdapter can reopen the same page after recreation.
        int selectTagPosition = mViewPager.getCurrentItem();
        YKanDataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition,
                selectTagPosition);
    }

    @Override
    protected void clickListener(View v, boolean isChecked) {

        // Checked gives mPosition 1 and tagPosition 0, unchecked gives 0 and 1; the slot saved
        // here is the inverse of mPosition.
        mPosition = isChecked ? 1 : 0;
        // 设置第一个菜单为ON状态，第二个菜单为OFF
        int tagPosition = mPosition == 1 ? 0 : 1;
        int selectTagPosition = mViewPager.getCurrentItem();
        YKanDataUtils.saveTag(mActivity, PREFERENCES_TAG, tagPosition,
                selectTagPosition);
        mRunnable = new ThreadData(isChecked);
        mRunnable.execute();

    }

    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // Every message hides the loading view first, including 2015, sent on a network error,
            // which matches no case below.
            dialogView.setVisibility(View.GONE);
            switch (msg.what) {
            // 按栏目数据显示
            case 2013:
                // Message 2013 carries the tag list and builds the adapter with
                // HOTPROGRAMA_SWITCH_OFF; 2014 passes a null list with HOTPROGRAMA_SWITCH_ON.
                @SuppressWarnings("unchecked")
                List<TagInfo> mTagInfos = (List<TagInfo>) msg.obj;
                mTabFragmentPagerViewAdapter = new TabFragmentStatePagerViewAdapter(
                        mActivity, getChildFragmentManager(),
                        HOTPROGRAMA_SWITCH_OFF, mTagInfos);
                setAdapter();
                break;
            // 不带栏目数据显示
            case 2014:
                mTabFragmentPagerViewAdapter = new TabFragmentStatePagerViewAdapter(
                        mActivity, getChildFragmentManager(),
                        HOTPROGRAMA_SWITCH_ON, null);
                setAdapter();
                break;
            // 沿用已有的适配器
            case 2016:
                setAdapter();
                mTabFragmentPagerViewAdapter.notifyDataSetChanged();
                break;
            default:
                break;

            }
        };
    };

    private void setAdapter() {
        try {
            mViewPager.setAdapter(mTabFragmentPagerViewAdapter);
            mTabPageIndicator.setViewPager(mViewPager);
            if (Contants.APP_VERSION == 20) {
                mViewpage_linear.setVisibility(View.GONE);
            }
            // The saved page is read with mPosition as the slot and also picks the centre title,
            // so both match the restored page.
            int position = YKanDataUtils.getTag(mActivity, PREFERENCES_TAG,
                    mPosition);
            mViewPager.setCurrentItem(position);
            mTextViewNavigationCenter.setText(mTabFragmentPagerViewAdapter
                    .getPageTitle(position));
            // Returns false, so the pager still handles every event; the listener only tracks
            // pointX.
            mViewPager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (pointX < 1) {
                            pointX = event.getRawX();
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        float x = event.getRawX();
                        Logger.i(TAG, "x:" + x + " pointX:" + pointX);
                        int len = (int) (x - pointX);
                        // With a first move at 100, an up at 130 gives 30 and clears pointX; an up
                        // at 110 gives 10 and keeps 100, which the next drag then reuses because
                        // the pointX < 1 check blocks a new value.
                        if (len > 20 || len < -20) {
                            pointX = 0;
                        }
                    }
                    return false;
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The title and the logged value both come from the adapter; the + "" turns a null title
        // into the text "null".
        mTextViewNavigationCenter.setText(mTabFragmentPagerViewAdapter
                .getPageTitle(position));
        StasManager.addActionLog(StasContants.MODULE_M_COLUMN,
                "m_column_nav",
                mTabFragmentPagerViewAdapter.getPageTitle(position) + "");
    }

    private class ThreadData extends AsyncTask {

        boolean isCheck = false;

        public ThreadData(boolean isCheck) {
            this.isCheck = isCheck;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            Logger.i("wave", "doInBackground");
            // Reads the cached menu first; the network is asked only when the cache is empty.
            List<TagInfo> tagInfos = YKanDataUtils.getMeun(mActivity, "TAGINFO");
            boolean isFirst = false;
            try {
                // isFirst becomes true when no recommendations are held, so they are fetched here
                // and the second request at the end is skipped.
                if (Utility.isEmpty(mChannelInfoBusinessManage
                        .getAllColRecommend())) {
                    Logger.i("wave", "isFirst :" + isFirst);
                    isFirst = true;
                    mChannelInfoBusinessManage.requestHotRecommend();
                }
                if (Utility.isEmpty(tagInfos)) {
                    List<TagInfo> tempInfos = mChannelInfoBusinessManage
                            .requestNowPlayClass();
                    if (!Utility.isEmpty(tempInfos)) {
                        tagInfos = tempInfos;
                        YKanDataUtils.setMeun(mActivity, tagInfos, "TAGINFO");
                    }
                }
            } catch (YkanException e) {
                // 2015 only hides the loading view; the finally block still sends 2013 or 2014
                // with whatever tagInfos holds.
                mHandler.sendEmptyMessage(2015);
            } finally {
                // Runs after success or YkanException, so the pager is always rebuilt once per
                // load.
                if (!isCheck) {
                    mHandler.sendMessage(mHandler
                            .obtainMessage(2014));
                } else {
                    int isCooperate = YKanDataUtils.getKeyIntValue(mActivity,YKanDataUtils.TV_COOPERATE);
                    if(isCooperate > 0){
                        // When the cooperate value is positive, a tag with id 3 named after the
                        // local area is put first, which updateTagName later finds and renames.
                        tagInfos.add(0, new TagInfo(3, Utility.getLocalAreaName(mActivity)));
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(2013, tagInfos));
                }
            }
            // When recommendations were already held, they are refreshed after the UI message is
            // posted, and the updatechannel broadcast is sent only if that request succeeds.
            if (!isFirst) {
                try {
                    mChannelInfoBusinessManage.requestHotRecommend();
                    Intent intent = new Intent(
                            "com.branovia.live.controlframent.updatechannel");
                    mActivity.sendBroadcast(intent);
                } catch (YkanException e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            Logger.i("wave", "onPostExecute");
            super.onPostExecute(result);
        }
    }

    private class HotBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Read with default 1 but only logged.
            int position = intent.getIntExtra("tag", 1);
            String action = intent.getAction();
            Logger.e("tag2", position+" action:"+ action );
            if (UPDATE_TABTAG.equals(action)) {
                // Builds from the cached file only, with no network request.
                List<TagInfo> tagInfos = YKanDataUtils.getMeun(mActivity,"TAGINFO");
                int isCooperate = YKanDataUtils.getKeyIntValue(mActivity,YKanDataUtils.TV_COOPERATE);
                if(isCooperate > 0){
                    tagInfos.add(0, new TagInfo(3,Utility.getLocalAreaName(mActivity)));
                }
                mHandler.sendMessage(mHandler.obtainMessage(
                        2013, tagInfos));

                // Runs right after posting, before the handler builds the new adapter, so it
                // renames the tab in the adapter that is still current.
                if (mTabFragmentPagerViewAdapter != null) {
                    updateTagName(context, mTabFragmentPagerViewAdapter);
                }
            }
        }
    }
}
