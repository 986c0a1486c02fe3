/*
 * Adds no behaviour to Button; the three constructors only pass through, so layouts can declare it
 * with or without a style.
 */
package com.zalsatec.ykds.ctrl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 遥控器面板上的按键, 由布局声明, 面板通过 id 找到后设置点击、长按和触摸监听
 */
public class CustomButton extends Button {

	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
