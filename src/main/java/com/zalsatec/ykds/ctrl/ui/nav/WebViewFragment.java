/*
 * Hosts a custom WebView that loads a URL taken from the constructor or, failing that, from the
 * activity's intent extras. An optional header bar shows a title and a button that opens the
 * settings screen. The WebViewClient keeps http-prefixed and one other prefixed address inside the
 * view and hands every other scheme to the system. canBack lets the activity first step back
 * through the page history before handling the back press itself.
 */
package com.zalsatec.ykds.ctrl.ui.nav;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovia.live.utils.ScmUtility;
import com.zalsatec.ykds.ctrl.ui.act.SettingActivity;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

public class WebViewFragment extends Fragment {
	private String TAG = WebViewFragment.class.getName();
	private Activity mActivity;
	private Button top_right;
	private RelativeLayout rl_act_top;
	public final static String HIDE_HEADER = "hideHeader";
	public final static String PARAMS_URL = "webview_url";
	private String url, headContent;

	private CustWebView mWebView;
	public WebViewFragment() {

	}

	/**
	 * Values passed here win over intent extras, because onCreate only reads the extras for fields
	 * that are still empty.
	 */
	public WebViewFragment(String url, String headContent) {
		this.url = url;
		this.headContent = headContent;
		Logger.i(TAG, "url:" + url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		if (Utility.isEmpty(url)) {
			url = getActivity().getIntent().getStringExtra(PARAMS_URL);
		}
		if (Utility.isEmpty(headContent)) {
			// The HIDE_HEADER extra is read as the header title text; when it is absent, initTop
			// hides the header bar.
			headContent = getActivity().getIntent().getStringExtra(HIDE_HEADER);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(
						ResourceManager.getIdByName(mActivity,
								ResourceManager.layout,
								"yk_ctrl_fragment_webview"),
						null);
		initTop(view);
		initView(view);
		return view;
	}

	private void initTop(View view) {
		rl_act_top = (RelativeLayout) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "rl_act_top"));
		rl_act_top.setVisibility(View.VISIBLE);
		if (Utility.isEmpty(headContent)) {
			rl_act_top.setVisibility(View.GONE);
		} else {
			rl_act_top.setVisibility(View.VISIBLE);
			TextView top_title = (TextView) rl_act_top
					.findViewById(ResourceManager.getIdByName(mActivity,
							ResourceManager.id, "top_center"));
			top_title.setText(headContent);
			Button top_left = (Button) rl_act_top.findViewById(ResourceManager
					.getIdByName(mActivity, ResourceManager.id, "top_left"));
			top_left.setBackgroundResource(ResourceManager.getIdByName(
					mActivity, ResourceManager.drawable,
					"yk_ctrl_item_menu"));
			top_right = (Button) rl_act_top.findViewById(ResourceManager
					.getIdByName(mActivity, ResourceManager.id, "top_right"));
			top_right.setBackgroundResource(ResourceManager.getIdByName(
					mActivity, ResourceManager.drawable,
					"yk_ctrl_inter_menu"));
			top_right.setVisibility(View.VISIBLE);
			top_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mActivity, SettingActivity.class);
					mActivity.startActivity(it);
				}
			});
		}
	}

	private void initView(View view) {
		//设置webview
		mWebView = (CustWebView) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "webview"));
		
		//设置进度条高度
		mWebView.setBarHeight(10);
		
		mWebView.setClickable(true);
		mWebView.setHorizontalScrollBarEnabled(false);// 取消横向滑动条
		mWebView.setVerticalScrollBarEnabled(false);// 取消竖直方向滑动条
		//设置支持JS
		mWebView.setJavaScriptEnabled(true);
		//设置缓存模式
		mWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//加载URL 的页面点击
		mWebView.setWebViewClient(new WebViewClient() {
		@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http 和 taobao 开头的地址在本webview中加载,其余交给系统处理
				Logger.i("xyl", "url地址为：" + url);
				boolean done = true;
				if (!url.startsWith("http") && !url.startsWith("taobao")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						done = true;
					} catch (Exception e) {
						done = true;
						// 防止crash (如果手机上没有安装处理某个scheme开头的URL的APP, 会导致crash)
						e.printStackTrace();
					}
				} else {
					done = false;
				}
				return done;
			}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// The SslErrorHandler is passed on, so whether the page proceeds or is cancelled
				// is left to the dialog from ScmUtility.
				ScmUtility.createSSLDialog(mActivity, handler, error);
			}

		});
		// When no URL was found in either the constructor or the intent, the view stays blank.
		if (!Utility.isEmpty(url))
			mWebView.loadUrl(url);

	}
	
	/**
	 * Returns false after going back one page, meaning the back press was consumed; returns true
	 * when there is no history, so the caller handles it.
	 */
	public boolean canBack() {
		// 点击返回时的操作
		if (mWebView.getWebView().canGoBack()) {
			mWebView.getWebView().goBack(); // goBack()表示返回WebView的上一页面
			return false;
		} else {
			return true;
		}
	}
}
