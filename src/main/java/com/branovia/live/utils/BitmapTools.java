/*
 * Scales bitmaps and decodes them downsampled. Each decode method first reads only the image
 * bounds, picks a power-of-two inSampleSize from them, and then decodes again with it, so the
 * full-size image is never allocated.
 */
package com.branovia.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 图片缩放与按尺寸采样解码
 */
public class BitmapTools {

	/**
	 * 把图片缩放到指定宽高
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Matrix matrix = new Matrix();
		// Each factor is target over source for its own axis, so unequal factors change the aspect
		// ratio.
		matrix.postScale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 解码图片数据, 按 2 的倍数采样, 使宽高都不小于要求的尺寸
	 */
	public static Bitmap decodeSampledBitmapFromResource(byte[] data, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// The sample doubles while one more halving still leaves every limited side at or above
		// its target. The last clause keeps it at 1 when neither side is limited. Example:
		// 1000x800 with a target of 300x0 gives 2 (500 wide); 4 would give 250, so it stops at 2.
		int inSampleSize = 1;
		// 宽或高为 0 表示该方向不限制
		while ((reqWidth <= 0 || options.outWidth / (inSampleSize * 2) >= reqWidth)
				&& (reqHeight <= 0 || options.outHeight / (inSampleSize * 2) >= reqHeight)
				&& (reqWidth > 0 || reqHeight > 0)) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * 解码图片文件, 按 2 的倍数采样, 使像素总数不超过 maxNumOfPixels
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path, int maxNumOfPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Example: 4000x3000 with a limit of 2,000,000 goes from 12M to 3M to 750,000 pixels,
		// ending at 4. The long cast keeps the product from overflowing int.
		while ((long) (options.outWidth / inSampleSize) * (options.outHeight / inSampleSize) > maxNumOfPixels) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
