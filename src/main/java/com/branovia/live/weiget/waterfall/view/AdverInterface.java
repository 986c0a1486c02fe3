package com.branovia.live.weiget.waterfall.view;

/**
 * 瀑布流条目所显示广告的类型（FlowView.getObjectType 的返回类型，由广告图片实体实现）
 */
public interface AdverInterface {
}
