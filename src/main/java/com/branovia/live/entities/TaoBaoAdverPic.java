/*
 * Read-only holder of an ad image address; it implements AdverInterface from the waterfall view
 * package, so it can be passed wherever that interface is expected.
 */
package com.branovia.live.entities;

import com.branovia.live.weiget.waterfall.view.AdverInterface;

/**
 * 淘宝商品广告的图片。
 */
public class TaoBaoAdverPic implements AdverInterface {
	/** 图片地址 */
	private String taobaoSrcUrl;

	public String getTaobaoSrcUrl() {
		return taobaoSrcUrl;
	}
}
