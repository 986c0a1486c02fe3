/*
 * Hosts a CustWebView whose inner WebView is set up and loaded by GuessingWebView with the url
 * extra. The title bar is hidden unless topShow is true. The back key steps back through the page
 * history before leaving. Leaving goes through back(), which calls UiUtility.forwardAct first when
 * push is set.
 */
package com.branovia.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovia.live.webview.GuessingWebView;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

/**
 * 互动与商城网页：经 GuessingWebView（带 JS 接口 JSWebViewObject）打开 extra url；topShow 时显示标题栏，
 * 标题取 WebViewActivity.HIDE_HEADER；从推送打开（push）的页面返回时进入首页。
 */
public class GuessingActivity extends Activity implements View.OnClickListener {

	private CustWebView mWebView;
	private boolean push;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and view ids are looked up by resource name through ResourceManager, not
		// through R constants.
		setContentView(ResourceManager.getIdByName(this, ResourceManager.layout, "yk_ctrl_webview"));
		mWebView = (CustWebView) findViewById(ResourceManager.getIdByName(this, ResourceManager.id, "webview"));
		RelativeLayout singleTop = (RelativeLayout) findViewById(ResourceManager.getIdByName(this, ResourceManager.id, "single_top"));
		ImageView topLeft = (ImageView) singleTop.findViewById(ResourceManager.getIdByName(this, ResourceManager.id, "top_left"));
		TextView topCenter = (TextView) singleTop.findViewById(ResourceManager.getIdByName(this, ResourceManager.id, "top_center"));
		push = getIntent().getBooleanExtra("push", false);
		singleTop.setVisibility(getIntent().getBooleanExtra("topShow", false) ? View.VISIBLE : View.GONE);
		topCenter.setText(getIntent().getStringExtra(WebViewActivity.HIDE_HEADER));
		topLeft.setImageResource(ResourceManager.getIdByName(this, ResourceManager.drawable, "yk_ctrl_back_arrow"));
		topLeft.setOnClickListener(this);
		GuessingWebView guessingWebView = new GuessingWebView(getApplicationContext());
		// GuessingWebView is given the inner WebView first, then applies its settings, then
		// receives the address (with null as the first argument), and then loads it.
		guessingWebView.setWebView(mWebView.getWebView());
		guessingWebView.setWebViewPara();
		guessingWebView.setWebViewURL(null, getIntent().getStringExtra("url"));
		guessingWebView.loadUrl();
	}

	@Override
	public void onBackPressed() {
		if (mWebView.getWebView().canGoBack()) {
			mWebView.getWebView().goBack();
		} else {
			back();
		}
	}

	@Override
	public void onClick(View v) {
		// The top-left arrow ignores the page history and leaves at once, unlike the back key.
		back();
	}

	private void back() {
		if (push) {
			UiUtility.forwardAct(this);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// The web view is shut down through exit() before the activity's own teardown.
		mWebView.exit();
		super.onDestroy();
	}
}
