/*
 * Extends ScrollView to report every scroll change together with the scroll position saved at the
 * last finger press, so a listener can compare where a drag began with where the view is now.
 */
package com.zalsatec.ykds.ctrl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView
 */
public class CustScrollView extends ScrollView {

	private OnScrollListener onScrollListener;
	/** 手指按下时的滚动位置 */
	private int downScrollY;

	public CustScrollView(Context context) {
		super(context);
	}

	public CustScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Captured before the event reaches ScrollView, so the value is the position at the
			// moment the finger lands.
			downScrollY = getScrollY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// Fires for any scroll, including a fling after the finger lifts; downScrollY then
			// still holds the last press position.
			onScrollListener.onScroll(downScrollY, t);
		}
	}

	/**
	 * 滚动回调
	 */
	public interface OnScrollListener {
		/**
		 * @param downScrollY 手指按下时的滚动位置
		 * @param scrollY 当前滚动位置
		 */
		public void onScroll(int downScrollY, int scrollY);
	}
}
