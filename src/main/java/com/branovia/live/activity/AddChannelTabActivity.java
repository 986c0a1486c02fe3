/*
 * Hosts a tab screen whose tab set depends on the TOPTAB intent extra: channel editing (all,
 * search, custom channel) or city selection (find city, all cities). Each tab's content is a child
 * activity created through CommonTabSpec with this group's local activity manager. Leaving by the
 * back key or the back image runs onBack, which stores the current provider on the device's remote
 * control, broadcasts a channel init and then calls updateChannel. That step either finishes at
 * once or shows a loading dialog while a ChannelEditThread runs with mHandler, whose messages 1
 * and 2 dismiss the dialog and finish.
 */
package com.branovia.live.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.branovia.live.controls.CommonTabSpec;
import com.branovia.live.fragment.TabFragment;
import com.branovia.live.utils.ChannelEditThread;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivityGroup;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

public class AddChannelTabActivity extends RotationActivityGroup {

	private TabHost mTabHost;
	private TextView area_location;
	private TabWidget mTabs;
	private CommonTabSpec mCommonTabSpec;
	private Dialog mDialog;
	/**
	 * Text size passed to every tab that createtabSpec creates.
	 */
	private final int TABFONTSIZE = 14;
	/**
	 * Overwritten in createtabSpec by the intent's action extra, which may be null; the equals in
	 * initWidget is called on the literal, so a null value selects tab 0.
	 */
	private String action = " ";
	ImageView mBack;
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Sent directly by updateChannel when no edit is pending; closes the loading dialog
			// and leaves.
			case 1:
				mDialog.dismiss();
				finish();
				break;
			// Resets the edit-to-home value to 1102, broadcasts a tab-tag update and a channel
			// re-init so listeners reload, calls areaStart with false, then closes the dialog and
			// leaves.
			case 2:
				YKanDataUtils.editToHome(1102, AddChannelTabActivity.this);
				Intent intent = new Intent(TabFragment.UPDATE_TABTAG);
				sendBroadcast(intent);
				Intent sendintent = new Intent(
						"com.branovia.live.channel.init");
				sendBroadcast(sendintent);
				YKanDataUtils.areaStart(false, AddChannelTabActivity.this);
				mDialog.dismiss();
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		setContentView(R.layout.common_quote_tab);
		area_location = (TextView) findViewById(R.id.area_location);
		SysActivityManager.getScreenManager().pushActivity(this);
		initWidget();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		// Location permissions are requested on every resume when not yet granted; both callbacks
		// are empty, so the result does not change this screen's flow.
		PermissionsManager.getInstance()
				.requestPermissionsIfNecessaryForResult(
						AddChannelTabActivity.this,
						new String[] {
								      Manifest.permission.ACCESS_FINE_LOCATION,
								      Manifest.permission.ACCESS_COARSE_LOCATION},
						new PermissionsResultAction() {

							@Override
							public void onGranted() {
							}

							@Override
							public void onDenied(String permission) {
							}
						});
	}

	/**
	 * @description 初始化控件
	 */
	private void initWidget() {
		// The layout must use the platform tabhost and tabs ids for these lookups to succeed.
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabs = (TabWidget) findViewById(android.R.id.tabs);
		// 初始化mTabHost
		mCommonTabSpec = new CommonTabSpec(this, mTabHost,
				getLocalActivityManager(), true);
		// Tabs must exist before setCurrentTab below, and this call also fills action, which that
		// check reads.
		createtabSpec(mCommonTabSpec);
		mTabHost.setOnTabChangedListener(mOnTabChangedListener);// 当选中tab标签时，触发此方法
		// "select" opens index 1; in city mode that is the all-cities tab, since find-city is
		// added first.
		if ("select".equals(action)) {
			mTabHost.setCurrentTab(1);
		} else {
			mTabHost.setCurrentTab(0);
		}
		mBack = (ImageView) findViewById(R.id.back);
		// Created once and reused by updateChannel; touches outside do not close it, so the user
		// waits until mHandler dismisses it.
		mDialog = UiUtility.createLoadingDialog(this,
				getString(R.string.data_loading));
		mDialog.setCanceledOnTouchOutside(false);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard of the focused view, if any, before leaving.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				onBack();
			}
		});
	}

	private void updateChannel() {
		// Only edit types 1109 and 1108 start background work; any other value, such as the 1102
		// written after an edit, goes straight to message 1 and the screen finishes.
		int edittype = YKanDataUtils.getEditToHome(this);
		if (edittype == 1109 || edittype == 1108) {
			mDialog.show();
			// The thread is given mHandler, and the dialog stays up until mHandler handles message
			// 1 or 2.
			new ChannelEditThread(this, edittype, mHandler).start();
		} else {
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// Back is acted on only at ACTION_UP and consumed there, while the DOWN event still goes
		// to super, so onBack runs once per press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			onBack();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/** 当Tab转换时，触发的事件 */
	TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			Logger.d("@@@", "tabId:" + tabId);
		}
	};

	protected void createtabSpec(CommonTabSpec mCommonTabSpec) {

		Intent mIntent = getIntent();

		if (mIntent != null) {
			String TOPTAB = mIntent.getStringExtra("TOPTAB");
			action = mIntent.getStringExtra("action");
			// Channel mode: each child activity receives a tag extra equal to its tab id.
			if ("channel".equals(TOPTAB)) { // 频道编辑
				area_location.setVisibility(View.GONE);
				mTabs.setBackgroundResource(R.drawable.edit_navigation_bg);
				Intent _classIntent = new Intent(this,
						VerticalTabEditAllActivity.class);
				mCommonTabSpec
						.createTabHost(
								getResources().getString(R.string.all_channels),
								R.drawable.blog_left, _classIntent.putExtra(
										"tag",
										"all"), "all",
								TABFONTSIZE, null);
				Intent _searchIntent = new Intent(this,
						AddSearchChannelActivity.class);
				mCommonTabSpec.createTabHost(
						getResources().getString(R.string.find_channel),
						R.drawable.blog_left,
						_searchIntent.putExtra("tag",
								"search"), "search",
						TABFONTSIZE, null);
				Intent _customChannelIntent = new Intent(this,
						CustomChannelActivity.class);
				mCommonTabSpec.createTabHost(getResources().getString(
						R.string.custom_channel), R.drawable.blog_left,
						_customChannelIntent.putExtra("tag",
								"customChannel"),
						"customChannel", TABFONTSIZE, null);
			} else if ("gps".equals(TOPTAB)) {
				area_location.setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.top_right))
						.setVisibility(View.VISIBLE);
				mTabs.setBackgroundResource(R.drawable.area_navigation_bg);
				// The tab bar is fixed at 185dp wide, centered, with a 20dp left margin, each
				// converted to pixels for the screen density.
				RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
						Utility.dip2px(this, 185f), RelativeLayout.LayoutParams.WRAP_CONTENT);
				mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				mLayoutParams
						.setMargins(Utility.dip2px(this, 20f), 0, 0, 0);
				mTabs.setLayoutParams(mLayoutParams);
				Intent _searchIntent = new Intent(this,
						ProvidereditActivity.class);
				// Find-city opens ProvidereditActivity with action "select" as well as the tag
				// extra.
				_searchIntent.putExtra("action",
						"select");
				mCommonTabSpec.createTabHost(
						getResources().getString(R.string.find_city),
						R.drawable.blog_left,
						_searchIntent.putExtra("tag",
								"select"), "select",
						TABFONTSIZE, null);
				area_location.setVisibility(View.GONE);
				mTabs.setVisibility(View.VISIBLE);
				Intent _classIntent = new Intent(this,
						VerticalTabAreaActivity.class);
				mCommonTabSpec
						.createTabHost(
								getResources().getString(R.string.all_city),
								R.drawable.blog_left, _classIntent.putExtra(
										"tag",
										"city"), "city",
								TABFONTSIZE, null);
			}
		}
	}
	
	/**
	 * Saves providerId on the remote control stored for the current device id; returns without
	 * change when no remote control is found.
	 */
	private void updateRemoteControl(String providerId){
		String deviceId = YKanDataUtils.getdeviceId(this);
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(this);
		RemoteControl currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
		if(Utility.isEmpty(currRemoteCtrl)){
			return;
		}
		currRemoteCtrl.setProvider(providerId+"");
		mBusinessRemoteControl.updateRemoteControlByID(currRemoteCtrl);
	}

	/**
	 * Order matters: the provider is saved and the channel init broadcast before updateChannel,
	 * which may finish the activity.
	 */
	protected void onBack() {
		//查询Provider 
		Object ob = YKanDataUtils.getProviderObj(this);
		// String concatenation turns the provider object into text; a null provider becomes the
		// text "null".
		updateRemoteControl(ob+"");
		//更新服务
		Intent sendintent = new Intent("com.branovia.live.channel.init");
		sendBroadcast(sendintent);
		//更新频道
		updateChannel();
	}

	/**
	 * Click handler for the top-right button, which city mode makes visible; opens the
	 * provider-edit help page in a web view.
	 */
	public void clickRight(View v) {
		switch (v.getId()) {
		case R.id.top_right:
			UiUtility.forwardWebViewAct(this, "帮助", HelpRequestUrl.HELP_PROVIDER_EDIT);
			break;
		}
	}
}
