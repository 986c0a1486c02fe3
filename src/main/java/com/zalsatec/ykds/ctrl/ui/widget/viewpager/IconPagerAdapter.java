package com.zalsatec.ykds.ctrl.ui.widget.viewpager;

/**
 * 页码指示器
 */
public interface IconPagerAdapter {
    /**
     * 获取指定位置的icon
     *
     * @return 图片资源ID
     */
    int getIconResId(int index);

    // 获取控件中View数
    int getCount();
}
