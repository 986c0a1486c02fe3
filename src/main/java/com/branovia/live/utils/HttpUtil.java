/*
 * Sends GET requests and form or multipart POST requests, each through its own AndroidHttpClient,
 * and wraps the outcome in an HttpBaseData. Each call makes one timestamp that feeds both the
 * user-agent string and the Cookie header built by the inherited getCookie. The inherited
 * username, password and strRealm become credentials scoped to the URL's host and port. The status
 * code decides how the body is read: text or switchByte output on 200, an "error" JSON field at
 * 300 and above, and a full HttpBaseData parse otherwise. Most failures are logged, and the partly
 * filled result is returned instead of thrown.
 */
package com.branovia.live.utils;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.SystemClock;

import com.branovia.live.Contants;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil extends HttpRequestUtil {

	public HttpUtil(Context ctx) {
		super(ctx);
	}

	/**
	 * Of the three methods, only this one sends accept-encoding, asking the server for gzip; the
	 * others still handle a gzip reply.
	 */
	@Override
	public HttpBaseData getMethod(String url) {
		HttpBaseData baseData = new HttpBaseData();
		// The ThreadLocal lives only for this call, so initialValue runs once on the first get.
		// The later get for the Cookie header returns the same array, which keeps the cookie's
		// timestamp equal to the one hashed into the user agent.
		ThreadLocal<String[]> time = new ThreadLocal<String[]>() {
			protected String[] initialValue() {
				String time = "" + DateTools.getCurrentTime();
				String pwdStr = com.zalsatec.ykds.sys.utils.MD5Encrypt.encryptStr("YK" + time);
				// The agent ends with the first five characters of MD5Encrypt.encryptStr("YK" +
				// time) and a semicolon. substring(0, 5) throws if that result is shorter than
				// five characters.
				String tempAgent = "Android YK; en-us;" + HttpParams.version + ";"
						+ pwdStr.substring(0, 5) + ";";
				return new String[] { time, tempAgent };
			};
		};
		String data = null;
		// The agent is built before the try, so a failure while building it escapes this method
		// instead of being logged.
		AndroidHttpClient httpClient = AndroidHttpClient
				.newInstance(time.get()[1]);

		try {
			Logger.i(TAG, "url1:" + url);
			URL urlObj = new URL(url);
			// URL.getPort gives -1 when the URL names no port, and AuthScope treats -1 as any port
			// on that host.
			AuthScope scope = new AuthScope(urlObj.getHost(),
					urlObj.getPort(), strRealm);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					username, password);
			CredentialsProvider cp = new BasicCredentialsProvider();
			cp.setCredentials(scope, creds);
			HttpContext credContext = new BasicHttpContext();
			// The credentials reach the client only through this context, passed with execute, so
			// they apply only to this request.
			credContext.setAttribute(ClientContext.CREDS_PROVIDER, cp);

			HttpGet request = new HttpGet(url);
			request.addHeader("Cookie", getCookie(time.get()[0]));
			request.addHeader("accept-encoding", "gzip,deflate");
			request.addHeader("accept-language", Contants.APP_LANGUAGE);
			long conStartTime = SystemClock.uptimeMillis();
			Logger.i(TAG, "gzipstartTime0:" + conStartTime
					+"Contants.APP_LANGUAGE" + Contants.APP_LANGUAGE);
			HttpResponse response = httpClient.execute(request, credContext);
			Logger.i(TAG, response.getStatusLine().getStatusCode() + "");
			StatusLine statusLine = response.getStatusLine();
			HttpEntity entity = response.getEntity();
			// The code is stored before the body is read, so a caller still gets the status if a
			// later step throws into the catch.
			baseData.setCode(statusLine.getStatusCode());
			if (statusLine.getStatusCode() == 200) {
				// Unless the Content-Encoding header mentions gzip, EntityUtils decodes the body
				// as text using the entity's charset or the library default.
				if (Utility.isEmpty(entity.getContentEncoding())
						|| !entity.getContentEncoding().getValue()
								.contains("gzip")) {
					Logger.i(TAG, "gzipstartTime3:" + SystemClock.uptimeMillis());
					data = EntityUtils.toString(entity);
					Logger.i(TAG, "gzipstartTime4:" + SystemClock.uptimeMillis());
					baseData.setData(data);
				} else {
					Logger.i(TAG,
							"gzipstartTime1:" + SystemClock.uptimeMillis());
					byte[] srcData = EntityUtils.toByteArray(entity);
					// new String without a charset decodes the switchByte output with the platform
					// default charset.
					String s = new String(switchByte(srcData));
					Logger.i(TAG,
							"gzipstartTime2:" + SystemClock.uptimeMillis());
					baseData.setData(s);
				}
			} else if (statusLine.getStatusCode() >= 300) {
				Logger.i(TAG,
						" statusLine.getStatusCode()"
								+ statusLine.getStatusCode());
				Logger.i(TAG, "data1:" + data);
				// Unlike the other text reads here, this one forces UTF-8.
				data = EntityUtils.toString(entity, HTTP.UTF_8);
				Logger.i(TAG, "data2:" + data);
				JSONObject jsonObj = new JSONObject(data);
				baseData.setCode(statusLine.getStatusCode());
				baseData.setError(jsonObj.getString("error"));
			} else {
				// This branch covers codes below 300 other than 200, for example 201 or 204. The
				// parsed body replaces baseData entirely, so the code set earlier survives only if
				// the JSON carries one.
				data = EntityUtils.toString(entity);
				baseData = JsonUtil.parseObjecta(data, HttpBaseData.class);
			}
			Logger.i(TAG, "baseData:" + baseData.getData());
		} catch (Exception e) {
			// A malformed URL, a network error or bad JSON all end here. The returned object holds
			// whatever was set before the failure.
			Logger.e(TAG, e.getMessage() + "");
		} finally {
			// Each call owns its client, so closing it here releases its connections on every
			// path.
			if (httpClient != null)
				httpClient.close();
		}

		return baseData;
	}

	/**
	 * Sends params as a UTF-8 form body; for example, a pair name="a b" is sent as name=a+b.
	 * Response handling matches getMethod, except that an error body is read with the entity's
	 * charset instead of forced UTF-8.
	 */
	@Override
	public HttpBaseData postMethod(String url, List<NameValuePair> params) {
		HttpBaseData baseData = new HttpBaseData();
		Logger.i("url", "post URL:" + url);
		ThreadLocal<String[]> time = new ThreadLocal<String[]>() {
			protected String[] initialValue() {
				String time = "" + DateTools.getCurrentTime();
				String pwdStr = com.zalsatec.ykds.sys.utils.MD5Encrypt.encryptStr("YK" + time);
				String tempAgent = "Android YK; en-us;" + HttpParams.version + ";"
						+ pwdStr.substring(0, 5) + ";";
				return new String[] { time, tempAgent };
			};
		};
		AndroidHttpClient httpClient = AndroidHttpClient
				.newInstance(time.get()[1]);
		try {

			URL urlObj = new URL(url);
			AuthScope scope = new AuthScope(urlObj.getHost(),
					urlObj.getPort(), strRealm);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					username, password);
			CredentialsProvider cp = new BasicCredentialsProvider();
			cp.setCredentials(scope, creds);
			HttpContext credContext = new BasicHttpContext();
			credContext.setAttribute(ClientContext.CREDS_PROVIDER, cp);

			HttpPost request = new HttpPost(url);
			request.addHeader("Cookie", getCookie(time.get()[0]));
			request.addHeader("accept-language", Contants.APP_LANGUAGE);
			// The form body is built after the headers but before execute; its encoding failure is
			// the UnsupportedEncodingException caught below.
			HttpEntity httpEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(httpEntity);

			HttpResponse response = httpClient.execute(request, credContext);
			Logger.i("http get code", response.getStatusLine().getStatusCode()
					+ "");
			StatusLine statusLine = response.getStatusLine();
			HttpEntity entity = response.getEntity();
			baseData.setCode(response.getStatusLine().getStatusCode());
			if (statusLine.getStatusCode() == 200) {
				if (Utility.isEmpty(entity.getContentEncoding())
						|| !entity.getContentEncoding().getValue()
								.contains("gzip")) {
					String data = EntityUtils.toString(entity);
					baseData.setData(data);
				} else {
					Logger.i(TAG,
							"gzipstartTime5:" + SystemClock.uptimeMillis());
					byte[] srcData = EntityUtils.toByteArray(entity);
					String s = new String(switchByte(srcData));
					Logger.i(TAG,
							"gzipstartTime6:" + SystemClock.uptimeMillis());
					baseData.setData(s);
				}
			} else if (statusLine.getStatusCode() >= 300) {
				String data = EntityUtils.toString(entity);
				JSONObject jsonObj = new JSONObject(data);
				baseData.setCode(statusLine.getStatusCode());
				baseData.setError(jsonObj.getString("error"));
			} else {
				String data = EntityUtils.toString(entity);
				// As in getMethod, codes below 300 other than 200 replace baseData with whatever
				// the body parses to.
				baseData = JsonUtil.parseObjecta(data, HttpBaseData.class);
			}
		} catch (UnsupportedEncodingException e) {
			Logger.e(TAG, e.getMessage() + "");
		} catch (ClientProtocolException e) {
			Logger.e(TAG, e.getMessage() + "");
		} catch (IOException e) {
			Logger.e(TAG, e.getMessage() + "");
		} catch (Exception e) {
			// Every branch logs; encoding, protocol and I/O failures caught above also return
			// baseData as far as it was filled.
			Logger.e(TAG, e.getMessage() + "");
		} finally {
			if (httpClient != null)
				httpClient.close();
		}
		return baseData;
	}

	/**
	 * The caller supplies the MultipartEntity ready to send; this method only attaches it and the
	 * headers.
	 */
	@Override
	public HttpBaseData postMethod(String url, MultipartEntity params) {
		HttpBaseData baseData = new HttpBaseData();
		Logger.i("url", "post URL:" + url);
		ThreadLocal<String[]> time = new ThreadLocal<String[]>() {
			protected String[] initialValue() {
				String time = "" + DateTools.getCurrentTime();
				String pwdStr = com.zalsatec.ykds.sys.utils.MD5Encrypt.encryptStr("YK" + time);
				String tempAgent = "Android YK; en-us;" + HttpParams.version + ";"
						+ pwdStr.substring(0, 5) + ";";
				return new String[] { time, tempAgent };
			};
		};
		AndroidHttpClient httpClient = AndroidHttpClient
				.newInstance(time.get()[1]);
		try {
			URL urlObj = new URL(url);
			AuthScope scope = new AuthScope(urlObj.getHost(),
					urlObj.getPort(), strRealm);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					username, password);
			CredentialsProvider cp = new BasicCredentialsProvider();
			cp.setCredentials(scope, creds);
			HttpContext credContext = new BasicHttpContext();
			credContext.setAttribute(ClientContext.CREDS_PROVIDER, cp);

			HttpPost request = new HttpPost(url);
			request.setEntity(params);
			request.addHeader("Cookie", getCookie(time.get()[0]));
			request.addHeader("accept-language", Contants.APP_LANGUAGE);

			HttpResponse response = httpClient.execute(request, credContext);
			Logger.i("http get code", response.getStatusLine().getStatusCode()
					+ "");
			StatusLine statusLine = response.getStatusLine();
			HttpEntity entity = response.getEntity();
			baseData.setCode(statusLine.getStatusCode());
			if (statusLine.getStatusCode() == 200) {
				if (Utility.isEmpty(entity.getContentEncoding())
						|| !entity.getContentEncoding().getValue()
								.contains("gzip")) {
					String data = EntityUtils.toString(entity);
					baseData.setData(data);
				} else {
					byte[] srcData = EntityUtils.toByteArray(entity);
					String s = new String(switchByte(srcData));
					baseData.setData(s);
				}
			} else if (statusLine.getStatusCode() >= 300) {
				String data = EntityUtils.toString(entity);
				JSONObject jsonObj = new JSONObject(data);
				baseData.setCode(statusLine.getStatusCode());
				baseData.setError(jsonObj.getString("error"));
			} else {
				String data = EntityUtils.toString(entity);
				// An empty body keeps the baseData that already holds the status code, unlike the
				// other two methods, which always parse.
				if (!Utility.isEmpty(data)) {
					baseData = JsonUtil.parseObjecta(data, HttpBaseData.class);
				}

			}
		} catch (IOException e) {
			Logger.i(TAG, "httpClient" + e.getMessage());
		} catch (JSONException e) {
			Logger.i(TAG, "httpClient" + e.getMessage());
		} finally {
			if (httpClient != null)
				httpClient.close();
		}
		return baseData;
	}
}
