/*
 * Binds a third-party account on a worker thread. PelvilixRequestBind.bindingWeiboUser sends the
 * type, user id, token and expiry. A non-empty UserInfo is then stored through
 * YKanDataUtils.pelvilixOauth before the next screen opens.
 */
package com.branovia.live.services;

import android.app.Activity;

import com.branovia.live.entities.UserInfo;
import com.branovia.live.utils.ScmUtility;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 未登录时以第三方账号（如 "sina"）登录：向服务器绑定该账号，成功后保存登录凭证，打开首页并关闭当前页面
 */
public class BindThread extends Thread {
	private static final String TAG = "BindThread";
	private Activity mActivity;
	private String mType;
	private String mUser;
	private String mToken;
	private String mExpires;

	/**
	 * @param type 账号类型
	 * @param user 第三方账号的用户编号
	 * @param token 授权令牌
	 * @param expires 令牌到期时间
	 */
	public BindThread(Activity activity, String type, String user, String token, String expires) {
		mActivity = activity;
		mType = type;
		mUser = user;
		mToken = token;
		mExpires = expires;
	}

	@Override
	public void run() {
		try {
			// The second and last arguments are sent as empty strings.
			UserInfo userInfo = new PelvilixRequestBind(mActivity).bindingWeiboUser(mType, "", mUser, mToken, mExpires, "");
			if (!Utility.isEmpty(userInfo)) {
				YKanDataUtils.pelvilixOauth(userInfo, mActivity);
				// startActivity and finish are posted to the UI thread because run executes on
				// this worker thread.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActivity.startActivity(ScmUtility.getIntent(mActivity));
						mActivity.finish();
					}
				});
			}
		} catch (YkanException e) {
			Logger.e(TAG, "" + e.getMessage());
			// A toast appears only when the exception carries server data; otherwise the failure
			// is only logged.
			if (e.getHttpbaseData() != null) {
				UiUtility.showToast(mActivity, e.getHttpbaseData().getError());
			}
		}
	}
}
