/*
 * Shows the channels of one tag in a three-column grid, loading them on a background thread and
 * handing the list to the main thread through a Handler message. GetDataThread picks a query from
 * the tag id and an app-version constant. It drops HD channels when the HD-priority setting is
 * below 1, then posts the list as message 1. The handler creates or updates the PlayProgramAdapter
 * and records the list in channelInfos. Broadcasts registered in onCreate start new loads, and a
 * Timer started in onStart and cancelled in onStop refreshes the progress bars of visible cells.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branovia.live.Contants;
import com.branovia.live.R;
import com.branovia.live.adapter.ChannelUtils;
import com.branovia.live.adapter.PlayProgramAdapter;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.entities.TagInfo;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.weiget.GridViewWithHeaderAndFooter;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class HomeStyleFragment extends Fragment {

	private static final String TAG = "HomeStyleFragment";
	private static final String KEY_CONTENT = "HomeFragment:Content";
	/**
	 * Tag whose channels are shown. It is restored from the saved state in onCreate, an id of -1
	 * changes both loading and the empty description, and a name equal to app_select enables
	 * favourites behaviour.
	 */
	private TagInfo mInfo;
	private GridViewWithHeaderAndFooter mGridView;
	private LinearLayout imgDesc;
	private GetDataThread mGetDataThread;
	private Activity mActivity;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	private HomeStyleBroadcastReceiver mHomeBroadcastReceiver;
	private final int PROGRESS_MAX = 100;

	/**
	 * The handler passes whether the list is empty, so the description appears only for the tag
	 * with id -1 when it has no channels.
	 */
	protected void showLive(boolean isLove){
		if(mInfo.getId() ==-1 && isLove){
			imgDesc.setVisibility(View.VISIBLE);
		}else{
			imgDesc.setVisibility(View.GONE);
		}
	}
	/**
	 * The tag is kept only in the field, not in an arguments bundle, so after recreation it comes
	 * back only from onSaveInstanceState.
	 */
	public static HomeStyleFragment newInstance(TagInfo tInfo) {
		HomeStyleFragment fragment = new HomeStyleFragment();
		if (tInfo != null) {
			fragment.mInfo = tInfo;

		}
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.i("xyl",TAG + "的onAttach执行了.....");
		this.mActivity = activity;
		// Built here so the fetch thread started from onCreateView or the receiver can use it.
		this.mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
				activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelUtils=new ChannelUtils(getActivity());
		Logger.i("xyl",TAG + "的onCreate执行了.....");
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
		}
		// Uses mActivity, so onAttach must already have run; the pixel spacing is applied to the
		// grid in onCreateView.
		this.spacing = Utility.dip2px(mActivity, 6);
		this.mHomeBroadcastReceiver = new HomeStyleBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.branovia.live.channel.ids");
		intentFilter.addAction("com.branovia.live.channel.init");
		// Only the fragment whose tag name equals app_select listens for favourites updates.
		if (!Utility.isEmpty(mInfo)
				&& mActivity.getResources().getString(R.string.app_select)
						.equals(mInfo.getName())) {
			intentFilter.addAction("com.branovia.live.channel.update_love");
		}

		mActivity.registerReceiver(mHomeBroadcastReceiver, intentFilter);
	}

	private List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
	int spacing;
	private PlayProgramAdapter mPlayProgramAdapter;
	private ChannelUtils channelUtils;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<ChannelInfo> result = (ArrayList<ChannelInfo>) msg.obj;
				if (mGridView != null) {
					if (mPlayProgramAdapter != null) {
						// With an adapter in place, the data is replaced only when the new list is
						// not equal to the last one.
						if (!channelInfos.equals(result)) {
							mPlayProgramAdapter.updateData(result);
						}
					} else {
						// An empty first result creates no adapter, so a later non-empty result
						// will create it here.
						if (!Utility.isEmpty(result)) {
							mPlayProgramAdapter = new PlayProgramAdapter(mActivity,
									result,HomeStyleFragment.this);
							mPlayProgramAdapter.setTextView(ShowCtrNum);
							mGridView.setAdapter(mPlayProgramAdapter);
						}
					}
					channelInfos = result;
					showLive(Utility.isEmpty(channelInfos));
				}

				break;

			default:
				break;
			}
		}

	};
	private TextView ShowCtrNum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containter,
			Bundle savedInstanceState) {
		Logger.i("xyl",TAG + "的onCreateView执行了.....");
		View view = inflater.inflate(R.layout.fragment_ptr_grid, null, true);
		mGridView = (GridViewWithHeaderAndFooter) view
				.findViewById(R.id.pull_refresh_grid);
		// The counter view is looked up in the activity layout, not in this fragment's view, and
		// is handed to the adapter.
		ShowCtrNum = (TextView) mActivity.findViewById(R.id.show_ctr_num);
		imgDesc =(LinearLayout)view.findViewById(R.id.show_lovedesc);
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(spacing);
		mGridView.setVerticalFadingEdgeEnabled(false);
		mGridView.setVerticalSpacing(spacing);
		mGridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		View footerview = View.inflate(mActivity, R.layout.gridview_footview,
				null);
		mGridView.addFooterView(footerview);
		imgDesc =(LinearLayout)view.findViewById(R.id.show_lovedesc);
		// When the view is recreated and an adapter survives, the adapter is reattached without
		// loading again.
		if (mPlayProgramAdapter == null) {
			mGetDataThread = new GetDataThread();
			mGetDataThread.start();
		} else {
			mGridView.setAdapter(mPlayProgramAdapter);
		}

		return view;
	}

	private class GetDataThread extends Thread {
		@Override
		public void run() {
			List<ChannelInfo> result = new ArrayList<ChannelInfo>();
			try {
				// With an id of -1 no query runs and the result stays empty, which shows the
				// description for that tag.
				if (Contants.APP_VERSION == 0 || Contants.APP_VERSION == 40) {
					int id = mInfo.getId();
					if (id != -1) {
						if (id == 3) { 
							result = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(
									0, -1, mInfo.getId());
							Logger.i(TAG,"wave"+result.size());
						} else {
							result = mChannelInfoBusinessManage.getChannelInfosPlay(id);
						}
					}
				} else {
					result = mChannelInfoBusinessManage.getChannelInfosPlay();
					
				}

			} catch (YkanException e) {
			}
			// 用户是否对高清进行了过滤
			int hdPriority = YKanDataUtils.getKeyIntValue(mActivity,
					YKanDataUtils.HD_PRIORITY);
			
			// Removing an item shifts the rest left, so size and i are decremented to check the
			// same index again. For example, with [HD a, b], i=0 removes a, size becomes 1, i
			// returns to 0, and b is checked and kept.
			if (!Utility.isEmpty(result) && hdPriority < 1) {
				int size = result.size();
				for (int i = 0; i < size; i++) {
					ChannelInfo mainInfo = result.get(i);
					if (mainInfo.isHd()) {
						result.remove(mainInfo);
						size--;
						i--;
					}
				}
			}
			
			// The list, even when empty or after a failed query, always reaches the handler as
			// message 1.
			mHandler.sendMessage(mHandler
					.obtainMessage(1, result));
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.i("xyl", "onResume执行了..");
	}

	@Override
	public void onPause() {
		super.onPause();
		Utility.onEventEnd(mActivity, "live_categoryout");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.i("xyl", TAG + "的onDestoryView执行了");
	}

	/**
	 * 开启当前的频道对话框
	 * 
	 * @param channelInfo
	 */
	public void openLiveDialog(final ChannelInfo channelInfo) {
		// The favourites tag offers a delete dialog; every other tag opens the normal live dialog.
		if (mActivity.getResources().getString(R.string.app_select).equals(
				mInfo.getName())) {
			channelUtils.openDeleteLiveDialog(channelInfo);
		} else {
			channelUtils.openLiveDialog(channelInfo);
		}
	}
	
	Timer mTimer;

	/**
	 * 刷新节目单进度条
	 */
	public void updatePress(){
		
		if (mGridView != null) {
			mTimer = new Timer();
			// First runs after 30 s, then every 60 s. Child i of the grid is matched to adapter
			// position first visible position plus i.
			mTimer.schedule( new TimerTask() {
				@Override
				public void run() {
					int size = mGridView.getChildCount();
					for (int i = 0; i < size; i++) {
						try {
							View view = mGridView.getChildAt(i);
							ChannelInfo channelInfo = (ChannelInfo) mGridView
									.getItemAtPosition(mGridView.getFirstVisiblePosition() + i);
							ProgressBar mProgressBar = (ProgressBar) view
									.findViewById(R.id.seekBar);
							int proress = DateTools.proressValue(
									channelInfo.getCurrTime(),
									channelInfo.getCurrDuration());

							// Values outside 0 to 100 are shown as 0, so a computed 130 displays
							// an empty bar. An exception is caught per cell, so one failing cell
							// does not stop the others.
							if (proress >= 0 && proress <= PROGRESS_MAX) {
								mProgressBar.setProgress(proress);
							} else {
								mProgressBar.setProgress(0);

							}

						} catch (Exception e) {

						}
					}
				}
			}, 30000L, 60000L);

		}

	}

	@Override
	public void onStart() {
		// Each start schedules a fresh Timer, and onStop cancels it, so one timer runs between the
		// two calls.
		updatePress();
		Logger.i("xyl", "onStart方法执行了");
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate under the same key.
		outState.putSerializable(KEY_CONTENT, mInfo);
	}

	
	@Override
	public void onDetach() {
		super.onDetach();

		// Pairs with the registration in onCreate, so the receiver stops starting loads once the
		// fragment is detached.
		this.mActivity.unregisterReceiver(this.mHomeBroadcastReceiver);
		//置空数据
		if (mPlayProgramAdapter != null)
		{
			mPlayProgramAdapter =null;
		}
		//主动进行GC
		System.gc();
	}

	/**
	 * All three actions start a new GetDataThread without checking for one that is still running;
	 * the update_love action arrives only if onCreate registered it.
	 */
	public class HomeStyleBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.i("HomeStyleFragment", "HomeStyleBroadcastReceiver action:" + action);
			if ("com.branovia.live.channel.ids".equals(action)) {
				mGetDataThread = new GetDataThread();
				mGetDataThread.start();
			} else if ("com.branovia.live.channel.init".equals(action)) {
				mGetDataThread = new GetDataThread();
				mGetDataThread.start();
			} else if ("com.branovia.live.channel.update_love".equals(action)) {
				// 用户更新爱心频道列表信息
				mGetDataThread = new GetDataThread();
				mGetDataThread.start();
			}
		}
	}
}
