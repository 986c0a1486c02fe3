/*
 * Loads bitmaps for arbitrary view objects and hands each one to an ImgCallback on the thread that
 * built the loader. A lookup first asks ImgManager's cache. A miss sends the work to a five-thread
 * pool, which reads from storage through SDCManager when the image exists there and otherwise
 * fetches through ImgManager. Bitmaps read from storage go into a soft-referenced map shared with
 * ImgManager, keyed by MD5Encrypt.encryptStr of the URL and written under a lock on the map. The
 * two load paths differ in how storage is decoded and in whether a missing bitmap still triggers
 * the callback.
 */
package com.branovia.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.MD5Encrypt;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImgLoader {

	/**
	 * accessOrder is false, so entries keep insertion order and nothing here evicts them.
	 * SoftReference lets memory pressure clear a bitmap while its key stays. The same map object
	 * is handed to ImgManager, so both sides read and fill one cache.
	 */
	private LinkedHashMap<String, SoftReference<Bitmap>> imgCache = new LinkedHashMap<String, SoftReference<Bitmap>>(
			16, (float) 0.75, false);
	private ExecutorService threadPool;
	private SDCManager mSdcReadWrite;
	private ImgManager manager;

	/**
	 * The Handler is created in init and bound to the constructing thread's Looper. Construct the
	 * loader on a thread that has a Looper, such as the main thread; every refresh runs there.
	 */
	private Handler handler;
	private Context ctx;

	public ImgLoader(Context ctx) {
		init(ctx);
		mSdcReadWrite = new SDCManager();
		manager = new ImgManager(imgCache, ctx);
	}

	public ImgLoader(Context ctx, SDCManager.EnumImageType type) {
		init(ctx);
		mSdcReadWrite = new SDCManager(type);
		manager = new ImgManager(imgCache, ctx, type);
	}

	/**
	 * this(ctx) creates manager first, so setWidHei can set the target size on it.
	 */
	public ImgLoader(Context ctx, int w, int h) {
		this(ctx);
		manager.setWidHei(w, h);
	}

	public ImgLoader(Context ctx, SDCManager.EnumImageType type, int w, int h) {
		this(ctx, type);
		manager.setWidHei(w, h);
	}

	private void init(Context ctx) {
		this.ctx = ctx;
		handler = new Handler();
		// At most five loads run at once; extra tasks wait in the pool's queue.
		threadPool = Executors.newFixedThreadPool(5);
	}

	/**
	 * 拉取图片,并显示在该view上面
	 * 
	 * @param url
	 *            图片的url
	 * @param view
	 *            图片显示的view
	 */
	public void loadImg(final String url, final Object view,
			final ImgCallback callback) {
		try {
			Bitmap bitmap = manager.getImgFromCache(url);// 从cach获取图片
			// Even on a cache hit the callback is posted, not called directly, so refresh never
			// runs inside loadImg itself.
			if (bitmap == null) {
				threadPool.submit(new Runnable() {
					@Override
					public void run() {
						readBitmap(url, view, callback);
					}
				});
			} else {
				final Bitmap bitmap1 = bitmap;
				handler.post(new Runnable() {

					@Override
					public void run() {
						try {
							callback.refresh(view, bitmap1);
						} catch (Exception e) {
							Logger.e("@@@", "cach:" + e.getMessage());
						}
					}
				});
			}
		} catch (Exception e) {
			Logger.e("@@@", "loadImgError,imgPath=" + url);
		}
	}

	/**
	 * 拉取图片,并显示在该view上面
	 * 
	 * @param url
	 *            图片的url
	 * @param view
	 *            图片显示的view
	 */
	public void loadImgNoZoom(final String url, final Object view,
			final ImgCallback callback) {
		try {
			Bitmap bitmap = manager.getImgFromCache(url);// 从cach获取图片
			if (bitmap == null) {
				threadPool.submit(new Runnable() {
					@Override
					public void run() {
						readBitmapNoZoom(url, view, callback);
					}
				});
			} else {
				final Bitmap bitmap1 = bitmap;
				handler.post(new Runnable() {

					@Override
					public void run() {
						try {
							callback.refresh(view, bitmap1);
						} catch (Exception e) {
							Logger.e("@@@", "cach:" + e.getMessage());
						}
					}
				});
			}
		} catch (Exception e) {
			Logger.e("@@@", "loadImgError,imgPath=" + url);
		}
	}

	private void readBitmapNoZoom(final String url, final Object view,
			final ImgCallback callback) {
		// Width and height go to the storage reader separately here, while readBitmap passes their
		// product.
		if (mSdcReadWrite.isImagesExists(url)) {
			try {
				final Bitmap mBitmap = mSdcReadWrite
						.fromSdcToTaegetReadImageNoZoom(url, manager.getWidth(),
								manager.getHeight());
				if (mBitmap != null) {
					synchronized (imgCache) {
						imgCache.put(MD5Encrypt.encryptStr(url),
								new SoftReference<Bitmap>(mBitmap));
					}
				}

				// This posts even when the storage read returned null, so refresh may receive a
				// null bitmap.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							callback.refresh(view, mBitmap);
						} catch (Exception e) {
							Logger.e("sdc", "cach:" + e.getMessage());
						}
					}
				});
			} catch (IOException e) {
				Logger.e("@@@", "sdc ：" + url);
			}
		} else {
			final Bitmap bitmapFromUrl = manager.getBitMapFromUrl(url);
			// A null network result is not posted, so on this path a failed fetch leaves the view
			// untouched.
			if (bitmapFromUrl != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						try {
							callback.refresh(view, bitmapFromUrl);
						} catch (Exception e) {
							Logger.e("@@@", "network:" + e.getMessage());
						}
					}
				});
			}
		}
	}

	/**
	 * 初始化解析流、压缩图片、获得图片
	 */
	private void readBitmap(final String url, final Object view,
			final ImgCallback callback) {

		if (mSdcReadWrite.isImagesExists(url)) {
			try {
				// Passes width times height as one value; for example, a 200 by 300 target gives
				// 60000.
				Bitmap mBitmap = mSdcReadWrite.fromSdcToTaegetReadImage(url,
						(manager.getWidth() * manager.getHeight()));
				if (mBitmap != null) {
					synchronized (imgCache) {
						imgCache.put(MD5Encrypt.encryptStr(url),
								new SoftReference<Bitmap>(mBitmap));
					}
				} else {
					// When storage decoding yields null, the bitmap is fetched over the network
					// instead, and that result is not put into imgCache here.
					mBitmap = manager.getBitMapFromUrl(url);
				}
				final Bitmap result = mBitmap;

				handler.post(new Runnable() {

					@Override
					public void run() {
						try {
							callback.refresh(view, result);
						} catch (Exception e) {
							Logger.e("sdc", "cach:" + e.getMessage());
						}
					}
				});
			} catch (IOException e) {
				Logger.e("@@@", "sdc ：" + url);
			}
		} else {
			final Bitmap bitmapFromUrl = manager.getBitMapFromUrl(url);
			// This posts even when the fetch failed, so ImgCallback implementations used with
			// loadImg must accept a null bitmap.
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						callback.refresh(view, bitmapFromUrl);
					} catch (Exception e) {
						Logger.e("@@@", "network:" + e.getMessage());
					}
				}
			});
		}
	}

	/**
	 * 更新UI接口
	 */
	public interface ImgCallback {
		/**
		 * obj is the view object passed to loadImg or loadImgNoZoom, returned unchanged so the
		 * callback knows which view to update.
		 */
		public void refresh(Object obj, Bitmap b);
	}

}
