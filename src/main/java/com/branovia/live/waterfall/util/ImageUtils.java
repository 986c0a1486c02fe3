/*
 * Estimates a bitmap's pixel memory as row bytes times height.
 */
package com.branovia.live.waterfall.util;

import android.graphics.Bitmap;

public class ImageUtils {

	public static int getBitmapSize(Bitmap bitmap) { // 获取BitMap占用的内存大小
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
