/*
 * Downloads an image over HTTP into memory, hands the bytes to SDCManager for the cache type given
 * at construction, and decodes them into a Bitmap. Any IOException is logged and turned into a
 * null result.
 */
package com.branovia.live.utils.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.branovia.live.utils.SDCManager;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载网络图片，并按类型存到 SD 卡缓存
 */
public class HttpRequestImageUrl {
	private static final String TAG = "HttpRequestImageUrl";
	private SdcWithReadWrite.EnumImageType mType;

	public HttpRequestImageUrl(SdcWithReadWrite.EnumImageType type) {
		mType = type;
	}

	/**
	 * 下载 url 的图片，存入缓存并返回；下载不成功时为 null
	 */
	public Bitmap downloadBitmap(String url) {
		try {
			// The whole response is buffered in memory so the same bytes can be both cached and
			// decoded.
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// Caching happens before decoding, so bytes are handed on even when they turn out not
			// to decode.
			new SDCManager(mType).fromTargetToSdcWriterImage(url, out);
			byte[] data = out.toByteArray();
			// decodeByteArray returns null when the bytes are not a decodable image.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			Logger.e(TAG, "downloadBitmap:" + e.getMessage());
			return null;
		}
	}
}
