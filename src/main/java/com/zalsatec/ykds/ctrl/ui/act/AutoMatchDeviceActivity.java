/*
 * Lets the user find which of a brand's candidate remote controls works their device: it downloads
 * the brand's list, steps through it one group at a time and fires each group's test infrared
 * code. Each step runs on a DataThread and reports back through mHandler, which updates the views
 * and starts the next step: the brand list first, then on Finish the device record, then the model
 * parameters, after which exit opens the control screen. Next and Previous move
 * deviceData.groupIndex; a long press repeats that once a second on an AutoMatchDataThread until
 * release. Failures show a ReDownloadDialog whose recallBack reruns the stored step.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.IYkanCtrl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.AbstractDeviceData;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.receiver.CheckConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.ui.view.ReDownloadDialog;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AutoMatchDeviceActivity extends RotationActivity implements
		View.OnClickListener, ReDownloadDialog.ReDownloadDialogCallBack,
		View.OnLongClickListener, View.OnTouchListener {
	private String TAG = AutoMatchDeviceActivity.class.getName();

	public static final int DETAILS_RC_EMPTY = 4;
	public static String CHECK_PROMPT = "check_prompt";

	/** 定义设备类型     */
	private int typeId = 2;

	/** 定义设备名称     */
	private String type = "tv";

	/** 定义远程控制设备的名字     */
	private String name = "";

	/** 设备码     */
	private String deviceCode;

	/** 厂牌名称     */
	private Results brandResult;

	// ---------view
	private TextView tvDeviceName;
	private TextView tvFname;
	private TextView tvNumber;
	private TextView top_center;
	private TextView tvMatchPrompt;
	private Button helpBtn;
	private Button feedback;
	private Button next;
	/**
	 * DOWNLOAD_RC_OF_FNAME and DOWNLOAD_DETAILS_RC serve both as mHandler message codes and as
	 * step ids for dowmload; DOWNLOAD_MODELPARAMS is only a step id, and the rest are only message
	 * codes.
	 */
	public final int DOWNLOAD_RC_OF_FNAME = 1;
	public final int RC_OF_FNAME_EMPTY = 2;
	public final int DOWNLOAD_DETAILS_RC = 3;

	public final int SHOW = 5;
	public final int NETNOTWORK = 6;
	public final int DOWNLOAD_MODELPARAMS_FAIL = 7;
	public final int DOWNLOAD_MODELPARAMS_SUCESS = 8;
	public final int DOWNLOAD_MODELPARAMS = 9;
	public final int SHOW_FEEDBACK = 10;
	/**
	 * Ends the long-press loop in AutoMatchDataThread. It is cleared on touch down and set on
	 * release or cancel, when processNext or processForward wraps around, and when a loop
	 * finishes. The UI thread writes it and the loop thread reads it.
	 */
	private boolean matchStoped = false;
	/** * 定时器间隔     */
	private int matchTimeInterval = 1000;

	/** * 拼装的字符串 */
	private String fnameAndType;

	private Button forward;

	private Button finishBtn;
	private String enterid = "";

	/**
	 * The current auto-step thread. A loop keeps going only while this still points at it, so
	 * nulling it on release or starting a new thread ends the old loop.
	 */
	private AutoMatchDataThread mAutoMatchDataThread;
	private DataThread mDataThread;
	private CheckConnBroadcastReceiver mConnBroadcastReceiver;
	private ProgressDialogUtils mDialog;
	/**
	 * Holds the downloaded results (brc) and the current position groupIndex, which every step and
	 * thread here share.
	 */
	private AbstractDeviceData deviceData;
	private ImageView ivIndicatorLight;
	/**
	 * The step id that recallBack reruns: the empty-result handlers set it to 1 (the brand list
	 * download), NETNOTWORK to the step that found no network.
	 */
	private int download = 0;
	private LinearLayout ll;
	/** 判断是否是首次进入自动匹配       */
	private boolean isfirst = false;

	private ReDownloadDialog mReDownloadDialog;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Device returned by the details step, kept so that exit can use it whether the
		// model-parameter step succeeds or fails.
		RemoteControl mRemoteControl;

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWNLOAD_RC_OF_FNAME:
				// The brand list is ready; the dialog gets the same -1 message that every path
				// ending a step sends.
				mDialog.sendMessage(-1);
				deviceData.groupIndex = getIntent().getIntExtra("position", 0);
				// -1 means no group has been tried yet, so the first processNext increments it to
				// index 0.
				deviceData.groupIndex = -1;
				setPrompt(true);
				break;
			case RC_OF_FNAME_EMPTY:
				mDialog.sendMessage(-1);
				download = 1;
				mReDownloadDialog.show();
				break;
			case DOWNLOAD_DETAILS_RC:
				mRemoteControl = (RemoteControl) msg.obj;
				// enterid is taken from the new device and keys both the model-parameter download
				// and the cache write that follow.
				enterid = ShowModelUtils.getenterid(mRemoteControl);
				// 下载第三方的标准码库
				startThread(DOWNLOAD_MODELPARAMS);
				break;
			case DETAILS_RC_EMPTY:
				mDialog.sendMessage(-1);
				download = 1;
				mReDownloadDialog.show();
				break;
			case SHOW:
				// setText sends SHOW, possibly from the auto-step thread, so the views are only
				// changed here on the main thread.
				tvNumber.setText(fnameAndType);
				tvFname.setText(name);
				setPrompt(false);
				finishBtn.setVisibility(View.VISIBLE);
				viewGone(false);
				// Once a group has been shown, the first-use flag is cleared for later visits.
				if (CtrlDataUtils.getFirstMatch(AutoMatchDeviceActivity.this)) {
					CtrlDataUtils.setFirstMatch(AutoMatchDeviceActivity.this,
							false);
				}
				break;
			case NETNOTWORK:
				mDialog.sendMessage(-1);
				download = msg.arg1;
				mReDownloadDialog.show();
				break;
			case DOWNLOAD_MODELPARAMS_FAIL:
				mDialog.sendMessage(-1);
				// A failed model-parameter fetch does not block creation: the device from the
				// details step is still opened.
				exit(mRemoteControl);
				break;
			case DOWNLOAD_MODELPARAMS_SUCESS:
				HashMap<String, List<ModelParams>> mModelParamsMap = (HashMap<String, List<ModelParams>>) msg.obj;
				// Picks the entry for enterid from the downloaded map, derives the standard model
				// list from it and caches that under enterid before leaving.
				List<ModelParams> modelParams = ShowModelUtils
						.getModelParams(enterid, mModelParamsMap);
				// 得到标准码库
				List<ModelParams> mModelParams = ShowModelUtils
						.getStandardModel(AutoMatchDeviceActivity.this,
								modelParams);
				// 设置参数，下次就不要再次下载了
				ShowModelUtils.setModelParams(AutoMatchDeviceActivity.this,
						enterid, mModelParams);
				exit(mRemoteControl);
				break;
			case SHOW_FEEDBACK:
				int flag = msg.arg1;
				// 为0时显示“反馈”按钮并隐藏匹配提示；否则隐藏“反馈”按钮并显示匹配提示。
				if (flag == 0) {
					feedback.setVisibility(View.VISIBLE);
					tvMatchPrompt.setVisibility(View.INVISIBLE);
					tvNumber.setVisibility(View.INVISIBLE);
					tvFname.setVisibility(View.INVISIBLE);
				} else {
					feedback.setVisibility(View.GONE);
					tvMatchPrompt.setVisibility(View.VISIBLE);
					tvNumber.setVisibility(View.VISIBLE);
					tvFname.setVisibility(View.VISIBLE);
				}

				break;

			}
		};
	};

	/**
	 * getData must run before setViewData, which reads brandResult and type and starts the brand
	 * list download. initView must come first too, because setViewData and the handler use mDialog
	 * and the views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StasManager.addActionLog(StasContants.MODULE_CTRL,
				"ctrl_match", "进入匹配遥控器界面");// 埋点
		setContentView(R.layout.yk_ctrl_act_match_device);

		getData();
		initView();
		setViewData();
		setListener();
	}

	/**
	 * Looks up typeId in the yk_ctrl_type array, whose entries are split on commas. The first
	 * entry that starts with the id's digits gives its second field as type, e.g. "2,abc" gives
	 * "abc". type names both a string resource and the yk_ctrl_d_ drawable, and stays "tv" when
	 * nothing matches.
	 */
	private void getTypeName() {

		List<String> arrayDeviceType = Arrays.asList(getResources()
				.getStringArray(
						ResourceManager.getIdByName(getApplicationContext(),
								ResourceManager.array, "yk_ctrl_type")));
		for (int i = 0; i < arrayDeviceType.size(); i++) {
			if (arrayDeviceType.get(i).startsWith(String.valueOf(typeId))) {
				type = arrayDeviceType.get(i).split(",")[1];
				Logger.e(TAG, "type:" + type);
				break;
			}
		}

	}

	private void initView() {
		ivIndicatorLight = (ImageView) findViewById(ResourceManager
				.getIdByName(getApplicationContext(), ResourceManager.id,
						"iv_indicatorLight"));
		RemoteControlUtil.setConnState(this, ivIndicatorLight);
		tvDeviceName = (TextView) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "tv_device_name"));
		tvFname = (TextView) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "tv_fname"));
		tvNumber = (TextView) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "tv_number"));
		top_center = (TextView) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "top_center"));
		helpBtn = (Button) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "top_right"));
		mDialog = new ProgressDialogUtils(this, getString(ResourceManager
				.getIdByName(this, ResourceManager.string, "data_loading")));

		feedback = (Button) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "feedback"));
		feedback.setVisibility(View.GONE);

		tvMatchPrompt = (TextView) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "tv_match_prompt"));
		forward = (Button) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "forward_btn"));
		next = (Button) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "next_btn"));
		finishBtn = (Button) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "finish_btn"));

		// The receiver is given the indicator image and registered for the headset-plug action;
		// onDestroy unregisters it.
		mConnBroadcastReceiver = new CheckConnBroadcastReceiver(
				ivIndicatorLight);
		registerReceiver(mConnBroadcastReceiver, new IntentFilter(
				"com.zalsatec.ykds.headset_plug"));

		// 显示提示窗的dailog
		mReDownloadDialog = new ReDownloadDialog(this);
		// This activity is the dialog's callback, so a retry lands in recallBack.
		mReDownloadDialog.setBackDialog(this);

		ll = (LinearLayout) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "ll"));
		// The first-match flag stays set until a group has been shown; SHOW clears it.
		isfirst = CtrlDataUtils.getFirstMatch(this);
		viewGone(isfirst);

		next.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Runs on every layout pass; only the first-use layout moves the overlay.
						if (isfirst) {
							int[] location = new int[2];
							next.getLocationOnScreen(location);
							LinearLayout imageView = (LinearLayout) findViewById(R.id.first_background);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							// Top margin = next's screen y − overlay height + next's height, which
							// lines the overlay's bottom up with next's bottom. E.g. next at y 800
							// and 100 tall, with an overlay 300 tall, gives margin 600, so the
							// overlay spans 600 to 900 if the parent starts at the screen top.
							lp.setMargins(0, location[1]
									- imageView.getMeasuredHeight()
									+ next.getMeasuredHeight(), 0, 0);
							imageView.setLayoutParams(lp);
						}
					}
				});
	}

	/**
	 * true shows the first-use layout ll, disables Previous and hides the name and position; false
	 * reverses all three.
	 */
	private void viewGone(boolean isfirst) {
		if (isfirst) {
			ll.setVisibility(View.VISIBLE);
			forward.setEnabled(false);
			tvFname.setVisibility(View.INVISIBLE);
			tvNumber.setVisibility(View.INVISIBLE);
		} else {
			ll.setVisibility(View.GONE);
			forward.setEnabled(true);
			tvFname.setVisibility(View.VISIBLE);
			tvNumber.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * typeId comes from the stored device_type string and must parse as an integer. deviceData is
	 * always a CalvirioDeviceData here, which turns on the network check in DataThread and the
	 * position text in setText.
	 */
	private void getData() {
		deviceCode = YKanDataUtils.getKeyStrValue(this, "device_code");
		typeId = Integer.parseInt(YKanDataUtils.getKeyStrValue(this,
				"device_type"));
		this.deviceData = new CalvirioDeviceData(this);

		getTypeName();
		getFnameExtra();
	}

	private void getFnameExtra() {
		brandResult = (Results) getIntent().getSerializableExtra(
				"brandResult");
	}

	private void setViewData() {
		if (deviceCode.equals("5")) {

		}
		top_center.setText(ResourceManager.getIdByName(getApplicationContext(),
				ResourceManager.string, "create_new_remote_control_device"));
		// 品牌名称为null或未设置时的处理
		try {
			// The heading is the brand name without "@", two spaces, then the type label. A
			// missing brand or resource is only logged, and the download below still starts.
			String deviceTypeAndFname = brandResult.getName().replace("@", "")
					+ "  "
					+ getResources()
							.getString(
									ResourceManager.getIdByName(
											getApplicationContext(),
											ResourceManager.string, type));
			tvDeviceName.setText(deviceTypeAndFname);
			tvDeviceName.setCompoundDrawablesWithIntrinsicBounds(
					0,
					ResourceManager.getIdByName(getApplicationContext(),
							ResourceManager.drawable, "yk_ctrl_d_" + type), 0,
					0);
		} catch (Exception e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}
		// 下载此品牌的数据
		mDialog.sendMessage(DOWNLOAD_RC_OF_FNAME);
		startThread(DOWNLOAD_RC_OF_FNAME);
	}

	/**
	 * Each call makes a new DataThread; nothing waits for or cancels an earlier one.
	 */
	private void startThread(int downloadtype) {
		mDataThread = new DataThread(downloadtype);
		mDataThread.start();
	}

	private void setListener() {
		helpBtn.setOnClickListener(this);
		feedback.setOnClickListener(this);
		forward.setOnClickListener(this);
		next.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		// Long presses start auto-stepping and the touch listener stops it; onClick still handles
		// single taps.
		next.setOnLongClickListener(this);
		forward.setOnLongClickListener(this);

		forward.setOnTouchListener(this);
		next.setOnTouchListener(this);

	}

	public void onBackPressed() {
		// Returns to OSMDeviceActivity with the same brandResult, clearing the activities above
		// it, then closes this screen.
		Intent intent = new Intent(this, OSMDeviceActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("brandResult", brandResult);
		startActivity(intent);

		finish();
	}

	/**
	 * 拼装匹配提示文字
	 */
	public void setPrompt(boolean isFirst) {
		// Always uses the first result, not the current group, and takes the first key with order
		// 0 that the map iteration meets. With isFirst false, that key's tip goes between the type
		// label and a line break in the matched_prompt text.
		RemoteControl rc = deviceData.brc.getResults()
				.get(0);
		HashMap<String, Key> hashmap = (HashMap<String, Key>) rc.getKeys();
		Iterator<String> keys = hashmap.keySet().iterator();
		Key keyValue = null;
		while (keys.hasNext()) {
			String key = keys.next();
			Key value = hashmap.get(key);
			if (value.getOrder() == 0) {
				keyValue = value;
				break;
			}
		}
		String text = null;
		String s = null;
		if (isFirst) {
			text = getResources()
					.getString(
							ResourceManager.getIdByName(getApplicationContext(),
									ResourceManager.string, type));
			s = getResources().getString(R.string.default_matched_prompt, text);

		} else {
			text = getResources()
					.getString(
							ResourceManager.getIdByName(getApplicationContext(),
									ResourceManager.string, type))
					+ "\n" + keyValue.getTip() + "\n";
			s = getResources().getString(R.string.matched_prompt, text);
		}
		tvMatchPrompt.setText(s);
	}

	/**
	 * Ends the flow: stores the new device id, asks SysActivityManager to pop its control
	 * activities, opens IrControlMainActivity for that rcId, shows a toast, then closes the dialog
	 * and this screen.
	 */
	private void exit(RemoteControl mRemoteControl) {
		YKanDataUtils.provider(this, null);
		YKanDataUtils.stroedeviceId(mRemoteControl.getRcId(), this);
		SysActivityManager.getScreenManager().popAllCtrActivity();
		Intent intent = new Intent(this, IrControlMainActivity.class);
		intent.putExtra("rcId", mRemoteControl.getRcId());
		Logger.e(TAG, "mRemoteControl:" + mRemoteControl);
		startActivity(intent);

		Toast.makeText(this, getString(R.string.create_success),
				Toast.LENGTH_SHORT).show();
		mDialog.sendMessage(-1);
		finish();
	}

	/**
	 * Runs on whichever thread called processNext or processForward, so it only fills name and
	 * fnameAndType and posts SHOW for the views.
	 */
	private void setText() {
		if (!Utility.isEmpty(deviceData.brc.getResults())) {
			RemoteControl currFromServerRC = deviceData.brc
					.getResults().get(deviceData.groupIndex);
			if (!Utility.isEmpty(currFromServerRC)
					&& !Utility.isEmpty(currFromServerRC.getRcName())) {
				Logger.e(TAG, "RcName:" + currFromServerRC.getRcName());
				// name is rcName with "@" removed and line breaks turned into spaces, plus the
				// getModel suffix; e.g. "Abc@\nX" with model "M1" gives "Abc X-M1".
				name = currFromServerRC.getRcName().replace("@", "")
						.replace("\n", " ")
						+ getModel(currFromServerRC);
				Logger.e(TAG, "name:" + name);
			}
			int size = deviceData.brc.getResults().size();
			if (deviceData instanceof CalvirioDeviceData) {
				// Position is one-based: groupIndex 2 of 10 results reads "3/10 ".
				fnameAndType = (size > 0 ? deviceData.groupIndex + 1 : 0)
						+ "/"
						+ size
						+ " ";
			}
			mHandler.sendEmptyMessage(SHOW);
		}
	}

	/**
	 * Runs on a DataThread and reports each outcome only by posting to mHandler; an exception is
	 * handled like an empty result.
	 */
	private void dowmload(int downloadtype) {

		switch (downloadtype) {
		case DOWNLOAD_RC_OF_FNAME:// 根据品牌id下载遥控器列表
			try {
				// temp is only checked for emptiness here; the handler and the stepping code read
				// the list through deviceData.brc.
				BrandnameRemoteControl temp = deviceData.getDeviceResults(
						typeId, brandResult);
				StasManager
						.addActionLog(StasContants.MODULE_CTRL,
								"ctrl_match", "设备类型:" + typeId
										+ "品牌名称:" + brandResult.getName());
				if (Utility.isEmpty(temp) || Utility.isEmpty(temp.getResults())) {
					mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
					return;
				}

				Message msg = mHandler.obtainMessage();
				msg.what = DOWNLOAD_RC_OF_FNAME;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				Logger.e(TAG, "error1:" + e.getMessage());
				mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
			}
			break;
		case DOWNLOAD_DETAILS_RC:
			try {
				// Creates or updates the device for typeId and the brand name. On success the
				// handler stores it and starts the model-parameter step.
				RemoteControl mRemoteControl = this.deviceData
						.insertOrUpdateDevice("" + typeId, 0,
								brandResult.getName(), mHandler);
				StasManager.addActionLog(StasContants.MODULE_CTRL,
						"ctrl_download", null);

				if (Utility.isEmpty(mRemoteControl)) {
					mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
					return;
				}
				Message msg = mHandler.obtainMessage();
				msg.what = DOWNLOAD_DETAILS_RC;
				msg.obj = mRemoteControl;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				Logger.e(TAG, "error2:" + e.getMessage());
				mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
			}
			break;
		case DOWNLOAD_MODELPARAMS:
			// 下载第三方的码库
			try {
				// Fetches model parameters for this app id and for enterid, which the
				// DOWNLOAD_DETAILS_RC handler set before starting this step.
				IYkanCtrl mYkanCtrlImpl = new YkanCtrlImpl(this);
				AppParams mAppParams = YkanSDKManager.getInstance()
						.getAppParams();
				HashMap<String, List<ModelParams>> mModelParamsMap = mYkanCtrlImpl
						.getModelParams(mAppParams.getAppId(), enterid);
				if (Utility.isEmpty(mModelParamsMap)) {
					mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
					return;
				}
				Message msg = mHandler.obtainMessage();
				msg.what = DOWNLOAD_MODELPARAMS_SUCESS;
				msg.obj = mModelParamsMap;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				Logger.e(TAG, "error3:" + e.getMessage());
				mHandler.sendEmptyMessage(DOWNLOAD_MODELPARAMS_FAIL);
			}
			break;
		}
	}

	public void clickLeft(View view) {
		onBackPressed();
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.forward_btn) {
			StasManager.addActionLog(StasContants.MODULE_CTRL,
					"ctrl_match", "前一组");// 埋点
			processForward(false);

		} else if (id == R.id.next_btn) {

			StasManager.addActionLog(StasContants.MODULE_CTRL,
					"ctrl_match", "下一组");// 埋点
			processNext(false);

		} else if (id == R.id.top_right) {
			// An unknown typeId gives an empty URL.
			String url = getHelpUrl(typeId);
			UiUtility.forwardWebViewAct(this, "帮助", url);
			StasManager.addActionLog(StasContants.MODULE_CTRL,
					"app_help", url);// 埋点
		} else if (id == R.id.feedback) {
			Utility.openQQClient(this, HelpRequestUrl.FEEDBACK, true);
			StasManager.addActionLog(StasContants.MODULE_CTRL,
					"ctrl_feedback", "反馈");// 埋点
		} else if (id == R.id.finish_btn) {
			// Saves the current group's name as device_name, then creates the device on a
			// DataThread while the dialog shows the inserting message.
			YKanDataUtils.setKeyValue(getApplicationContext(),
					"device_name", name);
			mDialog.sendMessage(DOWNLOAD_RC_OF_FNAME);
			mDialog.setMessage(R.string.inserting_device);
			startThread(DOWNLOAD_DETAILS_RC);
		} else if (id == R.id.first_background) {
			processNext(false);
		}
	}

	/**
	 * 获取型号
	 */
	private String getModel(RemoteControl currFromServerRC) {
		// Returns "-" plus rcModel, or "-" plus rcSBModel when rcModel is empty, or "" when both
		// are empty.
		String model = "";
		String rcModel = currFromServerRC.getRcModel();
		String rcSBModel = currFromServerRC.getRcSBModel();

		if (!Utility.isEmpty(rcModel)) {
			model = "-" + rcModel;
		} else if (!Utility.isEmpty(rcSBModel)) {
			model = "-" + rcSBModel;
		}
		return model;
	}

	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	/**
	 * Stays true until processNext or processForward runs past an end. The first overrun shows the
	 * feedback state and clears it; the next overrun wraps around and sets it again.
	 */
	boolean showFeedBack = true;

	/**
	 * 下一组
	 * @param isTimer 是否是定时器 true:定时器触发 false:手动点击
	 */
	public void processNext(boolean isTimer) {
		Message msg = mHandler.obtainMessage();
		if (Utility.isEmpty(deviceData.brc.getResults())) {
			UiUtility.showToast(this, ResourceManager.getIdByName(
					getApplicationContext(), ResourceManager.string,
					"app_data_empty"));
		} else {
			int mSize = deviceData.brc.getResults().size();
			// E.g. with 3 results and groupIndex 2, one press makes it 3: the feedback button
			// shows and the index stays 3. A second press makes it 4, which wraps to 0, stops
			// auto-stepping and sends group 0. Previous from 3 goes back to 2.
			deviceData.groupIndex++;
			if (deviceData.groupIndex > mSize - 1) {
				// 已匹配完所有组
				if (showFeedBack) { // 未显示则显示
					msg.what = SHOW_FEEDBACK;
					msg.arg1 = 0;
					mHandler.sendMessage(msg);
					showFeedBack = false;
					return;
				} else {
					showFeedBack = true;
					deviceData.groupIndex = 0;
					matchStoped = true;
				}

			} else {
				showFeedBack = true;
			}
			// Reached only if groupIndex started at -2; keeps the list reads in setText and
			// sendCommandForMatchTest in range.
			if (deviceData.groupIndex == -1)
				deviceData.groupIndex = 0;

			// arg1 1 restores the prompt views after a feedback state.
			if (showFeedBack) {
				msg.what = SHOW_FEEDBACK;
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}

			setText();
			sendCommandForMatchTest(isTimer);
		}

	}

	/**
	 * 上一组
	 * @param isTimer 是否是定时器 true:定时器触发 false:手动点击
	 */
	public void processForward(boolean isTimer) {
		Message msg = mHandler.obtainMessage();
		if (Utility.isEmpty(deviceData.brc.getResults())) {
			UiUtility.showToast(this, ResourceManager.getIdByName(
					getApplicationContext(), ResourceManager.string,
					"app_data_empty"));
		} else {
			int mSize = deviceData.brc.getResults().size();
			// Mirrors processNext: from index 0 one press leaves -1 and shows the feedback state.
			// Another press makes it -2, which wraps to the last group and stops auto-stepping.
			deviceData.groupIndex--;
			if (deviceData.groupIndex < 0) {
				if (showFeedBack) { // 未显示则显示
					msg.what = SHOW_FEEDBACK;
					msg.arg1 = 0;
					mHandler.sendMessage(msg);
					showFeedBack = false;
					return;
				} else {
					showFeedBack = true;
					deviceData.groupIndex = mSize - 1;
					matchStoped = true;
				}

			} else {
				showFeedBack = true;
			}
			if (showFeedBack) {
				msg.what = SHOW_FEEDBACK;
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}

			setText();
			sendCommandForMatchTest(isTimer);
		}

	}

	/** * 发送红外码     * @param isTimer 是否是定时器触发 true:定时器 */
	private void sendCommandForMatchTest(boolean isTimer) {

		// Sends the test code of the group at groupIndex; failures are only logged.
		try {
			if (!Utility.isEmpty(deviceData.brc.getResults())) {
				RemoteControl remoteControl = deviceData.brc
						.getResults().get(deviceData.groupIndex);
				// 发送电源红外码

				deviceData.sendTestIRData(typeId, remoteControl, 0);
				// 发送红外信号时，添加震动
				UiUtility.playVibrate(this);
			}
		} catch (Exception e) {
			Logger.i(TAG, "" + e.getMessage());
		} finally {
			// Timer-driven calls sleep in finally, even after a failure, so the auto-step thread
			// advances at most once per matchTimeInterval. Manual calls return at once.
			if (isTimer)
				try {
					Thread.sleep(matchTimeInterval);
				} catch (InterruptedException e) {
					Logger.i(TAG, "" + e.getMessage());
				}
		}
	}

	/**
	 * 获取帮助在线手册的地址
	 * @param typeId 设备类型
	 * @return 帮助地址
	 */
	private String getHelpUrl(int typeId) {
		// 帮助在线手册的地址
		String url = "";
		// Maps the device type id to its help page; ids not listed fall through to the empty
		// default.
		switch (typeId) {
		case 10:
			// 机顶盒
			url = HelpRequestUrl.HELP_MATCH_BOX;
			break;
		case 2:
			// 电视
			url = HelpRequestUrl.HELP_MATCH_TV;
			break;
		case 1:
			// 网络电视
			url = HelpRequestUrl.HELP_MATCH_STB;
			break;
		case 3:
			// DVD
			url = HelpRequestUrl.HELP_MATCH_DVD;
			break;
		case 4:
			// IPTV
			url = HelpRequestUrl.HELP_MATCH_IPTV;
			break;
		case 5:
			// 投影仪
			url = HelpRequestUrl.HELP_MATCH_PROJECTOR;
			break;
		case 11:
			// 卫星电视
			url = HelpRequestUrl.HELP_MATCH_SATV;
			break;
		case 12:
			// 扫地机器人
			url = HelpRequestUrl.HELP_MATCH_SWEEPER;
			break;
		case 13:
			// 音频设备
			url = HelpRequestUrl.HELP_MATCH_AUDIO;
			break;
		case 6:
			// 风扇
			url = HelpRequestUrl.HELP_MATCH_FAN;
			break;

		case 7:
			// 空调
			url = HelpRequestUrl.HELP_MATCH_AIRCONDITION;
			break;
		case 8:
			// 灯
			url = HelpRequestUrl.HELP_MATCH_LIGHT;
			break;
		case 15:
			// 净化器
			url = HelpRequestUrl.HELP_MATCH_AIRPURIFIER;
			break;
		default:
			break;
		}
		return url;
	}

	protected void onDestroy() {

		// Pairs with the receiver registration in initView.
		unregisterReceiver(mConnBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void recallBack() {
		// Reruns the step stored in download on a new DataThread, e.g. the brand list download
		// after an empty result.
		startThread(download);
	}

	/**
	 * 当长按 上一组或者下一组时产生此事件
	 * @param v
	 * @return
	 */
	@Override
	public boolean onLongClick(View v) {
		// Each long press replaces mAutoMatchDataThread, so any earlier loop sees it is no longer
		// current and stops. Returning true consumes the long click, so no extra tap is handled on
		// release.
		switch (v.getId()) {
		case R.id.next_btn:
			mAutoMatchDataThread = new AutoMatchDataThread(true);
			mAutoMatchDataThread.start();
			break;
		case R.id.forward_btn:
			mAutoMatchDataThread = new AutoMatchDataThread(false);
			mAutoMatchDataThread.start();
			break;
		}
		return true;
	}

	/**
	 * 自动递增或递减的线程
	 */
	class AutoMatchDataThread extends Thread {

		private boolean isNext;

		public AutoMatchDataThread(boolean isNext) {
			super();
			this.isNext = isNext;
		}

		@Override
		public void run() {
			super.run();
			if (Utility.isEmpty(deviceData.brc.getResults())) {
				UiUtility.showToast(AutoMatchDeviceActivity.this,
						ResourceManager.getIdByName(getApplicationContext(),
								ResourceManager.string, "app_data_empty"));
			} else {
				int total = deviceData.brc.getResults()
						.size();
				if (isNext) {
					// A groupIndex outside 0..total resets to -1, so stepping starts at group 0.
					if (deviceData.groupIndex > total
							|| deviceData.groupIndex < 0)
						deviceData.groupIndex = -1;
					// i only bounds the count: from groupIndex g the loop makes at most total − g
					// calls, each sleeping a second. E.g. total 5 and g 1 give four calls, ending
					// at index 5 with the feedback state shown.
					for (int i = deviceData.groupIndex; i < total
							&& !matchStoped && mAutoMatchDataThread == this; i++) {
						processNext(true);
					}
				} else {
					// Out-of-range values reset to total. From g the loop makes at most g + 1
					// calls; e.g. g 2 steps to 1, then 0, then -1, the feedback state.
					if (deviceData.groupIndex < 0
							|| deviceData.groupIndex > total)
						deviceData.groupIndex = total;
					for (int i = deviceData.groupIndex; i >= 0 && !matchStoped
							&& mAutoMatchDataThread == this; i--) {
						processForward(true);
					}
				}
				// Only the current thread marks matching stopped, so a superseded loop cannot stop
				// a newer one.
				if (mAutoMatchDataThread == this)
					matchStoped = true;
			}

		}

	}

	/**
	 * 当按钮弹起后停止任务
	 * @param v
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN re-arms matchStoped so a long press can run. Release or cancel stops the
		// loop and clears mAutoMatchDataThread, which the loop condition checks.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			matchStoped = false;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			matchStoped = true;
			if (!Utility.isEmpty(mAutoMatchDataThread))
				mHandler.removeCallbacks(mAutoMatchDataThread);
			mAutoMatchDataThread = null;
			break;
		}
		// Returning false lets the button still detect taps and long presses.
		return false;
	}

	/**
	 * 数据异步线程
	 */
	class DataThread extends Thread {

		/** * 下载方式 */
		private int downloadtype;

		public DataThread(int downloadtype) {
			this.downloadtype = downloadtype;
		}

		@Override
		public void run() {
			super.run();
			// 遥控数据需联网下载，先判断网络
			if (deviceData instanceof CalvirioDeviceData
					&& !Utility.isNetworkAvailable(AutoMatchDeviceActivity.this)) {
				mHandler.sendMessage(mHandler.obtainMessage(NETNOTWORK,
						downloadtype, 0));
			} else {
				dowmload(downloadtype);
			}
		}

	}

}
