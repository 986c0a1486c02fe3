/*
 * Places the sidebar and the content at the left edge, with the content drawn on top at full size,
 * and opens by animating the content's translationX to the sidebar width over 250 ms. mOpened
 * changes only when an animation ends. While the sidebar is open, touches on the shifted content
 * become a listener call or a click.
 */
package com.zalsatec.ykds.ctrl.ui.widget.sidebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧边栏布局。第一个子 View 是侧边栏, 第二个是内容; 打开时内容向右滑出侧边栏的宽度。
 * 动画结束后才回调 Listener, 已打开时再调 openSidebar(已关闭时再调 closeSidebar)不做任何事。
 */
public class AnimationLayout extends ViewGroup {

	private static final int DURATION = 250;

	private View mSidebar;
	private View mContent;
	private boolean mOpened = false;
	private boolean mAnimating = false;
	private Listener mListener;

	public AnimationLayout(Context context) {
		super(context);
	}

	public AnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimationLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mSidebar = getChildAt(0);
		mContent = getChildAt(1);
		// Needs at least two children; the sidebar starts INVISIBLE, and a finished close hides it
		// again.
		mSidebar.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// The sidebar measures with the parent's specs, so its own width sets the slide distance.
		measureChild(mSidebar, widthMeasureSpec, heightMeasureSpec);
		mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mSidebar.layout(0, 0, mSidebar.getMeasuredWidth(), b - t);
		mContent.layout(0, 0, r - l, b - t);
		if (mOpened && !mAnimating) {
			// A relayout while open restores the offset; during an animation, the animator drives
			// translationX.
			mContent.setTranslationX(mSidebar.getMeasuredWidth());
		}
	}

	public void toggleSidebar() {
		if (mOpened) {
			closeSidebar();
		} else {
			openSidebar();
		}
	}

	public void openSidebar() {
		if (mOpened || mAnimating) {
			return;
		}
		mSidebar.setVisibility(View.VISIBLE);
		// Shown before the slide so it is revealed as the content moves by its laid-out width.
		slide(mSidebar.getWidth(), true);
	}

	public void closeSidebar() {
		if (!mOpened || mAnimating) {
			return;
		}
		slide(0, false);
	}

	private void slide(float toX, final boolean open) {
		// Set before the animator starts, so the guards ignore any open or close call during the
		// 250 ms.
		mAnimating = true;
		ObjectAnimator animator = ObjectAnimator.ofFloat(mContent, "translationX", toX);
		animator.setDuration(DURATION);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimating = false;
				mOpened = open;
				if (!open) {
					mSidebar.setVisibility(View.INVISIBLE);
				}
				if (mListener != null) {
					if (open) {
						mListener.onSidebarOpened();
					} else {
						mListener.onSidebarClosed();
					}
				}
			}
		});
		animator.start();
	}

	/**
	 * 侧边栏打开时, 拦截落在内容上的触摸
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches at or right of the content's current left edge are taken from the children;
		// touches over the sidebar pass through.
		return mOpened && ev.getX() >= mContent.getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mOpened && ev.getX() >= mContent.getTranslationX()) {
			// 抬起时交给 Listener, 它未处理时按普通点击处理
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (mListener == null || !mListener.onContentTouchedWhenOpening())) {
				// A listener returning true consumes the tap; with no listener, or a false return,
				// the layout clicks itself. Either way each event is consumed.
				performClick();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 侧边栏状态回调
	 */
	public interface Listener {
		public void onSidebarOpened();

		public void onSidebarClosed();

		/**
		 * 侧边栏打开时内容被点击
		 * 
		 * @return true 表示已处理
		 */
		public boolean onContentTouchedWhenOpening();
	}
}
