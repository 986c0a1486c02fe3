/*
 * Returns a cached copy of the image at url, stored under the app cache directory in
 * waterfall/<MD5 of url>, downloading it first when no file exists. On failure the partial file is
 * deleted and the error logged through CacheUtils.
 */
package com.branovia.live.waterfall.util;

import android.content.Context;

import com.zalsatec.ykds.sys.utils.MD5Encrypt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 瀑布流图片的文件缓存（应用缓存目录下 waterfall，文件名为 url 的 MD5）
 */
public class CacheFetch {

	/**
	 * url 的图片文件：没有缓存时先下载；下载不成功时文件不存在
	 */
	public static File dowanLoadBitmap(Context context, String url) {
		File file = new File(new File(context.getCacheDir(), "waterfall"), MD5Encrypt.encryptStr(url));
		// Any existing file is returned as-is, without checking its contents.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				InputStream in = new URL(url).openStream();
				OutputStream out;
				try {
					out = new FileOutputStream(file);
				} catch (IOException e) {
					// Closes the input here, because the finally block below only covers streams
					// that were both opened.
					in.close();
					throw e;
				}
				try {
					byte[] buffer = new byte[1024];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
					out.close();
				}
			} catch (IOException e) {
				// Deleting the partial file makes exists() false, so the next call tries the
				// download again.
				file.delete();
				CacheUtils.Debug("dowanLoadBitmap:" + e.getMessage());
			}
		}
		// Returned even when the download failed, so callers must check exists().
		return file;
	}
}
