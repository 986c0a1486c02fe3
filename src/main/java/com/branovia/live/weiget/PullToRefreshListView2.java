/*
 * ListView used where a pull-to-refresh list is expected. It adds only onRefreshComplete, which
 * makes the list redraw its rows.
 */
package com.branovia.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 互动页的列表。调用方没有设置下拉刷新的回调，这里只提供刷新结束的通知：数据更新后重绘各行。
 */
public class PullToRefreshListView2 extends ListView {

	public PullToRefreshListView2(Context context) {
		super(context);
	}

	public PullToRefreshListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 刷新结束：重绘各行
	 */
	public void onRefreshComplete() {
		// invalidateViews rebuilds and redraws the visible rows from the current adapter data.
		invalidateViews();
	}
}
