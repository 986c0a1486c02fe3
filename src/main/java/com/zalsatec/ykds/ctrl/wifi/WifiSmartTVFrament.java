/*
 * Shows a TV remote-control panel and sends its key presses to a smart TV over WiFi. On view
 * creation it loads the cached device. If there is none, it adds a device-search view into wifiLl;
 * otherwise it gets a Control for the device and puts the device name in the title. onClick maps
 * each button to an EventKey and passes it to send(), which transmits only over a connected
 * Control and otherwise reopens the search view. While the search view is shown, a click first
 * closes it. getWifiDevice receives the device picked in the search view and brings the fragment
 * into its connected state.
 */
package com.zalsatec.ykds.ctrl.wifi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branovia.live.R;
import com.zalsatec.wifi.conn.Control;
import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * WiFi智能电视功能Fragment
 */
public class WifiSmartTVFrament extends Fragment implements View.OnClickListener,
		WifiFindView.WifiFindCallBack {
	private static final String TAG = WifiSmartTVFrament.class
			.getSimpleName();
	private Activity mActivity;

	// 顶部视图:两个按钮,一个TextView
	protected Button top_left;
	protected Button top_right;
	protected TextView top_center;

	protected ImageView ivIndicatorLight;
	// 控制板按钮
	private Button leftBtn;
	private Button rightBtn;
	private CustomButton upBtn;
	private CustomButton downBtn;
	private CustomButton okBtn;
	/*** 主页键 **/
	private CustomButton bootBtn;
	/*** 菜单键 **/
	private CustomButton menuBtn;
	/*** 电源键 **/
	private CustomButton powerBtn;
	/*** 返回键 **/
	private CustomButton backtrackBtn;
	/*** 音量键 **/
	private Button volumeAddBtn;
	private Button volumeReduceBtn;
	/*** 频率键 **/
	private CustomButton channelAddBtn;
	private CustomButton channelReduceBtn;
	/** 静音键 **/
	private CustomButton tvMuteBtn;

	EventKey mEventKey;

	private LinearLayout wifiLl;
	private WifiFindView mWifiFindView;

	private LinearLayout mainLl;
	private WifiDevice mWifiDevice;

	
	/**
	 * Connection used by send(); null until a device is found, either from the cache in initClass
	 * or through getWifiDevice after a search.
	 */
	private Control control;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.e(TAG, "onCreate");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.yk_ctrl_smart_tv_fragment,
				container, false);
		// initView must run first: initClass writes to the title views and may add the search view
		// into wifiLl, and binderEvent registers listeners on the buttons initView looks up.
		initView(view);
		initClass();
		binderEvent();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.e(TAG, "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the event tracked through Utility each time the panel leaves the foreground.
		Utility.onEventEnd(mActivity, "rc_learing_tvpanelout");

	}

	private void initView(View view) {
		top_left = (Button) view.findViewById(R.id.top_left);
		top_right = (Button) view.findViewById(R.id.top_right);
		top_center = (TextView) view.findViewById(R.id.top_center);
		top_left.setBackgroundResource(R.drawable.yk_ctrl_navigation_left_icon);

		ivIndicatorLight = (ImageView) view
				.findViewById(R.id.iv_indicatorLight);
		upBtn = (CustomButton) view.findViewById(R.id.up_btn);
		leftBtn = (Button) view.findViewById(R.id.left_btn);
		downBtn = (CustomButton) view.findViewById(R.id.down_btn);
		rightBtn = (Button) view.findViewById(R.id.right_btn);
		okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
		menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
		bootBtn = (CustomButton) view.findViewById(R.id.boot_btn);

		backtrackBtn = (CustomButton) view.findViewById(R.id.backtrack_btn);

		volumeAddBtn = (Button) view.findViewById(R.id.volume_add_btn);
		volumeReduceBtn = (Button) view.findViewById(R.id.volume_reduce_btn);

		channelAddBtn = (CustomButton) view.findViewById(R.id.channel_add_btn);
		channelReduceBtn = (CustomButton) view
				.findViewById(R.id.channel_reduce_btn);
		tvMuteBtn = (CustomButton) view.findViewById(R.id.tv_mute_btn);
		wifiLl = (LinearLayout) view.findViewById(R.id.wifi_ll);
		mainLl = (LinearLayout) view.findViewById(R.id.main3_layout);

		ivIndicatorLight.setImageResource(R.drawable.yk_ctrl_wifi_icon);
		top_center.setText(mActivity.getString(R.string.smart_tv));

		powerBtn = (CustomButton) view.findViewById(R.id.power_btn);

		top_right.setVisibility(View.GONE);
	}

	protected void initClass() {
		// With no cached device, control stays null, so any key press shows a toast and reopens
		// the search view until getWifiDevice supplies a device.
		mWifiDevice = CtrlDataUtils.getWifiDevice(mActivity);
		if (Utility.isEmpty(mWifiDevice)) {
			findwifiDevices();
		} else {
			control = WifiDeviceUtils.getControl(mWifiDevice);
			setViewValue(mWifiDevice);
		}
	}

	private void findwifiDevices() {
		// The guard keeps a single search view: a second call while one is shown, for example
		// tapping the title twice, adds nothing.
		if (Utility.isEmpty(mWifiFindView)) {
			mWifiFindView = new WifiFindView(mActivity);
			mWifiFindView.setFindViewShow();
			mWifiFindView.setWifiFindCallBack(this);
			// The search view reports the chosen device back through the callback set just above.
			wifiLl.addView(mWifiFindView.getConvertView());
		}
	}

	private void setViewValue(WifiDevice wifiDevice) {
		Logger.e(TAG, "wifiDevice:" + wifiDevice);
		// The title becomes the smart-TV string, a dash and the device name, and the icon switches
		// to the blue variant.
		String name = mActivity.getString(R.string.smart_tv) + "-"
				+ wifiDevice.getName();
		top_center.setText(name);
		ivIndicatorLight.setImageResource(R.drawable.yk_ctrl_wifi_blue_icon);
	}

	private void binderEvent() {

		backtrackBtn.setOnClickListener(this);

		tvMuteBtn.setOnClickListener(this);

		volumeAddBtn.setOnClickListener(this);

		volumeReduceBtn.setOnClickListener(this);

		channelAddBtn.setOnClickListener(this);

		channelReduceBtn.setOnClickListener(this);

		okBtn.setOnClickListener(this);

		upBtn.setOnClickListener(this);

		leftBtn.setOnClickListener(this);

		downBtn.setOnClickListener(this);

		rightBtn.setOnClickListener(this);

		menuBtn.setOnClickListener(this);

		bootBtn.setOnClickListener(this);

		powerBtn.setOnClickListener(this);

		top_center.setOnClickListener(this);

		top_left.setOnClickListener(this);

		mainLl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 设备搜索视图显示时,点击其它区域先将其关闭
		if (!Utility.isEmpty(mWifiFindView)
				&& v.getId() != wifiLl.getId()) {
			// Closing the search view consumes the click, so a key tapped while searching sends
			// nothing and a second tap sends it.
			wifiLl.removeView(mWifiFindView.getConvertView());
			mWifiFindView = null;
		} else {
			// Each key button maps to one EventKey; the title reopens the search view and the left
			// header button acts as back.
			int id = v.getId();
			if (id == R.id.volume_add_btn) {
				send(EventKey.VOLUME_UP);
			} else if (id == R.id.volume_reduce_btn) {
				send(EventKey.VOLUME_DOWN);
			} else if (id == R.id.backtrack_btn) {
				send(EventKey.BACK);
			} else if (id == R.id.up_btn) {
				send(EventKey.PAD_UP);
			} else if (id == R.id.left_btn) {
				send(EventKey.PAD_LEFT);
			} else if (id == R.id.down_btn) {
				send(EventKey.PAD_DOWN);
			} else if (id == R.id.right_btn) {
				send(EventKey.PAD_RIGHT);
			} else if (id == R.id.ok_btn) {
				send(EventKey.PAD_CENTER);
			} else if (id == R.id.menu_btn) {
				send(EventKey.MENU);
			} else if (id == R.id.boot_btn) {
				send(EventKey.HOME);
			} else if (id == R.id.power_btn) {
				send(EventKey.POWER);
			} else if (id == R.id.top_center) {
				findwifiDevices();
			} else if (id == R.id.top_left) {
				mActivity.onBackPressed();
			} else if (id == R.id.tv_mute_btn) {
				send(EventKey.MUTE);
			} else if (id == R.id.channel_add_btn) {
				send(EventKey.CHANNEL_UP);
			} else if (id == R.id.channel_reduce_btn) {
				send(EventKey.CHANNEL_DOWN);
			}
		}
	}

	/**发送数据**/
	private void send(EventKey mEventKey) {
		// A key is sent only when a Control exists and reports a live connection; a successful
		// send also vibrates.
		if(!Utility.isEmpty(control) && control.isConnStatus())
		{
			control.sendKey(mEventKey);
			UiUtility.playVibrate(mActivity);
		}
		else
		{
			// Without a connection the user is told so and the search view opens, so any key press
			// also serves to pick a device.
			Toast.makeText(mActivity, "尚未连接智能电视设备", Toast.LENGTH_LONG).show();
			findwifiDevices();
		}
	}

	/**
	 * Called from the search view once a device is picked; that view must still be shown, because
	 * its view is removed and the reference cleared here, the same cleanup onClick does.
	 */
	@Override
	public void getWifiDevice(WifiDevice wifiDevice) {
		this.mWifiDevice = wifiDevice;
		control = WifiDeviceUtils.getControl(mWifiDevice);
		setViewValue(mWifiDevice);
		wifiLl.removeView(mWifiFindView.getConvertView());
		mWifiFindView = null;

	}
}
