/*
 * Shows the web page named by the GUESS_URL extra in a CustWebView, with JavaScript on and links
 * kept inside the view. The back key steps back through the page history before leaving, while the
 * back button closes the page at once.
 */
package com.branovia.live.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;

/**
 * 互动内容网页：打开 extra GUESS_URL；返回键先在网页内后退
 */
public class ShowBarcodeContentActivity extends RotationActivity {

	private CustWebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_show_barcode_content);
		mWebView = (CustWebView) findViewById(R.id.barcode_webview);
		mWebView.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("GUESS_URL"));
		findViewById(R.id.barcode_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (mWebView.getWebView().canGoBack()) {
			mWebView.getWebView().goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The web view is shut down before the activity's own teardown.
		mWebView.exit();
		super.onDestroy();
	}
}
