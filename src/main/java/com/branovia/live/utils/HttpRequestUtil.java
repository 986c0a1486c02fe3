/*
 * Base class for request classes. Subclasses implement one GET and two POST methods that return
 * HttpBaseData, and use the shared helpers to build the Cookie header and to inflate gzip bodies.
 * The realm, user name and password are static, so setting them once affects every instance and
 * every later request.
 */
package com.branovia.live.utils;

import android.content.Context;

import com.zalsatec.ykds.sys.model.HttpBaseData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 应用接口请求的公共部分：认证信息、Cookie 与 gzip 解压
 */
public abstract class HttpRequestUtil {

	protected final String TAG = getClass().getSimpleName();
	protected Context ctx;
	/** 服务端认证的域、用户名与密码，遥控接口的请求也用它们 */
	public static String strRealm = null;
	public static String username = "";
	public static String password = "";

	public HttpRequestUtil(Context ctx) {
		this.ctx = ctx;
	}

	public abstract HttpBaseData getMethod(String url);

	public abstract HttpBaseData postMethod(String url, List<NameValuePair> params);

	public abstract HttpBaseData postMethod(String url, MultipartEntity params);

	/**
	 * 请求的 Cookie：请求时间与应用编号
	 */
	protected String getCookie(String time) {
		// Example: a time of "123" gives "time=123; appid=" followed by the app id.
		return "time=" + time + "; appid=" + com.zalsatec.ykds.sys.utils.Utility.getAPPId(ctx);
	}

	/**
	 * 解压 gzip 数据
	 */
	protected byte[] switchByte(byte[] srcData) throws IOException {
		// Input that is not gzip makes this constructor throw an IOException. The whole inflated
		// body is collected in memory before it is returned.
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(srcData));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
