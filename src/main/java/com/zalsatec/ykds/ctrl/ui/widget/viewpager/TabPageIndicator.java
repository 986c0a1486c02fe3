/*
 * Builds one clickable text tab per pager page inside a horizontally scrolling row and keeps the
 * highlighted tab in step with the pager. setViewPager must come before notifyDataSetChanged or
 * setCurrentItem, because both use mViewPager. setViewPager registers this view as the pager's
 * page listener, and a listener given through setOnPageChangeListener receives every pager event
 * forwarded from here. A tab click, a swipe and a direct call all end in setCurrentItem, which
 * marks the chosen tab and scrolls it toward the centre.
 */
package com.zalsatec.ykds.ctrl.ui.widget.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的选项卡指示器: 每页一个标题(取自 PagerAdapter.getPageTitle), 点击标题切换页面,
 * 翻页时选中对应标题并滚动到可见处。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * The selected state is listed before the empty state set, which matches anything. Selected
	 * tabs therefore take the first colour and all others the second.
	 */
	private static final ColorStateList TAB_TEXT_COLOR = new ColorStateList(
			new int[][] { new int[] { android.R.attr.state_selected }, new int[] {} },
			new int[] { 0xFF33B5E5, 0xFF666666 });

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelectedTabIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This takes the pager's page listener slot, which is why another listener has to go
		// through setOnPageChangeListener instead.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * 按 ViewPager 的 adapter 重建所有标题
	 */
	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		if (count > 0) {
			// The earlier selection is kept but clamped. If tab 5 was selected and the adapter now
			// has 3 pages, tab 2 is chosen. With no pages, no tab is selected.
			setCurrentItem(Math.min(mSelectedTabIndex, count - 1));
		}
		requestLayout();
	}

	private void addTab(final int index, CharSequence text) {
		TextView tab = new TextView(getContext());
		// Padding is 16 dp by 8 dp converted to pixels, for example 32 by 16 px at density 2.
		int padH = (int) (16 * getResources().getDisplayMetrics().density);
		int padV = (int) (8 * getResources().getDisplayMetrics().density);
		tab.setPadding(padH, padV, padH, padV);
		tab.setGravity(Gravity.CENTER);
		tab.setTextColor(TAB_TEXT_COLOR);
		tab.setText(text);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the pager is moved here. Its onPageSelected callback then updates the tab
				// highlight.
				mViewPager.setCurrentItem(index);
			}
		});
		mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setCurrentItem(int item) {
		mSelectedTabIndex = item;
		mViewPager.setCurrentItem(item);
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			final View child = mTabLayout.getChildAt(i);
			child.setSelected(i == item);
			if (i == item) {
				// 布局完成后再滚动, 让选中的标题居中
				post(new Runnable() {
					@Override
					public void run() {
						// Example: a tab at left 400 and 100 wide, in a view 300 wide, scrolls to
						// 300. The tab then sits from 100 to 200 of the visible strip.
						smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
					}
				});
			}
		}
	}

	/**
	 * 修改指定位置的标题文字
	 */
	public void updateTab(int position, String name) {
		((TextView) mTabLayout.getChildAt(position)).setText(name);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs are updated before forwarding, so the outside listener already sees the new tab
		// selected.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
