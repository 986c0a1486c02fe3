/*
 * A dialog that shows a progress bar while a wake-up command is sent. WakeUpFinish hides the bar
 * and shows the finish text.
 */
package com.branovia.live.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branovia.live.R;

/**
 * 一键唤醒的提示框：发送中显示进度，发送完毕后显示完成。
 */
public class WakeUpDialog extends Dialog {
	private ProgressBar mProgress;
	private TextView mText;

	public WakeUpDialog(Context context) {
		super(context, R.style.rcdialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.wake_up_dialog);
		super.onCreate(savedInstanceState);
		// Views are found in onCreate, which runs when the dialog is first shown, so WakeUpFinish
		// must not be called before then or these fields are still null.
		mProgress = (ProgressBar) findViewById(R.id.wake_up_progress);
		mText = (TextView) findViewById(R.id.wake_up_text);
	}

	/**
	 * 唤醒命令发送完毕
	 */
	public void WakeUpFinish() {
		mProgress.setVisibility(View.GONE);
		mText.setText(R.string.wake_up_finish);
	}
}
