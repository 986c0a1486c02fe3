/*
 * Hosts the channel tab pager and keeps channel play data refreshed while the fragment is resumed.
 * Once the activity is created, a handler message builds the pager adapter and restores the last
 * saved tab. onResume binds ChannelPlayUpdateService and starts a Timer whose ticks are routed
 * through mHandler to onServiceSenderIds, which collects channel ids and either hands them to the
 * bound service or broadcasts them under SEND_IDS. onPause saves the current tab, unbinds, drops
 * the service reference and stops the timer, so each resume starts a fresh cycle. Two receivers
 * registered in onCreate and removed in onDestroy react to tag, progress, provider and EPG
 * broadcasts.
 */
package com.branovia.live.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovia.live.Contants;
import com.branovia.live.adapter.TabFragmentStatePagerViewAdapter;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.entities.TagInfo;
import com.branovia.live.services.android.ChannelPlayUpdateService;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.ProvidereditDialog;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabChannelFragment extends TabFragment {
    private static final String TAG = TabChannelFragment.class.getSimpleName();
    /**
     * Preference name that, together with mPosition, forms the key pair YKanDataUtils uses to save
     * and restore the selected tab index.
     */
    private final String PREFERENCES_TAG = "channel";
    private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;
    private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;
    public static final String SEND_IDS = "com.branovia.live.channel.ids";

    private ProviderBroadcastReceiver mProviderBroadcastReceiver;

    /**
     * Message code that triggers onServiceSenderIds; it is removed in onPause and onDestroy so
     * that no queued refresh runs after the fragment stops.
     */
    private final int START_THREAD_SERVICE = 444;
    private Timer mTimer;
    public static final int PLAY_SWITCH = 2;

    /**
     * True until the first onPageSelected after each onCreateView, so that first selection is not
     * written to preferences.
     */
    private boolean isFirstEnter = true;

    int mPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TabFragment.UPDATE_TABTAG);
        intentFilter.addAction(TabFragment.UPDATE_CHANNEL_DATA);
        intentFilter.addAction(TabFragment.UPDATE_CHANNEL_BY_PROVIDER);
        intentFilter.addAction("com.zalsatec.ykds.ctrl.ui.act.loading_epg");
        // Both receivers are registered on the host activity, so onDestroy must unregister them
        // from the same activity or the activity keeps them.
        mActivity.registerReceiver(mPlayFragmentBroadcastReceiver, intentFilter);
        mProviderBroadcastReceiver = new ProviderBroadcastReceiver();
        IntentFilter pIntentFilter = new IntentFilter();
        pIntentFilter.addAction("com.zalsatec.ykds.ctrl.ui.act.provider");
        mActivity.registerReceiver(mProviderBroadcastReceiver, pIntentFilter);

    }

    @Override
    public void onDestroy() {
        if (!Utility.isEmpty(mPlayFragmentBroadcastReceiver))
            mActivity.unregisterReceiver(mPlayFragmentBroadcastReceiver);

        if (!Utility.isEmpty(mProviderBroadcastReceiver))
            mActivity.unregisterReceiver(mProviderBroadcastReceiver);
        mHandler.removeMessages(START_THREAD_SERVICE);
        super.onDestroy();
    }

    @Override
    protected void clickListener(View v, boolean isChecked) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isFirstEnter = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.e(TAG , "onActivityCreated");
        mViewPager.setOffscreenPageLimit(0);
        mTextViewNavigationCenter.setVisibility(View.VISIBLE);
        // The adapter is built through the handler (case 2014) rather than inline, so the build
        // runs after this callback returns on the main thread.
        mHandler.sendEmptyMessage(2014);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("wave", "onResume TabChannelFragment ");
        updateView();
    }

    @Override
    public void onPause() {
        // Saves the visible page so that setAdapter can restore it the next time the adapter is
        // built.
        int item = mViewPager.getCurrentItem();
        YKanDataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, item);
        mActivity.unbindService(mServiceConnection);
        mChannelPlayUpdateService = null;
        // mTimer is created in updateView from onResume, so this relies on a matching onResume;
        // cancel stops future ticks and purge drops the cancelled task.
        mTimer.cancel();
        mTimer.purge();
        mTimer = null; // 回收资源
        // Drops ticks the timer thread already queued, so none of them reach onServiceSenderIds
        // after the pause.
        mHandler.removeMessages(START_THREAD_SERVICE);
        super.onPause();
    }

    /**
     * Posting START_THREAD_SERVICE tries a refresh at once. The Timer then posts it again every
     * END_TIMER after START_TIMER.
     */
    private void updateView() {
        // Binding is asynchronous, so the first START_THREAD_SERVICE may run before
        // onServiceConnected; in that case mChannelPlayUpdateService is still null and
        // onServiceSenderIds takes its fallback branch.
        Intent intent = new Intent(this.mActivity, ChannelPlayUpdateService.class);
        mActivity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        mHandler.sendEmptyMessage(START_THREAD_SERVICE);
        mTimer = new Timer();
        Logger.e(TAG, " TabplayFragments beforeTimer");
        // The TimerTask runs on the timer's own thread, so it only posts a message; the work
        // itself happens in handleMessage on mHandler's thread.
        mTimer.schedule(new TimerTask() {
            public void run() {
                Logger.e(TAG, "     === From mTimer.schedule");
                mHandler.sendEmptyMessage(START_THREAD_SERVICE);
            }
        }, START_TIMER, END_TIMER);
    }

    public void onServiceSenderIds() {
        Logger.i(TAG, "onServiceSenderIds");
        // The whole body is skipped whenever Utility.isFastDoubleClick(20 * 1000) returns true,
        // and that applies to timer ticks, retries and loading_epg broadcasts alike.
        if (!Utility.isFastDoubleClick(20 * 1000)) {
            String dateTime = DateTools.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
            Logger.i(TAG, " onServiceSenderIds dateTime:" + dateTime);
            // Gets the channel list for the current time formatted by DateTools; the loop below
            // appends each id followed by a comma, so ids 3 and 7 give "3,7," before
            // UiUtility.subString.
            List<ChannelInfo> cInfos = mChannelInfoBusinessManage.getAreaChannelDiffTime(dateTime);
            StringBuffer buf = new StringBuffer();
            for (ChannelInfo channelInfo : cInfos) {
                buf.append(channelInfo.getId() + ",");
            }
            String ids = UiUtility.subString(buf);
            Logger.i(TAG, " ids:" + ids);
            // The service path needs both a bound service and a non-empty id list; otherwise the
            // ids, possibly empty, are broadcast through message 10002 and another attempt is
            // queued END_TIMER later.
            if (mChannelPlayUpdateService != null && !Utility.isEmpty(ids)) {
                Logger.e(TAG, " mChannelPlayUpdateService is not null & ids is not null");
                mChannelPlayUpdateService.execut(ids, mHandler);
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(10002, ids));
                mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE, END_TIMER);
            }
        }
    }

    /**
     * Set in onServiceConnected and cleared in onPause and onServiceDisconnected; every reader
     * checks it for null because binding completes asynchronously.
     */
    public ChannelPlayUpdateService mChannelPlayUpdateService;

    /**
     * unbindService does not call onServiceDisconnected, so onPause clears the reference itself.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mChannelPlayUpdateService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.e(TAG, "onServiceConnected");
            // The cast expects the service to return its own PlayUpdateBinder, which holds only
            // for a binding within the same process.
            ChannelPlayUpdateService.PlayUpdateBinder mPlayUpdateBinder = (ChannelPlayUpdateService.PlayUpdateBinder) service;
            mChannelPlayUpdateService = mPlayUpdateBinder.getService();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Created on the main thread as a field initializer, so it uses that thread's looper, and
     * timer ticks posted here run on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_THREAD_SERVICE:
                    Logger.e(TAG, "     === From handleMessage ");
                    onServiceSenderIds();
                    break;
                // Fallback from onServiceSenderIds: the ids arrive in msg.obj and are rebroadcast
                // under SEND_IDS with the extra "ids".
                case 10002: {
                    String ids = (String) msg.obj;
                    // 发送广播
                    Intent intent = new Intent(SEND_IDS);
                    intent.putExtra("ids", ids);
                    mActivity.sendBroadcast(intent);
                    break;
                }
                // Builds the pager adapter in PLAY_SWITCH mode on the child fragment manager, then
                // installs it and restores the saved tab.
                case 2014:
                    mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
                            mActivity, getChildFragmentManager(), PLAY_SWITCH);
                    setAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Selecting the tab named 最近 refreshes its page through updateFragment; position must be a
        // valid index into the adapter's tag list.
        if ((mHomeFragmentPagerAdapter.getTagInfo().get(position)).getName().equals("最近")) {
            updateFragment(position);
        }
        // The first selection after onCreateView is not saved; later selections are persisted.
        if (isFirstEnter == false) {
            YKanDataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, position);
        }
        isFirstEnter = false;
        mViewPager.setCurrentItem(position);
        mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter.getPageTitle(position));
        // Records the selected tab title as an action log entry under MODULE_M_CHANNEL.
        StasManager.addActionLog(StasContants.MODULE_M_CHANNEL, "m_channel_nav", ""
                + mHomeFragmentPagerAdapter.getPageTitle(position));
    }

    public void updateFragment(int position) {
        // Only a HomeFragment whose view already exists is refreshed; position indexes the
        // adapter's fragment list directly.
        Fragment fragment = mHomeFragmentPagerAdapter.getFragments().get(position);
        if (fragment instanceof HomeFragment) {
            HomeFragment hf = (HomeFragment) fragment;
            if (hf != null && hf.getView() != null) {
                hf.updateView(hf.getView());
            }
        } else {
            TagInfo tagInfo = new TagInfo();
            tagInfo.setId(0);
            tagInfo.setName("最近");
        }
    }

    private void setAdapter() {
        try {
            mViewPager.setAdapter(mHomeFragmentPagerAdapter);
            mTabPageIndicator.setViewPager(mViewPager);
            // MENULIMIT decides whether mViewpage_linear is shown only when APP_VERSION is 20; for
            // other versions its visibility stays as it was.
            if (Contants.APP_VERSION == 20) {
                if (Contants.MENULIMIT > 0) {
                    mViewpage_linear.setVisibility(View.VISIBLE);
                } else {
                    mViewpage_linear.setVisibility(View.GONE);
                }
            }
            // Restores the saved tab index and shows its title in the centered navigation text.
            int menuTag = YKanDataUtils.getTag(mActivity, PREFERENCES_TAG, mPosition);
            mViewPager.setCurrentItem(menuTag);
            mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter.getPageTitle(menuTag));
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches on the action string of the broadcasts registered in onCreate.
     */
    private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (TabFragment.UPDATE_TABTAG.equals(action)) {
                if (mHomeFragmentPagerAdapter != null) {
                    updateTagName(context, mHomeFragmentPagerAdapter);
                }
            } else if (TabFragment.UPDATE_CHANNEL_DATA.equals(action)) {
                // A missing showProgress extra reads as 0 and hides dialogView; any positive value
                // shows it.
                int showProgress = intent.getIntExtra("showProgress", 0);
                if (showProgress > 0) {
                    dialogView.setVisibility(View.VISIBLE);
                } else {
                    dialogView.setVisibility(View.GONE);
                }
            } else if (TabFragment.UPDATE_CHANNEL_BY_PROVIDER.equals(action)) {
                // Ignored while no service is bound, so in that state no progress view appears and
                // no reload starts.
                if (mChannelPlayUpdateService != null) {
                    dialogView.setVisibility(View.VISIBLE);
                    mChannelPlayUpdateService.loadingChannelInfos();
                }
            } else if ("com.zalsatec.ykds.ctrl.ui.act.loading_epg".equals(action)) {
                onServiceSenderIds();
            } else {
                if (mViewPager != null) {
                    // Jumps to the page given in the "tag" extra (2 if it is absent) and saves the
                    // resulting current item, which ViewPager clamps to the adapter's range.
                    int position = intent.getIntExtra("tag", 2);
                    mViewPager.setCurrentItem(position);
                    YKanDataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition,
                            mViewPager.getCurrentItem());
                }
            }
        }
    }

    protected class ProviderBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each provider broadcast creates and shows a new ProvidereditDialog on the activity.
            ProvidereditDialog mProvidereditDialog = new ProvidereditDialog(mActivity);
            mProvidereditDialog.show();
        }
    }
}
