/*
 * Shows a yes/no dialog that reuses the delete-controller layout and replaces its title with a
 * reload prompt. The caller registers a callback through setBackDialog. A click on either button
 * closes the dialog, and only ok goes on to call recallBack.
 */
package com.zalsatec.ykds.ctrl.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalsatec.ykds.sys.utils.ResourceManager;

/**
 * 数据下载失败时询问是否重新下载的对话框, 确定后回调 recallBack
 */
public class ReDownloadDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private Button ok, cancel;
	private ReDownloadDialogCallBack backDialog;

	public ReDownloadDialog(Context context) {
		// Resources are looked up by name through ResourceManager with the application context, so
		// the style, layout and view ids must exist under exactly these names.
		super(context, ResourceManager.getIdByName(context.getApplicationContext(), ResourceManager.style, "dialog"));
		this.context = context;
	}

	public void setBackDialog(ReDownloadDialogCallBack backDialog) {
		this.backDialog = backDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceManager.getIdByName(context.getApplicationContext(), ResourceManager.layout,
				"yk_ctrl_delete_ctrl"));
		TextView title = (TextView) findViewById(ResourceManager.getIdByName(context.getApplicationContext(),
				ResourceManager.id, "title"));
		ok = (Button) findViewById(ResourceManager.getIdByName(context.getApplicationContext(), ResourceManager.id, "ok"));
		cancel = (Button) findViewById(ResourceManager.getIdByName(context.getApplicationContext(), ResourceManager.id,
				"cancel"));
		title.setText("数据加载失败,是否重新加载?");
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void show() {
		// Outside touches stop dismissing the dialog on every show, so a tap must go to ok or
		// cancel; the back key is not blocked here.
		setCanceledOnTouchOutside(false);
		super.show();
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes first, so the callback runs after the dialog is gone; with no callback
		// set, ok behaves like cancel.
		dismiss();
		if (v == ok && backDialog != null) {
			backDialog.recallBack();
		}
	}

	/**
	 * 重新下载的回调
	 */
	public interface ReDownloadDialogCallBack {
		public void recallBack();
	}
}
