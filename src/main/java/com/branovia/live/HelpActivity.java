/*
 * Shows the feedback web page inside the app. onCreate loads HelpRequestUrl.FEEDBACK into a
 * WebView with JavaScript turned on. The back key steps back through the page history before
 * leaving, while the top-left button closes the page at once.
 */
package com.branovia.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 意见反馈：在页内打开反馈网页（HelpRequestUrl.FEEDBACK）。
 */
public class HelpActivity extends RotationActivity implements View.OnClickListener {
	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		findViewById(R.id.top_left).setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.help_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 页内链接仍在本页打开
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(HelpRequestUrl.FEEDBACK);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		// The default back handling, which finishes the activity, runs only when the WebView has
		// no earlier page to return to.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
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
}
