/*
 * Touch listener for DragSortListView that decides when a drag starts and feeds moves, drops and
 * cancels to the list. While the list is not dragging, each event also goes to a GestureDetector.
 * ACTION_DOWN records which row's drag handle was hit and starts the drag at once, unless the mode
 * is ON_LONG_PRESS. In that mode the detector's onLongPress starts it. Once the list reports
 * isDragging, every event is consumed and forwarded as dragTo, stopDrag or cancelDrag. The list
 * calls back onCreateFloatView for the image that follows the finger.
 */
package com.branovia.live.weiget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * DragSortListView 的触摸监听与浮动行提供者：按住行里 id 为拖动柄的视图即开始拖动
 * （拖动方式 ON_DOWN 为按下即拖，ON_LONG_PRESS 为长按后拖），抬起时放下。
 * 删除只在 setRemoveEnabled(true) 且删除方式为 CLICK_REMOVE 时生效：点按行里的删除视图。
 */
public class DragSortController implements View.OnTouchListener {

	/** 拖动方式：按下拖动柄即开始 */
	public static final int ON_DOWN = 0;

	/** 拖动方式：长按拖动柄后开始 */
	public static final int ON_LONG_PRESS = 2;

	/** 删除方式：点按删除视图 */
	public static final int CLICK_REMOVE = 0;

	private final DragSortListView mListView;

	private final GestureDetector mDetector;

	private int mDragHandleId;

	private int mClickRemoveId;

	private boolean mRemoveEnabled;

	private boolean mSortEnabled = true;

	private int mDragInitMode = ON_DOWN;

	/**
	 * Defaults to 0, which is CLICK_REMOVE.
	 */
	private int mRemoveMode;

	/** 按下时所在的行（按在拖动柄上时），否则为 -1 */
	private int mDownPosition = -1;

	public DragSortController(DragSortListView listView) {
		mListView = listView;
		mDetector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				// mDownPosition comes from the earlier ACTION_DOWN, so a long press away from a
				// drag handle (-1) never starts a drag.
				if (mSortEnabled && mDragInitMode == ON_LONG_PRESS && mDownPosition >= 0
						&& mListView.startDrag(mDownPosition, (int) e.getY())) {
					// 列表自己的按下状态作废，之后的事件都用于拖动
					MotionEvent cancel = MotionEvent.obtain(e);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					mListView.onTouchEvent(cancel);
					cancel.recycle();
				}
			}
		});
	}

	public void setDragHandleId(int id) {
		mDragHandleId = id;
	}

	public void setClickRemoveId(int id) {
		mClickRemoveId = id;
	}

	public void setRemoveEnabled(boolean enabled) {
		mRemoveEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		mSortEnabled = enabled;
	}

	public void setDragInitMode(int mode) {
		mDragInitMode = mode;
	}

	public void setRemoveMode(int mode) {
		mRemoveMode = mode;
	}

	/**
	 * 浮动行：被拖动行的截图
	 */
	public Bitmap onCreateFloatView(View row) {
		// At least 1x1 px, because Bitmap.createBitmap rejects a zero width or height, as with a
		// row not yet laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()),
				Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int y = (int) ev.getY();
		if (mListView.isDragging()) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				mListView.dragTo(y);
				break;
			case MotionEvent.ACTION_UP:
				mListView.stopDrag(y);
				break;
			case MotionEvent.ACTION_CANCEL:
				mListView.cancelDrag();
				break;
			default:
				break;
			}
			// All events are consumed during a drag, so the list never scrolls or clicks on its
			// own meanwhile.
			return true;
		}
		// The detector sees every event outside a drag, including DOWN, which it needs before it
		// can report a long press.
		mDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownPosition = hitPosition(ev, mDragHandleId);
			// Any mode other than ON_LONG_PRESS behaves like ON_DOWN. Returning startDrag's result
			// consumes the DOWN only when the drag really began.
			if (mSortEnabled && mDownPosition >= 0 && mDragInitMode != ON_LONG_PRESS) {
				return mListView.startDrag(mDownPosition, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Removal is checked on UP, which matches a click on the remove view.
			if (mRemoveEnabled && mRemoveMode == CLICK_REMOVE) {
				int position = hitPosition(ev, mClickRemoveId);
				if (position >= 0) {
					mListView.removeItem(position);
					return true;
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 触点落在某行 id 为 viewId 的可见子视图上时返回该行的位置，否则返回 -1
	 */
	private int hitPosition(MotionEvent ev, int viewId) {
		int position = mListView.pointToPosition((int) ev.getX(), (int) ev.getY());
		// An id of 0 means no id was set, so the feature it guards is off.
		if (viewId == 0 || position == AdapterView.INVALID_POSITION) {
			return -1;
		}
		// getChildAt counts from the first visible row. For example, position 12 with first
		// visible 10 is child 2.
		View row = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
		View target = row == null ? null : row.findViewById(viewId);
		if (target == null || target.getVisibility() != View.VISIBLE) {
			return -1;
		}
		int[] location = new int[2];
		target.getLocationOnScreen(location);
		float x = ev.getRawX();
		float rawY = ev.getRawY();
		// Both sides use screen coordinates. For example, a target at (100,400) sized 50x60
		// contains raw (120,430), so the row's position is returned.
		if (x >= location[0] && x < location[0] + target.getWidth() && rawY >= location[1]
				&& rawY < location[1] + target.getHeight()) {
			return position;
		}
		return -1;
	}
}
