/*
 * Read-only ad item whose image is nested, so the image address is reached through
 * getTaoBaoAdverPic().getTaobaoSrcUrl().
 */
package com.branovia.live.entities;

/**
 * 节目相关的淘宝商品广告，由 taobao_advertise 接口返回。
 */
public class TaobaoAdver {
	/** 商品编号 */
	private String taobaoId;

	/** 商品名称 */
	private String title;

	/** 价格 */
	private String price;

	/** 商品图片 */
	private TaoBaoAdverPic taoBaoAdverPic;

	public String getTaobaoId() {
		return taobaoId;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Returns null when no image object was filled in, so callers check for it before reading the
	 * address.
	 */
	public TaoBaoAdverPic getTaoBaoAdverPic() {
		return taoBaoAdverPic;
	}
}
