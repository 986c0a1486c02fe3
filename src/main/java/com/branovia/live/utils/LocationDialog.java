/*
 * Shows a location prompt with a single confirm button. The button forwards the click to an
 * optional OnClick listener and then closes the dialog, and the back key is consumed so it does
 * not close the dialog.
 */
package com.branovia.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.branovia.live.R;

/**
 * @ClassName: LocationDialog
 * @Description: 定位提示框，确认后回调 OnClick
 */
public class LocationDialog extends Dialog implements View.OnClickListener {

	private Activity ctx;

	private Button confirm;

	private OnClick onClick;

	public void setOnClick(OnClick onClick) {
		this.onClick = onClick;
	}


	public interface OnClick {
		public void onClickSelected(View v);
	}

	public LocationDialog(final Activity context) {
		super(context, R.style.rcdialog);
		this.ctx = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initLayout calls findViewById, or confirm would be null
		// when the listener is attached.
		setContentView(R.layout.location_dialog);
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
			if (onClick != null) {
				// Called before dismiss; with no listener set, the button only closes the dialog.
				onClick.onClickSelected(v);
			}

			dismiss();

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
