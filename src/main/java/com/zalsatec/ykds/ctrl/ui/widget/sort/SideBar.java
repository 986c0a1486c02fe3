/*
 * Draws a vertical strip of 28 index letters in equal rows and reports which letter the finger is
 * on. The choose field holds the highlighted row. Touch moves set it and release or cancel clears
 * it, and each change redraws the strip and, when a listener is set, calls it once with the new
 * letter.
 */
package com.zalsatec.ykds.ctrl.ui.widget.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的字母索引条。字母与 AbstractDeviceData 给出的 sortLetters 一致:
 * "@" 为热门品牌, "#" 为其它。
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "@", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	/** 当前按住的字母, -1 表示没有 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each letter gets an equal slice. A 560 px tall view gives 20 px rows, a text size of the
		// smaller of 16 px and 12 sp in pixels, and a baseline at 20 * i + 16.
		float singleHeight = (float) height / LETTERS.length;
		paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? 0xFF33B5E5 : 0xFF666666);
			paint.setFakeBoldText(i == choose);
			canvas.drawText(LETTERS[i], width / 2f, singleHeight * i + singleHeight * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Truncating y / height * 28 gives the row. For example, y = 100 on a 560 px view gives 5,
		// which is "E". A y of -20 or less gives -1, and y at or below the bottom gives 28 or
		// more; the range check below ignores both.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		default:
			// The callback fires only when the row changes, so sliding within one letter reports
			// it once.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		}
		// Returning true for every action keeps the move and up events coming to this view.
		return true;
	}

	/**
	 * 按住的字母改变时回调
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
