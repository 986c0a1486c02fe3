/*
 * Lets the user pick the control mode, either the device's built-in infrared (drive 0) or one of
 * two audio drivers, then moves on to SelectDeviceTypeActivity with the choice stored through
 * YKanDataUtils. onCreate sizes the grid, loads the connection types from AllConTypeUtil and
 * preselects one. Taps on grid items update mContype, the description text and the buy button. The
 * next button, or a positive headset-plug status while the activity is started, stores
 * device_connect_type and device_code, logs the action and starts SelectDeviceTypeActivity.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.adapter.DriverAdpater;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.receiver.ReceiverContants;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

public class DriverActivity extends RotationActivity implements OnClickListener {
	private String TAG = DriverActivity.class.getSimpleName();
	private TextView topCenter, descConnect;
	private DeviceDriverManager mManager;

	private GridView listdriver;
	private DriverAdpater driverAdpater;
	private AllConType mAllConType;
	private Button nextStepBtn, helpBtn, buyBtn;
	private AllConTypeUtil mAllConTypeUtil;
	private AllConType.Contype mContype;

	private CheckBroadcastReceiver mCheckBroadcastReceiver;
	private int w;

	/**
	 * Index of the preselected entry in mAllConType's result; it is also passed to the adapter.
	 */
	private int defautValue = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysActivityManager.getScreenManager().pushCtrActivity(this);
		setContentView(R.layout.yk_ctrl_act_driver);
		Utility.sdcPermissionsPermissions(this);

		mManager = DeviceDriverManager.instanceDriverManager();
		topCenter = (TextView) findViewById(R.id.top_center);
		listdriver = (GridView) findViewById(R.id.listdriver);
		topCenter.setText(R.string.select_driver);
		descConnect = (TextView) findViewById(R.id.desc_connect);
		nextStepBtn = (Button) findViewById(R.id.step_next);
		helpBtn = (Button) findViewById(R.id.top_right);
		buyBtn = (Button) findViewById(R.id.buy);
		((ImageView) findViewById(R.id.iv_indicatorLight)).setVisibility(View.GONE);
		w = getResources().getDisplayMetrics().widthPixels;
		// The grid height is two thirds of the screen width, for example 720 pixels on a
		// 1080-pixel-wide screen.
		LayoutParams layout = new LayoutParams(w, (int) (w * 320.0 / 480.0));
		layout.addRule(RelativeLayout.BELOW, R.id.driver_top);
		listdriver.setLayoutParams(layout);

		mAllConTypeUtil = new AllConTypeUtil(this);
		mAllConType = mAllConTypeUtil.initAllConType();
		// Must follow loading mAllConType and finding descConnect and buyBtn, because it reads the
		// list and writes both views.
		initdefautValue();

		driverAdpater = new DriverAdpater(this, mAllConType.getResult(), defautValue);
		listdriver.setAdapter(driverAdpater);

		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is registered in each onStart and removed in onStop, so status broadcasts
		// forward the user only while the activity is started.
		mCheckBroadcastReceiver = new CheckBroadcastReceiver();
		registerReceiver(mCheckBroadcastReceiver, new IntentFilter(ReceiverContants.HEADSET_PLUG));
	}

	@Override
	protected void onStop() {
		unregisterReceiver(mCheckBroadcastReceiver);
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void initdefautValue() {
		// With built-in IR on a device that is not a UEI device, the last entry is preselected,
		// otherwise the first; with three entries that gives index 2 or 0. The list must not be
		// empty.
		if (mManager.isHaveIR() && !mManager.isUEIDevice()) {
			defautValue = mAllConType.getResult().size() - 1;
		} else {
			defautValue = 0;
		}
		mContype = mAllConType.getResult().get(defautValue);
		setBuyBtnVisibility(mContype);
		descConnect.setText(mContype.getDesc());
	}

	public void setListener() {
		nextStepBtn.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
		buyBtn.setOnClickListener(this);

		listdriver.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemSelected(parent, position);
			}
		});
	}

	private void onItemSelected(AdapterView<?> parent, int position) {
		listdriver.setSelection(position);
		mContype = mAllConType.getResult().get(position);
		descConnect.setText(mContype.getDesc());
		Logger.e(TAG, "mContype:" + mContype);
		setBuyBtnVisibility(mContype);

		// Gives the cell at the tapped index the selected background and makes every other visible
		// cell transparent.
		for (int i = 0; i < listdriver.getChildCount(); i++) {
			if (i == position) {
				parent.getChildAt(position).setBackgroundResource(R.drawable.yk_ctrl_bg_gridview_selected);
			} else {
				if (parent.getChildAt(i) != null) {
					parent.getChildAt(i).setBackgroundResource(android.R.color.transparent);
				}
			}
		}
	}

	private void setBuyBtnVisibility(AllConType.Contype mContype) {
		// The buy button shows for every drive other than 0 (IR).
		if (mContype.getDrive() != 0)
			buyBtn.setVisibility(View.VISIBLE);
		else
			buyBtn.setVisibility(View.GONE);
	}

	private void forwardConnActivity() {
		Intent intent = new Intent();
		// Drives 0, 1 and 2 each store a connection type and device code 3, log the action and
		// start SelectDeviceTypeActivity. IR stores the manager's device model, 1 stores audio and
		// 2 stores audiotwo; any other drive does nothing.
		switch (mContype.getDrive()) {
			case 0:// IR
				intent.setClass(this, SelectDeviceTypeActivity.class);
				YKanDataUtils.setKeyValue(this, "device_connect_type", mManager.getDeviceModel());
				YKanDataUtils.setKeyValue(this, "device_code", "3");
				StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_connect_type", "3");
				startActivity(intent);
				break;
			case 1:
				intent.setClass(this, SelectDeviceTypeActivity.class);
				YKanDataUtils.setKeyValue(this, "device_connect_type", "audio");
				YKanDataUtils.setKeyValue(this, "device_code", "3");
				StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_connect_type", "3");
				startActivity(intent);
				break;
			case 2:// audiotwo
				intent.setClass(this, SelectDeviceTypeActivity.class);
				YKanDataUtils.setKeyValue(this, "device_connect_type", "audiotwo");
				YKanDataUtils.setKeyValue(this, "device_code", "3");
				StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_connect_type", "3");
				startActivity(intent);
				break;

			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_right:// 帮助
				UiUtility.forwardWebViewAct(this, "帮助", HelpRequestUrl.HELP_DRIVERS);
				StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", HelpRequestUrl.HELP_DRIVERS);
				break;
			case R.id.step_next:// 配置
				forwardConnActivity();
				break;
			case R.id.buy:
				// mContype is set in onCreate by initdefautValue and then changed by grid taps.
				UiUtility.forwardTaoBao(this, "购买遥看控键", mContype.getKJShopUrl());
				StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_taobao", "url:" + mContype.getKJShopUrl());
				break;
		}
	}

	public void clickLeft(View view) {
		// Sends a view click through the normal back handling.
		onBackPressed();
	}

	public class CheckBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra(ReceiverContants.HEADSET_PLUG_STATUS, 0);
			Logger.e(TAG, "flag: " + flag);
			// Only a positive status forwards the user; a missing extra reads as 0, and the
			// status-0 broadcasts sent on denial or detachment are ignored.
			if (flag > 0) {
				// set system volume from the saved strength.
				CtrlDataUtils ctrlDataUtils = new CtrlDataUtils(getApplicationContext(), "ykan_ctrl");
				AudioUtil.setSystemVolume(getApplicationContext(), ctrlDataUtils.getStrength());

				Intent intentForward = new Intent();
				intentForward.setClass(DriverActivity.this, SelectDeviceTypeActivity.class);
				// The second audio driver's static flag selects audiotwo; in every other case
				// audio is stored, including broadcasts sent by the USB receiver.
				if (DriverAudioTwo.CONN_STATUS) {
					YKanDataUtils.setKeyValue(getApplicationContext(), "device_connect_type", "audiotwo");
				} else {
					YKanDataUtils.setKeyValue(getApplicationContext(), "device_connect_type", "audio");
				}
				YKanDataUtils.setKeyValue(getApplicationContext(), "device_code", "3");
				StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_connect_type", "3");
				startActivity(intentForward);
			}
		}
	}
}
