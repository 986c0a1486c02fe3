/*
 * Prepares the WebView for an interaction page and picks the url it loads. setWebViewPara enables
 * JavaScript, exposes a JSWebViewObject as "calvirio", blocks network images until the page
 * finishes loading, and gives HTTP auth credentials only to own-domain hosts. setWebViewURL tries
 * three sources in order: an explicit url with uid appended, a stored callback url that
 * JSWebViewObject.login saved with a "true" marker, and a template url filled from context data,
 * area and provider. setWebViewPara should run before loading so the client and bridge are in
 * place.
 */
package com.branovia.live.webview;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branovia.live.Contants;
import com.branovia.live.RequestUrl;
import com.branovia.live.cache.ContextData;
import com.branovia.live.entities.Area;
import com.branovia.live.entities.UserInfo;
import com.branovia.live.utils.HttpUtil;
import com.branovia.live.utils.ScmUtility;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.net.URL;
import java.util.Locale;

public class GuessingWebView extends AbstractWebView {
	private ContextData ctxData;

	private JSWebViewObject jsWebViewObject;

	public GuessingWebView(Context context) {
		super(context);
		ctxData = ContextData.instanceContextData(context);
	}

	@Override
	public void setWebViewPara() {
		// 启用javaScript
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		jsWebViewObject = new JSWebViewObject(mContext.getApplicationContext());
		mWebView.addJavascriptInterface(jsWebViewObject, "calvirio");
		// Images stay blocked so the page text renders first; onPageFinished turns them back on.
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
				if (host != null && isOwnDomainUrl("https://" + host)) {
					handler.proceed(HttpUtil.username, HttpUtil.password);
				} else {
					handler.cancel();
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The decision to proceed or cancel is passed to a dialog along with the handler.
				ScmUtility.createSSLDialog(mContext, handler, error);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.i(TAG, "onPageFinished");
				super.onPageFinished(view, url);
				mWebView.getSettings().setBlockNetworkImage(false);
			}
		});
	}

	public JSWebViewObject getJsWebViewObject() {
		return jsWebViewObject;
	}

	@Override
	public void setWebViewURL(String tagContent, String _url) {

		String cookId = (String) YKanDataUtils.getPelvilixOauth(mContext.getApplicationContext()).get(
				UserInfo.COOKIE_AUTH);
		if (!Utility.isEmpty(_url)) {
			// getURLAddParamter adds the uid only when the url's host is an own domain.
			this.url = getURLAddParamter(_url, "uid=" + cookId);
		} else {
			String guessingUrl = getCallBackUrl();
			Area mArea = YKanDataUtils.findArea(mContext);
			Utility.LoadConfigPars(mContext);
			if (!Utility.isEmpty(guessingUrl) && !Utility.isEmpty(cookId)) {
				if (guessingUrl.contains("true")) {
					guessingUrl = guessingUrl.replace("true", "");
					if (isOwnDomainUrl(guessingUrl)) {
						guessingUrl += "&uid=" + cookId;
					}
				} else {
					guessingUrl = guessingUrl.replace("false", "");
				}
				// The callback is cleared, so each stored url is used only once.
				YKanDataUtils.setCallBackUrl(mContext, "");
				this.url = guessingUrl;

			} else {
				String lanmuId = "";
				// When tagContent is empty, lanmuId stays "" and the template's {vid} becomes
				// empty.
				if (!Utility.isEmpty(tagContent)) {
					int cid = 0, pId = 0;
					if (!Utility.isEmpty(ctxData.getBusinessData("programLanmuId"))) {
						cid = (Integer) ctxData.getBusinessData("programLanmuId");
					}
					if (!Utility.isEmpty(ctxData.getBusinessData("channelProgramId"))) {
						pId = (Integer) ctxData.getBusinessData("channelProgramId");
					}

					// The program column id is preferred, and the channel program id is the
					// fallback. For example, cid 0 and pId 7 give "7".
					cid = cid > 0 ? cid : pId;
					if (!Utility.isEmpty(Integer.valueOf(cid))) {
						lanmuId = cid + "";
					} else {
						lanmuId = "0";
					}
				}
				int areaId = 0;
				String provider = "";
				// Version 20 uses fixed provider and area values. Otherwise the stored provider is
				// used, and areaId stays 0 when no area is found.
				if (Contants.APP_VERSION == 20) {
					provider = Contants.SUB_PROVIDE;
					areaId = Contants.SUB_AREAID;
				} else {
					provider = YKanDataUtils.getProviderID(mContext);
					if (mArea != null) {
						areaId = mArea.getId();
					}
				}
				guessingUrl = RequestUrl.INTERACT_GUESSING.replace("{appid}", Contants.APP_UID + "").replace("{vid}", lanmuId).replace("{aid}", areaId + "")
						.replace("{prov_id}",provider).replace("{uid}", cookId);
				this.url = guessingUrl;
				Logger.e(TAG, guessingUrl);
			}
		}

	}

	public String getCallBackUrl() {
		return YKanDataUtils.getCallBackUrl(mContext);
	}

	/**
	 * Applies the same host rule as AbstractWebView.isOwnHost but takes a full url. A malformed
	 * url returns false.
	 */
	private static boolean isOwnDomainUrl(String _url) {
		try {
			String host = new URL(_url).getHost();
			if (host == null) {
				return false;
			}
			host = host.toLowerCase(Locale.US);
			return host.equals("yaokantv.com") || host.endsWith(".yaokantv.com")
					|| host.equals("city.sun-cam.com.cn") || host.endsWith(".city.sun-cam.com.cn");
		} catch (Exception exp) {
			return false;
		}
	}

}
