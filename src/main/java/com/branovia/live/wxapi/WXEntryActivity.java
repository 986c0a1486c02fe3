/*
 * Receives WeChat SDK callbacks. onCreate loads the app id and the WeixinAuth singleton before
 * handleIntent passes the launch intent to the SDK, which then calls onReq or onResp. An auth
 * response's code is wrapped in a Bundle under "code" and handed to WeixinAuth.onComplete. Any
 * other response finishes the activity.
 */
package com.branovia.live.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.branovia.live.R;
import com.branovia.live.services.WeixinAuth;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 微信记录操作对象的 appid
     */
    private String weixinAppId = "";

    /**
     * 微信操作认证对象
     */
    private IWXAPI iwxAPI;

    /**
     * 用户登录
     */
    private WeixinAuth userAuth;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weixinAppId = getString(R.string.weixin_appid);
        userAuth = WeixinAuth.getInstance(this);
        handleIntent();
    }

    @Override
    public void onReq(final BaseReq baseReq) {

    }

    @Override
    public void onResp(final BaseResp baseResp) {
        // Only auth responses carry a code to pass on.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            Bundle bundle = new Bundle();
            bundle.putString("code", resp.code);
            userAuth.onComplete(bundle);
        } else {
            finish();
        }
    }

    /**
     * 微信回调处理
     */
    private void handleIntent() {
        // weixinAppId must already be loaded here; the true flag asks the SDK to check the app
        // signature.
        iwxAPI = WXAPIFactory.createWXAPI(this, weixinAppId, true);
        iwxAPI.registerApp(weixinAppId);
        if (iwxAPI != null) {
            iwxAPI.handleIntent(getIntent(), this);
        }
    }
}
