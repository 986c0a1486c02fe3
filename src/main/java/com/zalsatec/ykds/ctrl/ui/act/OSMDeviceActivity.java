/*
 * Runs one-by-one matching of an infrared remote for a brand. onCreate starts an OSMDownloadThread
 * for the brand's candidate remotes, and each thread reports back through handler, which builds
 * the OSMManager and shows the first candidate in the ViewPager. startOSMAnim hands this activity
 * to the candidate fragment as its OSMClickCallBack, and clickCallBack reveals the yes/no buttons.
 * Those buttons ask OSMManager for the next candidate or, when indexStep is -1, finish through
 * callBack. That starts a details download and then a model-params download, after which exit
 * stores the match and opens IrControlMainActivity.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branovia.live.Contants;
import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.iclass.OSMClickCallBack;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.osm.OSMCtrlRequestParams;
import com.zalsatec.ykds.ctrl.osm.OSMDownloadThread;
import com.zalsatec.ykds.ctrl.osm.OSMManager;
import com.zalsatec.ykds.ctrl.osm.OSMResult;
import com.zalsatec.ykds.ctrl.receiver.CheckConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.ui.fragment.ControlFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.ControlFragmentPagerAdapter;
import com.zalsatec.ykds.ctrl.ui.view.ReNameDialog;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OSMDeviceActivity extends RotationFragmentActivity implements ICtrlActivitySupport, View.OnClickListener, ReNameDialog.CallBackDialog, OSMClickCallBack {
	private String TAG = OSMDeviceActivity.class.getSimpleName();
	private CheckConnBroadcastReceiver mConnBroadcastReceiver;
	private ViewPager mViewPager;
	private List<RemoteControl> mRemoteControlDevices;
	private RemoteControl currRemoteControl;
	private ImageView ivIndicatorLight;
	private ControlFragmentPagerAdapter mControlFragmentPagerAdapter;
	private TextView promptTv;
	private Button yes,no;
	//品牌数据集
	private Results brandResult = null;
	/**
	 * Replaced in initData by the stored "device_type" before onCreate's first download, which
	 * takes typeId as a parameter.
	 */
	private int typeId = 2;
	private List<RemoteControl> controls;
	private OSMManager osmManager;
	private ProgressDialogUtils dialogUtils = null;
	private TextView tvNumber;
	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.yk_ctrl_act_osm);
        //记录打开Activity,管理器
		SysActivityManager.getScreenManager().pushCtrActivity(OSMDeviceActivity.this);
        
		// initData must run before the download below, which is built from brandResult and typeId.
		initData();
		initView();
		//请求匹配数据
		OSMCtrlRequestParams params = new OSMCtrlRequestParams(OSMCtrlRequestParams.DOWNLOAD_FNAME,typeId, brandResult, null,null);
		OSMDownloadThread downloadThread = new OSMDownloadThread(this.getApplicationContext(), handler, params);
		downloadThread.start();
	}
	/**
	 * The no-argument Handler binds to the looper of the thread running the field initializer, the
	 * main thread, so download threads can post results that touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case OSMCtrlRequestParams.DOWNLOAD_EXCEPTION:
					// dialogUtils exists only after DOWNLOAD_START has arrived, since that case
					// creates it.
					dialogUtils.sendMessage(-1);
				break;
				case OSMCtrlRequestParams.DOWNLOAD_NULL:
					switch (msg.arg1) {
					// A match with no model params still completes: exit opens the control panel
					// with the matched remote.
					case OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS:
						exit(osmManager.getMatchResult().getControl());
						break;
					}
					dialogUtils.sendMessage(-1);
				break;
				case OSMCtrlRequestParams.DOWNLOAD_START: 
					// Created once and reused by later downloads. sendMessage(1) here pairs with
					// sendMessage(-1) in the finishing cases.
					if(dialogUtils == null) {
						dialogUtils = new ProgressDialogUtils(OSMDeviceActivity.this);
					}
					dialogUtils.sendMessage(1);
				break;
				case OSMCtrlRequestParams.DOWNLOAD_FNAME:
					// 品牌数据加载完成
					BrandnameRemoteControl brandRemoteControl = (BrandnameRemoteControl) msg.obj;
			        controls = brandRemoteControl.getResults();
			        // osmManager exists only from this message on; the button cases, startAnim and
			        // the later download cases all read it.
			        osmManager = new OSMManager(controls);
					initisNormal();
					dialogUtils.sendMessage(-1);
				break;
				case OSMCtrlRequestParams.DOWNLOAD_DETAILS:
					// 遥控器数据下载完成
					RemoteControl remoteControl = (RemoteControl) msg.obj;
					String enterid =  ShowModelUtils.getenterid(remoteControl);
					// The downloaded remote replaces the control in the match result, which
					// DOWNLOAD_MODELPARAMS and exit read back.
					osmManager.getMatchResult().setControl(remoteControl);
					//保持数据状态
					saveStatus(remoteControl);
					//加载控制数据
					OSMCtrlRequestParams params = new OSMCtrlRequestParams(OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS,typeId, brandResult, osmManager.getMatchResult(),enterid);
					OSMDownloadThread downloadThread = new OSMDownloadThread(OSMDeviceActivity.this.getApplicationContext(), handler, params);
					downloadThread.start();
				break;
				case OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS:
					HashMap<String,List<ModelParams>> mModelParamsMap =  (HashMap<String,List<ModelParams>>) msg.obj;
					String rcEnterid =  ShowModelUtils.getenterid(osmManager.getMatchResult().getControl());
					// The map holds module lists keyed by enterid. The list for this remote is
					// picked, passed through getStandardModel and saved under the same enterid,
					// which IrControlMainActivity derives again to load its tabs.
					List<ModelParams> mModelParams = ShowModelUtils.getStandardModel(OSMDeviceActivity.this, ShowModelUtils.getModelParams(rcEnterid, mModelParamsMap));
					ShowModelUtils.setModelParams(OSMDeviceActivity.this, rcEnterid, mModelParams);
					dialogUtils.sendMessage(-1);
					//退出OSM界面，跳转到控制界面
					exit(osmManager.getMatchResult().getControl());
					break;
			}
		}
	};
	
	private void initData() {
		brandResult = (Results) getIntent().getSerializableExtra("brandResult");
		// parseInt throws NumberFormatException if the stored value is missing or not a number.
		typeId = Integer.parseInt(YKanDataUtils.getKeyStrValue(OSMDeviceActivity.this,"device_type"));
	}
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}
	@Override
	protected void onPause() {
		Utility.onPause(this);
		super.onPause();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		ivIndicatorLight = (ImageView) findViewById(R.id.iv_indicatorLight);

		RemoteControlUtil.setConnState(this, ivIndicatorLight);
		((TextView) findViewById(R.id.top_center)).setText("");
		promptTv = (TextView) findViewById(R.id.prompt_tv);
		Button buttonRight = (Button)findViewById(R.id.top_right);
		buttonRight.setText(getString(R.string.matched_failed_step));
		buttonRight.setBackgroundResource(R.drawable.yk_ctrl_matched_step);
		yes = (Button) findViewById(R.id.btn_yes);
		no = (Button) findViewById(R.id.btn_no);
		
		mConnBroadcastReceiver = new CheckConnBroadcastReceiver(ivIndicatorLight);
		// Registered here and unregistered in onDestroy. The receiver is given the indicator light
		// and receives this broadcast.
		this.registerReceiver(mConnBroadcastReceiver, new IntentFilter("com.zalsatec.ykds.headset_plug"));
		
		tvNumber = (TextView) findViewById(R.id.tv_number);
	}

	private void initisNormal() {
		// createMatchMap yields the first candidate, and the pager holds just that one remote.
		setRemoteControls(osmManager.createMatchMap());
		mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(this, this.getSupportFragmentManager(), mRemoteControlDevices);
		mViewPager.setAdapter(mControlFragmentPagerAdapter);
		findViewById(R.id.showcontrol).setVisibility(View.VISIBLE);
		// The pager makes the candidate's panel on its next layout: the animation starts after it.
		mViewPager.post(new Runnable() {
			public void run() {
				startAnim();
			}
		});
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(mConnBroadcastReceiver);
		super.onDestroy();
	}

	public void setRemoteControls(final OSMResult control) {
		if (mRemoteControlDevices == null) {
			// One list is kept and refilled, so the adapter built in initisNormal sees the current
			// candidate after notifyDataSetChanged.
			mRemoteControlDevices = new ArrayList<RemoteControl>() {
			};
		}
		currRemoteControl = control.getControl();
		// Before it is shown, the candidate is marked with rcId "temp" and given the stored
		// connection type.
		currRemoteControl.setRcId("temp");
		currRemoteControl.setConnType(YKanDataUtils.getKeyStrValue(getApplicationContext(), "device_connect_type"));
		mRemoteControlDevices.clear();
		mRemoteControlDevices.add(currRemoteControl);
		Log.d(TAG, "error:" +currRemoteControl);
		((TextView) findViewById(R.id.top_center)).setText(currRemoteControl.getRcName().replace("@", "").replace("\n", " ")+getModel(currRemoteControl));
		String text = this.getResources().getString(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, getTypeName(currRemoteControl.getRcSBType())));
		promptTv.setText(this.getResources().getString(R.string.matching_state_default, text));
		// The counter shows clickNumber over getTotal()+clickNumber-1; with clickNumber 1 and
		// getTotal() 5 it reads "1/5".
		tvNumber.setText(clickNumber+"/"+((osmManager.getTotal()+clickNumber)-1));
		// Yes/no stay hidden until clickCallBack shows them for this candidate.
		showFeed(View.INVISIBLE);
		
	}
	/**
	 * 根据typeId返回设备名称
	 * @param typeId
	 * @return
	 */
	public String getTypeName(String typeId) {
		String  type = "";
		// 设备类型列表数据
		List<String> arrayDeviceType = Arrays.asList(this.getResources().getStringArray(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.array, "yk_ctrl_type")));
		for(int i = 0; i < arrayDeviceType.size(); i++){
			// Entries of yk_ctrl_type are read as comma-separated "id,name". The first entry that
			// starts with the id gives its second field, so "2,abc" gives "abc" for typeId "2".
			// With no match the result is "".
			if(arrayDeviceType.get(i).startsWith(String.valueOf(typeId))){
				type =  arrayDeviceType.get(i).split(",")[1];
				Logger.e(TAG, "type:" + type);
				break;
			}
		}
		return type;
	}
	@Override
	public Handler getHandler() {
		// A new BluetoothControlHandler is made on each call.
		return new BluetoothControlHandler(this);
	}

	@Override
	public boolean getAirDeviceChange() {
		return false;
	}
	@Override
	public void setAirDeviceChange(boolean airDeviceChange) {
		
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback:
			Utility.openQQClient(this, HelpRequestUrl.FEEDBACK, true);
			// 使用情况统计
			StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_feedback" , "反馈");
			break;
		case R.id.btn_no:
			// Each yes/no answer advances clickNumber, which the counter in setRemoteControls
			// reads.
			clickNumber ++;
			stopAnim(0);
			OSMResult rc = osmManager.moveToNextGroup();
			// An empty result means the candidates ran out, so the control panel is hidden and the
			// matched_feedback view is shown.
			if(Utility.isEmpty(rc)){
				findViewById(R.id.showcontrol).setVisibility(View.INVISIBLE);
				findViewById(R.id.matched_feedback).setVisibility(View.VISIBLE);
			}else{
				// indexStep -1 marks a finished match, which callBack turns into a details
				// download. Otherwise the next candidate is shown and its test animation
				// restarted.
				if(rc.getIndexStep() == -1){
					String name = rc.getControl().getRcName().replace("@", "").replace("\n", " ")+getModel(rc.getControl());
					callBack(name);
				}else{
					setRemoteControls(rc);
					mControlFragmentPagerAdapter.notifyDataSetChanged();
					startAnim();
				}
			}
		break;
		case R.id.btn_yes:
			clickNumber ++;
			stopAnim(0);
			OSMResult yes = osmManager.getDataByYes();
			// An empty result leaves the screen as it is, with the test animation stopped.
			if(!Utility.isEmpty(yes)){
				if(yes.getIndexStep() == -1){
					String name = yes.getControl().getRcName().replace("@", "").replace("\n", " ")+getModel(yes.getControl());
					callBack(name);
				}else{
					setRemoteControls(yes);
					mControlFragmentPagerAdapter.notifyDataSetChanged();
					startAnim();
				}
			}
		break;
		case R.id.matched_again:
			// Restart: the counter goes back to 1, the manager is reset, the first candidate is
			// shown again, and the panel replaces the feedback view.
			clickNumber = 1;
			osmManager.resetMatched();
			setRemoteControls(osmManager.createMatchMap());
			mControlFragmentPagerAdapter.notifyDataSetChanged();
			startAnim();
			findViewById(R.id.showcontrol).setVisibility(View.VISIBLE);
			findViewById(R.id.matched_feedback).setVisibility(View.GONE);
		break;
		case R.id.matched_step:
			stepMatched();
			break;
		}
	}
	@Override
	public int getFragmentStatus() {
		return 3;
	}
	@Override
	public TextView getpromptTv() {
		return promptTv;
	}
	public void saveStatus(RemoteControl remoteControl) {
		// This helper and the two below act only when the current pager page is a ControlFragment.
		Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
		if(fragment instanceof ControlFragment){
			ControlFragment ctrlFragment = (ControlFragment) fragment;
			ctrlFragment.saveStatus(remoteControl);
		}
		
	}
	public void stopAnim(int status) {
		Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
		if(fragment instanceof ControlFragment){
			ControlFragment ctrlFragment = (ControlFragment) fragment;
			ctrlFragment.stopAnim(status);
		}
	}
	
	public void startAnim(){
		Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
		if(fragment instanceof ControlFragment){
			ControlFragment ctrlFragment = (ControlFragment) fragment;
			// Passes this activity as the OSMClickCallBack, so clickCallBack can later reveal
			// yes/no.
			ctrlFragment.startOSMAnim(osmManager.getMatchResult(), this);
		}
	}
	public void clickLeft(View view){
		onBackPressed();
	}
	public void clickRight(View view){
		stepMatched();
	}
	@Override
	public void setControlUtil(ControlUtil controlUtil) {
		
	}
	private String getText(String codeKey) {
		// 选择语言设置
		String keyCH = codeKey;
		// 设置默认值
		if (Contants.APP_LANGUAGE.contains("zh"))
			keyCH = RemoteControlUtil.getKeyCH(typeId, codeKey);
		else
			keyCH = captureName(keyCH);
		if ("电源".equals(keyCH))
			keyCH = "开或关";
		return keyCH;
	}

	private String captureName(String name) {
		// Throws StringIndexOutOfBoundsException on an empty string, as substring(0, 1) needs one
		// character.
		return name.substring(0, 1).toUpperCase(Locale.CHINA) + name.substring(1);
	}
	@Override
	public void callBack(String name) {
		// The matched name is saved under "device_name" before the details download, whose reply
		// arrives as DOWNLOAD_DETAILS.
		YKanDataUtils.setKeyValue(getApplicationContext(), "device_name", name);
		OSMCtrlRequestParams params = new OSMCtrlRequestParams(OSMCtrlRequestParams.DOWNLOAD_DETAILS,typeId, brandResult, osmManager.getMatchResult(),null);
		OSMDownloadThread downloadThread = new OSMDownloadThread(this.getApplicationContext(), handler, params);
		downloadThread.start();
	}
	/**
	 * Starts at 1 for the first candidate and is reset to 1 by matched_again.
	 */
	private int clickNumber = 1;
	@Override
	public void clickCallBack(Object obj) {
		Log.d(TAG, "clickCallBack");
		showFeed(View.VISIBLE);
		// The tip of the code being tested is followed by a prompt to tap "是".
		promptTv.setText(osmManager.getMatchResult().getCode().getTip()+",请点击“是”");
	}
	private void showFeed(int visible){
		yes.setVisibility(visible);
		no.setVisibility(visible);
	}
	private String getModel(RemoteControl rc){
		String model = "";
		String rcModel = rc.getRcModel();
		String rcSBModel = rc.getRcSBModel();
		// rcModel wins over rcSBModel. For rcModel "X1" the suffix is "-X1", and with neither set
		// it is "".
		if(!Utility.isEmpty(rcModel)){
			model="-"+rcModel;
		}else if(!Utility.isEmpty(rcSBModel)){
			model="-"+rcSBModel;
		}
		return model;
	}
	private void stepMatched() {
		// 使用情况统计
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctr_select_fname" , brandResult.getName());
        // Opens brand-wide automatic matching with the same brandResult. This activity is not
        // finished, so it stays beneath.
        Intent intent = new Intent(this,AutoMatchDeviceActivity.class);
        intent.putExtra("brandResult", brandResult);
        startActivity(intent);
	}
	/**<b>function:根据匹配成功，将数据写入本地，并跳转到控制界面</b> */
	private void exit(RemoteControl mRemoteControl) {
		YKanDataUtils.provider(this, null);
		//记录匹配数据rcId，同时应用于控制界面加载
		YKanDataUtils.stroedeviceId(mRemoteControl.getRcId(), this);
		// Closes the control activities registered through pushCtrActivity, as this one was in
		// onCreate, before the panel opens.
		SysActivityManager.getScreenManager().popAllCtrActivity();
		Intent intent = new Intent(OSMDeviceActivity.this, IrControlMainActivity.class);
		// IrControlMainActivity reads this "rcId" extra to load the matched remote.
		intent.putExtra("rcId", mRemoteControl.getRcId());
		Logger.e(TAG, "mRemoteControl:"+mRemoteControl);
		startActivity(intent);
        Toast.makeText(this, getString(R.string.create_success), Toast.LENGTH_SHORT).show();
		finish();
	}
}
