/*
 * Maps an image type and url to a file under the app cache directory. getImage decodes that file
 * if present, and saveImage writes raw bytes to it. AsyncImageLoader reads from it before
 * downloading and writes to it after.
 */
package com.branovia.live.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的文件缓存, 每种图片类型一个目录(在应用缓存目录下), 文件名取自 url
 */
public class ImageCacher {

	/**
	 * 图片类型, 即缓存目录名
	 */
	public enum EnumImageType {
		Channel
	}

	private File root;

	public ImageCacher(Context ctx) {
		root = ctx.getCacheDir();
	}

	/**
	 * 读取缓存的图片, 没有时返回 null
	 */
	public Bitmap getImage(EnumImageType type, String url) {
		File file = getFile(type, url);
		// decodeFile gives null for a file that does not decode, so the caller treats it like a
		// miss and downloads again.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/**
	 * 保存下载到的图片数据
	 */
	public void saveImage(EnumImageType type, String url, byte[] data) throws IOException {
		File file = getFile(type, url);
		// The per-type directory is created only here; the mkdirs result is ignored, and a failure
		// shows up as an IOException from the stream.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private File getFile(EnumImageType type, String url) {
		// The file name is the url's hash in hex, for example a hash of -1 gives "ffffffff", so it
		// is at most 8 characters whatever the url length.
		return new File(new File(root, type.name()), Integer.toHexString(url.hashCode()));
	}
}
