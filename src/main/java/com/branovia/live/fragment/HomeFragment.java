/*
 * Shows the channel list for one TagInfo tab. A ThreadData thread calls getChannelData and posts
 * the result to mHandler as message 1. That message builds a fresh ChannelAdapter, adds the footer
 * once, toggles the empty hint, then queues message 2 to record the tallest first-row height.
 * Loads start in onCreate, in updateView, and in onStart when the edit flag equals 1102. A
 * receiver registered in onAttach and removed in onDetach either reloads the whole list or narrows
 * it to the ids in a broadcast.
 */
package com.branovia.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branovia.live.Contants;
import com.branovia.live.R;
import com.branovia.live.adapter.ChannelAdapter;
import com.branovia.live.adapter.ChannelUtils;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.entities.TagInfo;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public final class HomeFragment extends Fragment
{
    
    private static final String TAG = "HomeFragment";
    
    /**
     * Bundle key used to save mInfo in onSaveInstanceState and read it back in onCreate.
     */
    private static final String KEY_CONTENT = "HomeFragment:Content";
    
    private ListView mGridView;
    
    private TextView ShowCtrNum;
    
    private View footerview;
    
    /**
     * Set by newInstance and replaced from saved state in onCreate. getChannelData, showLive and
     * openLiveDialog read it to choose the query and the behaviour.
     */
    private TagInfo mInfo;
    
    private Activity mActivity;
    
    private ChannelUtils channelUtils;
    
    private LinearLayout imgDesc;
    
    private ChannelAdapter mChannelAdapter;
    
    private ChannelInfoBusinessManage mChannelInfoBusinessManage;
    
    /**
     * The most recently started loader thread, replaced each time a load begins.
     */
    private ThreadData mRunnable;
    
    /**
     * Ensures the footer is added to the list at most once for the life of this fragment.
     */
    private boolean addFooterView = false;
    
    public static final String UPDATE_LOVE_CHANNEL = "com.branovia.live.channel.update_love";
    
    public static final String UPDATE_RECENT_CHANNEL = "com.branovia.live.channel.update_recent";
    
    private HomeBroadcastReceiver mHomeBroadcastReceiver;
    
    public Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                {
                    long start = System.currentTimeMillis();
                    List<ChannelInfo> cInfos = (List<ChannelInfo>)msg.obj;
                    final int edit = YKanDataUtils.getEditToHome(mActivity);
                    Logger.i(TAG, "wave edit:" + edit + " channelSize:" + cInfos.size());
                    // When the edit flag is 1102, the old adapter is cleared before a new one
                    // replaces it.
                    if (edit == 1102 && mChannelAdapter != null)
                    {
                        mChannelAdapter.clear();
                        System.gc();
                    }
                    // The footer is added only for a non-empty result. For example, an empty first
                    // load adds none, and a later load of five channels adds it once.
                    if (!Utility.isEmpty(cInfos) && !addFooterView)
                    {
                        mGridView.addFooterView(footerview);
                        addFooterView = true;
                    }
                    mChannelAdapter = new ChannelAdapter(mActivity, cInfos, HomeFragment.this);
                    mChannelAdapter.setTextView(ShowCtrNum);
                    if (mGridView != null)
                    {
                        mGridView.setAdapter(mChannelAdapter);
                    }
                    // Passes true when the list is empty, which lets showLive display the empty
                    // hint.
                    showLive(Utility.isEmpty(cInfos) ? true : false);
                    long end = System.currentTimeMillis();
                    Logger.e(TAG, "-->end-start:" + (end - start));
                    // Message 2 runs after this handler call returns, by which time the new
                    // adapter is set on the list.
                    sendEmptyMessage(2);
                    break;
                }
                case 2:
                {
                    if (mGridView != null)
                    {
                        View view = mGridView.getChildAt(0);
                        if (view != null)
                        {
                            int h = view.getMeasuredHeight();
                            // Keeps a running maximum. With a stored height of 120, a measured 150
                            // is saved and persisted, while a measured 100 changes nothing.
                            if (h > Contants.itemHigt)
                            {
                                Contants.itemHigt = h;
                                YKanDataUtils.setItemHeight(mActivity, h);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        
    };
    
    public static HomeFragment newInstance(TagInfo tInfo)
    {
        HomeFragment mFragment = new HomeFragment();
        // A null argument leaves mInfo null.
        if (tInfo != null)
        {
            mFragment.mInfo = tInfo;
        }
        return mFragment;
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.mActivity = activity;
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
        if (mInfo != null)
        {
            Logger.e(TAG, "HomeFragmenthomeFragment is onAttach" + mInfo.getName());
        }
        mHomeBroadcastReceiver = new HomeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Every tab gets the ids and init actions. Only the tab named by R.string.app_select also
        // gets UPDATE_LOVE_CHANNEL, and only the tab whose name equals the fixed literal below
        // gets UPDATE_RECENT_CHANNEL.
        intentFilter.addAction("com.branovia.live.channel.ids");
        intentFilter.addAction("com.branovia.live.channel.init");
        if (!Utility.isEmpty(mInfo))
        {
            if (mActivity.getResources().getString(R.string.app_select).equals(mInfo.getName()))
            {
                intentFilter.addAction(UPDATE_LOVE_CHANNEL);
            }
            else if ("最近".equals(mInfo.getName()))
            {
                intentFilter.addAction(UPDATE_RECENT_CHANNEL);
            }
        }
        // Registered on the activity in onAttach and unregistered in onDetach, so the receiver
        // lives as long as the attachment.
        mActivity.registerReceiver(mHomeBroadcastReceiver, intentFilter);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (mInfo != null)
        {
            Logger.e(TAG, "HomeFragmenthomeFragment is onCreate" + mInfo.getName());
        }
        channelUtils = new ChannelUtils(getActivity());
        // A saved TagInfo takes priority over the one set by newInstance.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT))
        {
            mInfo = (TagInfo)savedInstanceState.getSerializable(KEY_CONTENT);
        }
        // Starts the first load before any view exists; its result comes back through message 1 on
        // mHandler.
        mHandler.removeCallbacks(mRunnable);
        mRunnable = new ThreadData();
        mRunnable.start();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.home_fragment, null, true);
        mGridView = (ListView)view.findViewById(R.id.program_gridview);
        footerview = View.inflate(mActivity, R.layout.gridview_footview, null);
        imgDesc = (LinearLayout)view.findViewById(R.id.show_lovedesc);
        // The counter view is looked up in the activity's layout, not in this fragment's view.
        ShowCtrNum = (TextView)mActivity.findViewById(R.id.show_ctr_num);
        
        // When the view is rebuilt but an adapter is still held, it is reattached at once without
        // waiting for a new load.
        if (mChannelAdapter != null)
        {
            Logger.d(TAG, "onCreateView is mChannelAdapter!=null");
            mGridView.setAdapter(mChannelAdapter);
        }
        Logger.i("xyl", "homeFragment的onCreateView方法执行完毕了");
        return view;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CONTENT, mInfo);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        Logger.e(TAG, "onStart");
        // On start, the list is reloaded only when the edit flag equals 1102.
        if (YKanDataUtils.getEditToHome(mActivity) == 1102)
        {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = new ThreadData();
            mRunnable.start();
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        Utility.onEventBegin(mActivity, "live_listin");
        Logger.e("HomeFragment:onResume", "HomeFragment:onResume");
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        Utility.onEventEnd(mActivity, "live_listout");
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        mHandler.removeCallbacks(mRunnable);
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
        // Undoes the registration from onAttach, then clears and drops the adapter so the next
        // load creates a fresh one.
        if (!Utility.isEmpty(mHomeBroadcastReceiver))
        {
            mActivity.unregisterReceiver(mHomeBroadcastReceiver);
        }
        if (mChannelAdapter != null)
        {
            mChannelAdapter.clear();
            mChannelAdapter = null;
        }
        System.gc();
    }
    
    /**
     * Uses the supplied view to find the list only if none is held yet, then starts a new load
     * thread.
     */
    public void updateView(View view)
    {
        if (mGridView == null)
        {
            mGridView = (ListView)view.findViewById(R.id.program_gridview);
        }
        mHandler.removeCallbacks(mRunnable);
        mRunnable = new ThreadData();
        mRunnable.start();
    }
    
    /**
     * Ignores an empty channel and otherwise passes it to changeRecent.
     */
    public void addRecent(ChannelInfo channelInfo)
    {
        if (!Utility.isEmpty(channelInfo))
        {
            mChannelInfoBusinessManage.changeRecent(channelInfo);
        }
    }
    
    /**
     * On the tab named by R.string.app_select, the delete dialog opens; every other tab opens the
     * normal dialog.
     */
    public void openLiveDialog(ChannelInfo channelInfo)
    {
        if (mActivity.getResources().getString(R.string.app_select).equals(mInfo.getName()))
        {
            channelUtils.openDeleteLiveDialog(channelInfo);
        }
        else
        {
            channelUtils.openLiveDialog(channelInfo);
        }
    }
    
    /**
     * Runs on a ThreadData thread and also inside onReceive. For APP_VERSION 0 or 40, an id of 0
     * or less uses the two-argument query (1, id), and a positive id uses (0, 1, id). Version 20
     * does the same when MENULIMIT is positive, and otherwise queries (0, 1, null) without the tag
     * id. Every other version uses (0, 1, id).
     */
    private List<ChannelInfo> getChannelData()
    {
        Logger.i("wave", "getChannelData start");
        List<ChannelInfo> listInfo = new ArrayList<ChannelInfo>();
        if (Contants.APP_VERSION == 0 || Contants.APP_VERSION == 40)
        {
            if (mInfo.getId() <= 0)
            {
                listInfo = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(1, mInfo.getId());
            }
            else
            {
                listInfo = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(0, 1,
                    mInfo.getId());
            }
        }
        else if (Contants.APP_VERSION == 20)
        {
            if (Contants.MENULIMIT > 0)
            {
                if (mInfo.getId() <= 0)
                {
                    listInfo = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(1, mInfo.getId());
                }
                else
                {
                    listInfo = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(0, 1,
                        mInfo.getId());
                }
            }
            else
            {
                listInfo = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(0, 1, null);
            }
        }
        else
        {
            listInfo =
                mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(0, 1, mInfo.getId());
        }
        Logger.i("wave", "getChannelData end");
        return listInfo;
    }
    
    protected void showLive(boolean isLove)
    {
        if (!Utility.isEmpty(imgDesc))
        {
            // The hint shows only for the tab with id -1 and an empty list. For example, id -1
            // with no channels shows it, and id -1 with three channels hides it.
            if (mInfo.getId() == -1 && isLove)
            {
                imgDesc.setVisibility(View.VISIBLE);
            }
            else
            {
                imgDesc.setVisibility(View.GONE);
            }
        }
    }
    
    private class ThreadData extends Thread
    {
        
        @Override
        public void run()
        {
            // The message is filled on this worker thread and then handed to mHandler, so adapter
            // work happens on the handler's looper.
            Message msg = mHandler.obtainMessage();
            long start = System.currentTimeMillis();
            msg.obj = getChannelData();
            long end = System.currentTimeMillis();
            
            Logger.d(TAG, "-->end-start:" + (end - start));
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
        
    }
    
    /**
     * For the ids action, it keeps the channels whose id appears in the comma-separated "ids"
     * extra, in the order of the fresh query, and passes them to the adapter. For example, "3,7"
     * against channels 1, 3, 5 and 7 gives 3 and 7, and an empty extra gives an empty list. The
     * init, love and recent actions instead repost the whole result as message 1.
     */
    public class HomeBroadcastReceiver extends BroadcastReceiver
    {
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            List<ChannelInfo> mChannelInfo = new ArrayList<ChannelInfo>();
            String ids = intent.getStringExtra("ids");
            // Queries the data for every action, synchronously on the receiver's thread, before
            // checking which action arrived.
            List<ChannelInfo> cInfos = getChannelData();
            String action = intent.getAction();
            Logger.d(TAG, "onReceive-->向服务器端更新的频道id集：" + ids + "action:" + action);
            if ("com.branovia.live.channel.ids".equals(action))
            {
                if (!Utility.isEmpty(ids))
                {
                    String[] cid;
                    cid = ids.split(",");
                    for (ChannelInfo channelInfo : cInfos)
                    {
                        for (String s : cid)
                        {
                            // Each entry is converted through Utility.CInt with 0 as its second
                            // argument.
                            int id = Utility.CInt(s, 0);
                            if (channelInfo.getId() == id)
                            {
                                mChannelInfo.add(channelInfo);
                                // The break adds a channel at most once, even if its id repeats in
                                // the string.
                                break;
                            }
                        }
                    }
                }
                if (mChannelAdapter != null)
                {
                    mChannelAdapter.updateView(mChannelInfo);
                }
            }
            else if ("com.branovia.live.channel.init".equals(action) || UPDATE_LOVE_CHANNEL.equals(action)
                || UPDATE_RECENT_CHANNEL.equals(action))
            {
                Message message = new Message();
                message.what = 1;
                message.obj = cInfos;
                mHandler.sendMessage(message);
            }
        }
    }
}
