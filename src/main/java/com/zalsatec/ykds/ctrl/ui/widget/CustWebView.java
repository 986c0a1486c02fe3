/*
 * Builds a vertical LinearLayout with a horizontal ProgressBar above a WebView, both created in
 * code, and forwards settings, clients and loads to the inner WebView. A WebChromeClient keeps the
 * bar in step with page progress. getWebView exposes the WebView for anything not forwarded, and
 * exit destroys it.
 */
package com.zalsatec.ykds.ctrl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView
 */
public class CustWebView extends LinearLayout {

	private ProgressBar progressBar;
	private WebView webView;

	public CustWebView(Context context) {
		super(context);
		init(context);
	}

	public CustWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// The horizontal style gives a determinate bar; with setMax(100), the WebView's 0 to 100
		// progress maps one to one.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		webView = new WebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 加载完成后隐藏进度条
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// At 100 the bar becomes GONE and stops taking layout space; any later progress
				// below 100 shows it again.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * 设置进度条高度(像素)
	 */
	public void setBarHeight(int height) {
		// The params exist because init added the bar with LayoutParams; setting them back
		// triggers a new layout with the given height.
		ViewGroup.LayoutParams params = progressBar.getLayoutParams();
		params.height = height;
		progressBar.setLayoutParams(params);
	}

	public void setJavaScriptEnabled(boolean enabled) {
		webView.getSettings().setJavaScriptEnabled(enabled);
	}

	public void setCacheMode(int mode) {
		webView.getSettings().setCacheMode(mode);
	}

	public void setWebViewClient(WebViewClient client) {
		webView.setWebViewClient(client);
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public void setHorizontalScrollBarEnabled(boolean enabled) {
		super.setHorizontalScrollBarEnabled(enabled);
		// 父类构造时 webView 还未创建
		if (webView != null) {
			webView.setHorizontalScrollBarEnabled(enabled);
		}
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
		super.setVerticalScrollBarEnabled(enabled);
		// Forwarded the same way as the horizontal setting, with the same null guard.
		if (webView != null) {
			webView.setVerticalScrollBarEnabled(enabled);
		}
	}

	/**
	 * 页面退出时释放 WebView
	 */
	public void exit() {
		// Loading stops and the view is detached before destroy; exit must be the last call, since
		// every other method here then works on a destroyed WebView.
		webView.stopLoading();
		removeView(webView);
		webView.destroy();
	}
}
