package com.branovia.live.http;

import com.branovia.live.entities.SinPhoto;

/**
 * 应用单张图片的接口
 */
public interface SinPhotoService {

	/**
	 * 应用的单张图片，失败时抛出 YkanException
	 */
	public SinPhoto getSinPhotoByAppid(String app_id);
}
