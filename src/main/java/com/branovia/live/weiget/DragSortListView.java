/*
 * ListView that draws a translucent snapshot of the dragged row over its children and reports
 * drops and removals through listener interfaces. A drag goes startDrag, then any number of
 * dragTo, then stopDrag or cancelDrag. mDragFrom >= 0 marks an active drag. The snapshot comes
 * from the DragSortController set with setFloatViewManager, and startDrag refuses to run without
 * one. The list moves no data itself: DropListener and RemoveListener must change the adapter.
 */
package com.branovia.live.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可拖动排序的列表。拖动由 DragSortController（作为触摸监听）发起：被拖的行以截图浮在列表上跟随手指，
 * 放下时把起止位置交给 DropListener，由调用方调整数据。
 */
public class DragSortListView extends ListView {

	/** 放下：from 处的条目移到 to 处 */
	public interface DropListener {
		void drop(int from, int to);
	}

	/** 删除 which 处的条目 */
	public interface RemoveListener {
		void remove(int which);
	}

	/** 拖动经过 */
	public interface DragListener {
		void drag(int from, int to);
	}

	private DragSortController mFloatViewManager;

	private DropListener mDropListener;

	private RemoveListener mRemoveListener;

	private boolean mDragEnabled = true;

	/** 被拖动的位置，未拖动时为 -1 */
	private int mDragFrom = -1;

	/** 浮动行的截图与它的上边位置 */
	private Bitmap mFloatBitmap;

	private int mFloatTop;

	/** 手指与被拖行上边的距离 */
	private int mTouchOffset;

	private final Paint mFloatPaint = new Paint();

	public DragSortListView(Context context) {
		super(context);
		// 180 of 255 makes the floating snapshot partly transparent.
		mFloatPaint.setAlpha(180);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFloatPaint.setAlpha(180);
	}

	public void setFloatViewManager(DragSortController manager) {
		mFloatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return mDragEnabled;
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		mRemoveListener = listener;
	}

	public boolean isDragging() {
		return mDragFrom >= 0;
	}

	/**
	 * 开始拖动 position 处的行，y 为手指在列表中的纵坐标。不能拖动时返回 false。
	 */
	public boolean startDrag(int position, int y) {
		if (!mDragEnabled || mFloatViewManager == null || isDragging()) {
			return false;
		}
		// Only visible rows have a child view, so an off-screen position cannot be dragged.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return false;
		}
		mFloatBitmap = mFloatViewManager.onCreateFloatView(row);
		mDragFrom = position;
		mFloatTop = row.getTop();
		mTouchOffset = y - row.getTop();
		invalidate();
		return true;
	}

	/**
	 * 拖动中：浮动行跟随手指，手指靠近上下边缘时滚动列表
	 */
	public void dragTo(int y) {
		mFloatTop = y - mTouchOffset;
		// Edge zones are one eighth of the height. For a height of 800, a finger above y 100
		// scrolls up 50 px and one below y 700 scrolls down 50 px, each over 50 ms.
		int edge = getHeight() / 8;
		if (y < edge) {
			smoothScrollBy(-edge / 2, 50);
		} else if (y > getHeight() - edge) {
			smoothScrollBy(edge / 2, 50);
		}
		invalidate();
	}

	/**
	 * 放下：目标为手指下的行；在首行之上或末行之下时为可见的第一或最后一行
	 */
	public void stopDrag(int y) {
		if (!isDragging()) {
			return;
		}
		// Hit-testing at the horizontal center means the finger's x position cannot miss the row.
		int to = pointToPosition(getWidth() / 2, y);
		if (to == INVALID_POSITION) {
			View first = getChildAt(0);
			// A point in no row counts as above the list when it is above the first child's top,
			// and otherwise as below it.
			to = (first != null && y < first.getTop()) ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		int from = mDragFrom;
		// The drag ends before the listener runs, so the listener sees the list idle with no
		// snapshot.
		cancelDrag();
		// A negative target means no row could be found, and then nothing is dropped.
		if (mDropListener != null && to >= 0) {
			mDropListener.drop(from, to);
		}
	}

	/** 结束拖动，不改变数据 */
	public void cancelDrag() {
		mDragFrom = -1;
		mFloatBitmap = null;
		invalidate();
	}

	/** 删除 which 处的条目（交给 RemoveListener） */
	public void removeItem(int which) {
		if (mRemoveListener != null) {
			mRemoveListener.remove(which);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the snapshot appears on top of the rows, at x 0.
		super.dispatchDraw(canvas);
		if (mFloatBitmap != null) {
			canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
		}
	}
}
