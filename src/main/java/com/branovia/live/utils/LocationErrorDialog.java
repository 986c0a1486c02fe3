/*
 * Tells the user that location failed. Confirming opens the area-selection activity with the
 * homeCity and location extras and finishes the host activity, so the user lands on area selection
 * instead of returning to the host. The back key is consumed and does not close the dialog.
 */
package com.branovia.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.branovia.live.R;
import com.branovia.live.activity.VerticalTabAreaActivity;

/**
 * @ClassName: LocationErrorDialog
 * @Description: 定位失败提示框，确认后进入区域选择
 */
public class LocationErrorDialog extends Dialog implements View.OnClickListener {
	private Activity ctx;
	private Button confirm;

	public LocationErrorDialog(final Activity context) {
		super(context, R.style.rcdialog);
		this.ctx = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Content must be set before initLayout looks up the confirm button.
		setContentView(R.layout.location_error_dialog);
		super.onCreate(savedInstanceState);
		initLayout();
		initListener();
	}

	private void initLayout() {
		confirm = (Button) findViewById(R.id.confirm);
	}

	private void initListener() {
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			Intent _intent = new Intent(ctx, VerticalTabAreaActivity.class);
			_intent.putExtra("tag", "homeCity");
			_intent.putExtra("location", true);
			// The dialog is dismissed before ctx, the activity it is attached to, is finished.
			dismiss();
			ctx.startActivity(_intent);
			ctx.finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
