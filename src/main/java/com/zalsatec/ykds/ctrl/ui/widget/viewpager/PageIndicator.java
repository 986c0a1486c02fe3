package com.zalsatec.ykds.ctrl.ui.widget.viewpager;

import android.support.v4.view.ViewPager;

/**
 * 可关联{@link ViewPager}的控件
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * 关联ViewPager
     *
     * @param view 指定关联的{@link ViewPager}
     */
    void setViewPager(ViewPager view);

    /**
     * 关联ViewPager
     *
     * @param view    指定关联的{@link ViewPager}
     * @param initialPosition 初始化的索引
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 绑定item页面改动监听器
     *
     * @param listener 监听器
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 通知数据已改动
     */
    void notifyDataSetChanged();

    /**
     * 设置当前的页面seq
     *
     * @param item 页面顺序
     */
    void setCurrentItem(int item);
}
