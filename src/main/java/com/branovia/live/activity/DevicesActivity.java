/*
 * Main screen that lists the stored remote controls, tracks how the control hardware is connected,
 * and imports remote controls from a scanned code or an opened link. A code string is lowercased,
 * checked for a known prefix and split into a map of codeset id to local name;
 * RemoteControlsThread fetches the matching remote controls off the UI thread, and
 * seRemoteControltParmsAndInsertSQL stores each one. Results come back through mHandler, which
 * reloads the grid and closes the dialog on the main thread. CheckBroadcastReceiver sets the
 * connection indicator once at construction and again on every headset-plug broadcast.
 */
package com.branovia.live.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.branovia.live.R;
import com.branovia.live.adapter.DevicesAdapter;
import com.branovia.live.fragment.InterMenuView;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.ykds.ctrl.api.IYkanCtrl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.DriverActivity;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.ctrl.ui.act.SelectDeviceTypeActivity;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.ctrl.ui.widget.sidebar.AnimationLayout;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiSmartMainActivity;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class DevicesActivity extends RotationActivity implements View.OnClickListener, AnimationLayout.Listener {

	/**
	 * FINISH and GONE share one handler with UPDATE and ERROR, so all four codes must stay
	 * distinct.
	 */
	public static final int FINISH = 3;
	public static final int GONE = 4;

	private Button top_left, top_right;

	protected AnimationLayout mLayout;
	private String TAG = DevicesActivity.class.getSimpleName();
	private boolean sideIsOpening = false;
	private ImageView ivIndicatorLight;
	private CheckBroadcastReceiver mCheckBroadcastReceiver;
	private String conTypeName = "";
	private TextView tvConnType;
	private ProgressDialogUtils mDialog;
	/**
	 * UPDATE reloads the grid after an import, and ERROR reports a code that failed to parse or
	 * load.
	 */
	private final int UPDATE = 1, ERROR = 2;
	private IYkanCtrl mYanCtrlImpl;
	private FrameLayout addFl;
	private RelativeLayout wifiRl;
	private BusinessRemoteControl mBRC;
	private GridView noScrollGridView;
	private InterMenuView interMenuView;
	private DevicesAdapter mDevicesAdapter;
	private List<RemoteControl> mRemoteControls;
	private WifiDevice mWifiDevice;
	private TextView wifi_device_name;
	private ImageView changeBtn;

	/**
	 * Every message is handled on the main thread, so the worker thread posts here instead of
	 * touching views itself.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The list is rebuilt from storage before the dialog is sent -1, so the newly inserted
			// remote controls appear when the dialog goes away.
			case UPDATE:
				initData();
				mDialog.sendMessage(-1);
				break;
			case ERROR:
				mDialog.sendMessage(-1);
				Toast.makeText(DevicesActivity.this, "错误的遥控器二维码", Toast.LENGTH_LONG).show();
				break;
			// FINISH shows the wake-up completion in the menu view and queues GONE 1000 ms later,
			// which hides the prompt again.
			case FINISH:
				Logger.e(TAG, "finish:1");
				interMenuView.WakeUpFinish();
				mHandler.sendEmptyMessageDelayed(GONE, 1000);
				Logger.e(TAG, "finish:2");
				break;

			case GONE:
				interMenuView.goneWakeUpPrompt();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.updtateVersion(this);
		setContentView(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.layout, "act_devices"));
		SysActivityManager.getScreenManager().pushActivity(this);
		mBRC = new BusinessRemoteControl(DevicesActivity.this);
		mYanCtrlImpl = new YkanCtrlImpl(DevicesActivity.this);
		initView();
		setListener();
		// Runs after initView because it needs mDialog, and it only acts when the activity was
		// started with ACTION_VIEW.
		insetDevice();// 处理外部链接导入遥控器
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initData runs on every resume, so remote controls added on other screens show up when
		// the user returns.
		initData();// 加载或更新数据
		interMenuView.updateData();
		// 读取wifi设备
		mWifiDevice = CtrlDataUtils.getWifiDevice(DevicesActivity.this);
		// The stored wifi device name is shown only when a device has been saved; otherwise the
		// label keeps its current text.
		if (!Utility.isEmpty(mWifiDevice)) {
			wifi_device_name.setText(mWifiDevice.getName());
		}
	}

	/**
	 * Time of the last back press that showed the exit prompt; it starts at 0, so the first press
	 * always prompts.
	 */
	long exitTime = 0;
	
	@Override
	public void onBackPressed() {
		// The app exits only on a second press within 2000 ms. For example, presses at t and
		// t+1500 exit, while a second press at t+2500 shows the prompt again and restarts the
		// window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			UiUtility.showToast(this, ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string,
					"prompt_click_again"));
			exitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
			// 统计action_log
			StasManager.addActionLog(StasContants.MODULE_APP, "app_end", "主界面返回退出");
			UiUtility.exitApplication(getApplicationContext());
		}
	}

	private void setListener() {
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);
		addFl.setOnClickListener(this);
		wifiRl.setOnClickListener(this);
		mLayout.setListener(this);
		mLayout.setOnClickListener(this);
	}

	/**
	 * 添加手机生成的数据
	 */
	private void addRemoteControl() {
		RemoteControl rc = new RemoteControl();
		rc.setRcSBType("-1");
		rc.setRcName(getResources().getString(
				ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, "use_phone_control_device")));
		rc.setRcNameCH(getResources().getString(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, "add_ir")));
		mRemoteControls.add(rc);
	}

	private void initView() {
		mLayout = (AnimationLayout) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "animation_layout"));
		ivIndicatorLight = (ImageView) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "iv_indicatorLight"));
		noScrollGridView = (GridView) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "gv"));

		top_left = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "top_left"));
		top_right = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "top_right"));
		addFl = (FrameLayout) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "add_fl"));
		wifiRl = (RelativeLayout) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "wifi_rl"));
		wifi_device_name = (TextView) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "wifi_device_name"));
		changeBtn = (ImageView) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "change"));

		top_left.setBackgroundResource(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.drawable, "main_setting_icon"));
		top_right.setBackgroundResource(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.drawable, "white_barcode"));
		mDialog = new ProgressDialogUtils(DevicesActivity.this, getResources().getString(R.string.inserting_device));
		top_right.setText("");

		interMenuView = new InterMenuView(DevicesActivity.this);
		interMenuView.sethomeTitleText(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, "setting"));
		interMenuView.setHandler(mHandler);

		// The shop button's visibility depends on stored shop data, so it is set once during view
		// setup.
		setShopVisibility(changeBtn);
		tvConnType = (TextView) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "conntype"));
		// Must come after interMenuView and tvConnType are assigned, because the receiver's
		// constructor writes to both. If it ran earlier, those fields would still be null.
		mCheckBroadcastReceiver = new CheckBroadcastReceiver(DevicesActivity.this, ivIndicatorLight);
		// 注册耳机插入广播
		registerReceiver(mCheckBroadcastReceiver, new IntentFilter("com.zalsatec.ykds.headset_plug"));
	}

	@Override
	protected void onDestroy() {
		// 注销耳机插入广播
		unregisterReceiver(mCheckBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Logger.d(TAG, "id:" + v.getId());
		switch (v.getId()) {
		// sideIsOpening tracks the sidebar. Opening it also broadcasts a request to hide media
		// playback, and every press flips the flag.
		case R.id.top_left:
			if (!sideIsOpening) {
				mLayout.toggleSidebar();
				Intent intent = new Intent("com.branovia.live.hidemediaplay");
				intent.putExtra("hide", true);
				sendBroadcast(intent);
			} else {
				mLayout.closeSidebar();
			}
			sideIsOpening = sideIsOpening ? false : true;
			break;
		// Tapping the content area closes an open sidebar and always clears the flag.
		case R.id.animation_layout:
			if (sideIsOpening) {
				mLayout.closeSidebar();
			}
			sideIsOpening = false;
			break;
		case R.id.wifi_rl:
			Intent wifiIntent = new Intent(this, WifiSmartMainActivity.class);
			startActivity(wifiIntent);
			break;
		case R.id.add_fl:
			createDevice();
			break;
		case R.id.top_right:
			Intent cIntent = new Intent(this, CaptureActivity.class);
			// Request code 8 links this scan to the case 8 branch in onActivityResult.
			startActivityForResult(cIntent, 8);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 8:
			// A cancelled scan can return null data, which skips the import. Codes are only
			// imported when the result contains the expected prefix; otherwise ERROR is shown.
			if (!Utility.isEmpty(data)) {
				Bundle bundle = data.getExtras();
				String scanResult = bundle.getString("result");
				Logger.e(TAG, "scanResult:" + scanResult);
				Map<String, String> codes = getQRCodes(scanResult);
				if (!Utility.isEmpty(codes)) {
					mDialog.sendMessage(UPDATE);
					RemoteControlsThread mRemoteControlsThread = new RemoteControlsThread(codes);
					mRemoteControlsThread.start();
				} else {
					mHandler.sendEmptyMessage(ERROR);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The startStr argument is not read. The split begins 4 characters after the first "irs",
	 * skipping "irs/". Slash-separated parts pair up as key then value, and an odd trailing key
	 * maps to "". Example: "host/irs/12/tv/34" gives the tail "12/tv/34", which becomes {12: "tv",
	 * 34: ""}.
	 */
	public Map<String, String> splitResult(String result, String startStr) {
		int index = result.indexOf("irs") + 4;
		String[] s = result.substring(index).split("/");
		Map<String, String> codesMap = new HashMap<String, String>();
		for (int i = 0; i < s.length; i += 2) {
			if (i + 1 < s.length) {
				codesMap.put(s[i], s[i + 1]);
			} else {
				codesMap.put(s[i], "");
			}
		}
		return codesMap;
	}

	/**
	 * Imports remote controls from the link that launched the activity. The same worker and dialog
	 * steps are used as for a scanned code.
	 */
	public void insetDevice() {
		Intent launchIntent = getIntent();
		String action = launchIntent.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = launchIntent.getData();
			String url = uri.toString();
			Logger.e(TAG, "url:" + url);
			Map<String, String> codes = getWebCodes(url);
			if (!Utility.isEmpty(codes)) {
				mDialog.sendMessage(UPDATE);
				RemoteControlsThread mRemoteControlsThread = new RemoteControlsThread(codes);
				mRemoteControlsThread.start();
			} else {
				mHandler.sendEmptyMessage(ERROR);
			}
		}
	}

	/**
	 * This prefix includes the custom scheme, so only full app links match. getQRCodes uses just
	 * the host and path, so that part can appear anywhere in a scan.
	 */
	public Map<String, String> getWebCodes(String scanResult) {
		String prefix = "remotemaster://yaokantv.com/irs/";
		return getCodes(scanResult, prefix);
	}

	public Map<String, String> getQRCodes(String scanResult) {
		String prefix = "yaokantv.com/irs/";
		return getCodes(scanResult, prefix);
	}

	public Map<String, String> getCodes(String scanResult, String startStr) {
		// The input is lowercased before matching, so both prefixes are written in lowercase. The
		// names imported from the code also end up lowercase.
		scanResult = scanResult.toLowerCase();
		if (Utility.isEmpty(scanResult)) {
			return new HashMap<String, String>();
		}
		if (scanResult.contains(startStr)) {
			return splitResult(scanResult, startStr);
		} else {
			return new HashMap<String, String>();
		}
	}

	/**
	 * Runs on the worker thread. The display name comes from the scanned map entry keyed by the
	 * codeset. Example: rcName "TV" with codes {12: "living"} and codeset 12 gives rcName "living"
	 * and rcNameCH "TV". If the entry is missing or equal to "TV", the name becomes "TV" plus the
	 * model.
	 */
	public void seRemoteControltParmsAndInsertSQL(RemoteControl _rc, Map<String, String> codes) {
		_rc.setRcNameCH(_rc.getRcName());
		String localName = codes.get("" + _rc.getCodeset());
		String serName = _rc.getRcNameCH() + RemoteControlUtil.getModel(_rc);
		if (Utility.isEmpty(localName) || localName.equals(_rc.getRcNameCH())) {
			_rc.setRcName(serName);
		} else {
			_rc.setRcName(localName);
		}
		_rc.setSource("Y");
		String connectType = "audio";
		_rc.setConnType(connectType);
		_rc.setIntervalTime(DeviceDriverManager.instanceDriverManager().getIntervalTimeByConnectType(connectType));
		_rc.setDeviceAddr("");
		// Replaces _rc with the result of the insert, so the id read next belongs to the stored
		// record.
		_rc = mBRC.insertRemoteControl(_rc, "", true);
		String localRemoteControlId = _rc.getRcId();
		if (!Utility.isEmpty(localRemoteControlId)) {
			// Data is downloaded only when the insert produced an id and the remote control's
			// version is not 2.
			if (_rc.getVersion() != 2) {
				RemoteControlUtil.downLoadRemoteControlData(_rc, localRemoteControlId, DevicesActivity.this);
			}
		}

		/*--------------------检测下载data------------------*/
		String enterid = ShowModelUtils.getenterid(_rc);
		AppParams mAppParams = YkanSDKManager.getInstance().getAppParams();
		// Model parameters are fetched for the remote control's enter id and saved only when the
		// lookup returns something.
		HashMap<String, List<ModelParams>> mModelParamsMap = mYanCtrlImpl.getModelParams(mAppParams.getAppId(), enterid);
		if (!Utility.isEmpty(mModelParamsMap)) {
			List<ModelParams> mModelParams = ShowModelUtils.getModelParams(enterid, mModelParamsMap);
			mModelParams = ShowModelUtils.getStandardModel(DevicesActivity.this, mModelParams);
			ShowModelUtils.setModelParams(DevicesActivity.this, enterid, mModelParams);
		}
	}

	/**
	 * 新添加设备
	 */
	private void createDevice() {
		Intent intent = new Intent();
		// The first audio driver is checked before the second, which is the reverse of the
		// receiver's order. A connected driver stores its connect type and device code "3" before
		// type selection opens; with neither connected, the driver screen opens instead.
		if (DriverAudio.CONN_STATUS) {
			intent.setClass(this, SelectDeviceTypeActivity.class);
			YKanDataUtils.setKeyValue(DevicesActivity.this, "device_connect_type", "audio");
			YKanDataUtils.setKeyValue(DevicesActivity.this, "device_code", "3");
		} else if (DriverAudioTwo.CONN_STATUS) {
			intent.setClass(this, SelectDeviceTypeActivity.class);
			YKanDataUtils.setKeyValue(DevicesActivity.this, "device_connect_type", "audiotwo");
			YKanDataUtils.setKeyValue(DevicesActivity.this, "device_code", "3");
		} else {
			intent.setClass(this, DriverActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * Writes the outer activity's conTypeName, tvConnType and interMenuView, so it must be created
	 * after those are set up.
	 */
	public class CheckBroadcastReceiver extends BroadcastReceiver {
		private Context ctx;
		private ImageView mIv;
		private DeviceDriverManager mDriverManager;

		public CheckBroadcastReceiver(Context context, ImageView mIv) {
			this.mIv = mIv;
			this.ctx = context;
			mDriverManager = DeviceDriverManager.instanceDriverManager();

			// Priority for the initial state is the second audio driver, then the first, then
			// built-in infrared on a non-UEI device. Only the second audio driver shows the
			// wake-up option.
			if (DriverAudioTwo.CONN_STATUS) { // ykk2
				conTypeName = ctx.getResources().getString(R.string.ykk2);
				mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
				interMenuView.setWakeUpVisibility(true);
			} else if (DriverAudio.CONN_STATUS) { // ykk1
				conTypeName = ctx.getResources().getString(R.string.ykk1);
				mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
			} else if (mDriverManager.isHaveIR() && !mDriverManager.isUEIDevice()) {
				mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
				conTypeName = "内置红外";
			} else {
				conTypeName = "";
				mIv.setImageResource(R.drawable.yk_ctrl_indicatordark);
			}
			tvConnType.setText(conTypeName);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.e(TAG, "onReceive: 1");
			CtrlDataUtils ctrlDataUtils = new CtrlDataUtils(getApplicationContext(), "ykan_ctrl");
			// A missing extra reads as 0 and is treated the same as unplugged.
			int flag = intent.getIntExtra("headset_plug_status", 0);
			Logger.e(TAG, "flag: " + flag);
			if (flag > 0) {// 耳机插入
				Logger.e(TAG, "onReceive: 2");
				// On plug-in, the system volume is set to the saved strength. On unplug with no
				// usable infrared, it is set back to the saved audio level.
				AudioUtil.setSystemVolume(context, ctrlDataUtils.getStrength());
				if (DriverAudioTwo.CONN_STATUS) { // ykk2
					conTypeName = context.getResources().getString(R.string.ykk2);
					interMenuView.setWakeUpVisibility(true);
				} else {
					conTypeName = context.getResources().getString(R.string.ykk1);
				}
				mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
			} else {
				// Unplugging always hides the wake-up option, even when built-in infrared keeps
				// the indicator green.
				interMenuView.setWakeUpVisibility(false);
				Logger.e(TAG, "onReceive: 3");
				if (mDriverManager.isHaveIR() && !mDriverManager.isUEIDevice()) {// 内置红外
					mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
					conTypeName = "内置红外";
				} else {
					AudioUtil.setSystemVolume(context, ctrlDataUtils.getAudio());
					conTypeName = "";
					mIv.setImageResource(R.drawable.yk_ctrl_indicatordark);
				}
			}
			tvConnType.setText(conTypeName);
		}
	}

	/**
	 * These callbacks keep sideIsOpening in step with sidebar changes that do not come from the
	 * top-left button.
	 */
	@Override
	public void onSidebarOpened() {
		mLayout.openSidebar();
		sideIsOpening = true;
	}

	@Override
	public void onSidebarClosed() {
		mLayout.closeSidebar();
		sideIsOpening = false;
	}

	@Override
	public boolean onContentTouchedWhenOpening() {
		mLayout.closeSidebar();
		sideIsOpening = false;
		return true;
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Passes null to getRemoteControlList and replaces the list on each call, so the adapter
		// is rebuilt from storage every time.
		mRemoteControls = mBRC.getRemoteControlList(null);
		// With no stored remote controls, the grid is hidden and the add frame is shown. Otherwise
		// the placeholder entry is appended and the grid uses two columns.
		if (Utility.isEmpty(mRemoteControls)) {
			noScrollGridView.setNumColumns(1);
			noScrollGridView.setVisibility(View.GONE);
			addFl.setVisibility(View.VISIBLE);
		} else {
			addRemoteControl();
			noScrollGridView.setNumColumns(2);
			addFl.setVisibility(View.GONE);
			noScrollGridView.setVisibility(View.VISIBLE);
			mDevicesAdapter = new DevicesAdapter(DevicesActivity.this, mRemoteControls);
			noScrollGridView.setAdapter(mDevicesAdapter);
		}
	}

	/**
	 * 设置商城按钮，logo不为空显示，否则隐藏
	 * 
	 * @param iv
	 */
	protected void setShopVisibility(ImageView iv) {
		// The button is hidden on the inter version or when no logo URL is stored; otherwise the
		// logo loads through ImageLoader.
		if (Utility.isInterVersion(getApplicationContext())) {
			iv.setVisibility(View.GONE);
		} else {
			String imgUrl = YKanDataUtils.getKeyStrValue(getApplicationContext(), Shop.BAPP_LOGO);
			Logger.d(TAG, "bappLogo" + imgUrl);
			if (Utility.isEmpty(imgUrl)) {
				iv.setVisibility(View.GONE);
			} else {
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imgUrl, iv);
			}
		}
	}

	/**
	 * 进入商城
	 * 
	 * @param view
	 */
	public void gotoShop(View view) {
		final String shopurl = YKanDataUtils.getKeyStrValue(getApplicationContext(), Shop.BAPP_URL);
		Logger.e(TAG, "shopurl:" + shopurl);
		// Does nothing without a stored shop URL. A missing app name falls back to a default
		// label.
		if (Utility.isEmpty(shopurl)) {
			return;
		}

		String bAppName = YKanDataUtils.getKeyStrValue(getApplicationContext(), Shop.BAPP_NAME);
		if (Utility.isEmpty(bAppName)) {
			bAppName = "商业信息";
		}
		Intent it;
		if (UiUtility.istaobao(shopurl) && Utility.isAppInstalled(DevicesActivity.this, "com.taobao.taobao")) {
			Logger.e("Taobao", "have taobao");
			String taobaoUrl = "taobao" + shopurl.substring(shopurl.split("://")[0].length());
			 it = new Intent("android.intent.action.VIEW", Uri.parse(taobaoUrl));
			startActivity(it);
		} else {
			it = new Intent(getApplicationContext(), GuessingActivity.class);
			it.putExtra(WebViewActivity.HIDE_HEADER, bAppName);
			it.putExtra("topShow", true);
			it.putExtra("url", shopurl);
			startActivity(it);
		}
		
	}

	/**
	 * Holds the parsed code map and does the network and database work off the main thread,
	 * posting UPDATE or ERROR when done.
	 */
	class RemoteControlsThread extends Thread {
		Map<String, String> codes;

		public RemoteControlsThread(Map<String, String> codes) {
			this.codes = codes;
		}

		@Override
		public void run() {
			super.run();
			try {
				// Joins the keys into a comma list, for example {12, 34} becomes "12,34," and then
				// "12,34", in HashMap iteration order. Callers start the thread only with a
				// non-empty map, so trimming the last character is valid.
				Iterator it = codes.keySet().iterator();
				String cid = "";
				while (it.hasNext()) {
					cid += it.next() + ",";
				}
				cid = cid.substring(0, cid.length() - 1);
				Logger.e(TAG, "cid:" + cid);
				List<RemoteControl> mRemoteControls = mYanCtrlImpl.getRemoteControls(cid, 1);
				// An empty result is reported as ERROR. Otherwise each remote control is stored
				// before a single UPDATE is posted.
				if (!Utility.isEmpty(mRemoteControls)) {
					int size = mRemoteControls.size();
					Logger.e(TAG, "codes:" + codes + "  size:" + size);
					for (int i = 0; i < size; i++) {
						RemoteControl _rc = mRemoteControls.get(i);
						seRemoteControltParmsAndInsertSQL(_rc, codes);
					}
					mHandler.sendEmptyMessage(UPDATE);
				} else {
					mHandler.sendEmptyMessage(ERROR);
				}
			} catch (Exception e) {
				Logger.e(TAG, "e:" + e);
				mHandler.sendEmptyMessage(ERROR);
			}
		}
	}
}
