/*
 * A popup whose only content is the app name followed by the app version. It is shown centered in
 * a given view's window and closes on an outside touch or the back key.
 */
package com.branovia.live.controls;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 关于：显示应用名称与版本号，点窗外或返回键关闭。
 */
public class AboutPopWindow extends PopupWindow {

	public AboutPopWindow(Activity activity) {
		super(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.about_pop_window, null);
		TextView version = (TextView) view.findViewById(R.id.about_version);
		// The text is the app name string, a space, then Utility.getAppVersion.
		version.setText(activity.getResources().getString(R.string.app_name) + " "
				+ Utility.getAppVersion(activity));
		setContentView(view);
		// The popup is sized to its content in both directions.
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the back key reaches the popup instead of the activity beneath it.
		setFocusable(true);
		setOutsideTouchable(true);
		// 有背景时返回键和窗外点击才能关闭
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/**
	 * 在 parent 所在窗口居中显示
	 */
	public void ShowAboutPopWindow(View parent) {
		// The parent view only supplies the window; gravity CENTER with zero offsets puts the
		// popup in that window's middle.
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
