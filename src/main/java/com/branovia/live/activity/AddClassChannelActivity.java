/*
 * Shows a list loaded on a background DataThread: either the channels of one category in the
 * current area or the areas under one province, chosen by the add extra ("category" or "area")
 * together with the id extra. The thread posts its result to mHandler, which hides the loading
 * layout and fills the ListView on the main thread: what 1 for channels, 2 for areas, 3 for a
 * failed channel request. After the first resume, area lists are reloaded each time the screen
 * comes back to the foreground.
 */
package com.branovia.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.branovia.live.R;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.branovia.live.adapter.AddChannelAdapter;
import com.branovia.live.adapter.UpdateAreaAdapter;
import com.branovia.live.entities.Area;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.AreaInfoServiceImpl;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * @description 频道分类
 */
public class AddClassChannelActivity extends RotationActivity {

	public static final String TAG = "AddClassChannelActivity";
	private int id;
	private String add;
	private AddChannelAdapter mAddChannelAdapter;
	private ListView mListView;
	private LinearLayout mLoadLinear;
	private AreaInfoServiceImpl mAreaInfoServiceImpl;
	private ChannelInfoBusinessManage mChannelInfoManage;
	private String tag;
	/**
	 * Stays false through the first onResume, so the load already started in initWidget is not
	 * repeated when the screen first appears.
	 */
	private boolean isRefresh = false;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mLoadLinear.setVisibility(View.GONE);
				// A null or empty list shows the empty-data toast and leaves the list without a
				// new adapter.
				List<ChannelInfo> mChannels = (List<ChannelInfo>) msg.obj;
				if (!Utility.isEmpty(mChannels)) {
					mAddChannelAdapter = new AddChannelAdapter(
							AddClassChannelActivity.this, mChannels);
					mListView.setAdapter(mAddChannelAdapter);
				} else {
					UiUtility.showToast(AddClassChannelActivity.this,
							R.string.app_data_empty);
				}
				break;
			case 2:
				mLoadLinear.setVisibility(View.GONE);
				List<Area> mAreas = (List<Area>) msg.obj;
				UpdateAreaAdapter mUpdateAreaAdapter;
				// With no tag extra the two-argument adapter is used; any non-empty tag selects
				// the form with true.
				if (Utility.isEmpty(tag)) {
					mUpdateAreaAdapter = new UpdateAreaAdapter(
							AddClassChannelActivity.this, mAreas);
				} else {
					mUpdateAreaAdapter = new UpdateAreaAdapter(
							AddClassChannelActivity.this, mAreas, true);
				}
				mListView.setAdapter(mUpdateAreaAdapter);
				break;
			case 3:
				mLoadLinear.setVisibility(View.GONE);
				YkanException e = (YkanException) msg.obj;
				// A null exception shows the empty-data toast; an exception without HttpBaseData
				// shows no message at all.
				if (e != null) {
					HttpBaseData hb = e.getHttpbaseData();
					if (hb != null) {
						UiUtility.showToast(AddClassChannelActivity.this,
								hb.getError());
					}
				} else {
					UiUtility.showToast(AddClassChannelActivity.this,
							R.string.app_data_empty);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysActivityManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.add_class_channel);
		initWidget();
	}

	/**
	 * @description 初始化控件
	 */
	public void initWidget() {
		mListView = (ListView) findViewById(R.id.category_listview);
		mLoadLinear = (LinearLayout) findViewById(R.id.loading_layout);
		mLoadLinear.setVisibility(View.VISIBLE);
		mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(this);
		Intent intent = getIntent();
		if (intent != null) {
			add = intent.getStringExtra("add");
			// Defaults to 0 when the extra is missing and is used unchanged as the category or
			// province id.
			id = intent.getIntExtra("id", 0);
			tag = intent.getStringExtra("tag");
			// For any other add value the thread sends a message with what 0, which mHandler does
			// not handle, so the loading layout stays visible.
			new DataThread(id, add).start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		// Only the area list is reloaded on later resumes; a category channel list keeps what was
		// first loaded.
		if (isRefresh && "area".equals(add)) {
			new DataThread(id, add).start();
		}
		isRefresh = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	private class DataThread extends Thread {
		private int mId;
		private String mAdd;

		public DataThread(int id, String add) {
			mId = id;
			mAdd = add;
		}

		public void run() {
			// The message comes from mHandler, so it is delivered there; it is sent once at the
			// end, whichever branch ran.
			Message msg = mHandler.obtainMessage();
			if ("category".equals(mAdd)) {
				try {
					// The category query also needs the current area's id, read from stored data
					// when the request runs.
					Area mArea = YKanDataUtils.findArea(AddClassChannelActivity.this);
					int areaId = mArea.getId();
					msg.obj = mChannelInfoManage.requestByCategoryIdFindChannel(
							mId, areaId);
					msg.what = 1;
				} catch (YkanException e) {
					msg.obj = e;
					msg.what = 3;
				}
			} else if ("area".equals(mAdd)) {
				// No exception is caught on this path, so the result is always reported with what
				// 2.
				msg.obj = mAreaInfoServiceImpl.getListAreaByProvinceId(mId);
				msg.what = 2;
			}
			mHandler.sendMessage(msg);
		}
	}

}
