/*
 * A dialog with a NumberPicker for a channel's remote number. onCreate sets the range and starting
 * value from the constructor arguments. onClick on OK writes the picked value to the given button
 * and then reports it with the stored position. Both buttons dismiss the dialog.
 */
package com.branovia.live.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.entities.ChannelInfo;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 频道号（遥控值）选择框：滚轮从 minNum 到 MAX_NUM，初值为频道当前的频道号。
 * 确定后把新值写到按钮上，并通过 OnWhellDataChangeListener 交给调用方（调用方负责保存）。
 */
public class DialogWheel extends Dialog implements View.OnClickListener {

	/** 频道号的最大值 */
	private static final int MAX_NUM = 999;

	/**
	 * Receives the new number and the list position given to the constructor.
	 */
	public interface OnWhellDataChangeListener {
		/**
		 * @param control 新的频道号
		 * @param position 该频道在列表中的位置
		 */
		void onDataChange(int control, int position);
	}

	/**
	 * Its text is replaced on OK, before the listener runs.
	 */
	private Button mButton;

	private ChannelInfo mChannelInfo;

	/**
	 * Not used by the dialog itself; it is only passed back to the listener.
	 */
	private int mPosition;

	private int mMinNum;

	private String mTitle;

	private NumberPicker mPicker;

	private OnWhellDataChangeListener mListener;

	public DialogWheel(Context context, Button btn, ChannelInfo channelInfo, int position, int minNum,
			String title) {
		super(context, R.style.rcdialog);
		mButton = btn;
		mChannelInfo = channelInfo;
		mPosition = position;
		mMinNum = minNum;
		mTitle = title;
	}

	public void setOnWhellDataChangeListener(OnWhellDataChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wheel);
		TextView title = (TextView) findViewById(R.id.wheel_title);
		// An empty or null title hides the title view entirely.
		if (Utility.isEmpty(mTitle)) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(mTitle);
		}
		mPicker = (NumberPicker) findViewById(R.id.wheel_picker);
		mPicker.setMinValue(mMinNum);
		// The maximum is never below the minimum, for example minNum 1000 gives a single-value
		// range 1000..1000.
		mPicker.setMaxValue(Math.max(MAX_NUM, mMinNum));
		// The starting value is raised to the minimum when lower, for example control 0 with
		// minNum 1 starts at 1.
		mPicker.setValue(Math.max(mChannelInfo.getControl(), mMinNum));
		// Without wrapping, scrolling stops at the ends instead of jumping from the maximum back
		// to the minimum.
		mPicker.setWrapSelectorWheel(false);
		findViewById(R.id.wheel_ok).setOnClickListener(this);
		findViewById(R.id.wheel_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel only dismisses; the button and listener are touched only for OK.
		if (v.getId() == R.id.wheel_ok) {
			int control = mPicker.getValue();
			mButton.setText("" + control);
			// With no listener set, OK changes only the button text.
			if (mListener != null) {
				mListener.onDataChange(control, mPosition);
			}
		}
		dismiss();
	}
}
