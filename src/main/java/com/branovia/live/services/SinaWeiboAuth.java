/*
 * Runs Sina Weibo single sign-on through the SDK's SsoHandler and acts on the result. Callers
 * start it with sinaAuth() and must pass their activity results to authorizeCallBack, and the SDK
 * then calls onComplete or onCancel. If a custom listener is set, it gets the result. Otherwise a
 * login-type instance binds the account at once, and an auth-type instance first follows two
 * accounts and posts a status, then binds after all three replies. Progress reaches the caller's
 * Handler as empty messages 7, 8 and 9.
 */
package com.branovia.live.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;
import com.branovia.live.Contants;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.ScmUtility;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

public class SinaWeiboAuth implements WeiboAuthListener,RequestListener {
    private String TAG = SinaWeiboAuth.class.getSimpleName();
    private Activity mActivity;
    private Oauth2AccessToken accessToken;
    private SsoHandler ssoHandler;
    private Handler mHandler;
    /**
     * Counts replies to the three requests sent by attentionFriends.
     */
    private int attentCount = 0;
    private int type;
    private CustWeiboAuthListener custWeiboAuth;
    /**
     * Set as soon as sinaAuth() runs, even if authorize throws, and never cleared.
     */
    private boolean isAuth;
    public static int TYPE_AUTH = 1;
    public static int TYPE_LOGIN = 2;

    public SinaWeiboAuth(Activity activity, Handler handler,int type){
        mActivity = activity;
        mHandler = handler;
        this.type = type;
        AuthInfo authDemo = new AuthInfo(mActivity, Contants.WEIBO_CONSUMER_KEY, RequestUrl.WEIBO_CALL_BACK, "");
        ssoHandler = new SsoHandler(activity, authDemo);
    }

    public  void sinaAuth(){
        try {
            isAuth  =true;
            ssoHandler.authorize(SinaWeiboAuth.this);
        }catch (Exception exp){
            Logger.i(TAG, "exception:" + exp.getMessage());
        }
    }

    public boolean getAuth(){
        return isAuth;
    }

    @Override
    public void onCancel() {
        Logger.i(TAG,"onCancel");
        // A custom listener takes precedence. Message 7 is sent only when there is no listener.
        if(custWeiboAuth != null){
            custWeiboAuth.onCancel();
        }else if(mHandler != null){
            mHandler.sendEmptyMessage(7);
        }
    }

    @Override
    public void onComplete(Bundle values) {
        // The token is parsed first, so bindUser and attentionFriends can read its uid, token and
        // expiry.
        accessToken = Oauth2AccessToken.parseAccessToken(values);
        if(custWeiboAuth!=null){
             custWeiboAuth.onComplete(values);
        }else {
            YKanDataUtils.setKeyValue(mActivity, "login_type", 4);
            // TYPE_LOGIN (2) binds directly. TYPE_AUTH (1) follows, posts and then binds.
            if(type > TYPE_AUTH) {
                bindUser(values);
            }else{
                attentionFriends();
            }
        }
    }

    public void bindUser(Bundle values){
        YKanDataUtils.storeSinaOauth(values, mActivity);
        // When not logged in, the Sina uid, token and expiry time (as a string) go to a
        // BindThread. When already logged in, the activity from ScmUtility is started and the
        // current one finishes.
        if (!ScmUtility.isLogin(mActivity)) {
            new BindThread(mActivity, "sina", accessToken.getUid(), accessToken.getToken(), accessToken.getExpiresTime()+"").start();
        }else {
            Intent intentTemp =ScmUtility.getIntent(mActivity);
            mActivity.startActivity(intentTemp);
            mActivity.finish();
        }
    }

    public void attentionFriends(){
        attentCount = 0;
        // Unlike onCancel, there is no null check here, so this path needs a non-null Handler.
        mHandler.sendEmptyMessage(8);
        FriendshipsAPI friendshipsAPI = new FriendshipsAPI(mActivity,Contants.WEIBO_CONSUMER_KEY, accessToken);
        // Both follow requests and the upload below report back to this object as the
        // RequestListener, through onComplete(String) or onWeiboException.
        friendshipsAPI.create(mActivity.getString(R.string.event_platform), this);
        String name_taijian = "示例账号甲";
        // Example: "com.pelvilix.live" becomes "com.pelvilix1.live" and selects the second account.
        // Other package names keep the first.
        String packageName = mActivity.getPackageName().replace("pelvilix","pelvilix1");
        if("com.pelvilix1.live".equals(packageName)){
            name_taijian = "示例账号乙";
        }
        friendshipsAPI.create(name_taijian,this);

        StatusesAPI statusesAPI = new StatusesAPI(mActivity,Contants.WEIBO_CONSUMER_KEY,accessToken);
        String weiboContent = mActivity.getString(R.string.weibo_infotemplate);
        String weiboName = mActivity.getString(R.string.app_name);
        String weiboDownload = mActivity.getString(R.string.weibo_second_value);
        // The first "/S" in the template becomes the app name and the second becomes the download
        // text.
        weiboContent = weiboContent.replaceFirst("/S",weiboName).replaceFirst("/S",weiboDownload);
        Logger.i(TAG,"send Weibo content:"+ weiboContent);
        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.share_weibo);
        // Only logged. The upload below is sent whether or not the image decoded.
        if(Utility.isEmpty(bitmap)){
            Logger.i(TAG,"Bitmap is null");
        }else{
            Logger.i(TAG,"Bitmap is not null");
        }
        statusesAPI.upload(weiboContent,bitmap,"0", "0", this);
    }

    @Override
    public void onWeiboException(WeiboException exp) {
        Logger.i(TAG, "onWeiboException:" +  exp.getMessage());
        attentionFinished();
    }


    @Override
    public void onComplete(String response) {
        Logger.i(TAG, "onComplete:" + response);
        attentionFinished();
    }

    // 三个请求（两次关注、一次发微博）都返回后再绑定账号
    private void attentionFinished(){
        // Failures count the same as successes, so binding still runs if a follow or the post
        // fails. The counter is reset each time attentionFriends starts.
        attentCount++;
        if(attentCount >= 3){
            // Message 7 is sent one second later, and message 9 is sent at once, just before
            // binding starts.
            mHandler.sendEmptyMessageDelayed(7,1000);
            mHandler.sendEmptyMessage(9);
            new BindThread(mActivity, "sina", accessToken.getUid(), accessToken.getToken(), accessToken.getExpiresTime()+"").start();

        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data){
        // Every result goes to the SDK, which checks the request code and reports a cancel
        // without data through onCancel.
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Must be set before authorization completes to take over onComplete and onCancel.
     */
    public void setCustWeiboAuth(CustWeiboAuthListener cusAuthListener){
        custWeiboAuth = cusAuthListener;
    }

    public interface CustWeiboAuthListener{

        public void onComplete(Bundle bundle);

        public void onCancel();
    }
}
