/*
 * FragmentTabHost subclass that adds only the two standard constructors, so it can be used in
 * layouts. Its tabs and fragments come from the support library base class.
 */
package com.branovia.live.weiget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 频道编辑页的 Fragment 标签栏（布局里 id 为 android:id/tabhost），当前标签的 tag 为栏目号
 */
public class FragmentTabHostView extends FragmentTabHost {

	public FragmentTabHostView(Context context) {
		super(context);
	}

	public FragmentTabHostView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
