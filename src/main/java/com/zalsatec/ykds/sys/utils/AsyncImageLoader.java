/*
 * Loads bitmaps by URL. A cache hit calls back at once on the caller's thread. A miss starts a new
 * thread that downloads and decodes the image, caches it, and posts the callback to the main
 * looper. The cache is static and shared by all instances, and every access locks on it.
 */
package com.zalsatec.ykds.sys.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步下载网络图片, 在主线程回调; 下载过的图片按 url 缓存在内存中
 */
public class AsyncImageLoader {

	private static final String TAG = AsyncImageLoader.class.getSimpleName();
	/**
	 * Keyed by the url string. Entries hold soft references, so the VM may clear a bitmap under
	 * memory pressure, and getCache then misses and the image is downloaded again.
	 */
	private static final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 加载图片, 完成后在主线程回调 callBack; 下载失败时回调的 bitmap 为 null
	 */
	public void loadBitmap(final View view, final String url, final ImageCallBack callBack) {
		Bitmap cached = getCache(url);
		if (cached != null) {
			callBack.imageLoad(view, cached);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A null bitmap from a failed download is not cached, so the next request for the
				// same url tries again.
				if (bitmap != null) {
					synchronized (imageCache) {
						imageCache.put(url, new SoftReference<Bitmap>(bitmap));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.imageLoad(view, bitmap);
					}
				});
			}
		}.start();
	}

	private Bitmap getCache(String url) {
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(url);
			return ref == null ? null : ref.get();
		}
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null when the bytes are not an image, which reaches the
				// callback as null, the same as an IO failure.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.e(TAG, "download error:" + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 图片加载完成的回调
	 */
	public interface ImageCallBack {
		public void imageLoad(View imageView, Bitmap bitmap);
	}
}
