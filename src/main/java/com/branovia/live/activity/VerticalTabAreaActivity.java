/*
 * Builds a vertical tab list of provinces. onCreate shows a loading view and fetches the area list
 * on a background thread, then posts it to mHandler. mHandler was created with the activity, so it
 * runs on the UI thread. There it hides the loading view and adds one tab per province. Each tab
 * hosts AddClassChannelActivity with add "area", the province id and the tag extra that this page
 * was given. mCommonTabSpec is set in onCreate before the thread starts, so the handler can rely
 * on it.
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
import com.branovia.live.entities.Area;
import com.branovia.live.http.impl.AreaInfoServiceImpl;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivityGroup;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 城市选择：左侧竖排的省份标签（本地地区库，没有时先从服务端取来），每个标签的内容是该省的城市列表
 * （AddClassChannelActivity，add 为 "area"，并带上本页的 tag，城市选定后接着选运营商）。
 */
public class VerticalTabAreaActivity extends RotationActivityGroup {

	private static final int TAB_FONT_SIZE = 14;

	private CommonTabSpec mCommonTabSpec;

	/**
	 * obj：省份列表
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The loading view is hidden before the list is checked, so an empty or null result
			// leaves only the toast on screen.
			findViewById(R.id.vertical_tab_loading).setVisibility(View.GONE);
			List<Area> provinces = (List<Area>) msg.obj;
			if (Utility.isEmpty(provinces)) {
				UiUtility.showToast(VerticalTabAreaActivity.this, R.string.do_not_have_to_query_the_region);
				return;
			}
			// The tag is read once and forwarded unchanged to every province tab. If the launching
			// intent had none, each tab receives null.
			String tag = getIntent().getStringExtra("tag");
			for (Area province : provinces) {
				Intent intent = new Intent(VerticalTabAreaActivity.this, AddClassChannelActivity.class);
				intent.putExtra("add", "area");
				intent.putExtra("id", province.getId());
				intent.putExtra("tag", tag);
				// The province id also serves as the tab's tag string; for example, id 11 gives
				// "11".
				mCommonTabSpec.createTabHost(province.getAreaName(), R.drawable.blog_left, intent,
						"" + province.getId(), TAB_FONT_SIZE, null);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_vertical_tab);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		mCommonTabSpec = new CommonTabSpec(this, tabHost, getLocalActivityManager(), true);
		findViewById(R.id.vertical_tab_loading).setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				// The result is posted whatever it contains. handleMessage does not look at what 1
				// and treats msg.obj as the province list.
				mHandler.sendMessage(mHandler.obtainMessage(1,
						new AreaInfoServiceImpl(VerticalTabAreaActivity.this).getAreaList()));
			}
		}.start();
	}
}
