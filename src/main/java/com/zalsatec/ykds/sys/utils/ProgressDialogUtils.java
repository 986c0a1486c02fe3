/*
 * Wraps one ProgressDialog created for the given activity and drives it through a main-looper
 * Handler. Show, dismiss and message changes therefore run on the UI thread, in the order they
 * were posted.
 */
package com.zalsatec.ykds.sys.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 加载中的进度框。sendMessage 与 setMessage 可在任何线程调用，都交给主线程执行。
 */
public class ProgressDialogUtils {
	private ProgressDialog mDialog;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// 1 显示，-1 关闭，其余忽略
			if (msg.what == 1) {
				mDialog.show();
			} else if (msg.what == -1) {
				mDialog.dismiss();
			}
		}
	};

	public ProgressDialogUtils(Activity act) {
		// The dialog is created here but stays hidden until a sendMessage(1) is handled.
		mDialog = new ProgressDialog(act);
	}

	public ProgressDialogUtils(Activity act, String message) {
		this(act);
		mDialog.setMessage(message);
	}

	/**
	 * 1 显示进度框，-1 关闭
	 */
	public void sendMessage(int what) {
		mHandler.sendEmptyMessage(what);
	}

	/**
	 * 改为资源 resId 的提示文字
	 */
	public void setMessage(final int resId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mDialog.setMessage(mDialog.getContext().getString(resId));
			}
		});
	}
}
