/*
 * Loads network images as Drawables from a memory map, then the ImageCacher files, then HTTP. A
 * memory hit calls the callback at once on the caller's thread. A miss starts a thread that tries
 * the file cache, then downloads and saves the bytes to file. It stores any result in the memory
 * map and posts the callback to the main thread.
 */
package com.branovia.live.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.zalsatec.ykds.sys.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片: 先查内存, 再查 ImageCacher 的文件缓存, 最后下载并存入文件缓存。
 * 结果是 BitmapDrawable, 在主线程回调; 加载失败时回调的 Drawable 为 null。
 */
public class AsyncImageLoader {

	private static final String TAG = AsyncImageLoader.class.getSimpleName();
	/**
	 * Static, so every loader instance shares it; it is keyed by url, and soft references let the
	 * system reclaim the drawables, after which lookups miss again. It is locked on itself because
	 * background threads write to it.
	 */
	private static final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread whichever thread called
	 * loadDrawable.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context ctx;
	private ImageCacher imageCacher;

	public AsyncImageLoader(Context ctx) {
		this.ctx = ctx;
		imageCacher = new ImageCacher(ctx);
	}

	public void loadDrawable(final ImageCacher.EnumImageType type, final String url, final ImageCallback callback) {
		// A hit is delivered synchronously, not posted, so the callback may run before
		// loadDrawable returns.
		Drawable cached = getCache(url);
		if (cached != null) {
			callback.imageLoaded(cached, url);
			return;
		}
		// Each miss starts its own thread; two requests for the same url before either finishes
		// both go to disk or network.
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = imageCacher.getImage(type, url);
				if (bitmap == null) {
					bitmap = download(type, url);
				}
				// A failure still posts the callback with null, and is not stored, so the next
				// call for that url tries again.
				final Drawable drawable = bitmap == null ? null : new BitmapDrawable(ctx.getResources(), bitmap);
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(url, new SoftReference<Drawable>(drawable));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(drawable, url);
					}
				});
			}
		}.start();
	}

	private Drawable getCache(String url) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(url);
			// The reference can exist but be cleared, which is also treated as a miss.
			return ref == null ? null : ref.get();
		}
	}

	private Bitmap download(ImageCacher.EnumImageType type, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second connect and read limits; a timeout is an IOException and ends in a null
			// bitmap.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			byte[] data = out.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Only bytes that decode are written to the file cache; a failed save is just logged
			// and the bitmap is still returned.
			if (bitmap != null) {
				try {
					imageCacher.saveImage(type, url, data);
				} catch (IOException e) {
					Logger.e(TAG, "save image error:" + e.getMessage());
				}
			}
			return bitmap;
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
	 * 图片加载完成的回调, tag 为图片的 url
	 */
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String tag);
	}
}
