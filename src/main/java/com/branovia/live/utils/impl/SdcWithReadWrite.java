/*
 * Keeps a file cache on external storage under branovia/<dir>, naming each file by the MD5 of its
 * url. Text goes in and out as UTF-8 through writerData and readerData, which wrap the byte
 * helpers and log IOExceptions instead of throwing them. setPath picks the directory; until it is
 * called the directory is "images".
 */
package com.branovia.live.utils.impl;

import android.os.Environment;

import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.MD5Encrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD 卡上的文件缓存：每种类型一个目录（SD 卡根目录下 branovia/类型名），文件名为 url 的 MD5
 */
public class SdcWithReadWrite {
	private static final String TAG = "SdcWithReadWrite";

	/**
	 * 缓存的类型，即目录名
	 */
	public enum EnumImageType {
		/**
		 * Each constant's name() is used as-is as a directory name, so json maps to branovia/json
		 * and Face to branovia/Face.
		 */
		json, Face
	}

	private File mPath;

	/**
	 * 默认目录 branovia/images
	 */
	public SdcWithReadWrite() {
		// "images" is not an enum constant, so after setPath the default directory cannot be
		// chosen again.
		mPath = new File(getRoot(), "images");
	}

	private static File getRoot() {
		return new File(Environment.getExternalStorageDirectory(), "branovia");
	}

	/**
	 * SD 卡是否已挂载
	 */
	public boolean isSdcExite() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public void setPath(EnumImageType type) {
		mPath = new File(getRoot(), type.name());
	}

	protected File getFile(String url) {
		// Hashing gives each url a fixed-length file name, and the same url always maps to the
		// same file.
		return new File(mPath, MD5Encrypt.encryptStr(url));
	}

	public boolean isImagesExists(String url) {
		return getFile(url).exists();
	}

	/**
	 * 把 data 写到 url 对应的文件；写不成功时只记日志
	 */
	public void writerData(String url, String data) {
		try {
			writeBytes(url, data.getBytes("UTF-8"));
		} catch (IOException e) {
			Logger.e(TAG, "writerData:" + e.getMessage());
		}
	}

	/**
	 * url 对应文件的内容，读不到时为 null
	 */
	public String readerData(String url) {
		try {
			// A missing file raises FileNotFoundException, which is an IOException, so the result
			// is null.
			return new String(readBytes(url), "UTF-8");
		} catch (IOException e) {
			Logger.e(TAG, "readerData:" + e.getMessage());
			return null;
		}
	}

	protected void writeBytes(String url, byte[] data) throws IOException {
		File file = getFile(url);
		// Missing directories are created first, because FileOutputStream cannot create them.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	protected byte[] readBytes(String url) throws IOException {
		InputStream in = new FileInputStream(getFile(url));
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
