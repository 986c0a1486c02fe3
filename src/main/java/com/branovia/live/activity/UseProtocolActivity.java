/*
 * Loads the usage terms on a worker thread through UserService.getUseProtrol and posts the outcome
 * to mHandler. The handler shows the text on success, or shows the server's error as a toast on
 * failure.
 */
package com.branovia.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.http.UserService;
import com.branovia.live.http.impl.UserServiceImpl;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 用户使用协议：从服务器取协议内容并显示（注册页打开）
 */
public class UseProtocolActivity extends RotationActivity {
	private final int LOAD_SUCCESS = 1;
	private final int LOAD_FAIL = 2;
	private TextView mContentText;
	private UserService mUserService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_use_protocol);
		mContentText = (TextView) findViewById(R.id.use_protocol_content);
		mUserService = new UserServiceImpl(this);
		// 网络请求放在子线程
		new Thread() {
			@Override
			public void run() {
				// mHandler is declared further down, but as a field initialiser it already exists
				// before onCreate runs, so the thread can use it.
				Message msg = mHandler.obtainMessage();
				try {
					msg.obj = mUserService.getUseProtrol();
					msg.what = LOAD_SUCCESS;
				} catch (YkanException e) {
					// The error text is null when the exception carries no HTTP data, and in that
					// case the handler shows nothing.
					msg.obj = e.getHttpbaseData() != null ? e.getHttpbaseData().getError() : null;
					msg.what = LOAD_FAIL;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_SUCCESS:
				// The returned text replaces the view's content as it is, with no check for empty
				// text.
				mContentText.setText((String) msg.obj);
				break;
			case LOAD_FAIL:
				if (!Utility.isEmpty(msg.obj)) {
					UiUtility.showToast(UseProtocolActivity.this, (String) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
}
