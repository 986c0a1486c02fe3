/*
 * Holds a cache type and a fallback-image provider supplied at construction.
 */
package com.branovia.live.utils.impl;

import android.graphics.Bitmap;

/**
 * 图片请求：图片缓存的类型与取不到图片时的默认图片
 */
public class RequestImageBitmap {
	private SdcWithReadWrite.EnumImageType mType;
	private ImageViweDefaultBitmap mDefaultBitmap;

	public RequestImageBitmap(SdcWithReadWrite.EnumImageType type, ImageViweDefaultBitmap defaultBitmap) {
		mType = type;
		mDefaultBitmap = defaultBitmap;
	}

	/**
	 * 取不到图片时显示的图片
	 */
	public interface ImageViweDefaultBitmap {
		Bitmap getDefaultBitmap();
	}
}
