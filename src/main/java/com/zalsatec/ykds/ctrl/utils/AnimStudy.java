/*
 * Keeps at most one view blinking at a time. Both calls hop onto the activity's UI thread, so they
 * may be made from any thread, and animView is only read or written there.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 学习或一键匹配时让当前按键闪烁, 学习结束(成功或失败)或匹配应答后停止
 */
public class AnimStudy {

	private Activity activity;
	/** 正在闪烁的按键 */
	private View animView;

	public AnimStudy(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 开始闪烁, 之前闪烁的按键先停止
	 */
	public void startAnim(final View view) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (animView != null) {
					animView.clearAnimation();
				}
				animView = view;
				// Alpha goes from 1 to 0.2 in 500 ms and back again in reverse, repeating until
				// cleared, so one full blink takes a second.
				AlphaAnimation blink = new AlphaAnimation(1.0f, 0.2f);
				blink.setDuration(500);
				blink.setRepeatMode(Animation.REVERSE);
				blink.setRepeatCount(Animation.INFINITE);
				view.startAnimation(blink);
			}
		});
	}

	/**
	 * 停止闪烁
	 * 
	 * @param status 1 学习成功, 0 失败或匹配应答; 两种情况都停止闪烁
	 */
	public void stopAnim(int status) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Calling this when nothing is blinking does nothing.
				if (animView != null) {
					animView.clearAnimation();
					animView = null;
				}
			}
		});
	}
}
