/*
 * Loads the TV app content for the cached WiFi device in two background steps and shows it as
 * tabs. getWifidata sets the title, derives tvId, increments mLoadId and starts a DataThread that
 * fetches the app list. Each result is posted to mHandler tagged with the load generation, and
 * messages from an older generation are ignored. An app-list result starts a second thread for the
 * content styles, and that result builds the pager adapter. An UPDATE_WIFIDATA broadcast clears
 * the tabs and reloads when the cached device changed. onDestroyView increments the generation and
 * unregisters the receiver.
 */
package com.zalsatec.ykds.ctrl.wifi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branovia.live.R;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.ui.widget.viewpager.TabPageIndicator;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * WifiTvAppContent使用选项卡
 */
public class WifiTabFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private static final String TAG = WifiTabFragment.class.getSimpleName();
	protected Activity mActivity;

	// 顶部视图:两个按钮,一个TextView
	protected Button top_left;
	protected Button top_right;
	protected TextView top_center;
	protected ImageView ivIndicatorLight;

	protected TabPageIndicator mTabPageIndicator;
	protected ViewPager mViewPager;
	private WifiTabFragmentPagerAdapter mWifiTabFragmentPagerAdapter;
	/**
	 * A broadcast with this action makes the receiver compare the cached device with the one shown
	 * and reload if they differ.
	 */
	public static String UPDATE_WIFIDATA = "com.branovia.live.wififrament.update_wifidata";

	private UpdateBroadcastReceiver mUpdateBroadcastReceiver;
	private WifiDevice mWifiDevice;
	/**
	 * tvId comes from the device in getWifidata and feeds the app-list request; tvAppid is set
	 * from that result and feeds the content-list request and the pager.
	 */
	private int tvId;
	private int tvAppid;
	
	private WifiSmartDataServiceImpl mWifiSmartDataServiceImpl;  


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		Logger.e(TAG, "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.yk_ctrl_fragment_wifi_tab,
				container, false);
		initWidget(view);
		binderEvent();
		return view;
	}

	/**
	 * Codes 1–3 are the results mHandler receives; 101 and 102 pick the branch in download. Final
	 * fields with literal initializers are constant variables, so they can serve as case labels.
	 */
	public final int DATA_EMPTY = 3;// 数据为空
	public final int DOWNLOAD_TVAPP_SUCESS = 1;// 下载电视应用成功
	public final int DOWNLOAD_CONTENT_LIST_SUCESS = 2;// 下载栏目列表成功
	public final int DOWNLOAD_TVAPP = 101;// 下载电视应用
	public final int DOWNLOAD_CONTENT_LIST = 102;// 下载栏目列表

	/**
	 * 下载数据
	 * 
	 * @param type
	 */
	public void download(int type) {
		// On a DataThread, the id captured when that thread was built is used, so each result
		// carries the generation that requested it; on any other thread the current mLoadId is
		// used.
		final int loadId = Thread.currentThread() instanceof DataThread
				? ((DataThread) Thread.currentThread()).loadId : mLoadId;
		switch (type) {
		case DOWNLOAD_TVAPP:// 101
			try {
				// An empty list and any exception both end as DATA_EMPTY, which only shows a
				// toast.
				List<WifiTvAppContent> mWifiTvAppContents = mWifiSmartDataServiceImpl.getWifiTvAppContents(tvId);
				if (Utility.isEmpty(mWifiTvAppContents)) {
					mHandler.obtainMessage(DATA_EMPTY, loadId, 0).sendToTarget();
				} else {
					Message mMessage = mHandler.obtainMessage();
					mMessage.obj = mWifiTvAppContents;
					mMessage.what = DOWNLOAD_TVAPP_SUCESS;
					mMessage.arg1 = loadId;
					mHandler.sendMessage(mMessage);
				}
			} catch (Exception e) {
				mHandler.obtainMessage(DATA_EMPTY, loadId, 0).sendToTarget();
			}
			break;
		case DOWNLOAD_CONTENT_LIST:// 102
			try {
				// Only a YkanException from this call is turned into DATA_EMPTY; the app-list
				// branch does this for any Exception.
				List<WifiContentStyle> mChannelContents = mWifiSmartDataServiceImpl.getWifiContentStyles(tvAppid);
				if (Utility.isEmpty(mChannelContents)) {
					mHandler.obtainMessage(DATA_EMPTY, loadId, 0).sendToTarget();
				} else {
					Message mMessage = mHandler.obtainMessage();
					mMessage.obj = mChannelContents;
					mMessage.what = DOWNLOAD_CONTENT_LIST_SUCESS;
					mMessage.arg1 = loadId;
					mHandler.sendMessage(mMessage);
				}
			} catch (YkanException e) {
				mHandler.obtainMessage(DATA_EMPTY, loadId, 0).sendToTarget();
			}

			break;
		}
	}

	/**
	 * Created in a field initializer with the no-argument constructor, so handleMessage runs on
	 * the looper of the thread that built the fragment; the download threads reach the UI only
	 * through it.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler  = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Stale results are dropped: when a reload moves mLoadId from 1 to 2, a late message
			// with arg1 1 is ignored.
			if (msg.arg1 != mLoadId) {
				return;
			}
			switch (msg.what) {
			case DOWNLOAD_TVAPP_SUCESS:// 1
				List<WifiTvAppContent> mWifiTvAppContents = (List<WifiTvAppContent>) msg.obj;
				// The last app in the list supplies tvAppid, so with three apps index 2 is used.
				// The second thread is created without incrementing mLoadId, so it keeps the same
				// generation.
				tvAppid = mWifiTvAppContents.get(mWifiTvAppContents.size() - 1).getTvAppid();
				mHandler.removeCallbacks(mRunnable);
				mRunnable = new DataThread(DOWNLOAD_CONTENT_LIST);
				mRunnable.start();
				break;
			case DOWNLOAD_CONTENT_LIST_SUCESS:// 2
				List<WifiContentStyle> mWifiContentStyles = (List<WifiContentStyle>) msg.obj;
				// Each content style becomes one tab, and the indicator is rebound so its titles
				// follow the new adapter.
				mWifiTabFragmentPagerAdapter = new WifiTabFragmentPagerAdapter(
						mActivity, getChildFragmentManager(), mWifiContentStyles, tvAppid);
				mViewPager.setAdapter(mWifiTabFragmentPagerAdapter);
				mTabPageIndicator.setViewPager(mViewPager);
				break;
			case DATA_EMPTY:
				Toast.makeText(mActivity, "数据下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	protected void initWidget(View view) {
		mTabPageIndicator = (TabPageIndicator) view
				.findViewById(R.id.page_indicator);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		top_left = (Button) view.findViewById(R.id.top_left);
		top_left.setBackgroundResource(R.drawable.yk_ctrl_navigation_left_icon);
		top_right = (Button) view.findViewById(R.id.top_right);
		top_center = (TextView) view.findViewById(R.id.top_center);
		top_center.setTextColor(mActivity.getResources().getColor(
				android.R.color.black));
		ivIndicatorLight = (ImageView) view
				.findViewById(R.id.iv_indicatorLight);
		ivIndicatorLight.setImageResource(R.drawable.yk_ctrl_wifi_icon);
		top_right.setVisibility(View.GONE);

		// The service is created before getWifidata below starts the thread that calls it.
		mWifiSmartDataServiceImpl = new WifiSmartDataServiceImpl(mActivity);

		mUpdateBroadcastReceiver = new UpdateBroadcastReceiver();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(UPDATE_WIFIDATA);
		// Registered against the activity. onDestroyView unregisters it.
		mActivity.registerReceiver(mUpdateBroadcastReceiver, mIntentFilter);

		// Called last because it writes the title views and starts a download that needs the
		// service.
		getWifidata();
	}

	private void getWifidata() {
		// With no cached device nothing is requested, and the pager stays without an adapter until
		// an update broadcast brings one.
		mWifiDevice = CtrlDataUtils.getWifiDevice(mActivity);
		if (!Utility.isEmpty(mWifiDevice)) {
			setViewValue(mWifiDevice);

			tvId = WifiDeviceUtils.getTvId(mWifiDevice);
			mHandler.removeCallbacks(mRunnable);
			// The generation is incremented before the new thread captures it, which invalidates
			// messages from any earlier load.
			mLoadId++;
			mRunnable = new DataThread(DOWNLOAD_TVAPP);
			mRunnable.start();
		}
	}

	private void setViewValue(WifiDevice wifiDevice) {
		Logger.e(TAG, "wifiDevice:" + wifiDevice);
		String name = mActivity.getString(R.string.smart_tv) + "-"
				+ wifiDevice.getName();
		top_center.setText(name);
		ivIndicatorLight.setImageResource(R.drawable.yk_ctrl_wifi_blue_icon);
	}

	private DataThread mRunnable;
	/**
	 * Load generation shared by the main thread and the download threads; volatile so each thread
	 * reads the latest increment.
	 */
	private volatile int mLoadId;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Moving the generation on makes any result still in flight fail the check in
		// handleMessage once the view is gone.
		mLoadId++;
		mActivity.unregisterReceiver(mUpdateBroadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void binderEvent() {
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);
	}

	/**
	 * Only the left header button acts; the right one is hidden in initWidget.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_left) {
			mActivity.onBackPressed();
		}
	}

	private class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.e(TAG, "UpdateBroadcastReceiver");
			// Reloads when no device was shown yet or when the cached device no longer equals the
			// one shown; the same device triggers nothing.
			if (Utility.isEmpty(mWifiDevice)
					|| (!Utility.isEmpty(mWifiDevice) && !mWifiDevice
							.equals((CtrlDataUtils
									.getWifiDevice(mActivity))))) {
				clear();
				getWifidata();
			}
		}

	}

	/**
	 * loadId is captured from mLoadId when the thread object is constructed, not when it runs.
	 */
	private class DataThread extends Thread {
		int type;
		final int loadId = mLoadId;

		public DataThread(int type) {
			this.type = type;
		}

		public void run() {
			download(type);
		};
	}

	protected void clear() {
		// Removes the old tab fragments from the child manager in one transaction and drops the
		// adapter so getWifidata can build fresh tabs; with no adapter the committed transaction
		// is empty.
		FragmentManager mFragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransactions = mFragmentManager
				.beginTransaction();
		if (!Utility.isEmpty(mViewPager)) {
			mViewPager.removeAllViews();
			if (!Utility.isEmpty(mWifiTabFragmentPagerAdapter)) {
				List<Fragment> mFragments = mWifiTabFragmentPagerAdapter
						.getFragments();
				for (Fragment fragment : mFragments) {
					fragmentTransactions.remove(fragment);
				}
			}
			mWifiTabFragmentPagerAdapter = null;
		}
		mTabPageIndicator.setViewPager(mViewPager);
		fragmentTransactions.commit();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener is set here, after onCreateView has created the indicator; the page
		// callbacks below do nothing.
		mTabPageIndicator.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}
}
