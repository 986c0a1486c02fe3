/*
 * Serializable holder for a share's title, content, link and image address, so it can travel as an
 * Intent extra.
 */
package com.branovia.live.entities;

import java.io.Serializable;

/**
 * 分享内容，经 Intent 传给 ShareActivity。
 */
public class ShareObject implements Serializable {
	/**
	 * A fixed version id keeps already serialized instances readable after compatible changes,
	 * instead of relying on a computed id that changes with the class.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String url;
	private String imgUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
