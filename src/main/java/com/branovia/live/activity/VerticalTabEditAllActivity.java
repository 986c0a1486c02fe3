/*
 * Builds the channel-category tabs shown when editing channels. onCreate shows a loading view,
 * then a background thread requests the categories. It posts what 1 with the list, or what 2 with
 * the YkanException if the request fails. mHandler runs on the UI thread and hides the loading
 * view for either message. It then adds one tab per category, hosting AddClassChannelActivity with
 * add "category" and the category id, or it shows a toast. No tag extra is forwarded to the tabs.
 */
package com.branovia.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TabHost;

import com.branovia.live.R;
import com.branovia.live.controls.CommonTabSpec;
import com.branovia.live.entities.ChannelCategory;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivityGroup;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 频道编辑里的“全部频道”页：左侧竖排的频道分类标签（向服务端请求），
 * 每个标签的内容是该分类的频道列表（AddClassChannelActivity，add 为 "category"）。
 */
public class VerticalTabEditAllActivity extends RotationActivityGroup {

	private static final int TAB_FONT_SIZE = 14;

	private CommonTabSpec mCommonTabSpec;

	/**
	 * Kept as a field so the handler can hide it without looking the view up again.
	 */
	private View mLoading;

	/**
	 * what 1：分类列表（List&lt;ChannelCategory&gt;）；what 2：请求失败（YkanException）
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Hidden before the switch, so every outcome removes the spinner, including an
			// unexpected what.
			mLoading.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				List<ChannelCategory> categories = (List<ChannelCategory>) msg.obj;
				// A null or empty list shows app_data_empty and builds no tabs.
				if (Utility.isEmpty(categories)) {
					UiUtility.showToast(VerticalTabEditAllActivity.this, R.string.app_data_empty);
					break;
				}
				for (ChannelCategory category : categories) {
					Intent intent = new Intent(VerticalTabEditAllActivity.this, AddClassChannelActivity.class);
					intent.putExtra("add", "category");
					intent.putExtra("id", category.getId());
					mCommonTabSpec.createTabHost(category.getName(), R.drawable.blog_left, intent,
							"" + category.getId(), TAB_FONT_SIZE, null);
				}
				break;
			case 2:
				// The server's own error text is preferred. When the exception carries no
				// HttpBaseData, the generic empty-data message is shown instead.
				HttpBaseData hb = ((YkanException) msg.obj).getHttpbaseData();
				if (hb != null) {
					UiUtility.showToast(VerticalTabEditAllActivity.this, hb.getError());
				} else {
					UiUtility.showToast(VerticalTabEditAllActivity.this, R.string.app_data_empty);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_vertical_tab);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		mCommonTabSpec = new CommonTabSpec(this, tabHost, getLocalActivityManager(), true);
		mLoading = findViewById(R.id.vertical_tab_loading);
		mLoading.setVisibility(View.VISIBLE);
		// Created on the UI thread before the thread starts and handed to it through the final
		// local.
		final ChannelInfoBusinessManage channelInfoManage = new ChannelInfoBusinessManageImpl(this);
		new Thread() {
			@Override
			public void run() {
				try {
					// requestChannelCategory runs off the UI thread. Its list, or its failure,
					// reaches the views only through mHandler.
					mHandler.sendMessage(mHandler.obtainMessage(1, channelInfoManage.requestChannelCategory()));
				} catch (YkanException e) {
					mHandler.sendMessage(mHandler.obtainMessage(2, e));
				}
			}
		}.start();
	}
}
