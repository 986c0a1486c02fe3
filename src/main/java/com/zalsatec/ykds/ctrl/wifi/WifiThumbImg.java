/*
 * A serializable value that Gson maps from JSON, pairing a thumbnail URL with an integer tag.
 * equals and hashCode both use the two fields, so equal objects hash alike.
 */
package com.zalsatec.ykds.ctrl.wifi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 缩略图
 */
public class WifiThumbImg implements Serializable {
	/**
	 * A fixed id keeps Java serialization compatible as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/*** 缩略图路径 **/
	@Expose
	@SerializedName("thumb_url")
	private String thumb_url;
	/*** tag标签 **/
	@Expose
	@SerializedName("img_tag")
	private int img_tag;

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public int getImg_tag() {
		return img_tag;
	}

	public void setImg_tag(int img_tag) {
		this.img_tag = img_tag;
	}

	/**
	 * Combines both fields with the usual multiplier 31; for example img_tag 2 and a null URL give
	 * 31*1+2 = 33, then 31*33+0 = 1023.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + img_tag;
		result = prime * result
				+ ((thumb_url == null) ? 0 : thumb_url.hashCode());
		return result;
	}

	/**
	 * Requires exactly the same class, so a subclass instance never equals this one; two null URLs
	 * count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WifiThumbImg other = (WifiThumbImg) obj;
		if (img_tag != other.img_tag)
			return false;
		if (thumb_url == null) {
			if (other.thumb_url != null)
				return false;
		} else if (!thumb_url.equals(other.thumb_url))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "WifiThumbImg [thumb_url=" + thumb_url + ", img_tag=" + img_tag
				+ "]";
	}
	
	
}
