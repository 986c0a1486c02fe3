/*
 * A confirmation dialog that passes both button presses to a ProviderBinderDialog callback. OK
 * hands the dialog itself to binderOK and leaves it open, so the callback decides when to dismiss
 * it. Cancel calls binderCannel and then dismisses the dialog here.
 */
package com.branovia.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.branovia.live.R;

/**
 * @ClassName: DownloadProviderDialog
 * @Description: 下载（更新）频道列表的确认框；确定时由调用方下载并关闭，取消时直接关闭
 */
public class DownloadProviderDialog extends Dialog implements View.OnClickListener {
	private ProviderBinderDialog mBinderDialog;
	private Button ok;
	private Button cancel;

	public DownloadProviderDialog(Context context, ProviderBinderDialog binderDialog) {
		super(context, R.style.rcdialog);
		mBinderDialog = binderDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the buttons are looked up, because findViewById needs the
		// content view in place.
		setContentView(R.layout.download_provider_dialog);
		super.onCreate(savedInstanceState);
		ok = (Button) findViewById(R.id.download_provider_ok);
		cancel = (Button) findViewById(R.id.download_provider_cancel);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_provider_ok:
			// There is no dismiss here; the callback closes the dialog itself.
			mBinderDialog.binderOK(this);
			break;
		case R.id.download_provider_cancel:
			mBinderDialog.binderCannel();
			dismiss();
			break;
		}
	}

	/**
	 * 确认框按钮回调
	 */
	public interface ProviderBinderDialog {
		/** 点了确定，由调用方关闭对话框 */
		void binderOK(DownloadProviderDialog dialog);

		/** 点了取消，对话框随后关闭 */
		void binderCannel();
	}
}
