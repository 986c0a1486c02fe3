/*
 * Logs a user in. A click on login checks that both fields are non-empty, then a worker thread
 * calls UserService.login and saves the result through YKanDataUtils.pelvilixOauth. The thread
 * then signals mHandler, which shows a success toast and finishes the page on the main thread. A
 * progress dialog is shown around the request. The register button replaces this page with
 * RegisterActivity.
 */
package com.branovia.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branovia.live.R;
import com.branovia.live.entities.UserInfo;
import com.branovia.live.http.UserService;
import com.branovia.live.http.impl.UserServiceImpl;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 登录页：在工作线程登录，成功后保存登录信息并关闭本页，回到打开它的页面。
 */
public class LoginActivity extends RotationActivity implements View.OnClickListener {
	/**
	 * This is the only message code mHandler acts on; it ignores all others.
	 */
	private final int LOGIN_SUCCESS = 1;
	private EditText mUserNameText;
	private EditText mPasswordText;
	private Button mLoginButton;
	private Button mRegisterButton;
	private UserService mUserService;
	private ProgressDialogUtils dialogUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mUserService = new UserServiceImpl(this);
		dialogUtils = new ProgressDialogUtils(this, getResources().getString(R.string.app_logining));
		mUserNameText = (EditText) findViewById(R.id.login_username);
		mPasswordText = (EditText) findViewById(R.id.login_password);
		mLoginButton = (Button) findViewById(R.id.login_btn);
		mRegisterButton = (Button) findViewById(R.id.login_register);
		mLoginButton.setOnClickListener(this);
		mRegisterButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			final String userName = mUserNameText.getText().toString();
			final String password = mPasswordText.getText().toString();
			// The name is checked first, so when both fields are empty only the name toast
			// appears.
			if (Utility.isEmpty(userName)) {
				UiUtility.showToast(this, R.string.user_name_empty);
			} else if (Utility.isEmpty(password)) {
				UiUtility.showToast(this, R.string.user_password_empty);
			} else {
				new Thread() {
					@Override
					public void run() {
						dialogUtils.sendMessage(1);
						boolean success = false;
						try {
							// A null or empty UserInfo counts as a failure with no message:
							// success stays false and the page stays open.
							UserInfo userInfo = mUserService.login(userName, password);
							if (!Utility.isEmpty(userInfo)) {
								YKanDataUtils.pelvilixOauth(userInfo, LoginActivity.this);
								success = true;
							}
						} catch (YkanException e) {
							// The server's error text is shown, success stays false, and the page
							// stays open.
							UiUtility.showToast(LoginActivity.this, e.getHttpbaseData().getError());
						}
						// 先关进度框再关闭本页
						dialogUtils.sendMessage(-1);
						if (success) {
							mHandler.sendEmptyMessage(LOGIN_SUCCESS);
						}
					}
				}.start();
			}
			break;
		case R.id.login_register:
			// This page finishes right after starting registration, so it is not left under
			// RegisterActivity in the back stack.
			startActivity(new Intent(this, RegisterActivity.class));
			// 注册页的"登录"会重新打开本页
			finish();
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LOGIN_SUCCESS) {
				UiUtility.showToast(LoginActivity.this, getResources().getString(R.string.login_success));
				// This runs on the main thread, where the handler was created, after the worker
				// has already asked for the dialog to close.
				finish();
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
