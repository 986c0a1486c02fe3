/*
 * Adds tabs to a TabHost whose content is an activity started from an Intent. The constructor
 * optionally runs setup with a LocalActivityManager. Each createTabHost call builds an indicator
 * view in code and adds a tab with the given tag. setup must have run before the first
 * createTabHost call.
 */
package com.branovia.live.controls;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * 以 Activity 为内容的 TabHost 标签页生成器。每个标签的指示视图是一个 RelativeLayout：
 * 第一个子视图为图标（可无），第二个为文字（UiUtility.updateTabStyle 按此结构改文字颜色）。
 */
public class CommonTabSpec {

	private Activity mActivity;

	private TabHost mTabHost;

	/**
	 * @param setup 为 true 时用 localActivityManager 初始化 tabHost（TabHost 使用前须初始化一次）
	 */
	public CommonTabSpec(Activity activity, TabHost tabHost, LocalActivityManager localActivityManager,
			boolean setup) {
		mActivity = activity;
		mTabHost = tabHost;
		if (setup) {
			// Activity-intent tabs need a LocalActivityManager; when setup is false the caller
			// must already have set the host up.
			mTabHost.setup(localActivityManager);
		}
	}

	/**
	 * 添加一个标签页
	 * 
	 * @param label 标签文字
	 * @param backgroundRes 标签背景
	 * @param intent 标签内容 Activity
	 * @param tag 标签 tag
	 * @param fontSize 文字大小（sp）
	 * @param icon 文字上方的图标，可为 null
	 */
	public void createTabHost(String label, int backgroundRes, Intent intent, String tag, int fontSize,
			Drawable icon) {
		RelativeLayout indicator = new RelativeLayout(mActivity);
		indicator.setBackgroundResource(backgroundRes);

		ImageView iconView = new ImageView(mActivity);
		// The fixed id lets the text be placed below the icon; it only needs to be unique within
		// its own indicator, so every tab can reuse it.
		iconView.setId(android.R.id.icon);
		// A null icon leaves an empty wrap-content image, so the text sits at the top of the
		// indicator.
		iconView.setImageDrawable(icon);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicator.addView(iconView, iconParams);

		TextView textView = new TextView(mActivity);
		textView.setText(label);
		// Sized in sp, so the label follows the user's font scale.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		textView.setGravity(Gravity.CENTER);
		// 8dp converted to pixels, for example 16 px at a density of 2.0, applied on all four
		// sides.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				mActivity.getResources().getDisplayMetrics());
		textView.setPadding(padding, padding, padding, padding);
		// Full width with centered gravity keeps the label centered under the icon.
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.BELOW, android.R.id.icon);
		indicator.addView(textView, textParams);
		// 竖排的标签栏里每个标签占满宽度（不设时 TabWidget 按横排给宽度 0、权重 1）
		if (mTabHost.getTabWidget().getOrientation() == LinearLayout.VERTICAL) {
			indicator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// The tag identifies the tab in the host, and the intent is what the host starts as that
		// tab's content.
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator).setContent(intent));
	}
}
