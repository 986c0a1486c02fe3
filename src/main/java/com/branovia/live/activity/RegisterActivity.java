/*
 * Collects a nickname, a password and its confirmation, checks them in order, and registers the
 * user off the main thread. mhandler switches the screen between the form and a loading panel:
 * NORMAL_VIEW at start and after a failed request, LOADING_VIEW when a request begins. A
 * successful registration passes the returned user to YKanDataUtils.pelvilixOauth and opens
 * DevicesActivity, while a YkanException shows the error text it carries. The other controls open
 * the login screen or the usage protocol page.
 */
package com.branovia.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.cache.ContextData;
import com.branovia.live.entities.UserInfo;
import com.branovia.live.http.UserService;
import com.branovia.live.http.impl.UserServiceImpl;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.RegexUtil;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

public class RegisterActivity extends RotationActivity {
	private final String TAG = "RegisterActivity";
	/**
	 * Message codes that mhandler turns into the form view and the loading view.
	 */
	private final int NORMAL_VIEW = 1;
	private final int LOADING_VIEW = 2;
	private String mUserNickName;
	private String mUserPassword;
	private String mUserConfirmPassword;
	private EditText mUserNickNameText;
	private EditText mUserPasswordText;
	private EditText mUserConfirmPasswordText;
	private Button mRegisterButton;
	private Button mCancelButton;
	private LinearLayout mLoading;
	private LinearLayout mainLayout;
	protected ContextData mContextData;
	/**
	 * Created in onCreate and used by the worker thread to send the registration.
	 */
	private UserService mUserService;
	private UserInfo mUserInfo;
	private CheckBox use_protocol;
	private TextView protocolText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContextData = ContextData.instanceContextData(this);
		mUserService = new UserServiceImpl(this);
		// 加载用户注册页面布局
		setContentView(R.layout.register);
		// 初始化组件
		initComponent();
		// 事件
		setListener();

	}

	private void initComponent() {
		mUserNickNameText = (EditText) this.findViewById(R.id.register_nickname);
		mUserPasswordText = (EditText) this.findViewById(R.id.register_password);
		mUserConfirmPasswordText = (EditText) this
				.findViewById(R.id.register_confirm_password);
		mRegisterButton = (Button) this.findViewById(R.id.register);
		mCancelButton = (Button) this.findViewById(R.id.register_login);
		mLoading = (LinearLayout) this.findViewById(R.id.loading_layout);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		use_protocol = (CheckBox)findViewById(R.id.use_protocol);
		protocolText = (TextView) findViewById(R.id.user_protocol_text);
		// Shows the form and hides the loading panel through the handler as soon as the views are
		// bound.
		mhandler.sendEmptyMessage(NORMAL_VIEW);
	}

	/**
	 * 注册按钮点击事件
	 */
	private void setListener() {
		mRegisterButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Validation runs on the main thread before the worker starts, so the field reads
				// and the toasts happen there.
				if (this.validateUserInfo()) {
					new Thread() {
						@Override
						public void run() {
							Looper.prepare();  
							// The loading panel is switched on through the handler because this
							// code runs off the main thread.
							mhandler.sendEmptyMessage(LOADING_VIEW);
							try {
								// Blocking registration call; only a non-empty result is passed on
								// and followed by the devices screen.
								mUserInfo = mUserService.register(mUserNickName,mUserPassword);
								if (!Utility.isEmpty(mUserInfo)) {
									YKanDataUtils.pelvilixOauth(mUserInfo, RegisterActivity.this);
									Intent i = new Intent(
											RegisterActivity.this,
											DevicesActivity.class);
									startActivity(i);
								}
								
							} catch (YkanException e) {
								// On failure the form comes back and the error text is taken from
								// the exception's HTTP data.
								mhandler.sendEmptyMessage(NORMAL_VIEW);
								UiUtility.showToast(RegisterActivity.this, e.getHttpbaseData().getError());
							}
						};
					}.start();
				}
			};

			private boolean validateUserInfo() {
				// Copies the field text into members that validate and the registration call both
				// read.
				mUserNickName = mUserNickNameText.getText().toString();
				mUserPassword = mUserPasswordText.getText().toString();
				mUserConfirmPassword = mUserConfirmPasswordText.getText().toString();
			    Logger.i(TAG, "nickName:"+mUserNickName);
			    
				if (this.validate()) {
					return true;
				}
				return false;
			}

			private boolean validate() {
				// Checks stop at the first failure, each with its own toast: protocol box, empty
				// nickname, nickname pattern, empty password, password pattern, empty
				// confirmation, then match. If every earlier check passes, a confirmation that
				// differs from the password by one character fails only at the last step.
				if(!use_protocol.isChecked()) {
					UiUtility.showToast(RegisterActivity.this, R.string.select_protrol);
					return false;
				}else if (Utility.isEmpty(mUserNickName)) {
					UiUtility.showToast(RegisterActivity.this, R.string.user_name_empty);
					return false;
				}else if(!RegexUtil.validationUserNickName(mUserNickName)) {
					UiUtility.showToast(RegisterActivity.this, R.string.user_name_error);
					return false;
				} else if (Utility.isEmpty(mUserPassword)) {
					UiUtility.showToast(RegisterActivity.this, R.string.user_password_empty);
					return false;
				}else if(!RegexUtil.validationUserPassword(mUserPassword)) {
					UiUtility.showToast(RegisterActivity.this, R.string.user_password_error);
					return false;
				} else if (Utility.isEmpty(mUserConfirmPassword)) {
					UiUtility.showToast(RegisterActivity.this, R.string.user_confirm_password_empty);
					return false;
				}else if(!mUserPassword.equals(mUserConfirmPassword)) {
					UiUtility.showToast(RegisterActivity.this, R.string.user_confirm_password_compared_password);
					return false;
				}
				return true;
			}
		});
		
		
		mCancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Opens the login screen and finishes this one, so going back does not return
				// here.
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		
		protocolText.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, UseProtocolActivity.class);
				startActivity(intent);
			}
			
		});
		
	}

	private void normalView() {
		// Each view is changed only when it is present.
		if (!(Utility.isEmpty(mLoading))) {
			Utility.goneView(mLoading);
		}
		if (!(Utility.isEmpty(mainLayout))) {
			Utility.showView(mainLayout);
		}
	}

	private void loadingView() {
		if (!Utility.isEmpty(mLoading)) {
			Utility.showView(mLoading);
			TextView tv = (TextView) mLoading.findViewById(R.id.loading_textView);
			//设置正在注册
			if (!Utility.isEmpty(tv)) {
				// The loading text is set to the registering message.
				tv.setText(getResources().getString(R.string.app_registering));
			}
		}
		
		if(!Utility.isEmpty(mainLayout)){
			Utility.goneView(mainLayout);
		}
		
	}
	
	/**
	 * Created while the activity is being built, so it runs on the main thread; the worker thread
	 * sends it messages to change the views.
	 */
	private Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NORMAL_VIEW:
				normalView();
				break;
			case LOADING_VIEW:
				loadingView();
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
