package com.zalsatec.ykds.ctrl.iclass;

/**
 * 一键匹配时,被点击的按键回调
 */
public interface OSMClickCallBack {

	/**
	 * @param obj 被点击的 View
	 */
	public void clickCallBack(Object obj);
}
