/*
 * Shows a list of local channels. A worker thread loads them from ChannelInfoBusinessManageImpl
 * with the arguments (1, 0), marks each one as existing locally, and posts the list to mHandler.
 * On the main thread, mHandler then builds an AddChannelAdapter, or shows an empty-data toast when
 * there is nothing to show.
 */
package com.branovia.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.branovia.live.R;
import com.branovia.live.adapter.AddChannelAdapter;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 频道编辑里的“自定义频道”页：当前地区的自定义频道（不含隐藏的），点按一行删除或重新添加。
 */
public class CustomChannelActivity extends RotationActivity {

	private ListView mListView;

	private View mLoading;

	/**
	 * The handler ignores msg.what, so it treats any message as the load result. It hides the
	 * loading view first in every case, including an empty list.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			mLoading.setVisibility(View.GONE);
			List<ChannelInfo> channelInfos = (List<ChannelInfo>) msg.obj;
			// A null list from the loader and an empty list both lead to the toast.
			if (Utility.isEmpty(channelInfos)) {
				UiUtility.showToast(CustomChannelActivity.this, R.string.app_data_empty);
			} else {
				mListView.setAdapter(new AddChannelAdapter(CustomChannelActivity.this, channelInfos));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_class_channel);
		mListView = (ListView) findViewById(R.id.category_listview);
		mLoading = findViewById(R.id.loading_layout);
		mLoading.setVisibility(View.VISIBLE);
		final ChannelInfoBusinessManage channelInfoManage = new ChannelInfoBusinessManageImpl(this);
		new Thread() {
			@Override
			public void run() {
				List<ChannelInfo> channelInfos = channelInfoManage.getChannelInfosByAreaId(1, 0);
				// The flag is set on the worker thread before the list is posted, so the adapter
				// receives only items that are already marked.
				if (channelInfos != null) {
					// 都是本地已有的频道
					for (ChannelInfo channelInfo : channelInfos) {
						channelInfo.setExistLocal(true);
					}
				}
				mHandler.sendMessage(mHandler.obtainMessage(1, channelInfos));
			}
		}.start();
	}
}
