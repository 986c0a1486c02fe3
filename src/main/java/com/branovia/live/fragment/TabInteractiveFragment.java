/*
 * Shows an interactive tab as a pager of guessing pages, or as a covering fragment when the toggle
 * is checked. Each switch starts a ThreadData. Unchecked, it calls requestGuessing off the main
 * thread; checked, it asks at once for the covering view. It reports back only through mHandler,
 * which builds or refreshes the adapter or swaps the covering fragment. The mode in mPosition and
 * the pager item are stored and restored through YKanDataUtils under the key "interact". Worker
 * threads touch views only through messages, because fragment and view changes must run on the
 * handler's thread.
 */
package com.branovia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovia.live.Contants;
import com.branovia.live.R;
import com.branovia.live.adapter.TabFragmentStatePagerViewAdapter;
import com.branovia.live.entities.Guessing;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.ui.act.IrControlMainActivity;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

public class TabInteractiveFragment extends TabFragment{

	private static final String TAG = "TabInteractiveFragment";
	/**
	 * Passed as the mode argument to the adapter, both when it is first built and in every later
	 * updateData call.
	 */
	public static final int INTERACTIVE_SWITCH_OFF = 16;
	private IrControlMainActivity mActivity;

	/**
	 * A no-argument Handler is bound to the looper of the thread that constructs the fragment, so
	 * handleMessage runs there and not on the ThreadData workers.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Fragment mFragment = null;

			switch (msg.what) {
			// Sent by ThreadData when its flag is true; no request is made in that case.
			case 2013: // 未开启互动
				ExpiryFragment mExpiryFragment = new ExpiryFragment();
				viewPageCommon(mExpiryFragment);
				break;
			case 2014: // 请求数据返回；
				// The "expiry" tag matches the one viewPageCommon adds, so a fresh result removes
				// the covering fragment and shows the pager and indicator again.
				mFragment =  getFragmentManager().findFragmentByTag("expiry");
				if (mFragment != null) {
					getFragmentManager().beginTransaction().remove(mFragment).commit();
					mViewPager.setVisibility(View.VISIBLE);
					mTabPageIndicator.setVisibility(View.VISIBLE);
				}
				@SuppressWarnings("unchecked")
				List<Guessing> mGuessing = (List<Guessing>) msg.obj; 
				Logger.e(TAG, "" +mGuessing);
				// The first result creates the adapter; later results reuse it, rebind it to the
				// pager and hand it the new list.
				if (mTabFragmentStatePagerViewAdapter == null) {
					mTabFragmentStatePagerViewAdapter = new TabFragmentStatePagerViewAdapter(
							mActivity, getChildFragmentManager(),
							INTERACTIVE_SWITCH_OFF, mGuessing);
					setAdapter();
				} else {
					setAdapter();
					mTabFragmentStatePagerViewAdapter.notifyDataSetChanged();
					mTabFragmentStatePagerViewAdapter.updateData(INTERACTIVE_SWITCH_OFF, mGuessing);
				}

				break;
			// Sent when requestGuessing throws YkanException; the current pager or covering
			// fragment is left as it is.
			case 2015:// 网络错误
				break;
			// Dereferences the adapter, so it needs a 2014 result to have created it first.
			case 2016:
				setAdapter();
				mTabFragmentStatePagerViewAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
	
	/**
	 * 查询用的标志，左右切换
	 */
	private int mPosition;

	/** The latest fetch; an older thread's result is dropped. */
	private volatile ThreadData mRunnable;
	/**
	 * Created on the first 2014 message and kept after that, so later fetches update this one
	 * instance.
	 */
	TabFragmentStatePagerViewAdapter mTabFragmentStatePagerViewAdapter;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mResources = getResources();
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		mActivity = (IrControlMainActivity)activity;
		Logger.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.e(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.e(TAG, "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Keeps up to five pages on each side of the current one alive instead of rebuilding them
		// on swipe.
		mViewPager.setOffscreenPageLimit(5);
		mTextViewNavigationCenter.setVisibility(View.VISIBLE);
		// onResume runs after this and replaces the text with R.string.interact.
		mTextViewNavigationCenter.setText(R.string.switch_on_interactive);
		
		mHandler.removeCallbacks(mRunnable);
		// The first load always takes the fetch path, since the flag is false.
		mRunnable = new ThreadData(false);
		mRunnable.start();
		
		Logger.e(TAG, "onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.e(TAG, "onStart");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.e(TAG, "onResume");
		mTextViewNavigationCenter.setText(getString(R.string.interact));
		
		Utility.onEvent(mActivity, "interaction");
	}
	
	@Override
	protected void clickListener(View v, boolean isChecked) {
		// Drops every message still queued, including results of an earlier thread, so nothing
		// arrives after the switch that belongs to the previous mode.
		mHandler.removeCallbacksAndMessages(null);
		mRunnable = new ThreadData(isChecked);
		mRunnable.start();

		// Checked gives mPosition 1 and i 0; unchecked gives mPosition 0 and i 1. The current item
		// is therefore saved under the opposite of the new mPosition.
		mPosition = isChecked ? 1 : 0;
		int i = (mPosition == 1) ? 0 : 1;
		int item = mViewPager.getCurrentItem();
		YKanDataUtils.saveTag(mActivity, "interact", i, item);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A fetch still running is not handled once the view is gone.
		mRunnable = null;
		// Messages that are already queued are discarded too, so no view work runs after the view
		// is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		int item = mViewPager.getCurrentItem();
		// Saved under mPosition itself, which setAdapter reads back with getTag when the view is
		// rebuilt.
		YKanDataUtils.saveTag(mActivity, "interact", mPosition, item);
	}

	@Override
	public void onDetach() {
		Logger.e(TAG, "onDetach");
		super.onDetach();
	}

	/**
	 * Runs once per switch; flag is the isChecked value, so false means fetch and true means show
	 * the covering fragment.
	 */
	private class ThreadData extends Thread {
		
		boolean flag;

		public ThreadData(boolean isSwitch) {
			flag = isSwitch;
		}
		
		@Override
		public void run() {
			super.run();
			if (!flag) {
				try {
					List<Guessing> mGuessing = mChannelInfoBusinessManage
							.requestGuessing();
					Logger.e(TAG, "mGuessing:size()" + mGuessing.size());
					Logger.e(TAG, "" + mGuessing);
					// The check runs after the blocking request returns, so a newer click or
					// onDestroyView during the request makes this result be ignored; the error and
					// covering paths send without this check.
					if (mRunnable != this) {
						return;
					}
					mHandler.sendMessage(mHandler.obtainMessage(
							2014, mGuessing));
				} catch (YkanException e) {
					mHandler.sendEmptyMessage(2015);
				}
			} else {
				mHandler.sendEmptyMessage(2013);

			}
		}
	}

	/**
	 * 绑定数据
	 */
	private void setAdapter() {
		// Any exception while binding is caught and ignored, leaving the pager as it was.
		try {
			mViewPager.setAdapter(mTabFragmentStatePagerViewAdapter);
			mTabPageIndicator.setViewPager(mViewPager);
			// When Contants.APP_VERSION is 20 the container mViewpage_linear is hidden after
			// binding.
			if(Contants.APP_VERSION == 20){
				mViewpage_linear.setVisibility(View.GONE);
			}
			// Restores the page stored for the current mPosition, the value written by
			// onDestroyView.
			int menuTag = YKanDataUtils.getTag(mActivity, "interact", mPosition);
			mViewPager.setCurrentItem(menuTag);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 显示数据未开启互动
	 * @param commonFragment
	 */
	private void viewPageCommon(Fragment commonFragment) {
		FragmentManager fragmentManager =  getFragmentManager();
    	FragmentTransaction fragmentTransactions = fragmentManager.beginTransaction();
    	// Hides the pager and indicator so only the added fragment shows; a later 2014 message
    	// reverses this.
    	mViewPager.setVisibility(View.GONE);
    	mTabPageIndicator.setVisibility(View.GONE);
		// Uses the activity-level fragment manager and the tag "expiry", which is what the 2014
		// case looks up to remove it.
		fragmentTransactions.add(R.id.page_linearLayout, commonFragment, "expiry");
		fragmentTransactions.commit();
	}
}
