/*
 * Gson model for one content item, read from the "name" and "thumb_imgs" JSON keys. thumbImgs
 * stays null when the key is absent, so the grid checks it before taking the first image.
 */
package com.zalsatec.ykds.ctrl.wifi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 栏目下的一项内容：名称与缩略图
 */
public class WifiContent {

	/*** 内容名称 **/
	@Expose
	@SerializedName("name")
	private String name;
	/*** 缩略图 **/
	@Expose
	@SerializedName("thumb_imgs")
	private List<WifiThumbImg> thumbImgs;

	public String getName() {
		return name;
	}

	public List<WifiThumbImg> getThumbImgs() {
		return thumbImgs;
	}
}
