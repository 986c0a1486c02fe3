/*
 * Shows the channel categories in a tabbed pager and keeps a background service supplied with the
 * ids of the area's channels. onCreate registers a receiver for tab-title, progress and
 * provider-selection broadcasts. onActivityCreated starts DataThread, which loads the tag list off
 * the main thread and posts it to mHandler, where the pager adapter is built and the saved tab
 * restored. Each onResume binds ChannelPlayUpdateService and starts a Timer whose ticks post
 * START_THREAD_SERVICE to mHandler, so onServiceSenderIds runs on the handler's thread rather than
 * the timer thread. onDestroyView unbinds, stops the timer, drops pending ticks and saves the
 * current tab under PREFERENCES_TAG.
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
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabContentFragment extends TabFragment {
	public static final int PLAY_SWITCH = 2;
	private final String PREFERENCES_TAG = "content";
	private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;
	private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;
	/**
	 * Second key passed with PREFERENCES_TAG to YKanDataUtils.saveTag and getTag; nothing in this
	 * class changes it from 0.
	 */
	int mPosition = 0;
	/**
	 * Reset in onCreate and cleared by the first onPageSelected, so that first selection is not
	 * written to preferences and only later page changes overwrite the stored tab.
	 */
	private boolean isFirstEnter = true;
	private final static String TAG = TabContentFragment.class.getSimpleName();
	private final int START_THREAD_SERVICE = 444;
	private ServiceConnection mServiceConnection;
	/**
	 * Set when the bind completes and cleared on disconnect and in onDestroyView;
	 * onServiceSenderIds checks it for null before handing the ids to the service.
	 */
	public ChannelPlayUpdateService mChannelPlayUpdateService;
	private DataThread mRunnable;
	private Timer mTimer;
	public static final String SEND_IDS = "com.branovia.live.channel.ids";

	public TabContentFragment() {
		// The connection is built once per fragment instance, so the same object is passed to
		// bindService on every resume and to unbindService in onDestroyView.
		mServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mChannelPlayUpdateService = null;

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mChannelPlayUpdateService = ((ChannelPlayUpdateService.PlayUpdateBinder) service)
						.getService();
				Logger.e(TAG, "mChannelPlayUpdateService:"
						+ mChannelPlayUpdateService);
			}
		};
	}

	@SuppressWarnings("unchecked")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// msg.obj is the ids string, also sent when the service is not yet bound.
			case 10002:
				String ids = (String) msg.obj;
				// Receivers read the ids from the "ids" extra of this broadcast.
				Intent intent = new Intent(SEND_IDS);
				intent.putExtra("ids", ids);
				mActivity.sendBroadcast(intent);
				break;
			// tag list loaded by DataThread
			case 2014:
				List<TagInfo> tagInfos = (List<TagInfo>) msg.obj;
				Logger.e("tagInfos", "" + tagInfos);
				// The child fragment manager is used because the pages are fragments nested inside
				// this one.
				mHomeFragmentPagerAdapter = new TabFragmentStatePagerViewAdapter(
						mActivity, getChildFragmentManager(), 2, tagInfos);
				setAdapter();
				break;
			case START_THREAD_SERVICE:
				onServiceSenderIds();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i("xyl", "TabContentFragment的onCreate方法执行了");
		isFirstEnter = true;
		mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TabFragment.UPDATE_TABTAG);
		intentFilter.addAction(TabFragment.UPDATE_CHANNEL_DATA);
		intentFilter.addAction(TabFragment.UPDATE_CHANNEL_BY_PROVIDER);
		mActivity.registerReceiver(mPlayFragmentBroadcastReceiver,
				intentFilter);
	}

	@Override
	public void onDestroy() {
		if (!Utility
				.isEmpty(mPlayFragmentBroadcastReceiver)) {
			mActivity
					.unregisterReceiver(mPlayFragmentBroadcastReceiver);
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.e(TAG, "onResume TabContentFragment ");
		updateView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loaded tags arrive later through message 2014, so the pager has no adapter until
		// DataThread finishes.
		mViewPager.setOffscreenPageLimit(0);
		mTextViewNavigationCenter.setVisibility(View.VISIBLE);
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new DataThread();
		mRunnable.start();
	}

	private class DataThread extends Thread {
		@Override
		public void run() {
			List<TagInfo> tags = new ArrayList<TagInfo>();
			// Only app versions 0 and 40 load real tags; every other version gets the adapter's
			// empty tag list.
			if (Contants.APP_VERSION == 0 || Contants.APP_VERSION == 40) {
				// The cached menu stored under "TAGINFO" is tried first; the network request below
				// runs only when that cache is empty.
				tags = YKanDataUtils.getMeun(mActivity, "TAGINFO");
				if (Utility.isEmpty(tags)) {
					try {
						Intent intent = new Intent(mActivity,
								ChannelPlayUpdateService.class);
						mActivity.startService(intent);
						List<TagInfo> tempInfos = mChannelInfoBusinessManage
								.requestNowPlayClass();
						if (!Utility.isEmpty(tempInfos)) {
							tags = tempInfos;
							// A non-empty result is cached, so the next DataThread run reads it
							// without a request.
							YKanDataUtils.setMeun(mActivity, tags, "TAGINFO");
						}
					} catch (YkanException e) {
					}
				}
				if (!Utility.isEmpty(tags)) {
					TagInfo localInfo = new TagInfo(3,
							Utility.getLocalAreaName(mActivity));
					// A local-area tag of type 3 named after the device's area is put in front,
					// making it page 0; it is added only when some tags exist.
					tags.add(0, localInfo);
				}
			} else {
				tags = TabFragmentStatePagerViewAdapter.getEmptyTagInfo();
			}
			// The message carries the list even when it is empty, so the adapter is still built.
			if (!Utility.isEmpty(mHandler)) {
				mHandler.sendMessage((mHandler.obtainMessage(2014, tags)));
			}
		}
	}

	@Override
	protected void clickListener(View v, boolean isChecked) {
	}

	/**
	 * Runs on every onResume. It binds the service, asks for an immediate push, and starts a timer
	 * that repeats the push through mHandler.
	 */
	private void updateView() {
		Intent intent = new Intent(mActivity, ChannelPlayUpdateService.class);
		mActivity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		mHandler.sendEmptyMessage(START_THREAD_SERVICE);
		// Cancelling the old timer keeps repeated resumes from leaving several timers posting at
		// once.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		// Timer.schedule with a delay and a period fires first after START_TIMER ms and then every
		// END_TIMER ms, on the timer's own thread.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(START_THREAD_SERVICE);
			}
		}, START_TIMER, END_TIMER);
	}

	public void onServiceSenderIds() {
		Logger.i(TAG, "onServiceSenderIds");
		// The push only runs when Utility.isFastDoubleClick(20000) returns false, which limits the
		// immediate push and the timer ticks to one per 20 000 ms window as far as that check
		// allows.
		if (!Utility.isFastDoubleClick(1000 * 20)) {
			Logger.i(TAG, "isFastDoubleClick");
			String dateTime = DateTools.dateFormatNormal(DateTools
					.getFormatCurrentTimeToDate());
			List<ChannelInfo> cInfos;
			StringBuffer buf = new StringBuffer();
			try {
				cInfos = mChannelInfoBusinessManage
						.getAreaChannelDiffTime(dateTime);
				for (ChannelInfo channelInfo : cInfos) {
					// For channels with ids 5 and 9, buf holds "5,9," before UiUtility.subString
					// is applied.
					buf.append(channelInfo.getId() + ",");
				}
			} catch (Exception e) {
				Logger.e(TAG, "error:" + e.getMessage());
			}
			String ids = UiUtility.subString(buf);
			Logger.i(TAG, "isFastDoubleClick ids:" + ids);
			// Ids reach the service only when it is bound and the list is non-empty.
			if (mChannelPlayUpdateService != null && !Utility.isEmpty(ids)) {
				mChannelPlayUpdateService.execut(ids, mHandler);
			} else {
				// Otherwise the ids are broadcast directly and another push is queued END_TIMER ms
				// later, so an unbound service is retried without waiting for the timer.
				mHandler.sendMessage(mHandler.obtainMessage(10002, ids));
				mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE,
						END_TIMER);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// The connection is unbound before the timer stops; the service field is cleared at once
		// because onServiceDisconnected is not called for an explicit unbind.
		mActivity.unbindService(mServiceConnection);
		mChannelPlayUpdateService = null;
		int item = mViewPager.getCurrentItem();
		YKanDataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, item);
		mTimer.cancel();
		mTimer.purge();
		mTimer = null;
		// Removes both the timer's ticks and the delayed retry queued in onServiceSenderIds, so no
		// push runs after the view is gone.
		mHandler.removeMessages(START_THREAD_SERVICE);
		super.onDestroyView();
	}

	@Override
	protected void clickListener(View v) {
		super.clickListener(v);
		switch (v.getId()) {
		case R.id.home_control:
			if (mViewPager != null) {
				YKanDataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition,
						mViewPager.getCurrentItem());
			}
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Page 1 is refreshed every time it is selected, through updateFragment.
		if (position == 1) {
			updateFragment(position);
		}
		if (!isFirstEnter) {
			YKanDataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition, position);
		}
		isFirstEnter = false;
		mViewPager.setCurrentItem(position);
		// The centre title follows the selected page, and the same title is logged as the
		// statistics action for the nav event.
		mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter
				.getPageTitle(position));
		StasManager.addActionLog(StasContants.MODULE_M_PROGRAM,
				"m_program_nav", ""
						+ mHomeFragmentPagerAdapter.getPageTitle(position));
	}

	public void updateFragment(int position) {
		// Takes the page at this position from the adapter. Anything that is not a
		// HomeFragment is left alone.
		Fragment fragment = (Fragment) mHomeFragmentPagerAdapter.instantiateItem(mViewPager,
				position);
		if (fragment instanceof HomeFragment) {
			HomeFragment hf = (HomeFragment) fragment;
			// updateView needs the page's built view, so a page whose view is not yet created is
			// skipped.
			if (hf != null && hf.getView() != null) {
				hf.updateView(hf.getView());
			}
		}
	}

	private void setAdapter() {
		try {
			mViewPager.setAdapter(mHomeFragmentPagerAdapter);
			mTabPageIndicator.setViewPager(mViewPager);
			// Version 20 hides the tab strip container while the pager stays usable.
			if (Contants.APP_VERSION == 20) {
				mViewpage_linear.setVisibility(View.GONE);
			}
			// Restores the tab saved by onDestroyView, the home button or the receiver; any
			// exception here is swallowed and the pager keeps its default page.
			int menuTag = YKanDataUtils.getTag(mActivity, PREFERENCES_TAG,
					mPosition);
			Logger.i(TAG, "menuTag" + menuTag);
			mViewPager.setCurrentItem(menuTag);
			mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter
					.getPageTitle(menuTag));
		} catch (Exception e) {
		}
	}

	private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Title updates are skipped until message 2014 has created the adapter.
			if (TabFragment.UPDATE_TABTAG.equals(action)) {
				if (mHomeFragmentPagerAdapter != null) {
					updateTagName(context, mHomeFragmentPagerAdapter);
				}
			} else if (TabFragment.UPDATE_CHANNEL_DATA.equals(action)) {
				int showProgress = intent.getIntExtra("showProgress", 0);
				// Any positive showProgress shows the loading view; zero or a missing extra hides
				// it.
				if (showProgress > 0) {
					dialogView.setVisibility(View.VISIBLE);
				} else {
					dialogView.setVisibility(View.GONE);
				}

			} else {
				// The remaining registered action is UPDATE_CHANNEL_BY_PROVIDER; it jumps to the
				// "tag" page, 1 when the extra is absent, and saves that page as the stored tab.
				if (mViewPager != null) {
					int position = intent.getIntExtra("tag", 1);
					mViewPager.setCurrentItem(position);
					YKanDataUtils.saveTag(mActivity, PREFERENCES_TAG, mPosition,
							mViewPager.getCurrentItem());
				}
			}
		}
	}
}
