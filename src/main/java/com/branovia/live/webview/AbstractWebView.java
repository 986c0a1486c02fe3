/*
 * Base wrapper around an Android WebView: a subclass configures settings in setWebViewPara and
 * sets the url field in setWebViewURL, then loadUrl sends that url with an extra "client" request
 * header. The url field stays null until a subclass assigns it, so setWebViewURL must run before
 * loadUrl. getURLAddParamter rebuilds a url from its parts and appends extra parameters only for
 * hosts that isOwnHost accepts.
 */
package com.branovia.live.webview;

import android.content.Context;
import android.webkit.WebView;

import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

public abstract class AbstractWebView {
	protected String TAG = "AbstractWebView";

	protected Context mContext;

	protected WebView mWebView;

	protected String url;

	public AbstractWebView(Context ctx) {
		mContext = ctx;
		mWebView = new WebView(ctx);
	}

	public abstract void setWebViewPara();

	public abstract void setWebViewURL(String params, String _url);

	public void loadUrl() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("client", "yaokantv_2");
		Logger.i(TAG, "url:" + url);
		mWebView.loadUrl(url, map);
	}

	public void setWebView(WebView webView) {
		mWebView = webView;
	}

	public WebView getWebView() {
		return mWebView;
	}

	public String getURLAddParamter(String _url, String params) {
		String desUrl = "";
		try {
			URL urlContent = new URL(_url);
			desUrl = urlContent.getProtocol() + "://" + urlContent.getAuthority();
			if (urlContent.getPath() != null && !"".equals(urlContent.getPath())) {
				desUrl += urlContent.getPath();
			} else {
				desUrl += "/";
			}
			desUrl += "?";
			if (urlContent.getQuery() != null) {
				desUrl += urlContent.getQuery();
			}
			String strs = "";
			// 仅对自家域名追加参数
			if (!Utility.isEmpty(params) && isOwnHost(urlContent.getHost())) {
				strs = "&" + params;
			}
			desUrl += strs;
		} catch (Exception exp) {
			Logger.e(TAG, "error:" + exp.getMessage());
		}
		return desUrl;
	}

	/**
	 * Accepts an exact match or any subdomain of the two listed domains. Lowercasing with
	 * Locale.US keeps the comparison stable under locales such as Turkish.
	 */
	private static boolean isOwnHost(String host) {
		if (host == null) {
			return false;
		}
		String h = host.toLowerCase(Locale.US);
		return h.equals("yaokantv.com") || h.endsWith(".yaokantv.com")
				|| h.equals("city.sun-cam.com.cn") || h.endsWith(".city.sun-cam.com.cn");
	}
}
