/*
 * Lists the operators passed in and lets the user pick one; the choice is logged, saved with
 * YKanDataUtils.provider and reported to the caller's Handler. An areaId of zero or less, as with
 * the first constructor, shows a loading dialog and starts ChannelInfoThread with the provider
 * name and the handler. A positive areaId instead sends
 * ProviderThread.ADD_CLASS_PROVIDER_SUCESS_MUCH and then 104 straight to the handler. The back key
 * is consumed and does not close the dialog.
 */
package com.branovia.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branovia.live.R;
import com.branovia.live.adapter.ProviderAdapter;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: ProviderDialog
 * @Description: 供应商选择框
 */
public class ProviderDialog extends Dialog {
	private static final String TAG = "ProviderDialog";
	private Context mContext;
	private TextView mCityName;
	private Dialog mDialog;
	private ListView mListView;
	/**
	 * Toggle of the most recently selected row; it is unchecked before the next selection so that
	 * one row shows as checked.
	 */
	private ToggleButton mToggleBtn;
	private List<Operators> mOperators;
	/**
	 * Zero means no area was given; the value selects both the adapter constructor and the path
	 * taken after a selection.
	 */
	private int mAreaId = 0; // areaId
	private Handler handler;

	public ProviderDialog(Context context, List<Operators> list, Handler handler) {
		super(context, R.style.rcdialog);
		mContext = context;
		mOperators = list;
		this.handler = handler;

	}

	public ProviderDialog(Context context, List<Operators> list, int areaId, Handler handler) {
		// Dialogs created for a specific area use the provider_dialog style instead of rcdialog.
		super(context, R.style.provider_dialog);
		mContext = context;
		mOperators = list;
		mAreaId = areaId;
		this.handler = handler;

	}

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.provider);
		super.onCreate(savedInstanceState);
		initLayout();
		bindWidgetListener();
	}

	public void initLayout() {
		mListView = (ListView) findViewById(R.id.provider_listview);

		// 获取位置信息，城市和供应商
		HashMap<String, String> hashMap = YKanDataUtils.getServiceGPS(mContext);
		StringBuffer buf = new StringBuffer();
		buf.append(hashMap.get("province") + "    " + hashMap.get("gps"));
		ProviderAdapter mProviderAdapter;
		if (mAreaId <= 0) {
			mProviderAdapter = new ProviderAdapter(mContext, mOperators);
			Logger.e(TAG, "哈哈4");
		} else {
			mProviderAdapter = new ProviderAdapter(mContext, mOperators, mAreaId);
		}
		mListView.setAdapter(mProviderAdapter);

		// Created here but shown only after a selection made with no area; getDialog returns it to
		// callers.
		mDialog = UiUtility.createLoadingDialogForDevice(mContext, "正在加载...");
		mDialog.setCanceledOnTouchOutside(false);
	}

	// 列表项点击：选择供应商
	private void bindWidgetListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Re-clicking the selected row also goes through: its toggle is unchecked here, so
				// the check below passes again and the whole selection repeats.
				if (null != mToggleBtn)
					mToggleBtn.setChecked(false);
				ToggleButton mToggleButton = (ToggleButton) view
						.findViewById(R.id.provider_item_toggleButton);
				if (!mToggleButton.isChecked()) {
					mToggleButton.setChecked(true);
					mToggleBtn = mToggleButton;
					Operators mOperators = (Operators) parent.getItemAtPosition(position);
					StasManager.addActionLog(StasContants.MODULE_APP, "app_provider",
							mOperators.getAreaName() + mOperators.getName());
					String provider = mOperators.getName();
					YKanDataUtils.provider(mContext, mOperators);
					dismiss();
					if (mAreaId <= 0) {
						mDialog.show();
						// The loading dialog stays up after this dialog is dismissed;
						// ChannelInfoThread receives the same handler that was passed to this
						// dialog.
						new ChannelInfoThread(mContext, provider, handler).start();
					} else {
						handler.sendEmptyMessage(ProviderThread.ADD_CLASS_PROVIDER_SUCESS_MUCH);
						handler.sendEmptyMessage(104);
					}
				}
			}
		});

	}

	public Dialog getDialog() {
		return mDialog;
	}

	@Override
	public void show() {
		super.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
