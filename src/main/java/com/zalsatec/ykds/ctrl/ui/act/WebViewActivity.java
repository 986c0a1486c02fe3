/*
 * Shows the page named by the "adLink" extra in a CustWebView with JavaScript on and caching off.
 * The header bar appears only when the "hideHeader" extra holds text, and that text becomes the
 * title. Links starting with "http" or "taobao" load inside the view, and any other scheme is
 * handed to the system as an ACTION_VIEW intent. Back first steps through the page history. When
 * there is none, back() finishes the screen, first calling UiUtility.forwardAct when the screen
 * was opened with splashAct set.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovia.live.utils.ScmUtility;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

public class WebViewActivity extends RotationActivity implements View.OnClickListener {
    
    public static String URL_PARAM = "adLink";
    /**
     * The extra under this key is title text: an empty or missing value hides the header bar, and
     * any other value is shown as the title.
     */
    public static String HIDE_HEADER = "hideHeader";
    private ImageView topLeft;
    private TextView topCenter;
    private CustWebView mWebView;
    private String headContent;
    private String url;
    /**
     * True when the launching intent sets "splashAct"; back() then calls UiUtility.forwardAct
     * before finishing.
     */
    private boolean splashAct;
    
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.layout,
                "yk_ctrl_webview"));
        
        mWebView = (CustWebView) findViewById(ResourceManager.getIdByName(getApplicationContext(),
                ResourceManager.id, "webview"));
        
        url = getIntent().getStringExtra(URL_PARAM);
        headContent = getIntent().getStringExtra(HIDE_HEADER);
        
        RelativeLayout singleTop = (RelativeLayout) findViewById(ResourceManager.getIdByName(
                getApplicationContext(), ResourceManager.id, "single_top"));
        topLeft = (ImageView) singleTop.findViewById(ResourceManager.getIdByName(
                getApplicationContext(), ResourceManager.id, "top_left"));
        topCenter = (TextView) singleTop.findViewById(ResourceManager.getIdByName(
                getApplicationContext(), ResourceManager.id, "top_center"));
        splashAct = getIntent().getBooleanExtra("splashAct", false);
        
        if (Utility.isEmpty(headContent)) {
            singleTop.setVisibility(View.GONE);
        } else {
            singleTop.setVisibility(View.VISIBLE);
            topCenter.setText(headContent);
            topCenter.setTextColor(this.getResources().getColor(android.R.color.black));
            topLeft.setImageResource(ResourceManager.getIdByName(getApplicationContext(),
                    ResourceManager.drawable, "yk_ctrl_back_arrow"));
        }
        // Registered whether or not the header is visible; this is the only view given this click
        // listener.
        topLeft.setOnClickListener(this);
        mWebView.setBarHeight(10);
        mWebView.setClickable(true);
        mWebView.setHorizontalScrollBarEnabled(false);// 滚动条水平不显示
        mWebView.setVerticalScrollBarEnabled(false); // 滚动条垂直不显示
        mWebView.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the page load from the network each time instead of from the cache.
        mWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("xyl", "url地址为：" + url);
                boolean openOtherApp = false;
                // Returning false lets the WebView load http and "taobao" links itself, and a URL
                // that starts with "https" also matches "http".
                if(url.startsWith("http") || url.startsWith("taobao")) {
                    return openOtherApp;
                }
                // Any other scheme, such as a "mailto:" link, goes to the system; if no app can
                // take it, the exception is caught and printed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns true even when starting the activity failed, so the WebView never tries
                // to load that URL itself.
                openOtherApp = true;
                return openOtherApp;
            }
            
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                
                // The decision to continue or cancel the SSL load is left to the dialog, which
                // gets the handler and the error.
                ScmUtility.createSSLDialog(WebViewActivity.this.getApplicationContext(), handler, error);
                
            }
        });
        mWebView.loadUrl(url);
    }
    
    @Override
    public void onBackPressed() {
        // Back moves through the page history first and leaves the screen only when there is no
        // earlier page.
        if (mWebView.getWebView().canGoBack()) {
            mWebView.getWebView().goBack();
        } else {
            back();
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only the header's back arrow uses this listener, so any click here means leave.
        back();
    }
    
    private void back() {
        if (splashAct) {
            UiUtility.forwardAct(WebViewActivity.this);
        }
        finish();
    }
    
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
    
    @Override
    protected void onDestroy() {
        // The custom view is shut down before the activity is destroyed.
        mWebView.exit();
        super.onDestroy();
    }
}
