/*
 * Contract for one waterfall cell that shows an item of type T. The cell carries its width, its
 * column and row placement, and a Handler. Loading starts with startViewThread, recycle frees the
 * image memory and Reload loads it again, and getViewHeight gives the height the image has at the
 * cell width.
 */
package com.branovia.live.weiget.waterfall.view;

import android.os.Handler;
import android.view.View;

/**
 * 瀑布流中的一个条目：显示一个广告对象 T，图片加载完成后经 viewHandler 报告尺寸
 */
public interface FlowView<T> {

	/** 条目的广告对象 */
	AdverInterface getObjectType();

	void setAdverType(T e);

	/** 显示内容并在后台加载图片 */
	void startViewThread();

	View getCurrView();

	/** 图片被回收后重新加载 */
	void Reload();

	/** 释放图片占用的内存 */
	void recycle();

	int getItemWidth();

	void setItemWidth(int itemWidth);

	Handler getViewHandler();

	/**
	 * Returns a FlowView so that calls can be chained.
	 */
	FlowView<T> setViewHandler(Handler handler);

	int getColumnIndex();

	void setColumnIndex(int columnIndex);

	int getRowIndex();

	void setRowIndex(int rowIndex);

	/** 图片按条目宽度显示时的高度 */
	int getViewHeight();
}
