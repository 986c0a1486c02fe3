/*
 * Bridge object that page JavaScript calls through its @JavascriptInterface methods, which the
 * WebView runs on its own background thread rather than the UI thread. login saves the page url as
 * a callback with a "true" marker and opens LoginActivity. GuessingWebView later reads that marker
 * to rebuild the url. getJsObject, the two-argument setShare and invoke each pass their key and
 * content pair to the CallBackJavaScript listener. Calls that arrive before setBackJavaScript is
 * called are dropped.
 */
package com.branovia.live.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.branovia.live.activity.LoginActivity;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * Js通信类
 */
public class JSWebViewObject {
    private Context mContext;
    private CallBackJavaScript backJavaScript;

    public JSWebViewObject(Context ctx) {
        mContext = ctx;
    }

    @JavascriptInterface
    public void login(String url) {
        Logger.i("wave", "login, url:" + url);
        // The "true" suffix tells GuessingWebView.setWebViewURL to append the uid again after
        // login.
        String s = url.replace("&uid=", "");
        YKanDataUtils.setCallBackUrl(mContext, s + "true");
        Intent intent = new Intent(mContext, LoginActivity.class);
        // GuessingWebView builds this object with the application context, and starting an
        // activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 回传js对象
     */
    @JavascriptInterface
    public void getJsObject(String keyName, String content) {
        if (backJavaScript != null) {
            backJavaScript.callJsObject(keyName, content);
        }
    }

    /**
     * The one-argument overload does nothing.
     */
    @JavascriptInterface
    public void setShare(String content) {
    }

    @JavascriptInterface
    public void setShare(String keyName, String content) {
        if (backJavaScript != null) {
            Logger.i("wave", "setReturnUrl key:" + keyName + " value:" + content);
            backJavaScript.callJsObject(keyName, content);
        }
    }

    @JavascriptInterface
    public void invoke(String keyName, String content) {
        Logger.i("wave", "setReturnUrl key:" + keyName + " url:" + content);
        if (backJavaScript != null) {
            backJavaScript.callJsObject(keyName, content);
        }
    }

    public void setBackJavaScript(CallBackJavaScript backJavaScript) {
        this.backJavaScript = backJavaScript;
    }

    /**
     * 回调js返回数据回调接口
     */
    public interface CallBackJavaScript {

        /**
         * 回传js返回对象
         */
        void callJsObject(String keyName, String jsContent);

    }
}
