/*
 * Shows the splash layout, then calls UiUtility.forwardAct after 1500 ms. When the Intent has a
 * forward extra, the call is posted with no delay instead, so it runs right after onCreate
 * returns.
 */
package com.branovia.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.branovia.live.R;
import com.zalsatec.ykds.sys.utils.UiUtility;

/**
 * 启动页：停留片刻后打开 home_page 指定的首页；带 forward 时立即打开。
 */
public class SplashActivity extends Activity {

	private static final long DELAY = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
		boolean forward = getIntent().hasExtra("forward");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Forwarding is skipped if the page was closed during the wait.
				if (!isFinishing()) {
					UiUtility.forwardAct(SplashActivity.this);
				}
			}
		}, forward ? 0 : DELAY);
	}
}
