/*
 * Edits a user's profile in two round trips. First, a worker thread reads the profile for the
 * credential in the Intent and posts it to mHandler, which fills the form and enables saving.
 * Saving copies the form onto that same profile object, and a second worker thread submits it. The
 * submit reports SAVED when ret_code is 1 and SAVE_FAILED otherwise. Errors from either request
 * appear as toasts, and the progress dialog is opened before and closed after each request.
 */
package com.branovia.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.branovia.live.R;
import com.branovia.live.entities.UserEntryBackCode;
import com.branovia.live.entities.UserEntryInfo;
import com.branovia.live.entities.UserInfo;
import com.branovia.live.http.UserInfoManage;
import com.branovia.live.http.impl.UserInfoManageImpl;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 个人资料：按 Intent 中的用户凭证（UserInfo.COOKIE_AUTH）读取资料，修改后提交。
 */
public class UserInfoActivity extends RotationActivity implements View.OnClickListener {
	/**
	 * These are the message codes for mHandler; each request posts at most one of them.
	 */
	private final int LOADED = 1;
	private final int SAVED = 2;
	private final int SAVE_FAILED = 3;
	/** 性别取值，与接口一致 */
	private final int MALE = 1;
	private final int FEMALE = 2;
	/**
	 * This holds the value of the UserInfo.COOKIE_AUTH extra and is passed to both the read
	 * request and the submit request.
	 */
	private String uid;
	private UserInfoManage mUserInfoManage;
	/**
	 * Only showInfo sets this field, so it stays null until a profile has loaded; onClick then
	 * writes the form into it.
	 */
	private UserEntryInfo mUserEntryInfo;
	private ProgressDialogUtils dialogUtils;
	private EditText nickname;
	private RadioButton male;
	private RadioButton female;
	private EditText birthday;
	private EditText phone;
	private EditText email;
	private EditText address;
	private Button save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		uid = getIntent().getStringExtra(UserInfo.COOKIE_AUTH);
		mUserInfoManage = new UserInfoManageImpl(this);
		dialogUtils = new ProgressDialogUtils(this, getResources().getString(R.string.data_loading));
		nickname = (EditText) findViewById(R.id.user_info_nickname);
		male = (RadioButton) findViewById(R.id.user_info_male);
		female = (RadioButton) findViewById(R.id.user_info_female);
		birthday = (EditText) findViewById(R.id.user_info_birthday);
		phone = (EditText) findViewById(R.id.user_info_phone);
		email = (EditText) findViewById(R.id.user_info_email);
		address = (EditText) findViewById(R.id.user_info_address);
		save = (Button) findViewById(R.id.user_info_save);
		save.setOnClickListener(this);
		// 资料读到之后才能保存
		save.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				dialogUtils.sendMessage(1);
				try {
					UserEntryInfo info = mUserInfoManage.requestUserInfo(uid);
					// An empty result only shows a toast, so the save button stays disabled.
					if (Utility.isEmpty(info)) {
						UiUtility.showToast(UserInfoActivity.this, getResources().getString(R.string.app_data_empty));
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(LOADED, info));
					}
				} catch (YkanException e) {
					// 回复无法解析时没有 HTTP 数据，提示异常自身的信息
					UiUtility.showToast(UserInfoActivity.this,
							e.getHttpbaseData() != null ? e.getHttpbaseData().getError() : e.getMessage());
				} finally {
					// The close request is sent after success, an empty result or an exception
					// alike.
					dialogUtils.sendMessage(-1);
				}
			}
		}.start();
	}

	private void showInfo(UserEntryInfo info) {
		mUserEntryInfo = info;
		nickname.setText(info.getNickname());
		// A gender value other than 1 or 2 leaves both buttons unchecked.
		male.setChecked(info.getGender() == MALE);
		female.setChecked(info.getGender() == FEMALE);
		birthday.setText(info.getBirthday());
		phone.setText(info.getPhone());
		email.setText(info.getEmail());
		address.setText(info.getAddress());
		save.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.user_info_save) {
			mUserEntryInfo.setNickname(nickname.getText().toString());
			// If neither button is checked, the gender loaded from the server is kept.
			if (male.isChecked()) {
				mUserEntryInfo.setGender(MALE);
			} else if (female.isChecked()) {
				mUserEntryInfo.setGender(FEMALE);
			}
			mUserEntryInfo.setBirthday(birthday.getText().toString());
			mUserEntryInfo.setPhone(phone.getText().toString());
			mUserEntryInfo.setEmail(email.getText().toString());
			mUserEntryInfo.setAddress(address.getText().toString());
			// The form is copied on the main thread before the worker starts, so the thread only
			// reads the object.
			new Thread() {
				@Override
				public void run() {
					dialogUtils.sendMessage(1);
					try {
						UserEntryBackCode backCode = mUserInfoManage.requestSubit(uid, mUserEntryInfo);
						// A null reply, or any ret_code other than 1 (such as 0), is reported as a
						// failed save.
						if (!Utility.isEmpty(backCode) && backCode.getRet_code() == 1) {
							mHandler.sendEmptyMessage(SAVED);
						} else {
							mHandler.sendEmptyMessage(SAVE_FAILED);
						}
					} catch (YkanException e) {
						// As in loading, when the exception has no HTTP data its own message is
						// shown instead.
						UiUtility.showToast(UserInfoActivity.this,
								e.getHttpbaseData() != null ? e.getHttpbaseData().getError() : e.getMessage());
					} finally {
						dialogUtils.sendMessage(-1);
					}
				}
			}.start();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADED:
				showInfo((UserEntryInfo) msg.obj);
				break;
			case SAVED:
				UiUtility.showToast(UserInfoActivity.this, getResources().getString(R.string.update_success));
				break;
			case SAVE_FAILED:
				UiUtility.showToast(UserInfoActivity.this, getResources().getString(R.string.user_info_save_failed));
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
