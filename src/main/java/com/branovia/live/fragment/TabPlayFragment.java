/*
 * Shows the play tab as a pager of channel pages in one of two modes, mPosition 0 or 1, with the
 * mode persisted through stroeHomePage and getHomePage. A DataThread loads the tag list for that
 * mode, and the result comes back as a 2014 message that builds the adapter. Separately, a Timer
 * posts START_THREAD_SERVICE on a fixed schedule. Each post collects current channel ids and hands
 * them to the bound ChannelPlayUpdateService, or broadcasts them when the service is not
 * connected. Setup and teardown are paired: the receiver is registered in onCreate and removed in
 * onDestroy, and the service binding and timer start in onCreateView and are released in
 * onDestroyView.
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
import com.branovia.live.R;
import com.branovia.live.adapter.TabFragmentStatePagerViewAdapter;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.entities.TagInfo;
import com.branovia.live.services.android.ChannelPlayUpdateService;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabPlayFragment extends TabFragment {
	public static final String UPDATE_CHANNEL = "com.branovia.live.channel.init";
	/**
	 * The action PlayFragmentBroadcastReceiver listens for to move the pager to another page.
	 */
	public static final String PLAY_BROADCAST_SEND = "com.branovia.live.fragment.TabPlay";
	private static final String TAG = "TabPlayFragment";
	/**
	 * The action used to broadcast the comma-joined channel ids from the 10002 case.
	 */
	public static final String SEND_IDS = "com.branovia.live.channel.ids";
	public static final int PLAY_SWITCH = 2;
	
	
	/**
	 * Key under which the pager item is saved and restored for each mode.
	 */
	private final String PREFERENCES_TAG = "channel";

	/**
	 * Set only in clickListener. It chooses whether the adapter is given tags and which saved page
	 * setAdapter restores.
	 */
	int mPosition;

	private final int START_THREAD_SERVICE = 444;
	
	private final int CONNECT_STATUS_CHANGE = 555;
	

	/**
	 * Kept after onDestroyView, so onActivityCreated can rebind it with 2013 instead of reloading.
	 */
	private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;

	/**
	 * 2014 from the loader of the current mode builds a new adapter, with tags only when
	 * mPosition is 1. 2013 rebinds the existing adapter. 10002 broadcasts msg.obj as the "ids"
	 * extra of SEND_IDS.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2014:
				// arg1 carries the mode the thread was started with; a result whose mode differs
				// from the latest DataThread's is dropped.
				if (mRunnable == null || msg.arg1 != mRunnable.id) {
					break;
				}
				if (mPosition == 1) {
					@SuppressWarnings("unchecked")
					List<TagInfo> tagInfos =  (List<TagInfo>) msg.obj;
					mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
							mActivity, getChildFragmentManager(), PLAY_SWITCH, tagInfos);
				} else {
					mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
							mActivity, getChildFragmentManager(), PLAY_SWITCH);
				}
				
				setAdapter();
				break;
			case 2013:
				setAdapter();
				// Needs the adapter to exist; onActivityCreated sends 2013 only in that case.
				mHomeFragmentPagerAdapter.notifyDataSetChanged();
				break;
			// Nothing is done for this code.
			case CONNECT_STATUS_CHANGE: //监听服务连接状态
				
				break;
			case START_THREAD_SERVICE:
				Logger.e(TAG, "     === From handleMessage ");
				// Runs the id collection on the handler's thread even when the message was posted
				// from the Timer thread.
				onServiceSenderIds();
				break;
			case 10002: 
				String ids =  (String) msg.obj;
				Intent intent = new Intent(SEND_IDS);
				intent.putExtra("ids", ids);
				mActivity.sendBroadcast(intent);
				break;
			}
		}
	};

	private DataThread mRunnable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i("xyl", "TabPlayFragment的onCreate方法执行了...");
		// Registered here and unregistered in onDestroy, so it keeps receiving while the view is
		// destroyed and rebuilt.
		mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PLAY_BROADCAST_SEND);
		mActivity.registerReceiver(mPlayFragmentBroadcastReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.i("xyl", "TabPlayFragment的onCreateView方法执行了...");
		View view= super.onCreateView(inflater, container, savedInstanceState);
		// Binds the service and starts the timer; onDestroyView undoes both.
		updateView();
		return view;
	}

	@Override
	public void onStart() {
		Logger.e(TAG, "onStart");
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		Logger.e(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.i("xyl", "TabPlayFragment的onActivityCreated方法执行了...");
		if (mHomeFragmentPagerAdapter != null) {
			mHandler.sendEmptyMessage(2013);
			Logger.e(TAG, "on:" + YKanDataUtils.getHomePage(mActivity));
		} else {
			Logger.e(TAG, "off:" + YKanDataUtils.getHomePage(mActivity));
			// The mode comes from stored preferences, so a restored fragment reloads the mode the
			// user last chose.
			mHandler.removeCallbacks(mRunnable);
			mRunnable = new DataThread(YKanDataUtils.getHomePage(mActivity));
			mRunnable.start();
		}
	}

	@Override
	protected void clickListener(View v, boolean isChecked) {
		mPosition = isChecked ? 1 : 0;

		int i = (mPosition == 1) ? 0 : 1;
		int item = mViewPager.getCurrentItem();
		Logger.e("clickListener", "" + mPosition);
		// The mode is stored before it is read back, so the new DataThread's id equals the mode
		// just chosen.
		YKanDataUtils.stroeHomePage(mPosition, mActivity);
		// i is the opposite of the new mPosition (checked gives 1 and 0), so the current item is
		// saved under that other value.
		YKanDataUtils.saveTag(mActivity, PREFERENCES_TAG, i, item);

		mHandler.removeCallbacks(mRunnable);
		mRunnable = new DataThread(YKanDataUtils.getHomePage(mActivity));
		mRunnable.start();
	}

	private class DataThread extends Thread {

		/**
		 * The mode to load, echoed back as arg1 of the 2014 message for the staleness check.
		 */
		int id;

		public DataThread(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			super.run();
			Logger.i(TAG, "id:" + id);
			// Mode 0 needs no tags and sends a null list at once.
			if (id == 0) {
				mHandler.sendMessage(mHandler.obtainMessage(2014, id, 0, null));
			} else {
				if(Contants.APP_VERSION == 0
						|| Contants.APP_VERSION == 40){
					// Uses the cached "TAGINFO" list first; a network request is made only when
					// the cache is empty.
					List<TagInfo> tagInfos = YKanDataUtils.getMeun(mActivity,
							"TAGINFO");
					if (Utility.isEmpty(tagInfos)) {
						try {
							// On success the list is cached for the next load. On YkanException
							// tagInfos keeps the empty cached value, and that value is still sent.
							tagInfos = mChannelInfoBusinessManage.requestNowPlayClass();
							YKanDataUtils.setMeun(mActivity, tagInfos, "TAGINFO");
						} catch (YkanException e) {
						}
					}
						mHandler.sendMessage(mHandler.obtainMessage(2014, id, 0, tagInfos));
				} else {
					// For any other Contants.APP_VERSION the adapter gets the list from
					// getEmptyTagInfo, and nothing is loaded.
					List<TagInfo> tagInfos = TabFragmentStatePagerViewAdapter
							.getEmptyTagInfo();

					mHandler.sendMessage(mHandler.obtainMessage(2014, id, 0, tagInfos));
				}
			}
		}

	}

	private void updateView() {
		Intent intent = new Intent(mActivity, ChannelPlayUpdateService.class);
 		// bindService connects asynchronously, so the immediate START_THREAD_SERVICE below can run
 		// while mChannelPlayUpdateService is still null, which takes the broadcast path.
 		mActivity.bindService(intent, mServiceConnection, mActivity.BIND_AUTO_CREATE);
		
		mHandler.sendEmptyMessage(START_THREAD_SERVICE);
		mTimer = new Timer();
		// Timer.schedule(task, delay, period): the first post comes after START_TIMER ms and then
		// one every END_TIMER ms, all from the Timer's own thread.
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				mHandler.sendEmptyMessage(START_THREAD_SERVICE);
		}}, START_TIMER, END_TIMER);
		
		
	}
	
	public void onServiceSenderIds() {
		// Work is done only when Utility.isFastDoubleClick(20000) returns false.
		if (!Utility.isFastDoubleClick(20000)) {
			String dateTime = DateTools
					.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
			List<ChannelInfo> cInfos = mChannelInfoBusinessManage
					.getAreaChannelDiffTime(dateTime);
			// Each id is followed by a comma, so ids 5 and 9 give "5,9," before
			// UiUtility.subString.
			StringBuffer buf = new StringBuffer();
			for (ChannelInfo channelInfo : cInfos) {
				buf.append(channelInfo.getId() + ",");
			}
			String ids = UiUtility.subString(buf);
			// The service gets the handler too, so it has a way to post back to this fragment.
			if (mChannelPlayUpdateService != null 
					&& (!Utility.isEmpty(ids))) {
				Logger.e(TAG, " mChannelPlayUpdateService is not null & ids is not null");
				mChannelPlayUpdateService.execut(ids, mHandler);
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(10002, ids));
				// Besides broadcasting, a fresh attempt is queued after END_TIMER ms;
				// onDestroyView removes it.
				mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE, END_TIMER);
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		Logger.e(TAG, "TabPlayFragmenttab play Fragment is onDestroyView");
		super.onDestroyView();
		int item = mViewPager.getCurrentItem();
		// Saved under mPosition, the key setAdapter reads when the view is rebuilt.
		YKanDataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, item);
		mActivity.unbindService(mServiceConnection);
		// Cleared by hand because onServiceDisconnected is not called for an unbind made by the
		// client.
		mChannelPlayUpdateService = null;
		// cancel stops further runs and purge drops cancelled tasks from the timer's queue.
		mTimer.cancel();
		mTimer.purge();
		mTimer = null;
		// Removes pending id collections, including the delayed retry queued by
		// onServiceSenderIds.
		mHandler.removeMessages(START_THREAD_SERVICE);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver in onCreate.
		mActivity.unregisterReceiver(mPlayFragmentBroadcastReceiver);
	}

	@Override
	public void onDetach() {
		Logger.e(TAG, "TabPlayFragmenttab play Fragment is onDetach");
		super.onDetach();
	}
	
	
	private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.i(TAG, "tabplay : action:" + action);
			if (PLAY_BROADCAST_SEND.equals(action)) {
				// Page 2 is used when the intent has no "tag" extra.
				int position = intent.getIntExtra("tag", 2);
				Logger.e(TAG, "" + position);
				if (mViewPager != null) {
					mViewPager.setCurrentItem(position);
				}
			}

		}

	}

	@Override
	protected void clickListener(View v) {
		super.clickListener(v);
		switch (v.getId()) {
		case R.id.home_control:
			if (mViewPager != null) {
				// Uses the saveTag overload that takes two ints: the current item, then mPosition.
				YKanDataUtils.saveTag(mActivity, mViewPager.getCurrentItem(),
						mPosition);
			}
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Only page 1 is refreshed on selection; controlToRed runs for every page.
		if (position == 1) {
			updateFragment(position);
		}
		YKanDataUtils.controlToRed(position, mActivity);
	}

	public void updateFragment(int position) {
		// Takes the page at this position from the adapter. Only a HomeFragment whose view exists
		// is refreshed.
		Fragment fragment = (Fragment) mHomeFragmentPagerAdapter.instantiateItem(mViewPager,
				position);
		// Anything that is not a HomeFragment at that position is left alone.
		if (fragment instanceof HomeFragment) {
			HomeFragment hf = (HomeFragment) fragment;
			if (hf != null && hf.getView() != null) {
				hf.updateView(hf.getView());
			}
		}
	}

	private void setAdapter() {
		try {
			// Any exception while binding is caught and ignored, leaving the pager as it was.
			mViewPager.setAdapter(mHomeFragmentPagerAdapter);
			mTabPageIndicator.setViewPager(mViewPager);
			// When Contants.APP_VERSION is 20 the container mViewpage_linear is hidden after
			// binding.
			if(Contants.APP_VERSION == 20){
				mViewpage_linear.setVisibility(View.GONE); 
			}
			// Restores the item saved for the current mPosition under "channel".
			int menuTag = YKanDataUtils.getTag(mActivity, PREFERENCES_TAG,
					mPosition);
			Logger.i(TAG, "" + menuTag);
			mViewPager.setCurrentItem(menuTag);
		} catch (Exception e) {
		}
	}
	/**
	 * Timer
	 */
	private Timer mTimer;
	/**
	 * Created in onCreate and unregistered in onDestroy.
	 */
	private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;
	
	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected or onDestroyView;
	 * onServiceSenderIds checks it before use.
	 */
	public ChannelPlayUpdateService mChannelPlayUpdateService;

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mChannelPlayUpdateService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The IBinder is cast to the service's PlayUpdateBinder, so binding to any other
			// service would throw ClassCastException here.
			mChannelPlayUpdateService = ((ChannelPlayUpdateService.PlayUpdateBinder) service)
					.getService();
			Logger.e(TAG ,"mChannelPlayUpdateService:" + mChannelPlayUpdateService);
		}
	};
	
}
