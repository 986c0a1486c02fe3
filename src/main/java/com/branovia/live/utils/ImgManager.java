/*
 * Downloads an image by URL, writes the raw bytes to the SD card through SDCManager, decodes them
 * into a Bitmap and caches it as a SoftReference in a map the caller hands in. The map is keyed by
 * MD5Encrypt.encryptStr of the URL. Every read or write of the map synchronizes on the map itself,
 * so other code sharing it should lock on it too. Width and height set through the setters choose
 * between full and sampled decoding.
 */
package com.branovia.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.MD5Encrypt;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;

/**
 * @ClassName ImgManager
 * @Description 加载图片类
 */
public class ImgManager {

	private Context ctx; 
	private int width;
	private int height;
	/**
	 * Owned by the caller; entries hold soft references, so the garbage collector may clear a
	 * bitmap while its key stays in the map.
	 */
	private LinkedHashMap<String, SoftReference<Bitmap>> imgCache;  //缓存队列
	// 存取sdcard影像工具类
	private SDCManager mSdcReadWrite;
	
	public ImgManager(LinkedHashMap<String, SoftReference<Bitmap>> imgCache, Context ctx){
		this.ctx = ctx;
		this.imgCache = imgCache;
		mSdcReadWrite = new SDCManager();
	}
	/**
	 * type: 存放sdcard的类型
	 */
	public ImgManager(LinkedHashMap<String, SoftReference<Bitmap>> imgCache, Context ctx ,SDCManager.EnumImageType type){
		this.ctx = ctx;
		this.imgCache = imgCache;
		mSdcReadWrite = new SDCManager(type);
	}
	
	/**
	 * 功能描述：根据图片URL从服务器获取图片,并将其作为SoftReference添加到哈希表中
	 * 
	 * @param url
	 *            图片URL
	 * @return 返回图片
	 */
	public Bitmap getBitMapFromUrl(String url) {
		Bitmap bitmap = null; // 图片
		BufferedInputStream bis = null;
		try {
			URL mUrl = new URL(url);
			InputStream in = (InputStream) mUrl.getContent(); // 必须放在try{}里
			bis = new BufferedInputStream(in, 8 * 1024); // IO缓冲区8192
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] tt = new byte[1024];
			int len;
			while ((len = bis.read(tt)) != -1) {
				out.write(tt, 0, len);
			}
			long start = System.currentTimeMillis();
			// 写入SD卡
			mSdcReadWrite.fromTargetToSdcWriterImage(url, out);
			long end = System.currentTimeMillis();
			Logger.d("@@@","end-start="+(end-start));
			out.close();
			bis.close();
			// Closing a ByteArrayOutputStream has no effect, so its bytes are still available
			// after close.
			byte[] content = out.toByteArray();
			// A sum of zero or less, such as the default 0 and 0, decodes at full size; otherwise
			// the bytes are downsampled toward width by height.
			if(width + height <= 0){
				bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
			}else{
				bitmap = BitmapTools.decodeSampledBitmapFromResource(content, width, height);
			}
			synchronized (imgCache) {
				// An existing entry for the key is kept, but the freshly decoded bitmap is still
				// returned.
				if (!imgCache.containsKey(MD5Encrypt.encryptStr(url))) {
					imgCache.put(MD5Encrypt.encryptStr(url), new SoftReference<Bitmap>(bitmap));
				}
				return bitmap;
			}
		} catch (OutOfMemoryError e) {
			// Out of memory, a malformed URL and an I/O failure all fall through to the final
			// return, where bitmap is null unless decoding had already finished.
			System.gc();
		} catch (MalformedURLException e) {

		} catch (IOException e) {

		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
		}
		
		return bitmap;
	}

	/**
	 * 功能描述：从缓存队列取图片
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public Bitmap getImgFromCache(String url) throws Exception {
		Bitmap bitmap = null; // 图片
		synchronized (imgCache) {
			// Returns null when the key is absent or the soft reference has already been cleared.
			if (imgCache.containsKey(MD5Encrypt.encryptStr(url))) {
				SoftReference<Bitmap> bitmapReference = imgCache.get(MD5Encrypt.encryptStr(url));
				if (null != bitmapReference) {
					bitmap = bitmapReference.get();
				}
			}
		} 
		return bitmap;
	}

	public void setWidth(int width){
		this.width = width;
	}
	public void setHeight(int height){
		this.height = height;
	}
	public void setWidHei(int width , int height){
		this.width = width;
		this.height = height;
	}
	public int getWidth(){
		return width;
	}
	public int getHeight(){
		return height;
	}
}
