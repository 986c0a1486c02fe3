/*
 * Reads and writes cached images through the SdcWithReadWrite file helpers, keyed by URL. The two
 * read methods limit size differently: one caps the total pixel count when decoding from the file
 * path, the other samples by width and height from the bytes. A limit of zero or less decodes at
 * full size.
 */
package com.branovia.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.branovia.live.utils.impl.SdcWithReadWrite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * SD 卡上的图片缓存（目录与文件名同 SdcWithReadWrite）
 */
public class SDCManager extends SdcWithReadWrite {

	/**
	 * 默认目录
	 */
	public SDCManager() {
		super();
	}

	public SDCManager(EnumImageType type) {
		// The implicit super() runs first, and then the path is set from the image type.
		setPath(type);
	}

	/**
	 * 读出缓存的图片，像素总数不超过 maxNumOfPixels（不大于 0 时按原大小）
	 */
	public Bitmap fromSdcToTaegetReadImage(String url, int maxNumOfPixels) throws IOException {
		String path = getFile(url).getPath();
		if (maxNumOfPixels <= 0) {
			return BitmapFactory.decodeFile(path);
		}
		return BitmapTools.decodeSampledBitmapFromResource(path, maxNumOfPixels);
	}

	/**
	 * 读出缓存的图片，按宽高采样、不缩放（宽高都为 0 时按原大小）
	 */
	public Bitmap fromSdcToTaegetReadImageNoZoom(String url, int width, int height) throws IOException {
		byte[] data = readBytes(url);
		// Only the sum is checked, so one side may be 0 while the other still limits, because
		// BitmapTools treats 0 as no limit.
		if (width + height <= 0) {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		return BitmapTools.decodeSampledBitmapFromResource(data, width, height);
	}

	/**
	 * 把下载到的图片数据存入缓存
	 */
	public void fromTargetToSdcWriterImage(String url, ByteArrayOutputStream out) throws IOException {
		writeBytes(url, out.toByteArray());
	}
}
