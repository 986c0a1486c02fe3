package com.branovia.live.services;

import android.app.Activity;
import android.os.Bundle;

import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 微信登录：WXEntryActivity 把登录回应的授权码（"code"）交给 onComplete。
 * The code still has to be exchanged at WeChat's server, with the app's secret, for a token before
 * an account can be bound; this tree holds no such secret or exchange, so the sign-in ends here
 * without an account and the WeChat callback activity is closed.
 */
public class WeixinAuth {
    private static final String TAG = WeixinAuth.class.getSimpleName();
    private static WeixinAuth instance;
    private Activity mActivity;

    private WeixinAuth(Activity activity) {
        mActivity = activity;
    }

    /**
     * The instance answers for the activity given last, the one it closes.
     */
    public static synchronized WeixinAuth getInstance(Activity activity) {
        if (instance == null) {
            instance = new WeixinAuth(activity);
        }
        instance.mActivity = activity;
        return instance;
    }

    public void onComplete(Bundle values) {
        Logger.i(TAG, "weixin code received, no token exchange here: " + values.containsKey("code"));
        mActivity.finish();
    }
}
