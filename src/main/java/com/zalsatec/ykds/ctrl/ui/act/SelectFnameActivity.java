/*
 * Shows the brands available for the device type stored under "device_type" and opens
 * OSMDeviceActivity for the brand the user picks. initView looks up the views, shows the loading
 * dialog, builds the title from the type name and starts FnamesThread. The thread fetches the
 * brands off the UI thread and posts one of three message codes to mHandler. mHandler hides the
 * dialog and then fills the list and side bar, shows the retry dialog, or shows a no-network
 * toast. The retry dialog calls back into recallBack, which starts a new fetch thread, and the
 * connection receiver registered in initView is unregistered in onDestroy.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.adapter.FnameAdapter;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.AbstractDeviceData;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.Brandname;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.receiver.CheckConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.ui.view.ReDownloadDialog;
import com.zalsatec.ykds.ctrl.ui.widget.sort.SideBar;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.Arrays;
import java.util.List;

/**
 * 选择设备品牌的页面
 */
public class SelectFnameActivity extends RotationActivity implements View.OnClickListener,ReDownloadDialog.ReDownloadDialogCallBack{
	private String TAG = SelectFnameActivity.class.getName();
	private Button helpBtn;
	private FnamesThread mFnamesThread;
	private List<Results> fnames;
	private ListView fnamesLv;
	private ImageView ivIndicatorLight;
	/**
	 * The default is overwritten in initView by the stored value, which FnamesThread parses as an
	 * int; a non-numeric value makes parseInt throw, and the thread then reports FNAME_EMPTY.
	 */
	private String deviceType = "2";
	/**
	 * Stays "tv" when getTypeName finds no matching entry; it is used as the name of a string
	 * resource for the title.
	 */
	private String type = "tv";
	private AbstractDeviceData deviceData;
	private FnameAdapter mFnameAdapter;
	private SideBar sideBar;
	/**
	 * Distinct message codes that FnamesThread posts and mHandler switches on.
	 */
	private final int DOWNLOAD_ALL_FNAME = 1;
	private final int FNAME_EMPTY = 2;
	private final int NETNOTWORK = 3;
	private TextView topCenter;
	private CheckConnBroadcastReceiver mConnBroadcastReceiver;
	private ProgressDialogUtils mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        SysActivityManager.getScreenManager().pushCtrActivity(this);
		setContentView(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.layout, "yk_ctrl_act_select_fname"));
		initView();
		setListener();
	}
	private void initView() {
		ivIndicatorLight = (ImageView) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "iv_indicatorLight"));
		RemoteControlUtil.setConnState(this, ivIndicatorLight);
		topCenter = (TextView) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "top_center"));
		helpBtn = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "top_right"));
		
		fnamesLv = (ListView) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "fname_list"));
		sideBar = (SideBar) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "sidrbar"));
		mConnBroadcastReceiver = new CheckConnBroadcastReceiver(ivIndicatorLight);
		// The receiver updates the indicator light when this broadcast arrives; onDestroy
		// unregisters it, so the two calls must stay paired.
		registerReceiver(mConnBroadcastReceiver, new IntentFilter("com.zalsatec.ykds.headset_plug"));
		mDialog = new ProgressDialogUtils(this, getString(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, "data_loading")));
		// Paired with sendMessage(-1) in the DOWNLOAD_ALL_FNAME, FNAME_EMPTY and NETNOTWORK
		// branches of mHandler.
		mDialog.sendMessage(1);

		// This must be read before getTypeName and before the thread starts, because both use
		// deviceType.
		deviceType = YKanDataUtils.getKeyStrValue(this, "device_type");
		deviceData = new CalvirioDeviceData(this);
		getTypeName();
		try {
			String textType = getString(R.string.selected_brand);
			// This local deviceType shadows the field and holds the display text of the string
			// resource named by type; for example, type "tv" reads the string resource named "tv".
			String deviceType = getResources().getString(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, type));
			// The "%S" placeholder in the selected_brand text is replaced with that display text.
			topCenter.setText(textType.replace("%S", deviceType));
		
		} catch (Exception e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}
		
		// The dialog is created before the thread starts, so the FNAME_EMPTY branch can always
		// show it.
		mReDownloadDialog = new ReDownloadDialog(this);
		mReDownloadDialog.setBackDialog(this);
		
		// The thread is started last, so every field that mHandler touches is already set.
		mFnamesThread = new FnamesThread();
		mFnamesThread.start();
	}
	
	/**
	 * This is called only after mFnameAdapter exists, because the listener reads it.
	 */
	private void setOnTouch() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is used; a result of -1 means no
				// brand is in that section, and the list does not move.
				int position = mFnameAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					fnamesLv.setSelection(position);
				}
			}
		});
	}
	
	/**
	 * Each array entry has the form "id,name". The first entry whose text starts with deviceType
	 * sets type to the part after the comma; for example, an entry "7,fan" with deviceType "7"
	 * gives "fan".
	 */
	private void getTypeName() {
		List<String> arrayDeviceType = Arrays.asList(getResources().getStringArray(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.array, "yk_ctrl_type")));
		for (int i = 0; i < arrayDeviceType.size(); i++) {
			if (arrayDeviceType.get(i).startsWith(deviceType)) {
				type = arrayDeviceType.get(i).split(",")[1];
				break;
			}
		}
	}

	private void setListener() {
		helpBtn.setOnClickListener(this);
		
		fnamesLv.setOnItemClickListener(mFnameClickListener);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_right) {			
			UiUtility.forwardWebViewAct(this,"帮助",HelpRequestUrl.HELP_SELECTED_FNAME);
			StasManager.addActionLog(StasContants.MODULE_CTRL,"app_help", HelpRequestUrl.HELP_SELECTED_FNAME);
		}
	}
	
	public void clickLeft(View view){
		onBackPressed();
	}

	private AdapterView.OnItemClickListener mFnameClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			// The list position indexes fnames directly, because the adapter was built over that
			// same list.
			Results brandResult = fnames.get(position);
			StasManager.addActionLog(StasContants.MODULE_CTRL,"ctr_select_fname", brandResult.getName());
			
			Intent intent = new Intent(SelectFnameActivity.this, OSMDeviceActivity.class);
		 // Results goes into the Intent as an extra, so OSMDeviceActivity reads it back under the
		 // key "brandResult".
		 intent.putExtra("brandResult", brandResult);
			startActivity(intent);
		}
	};

	  
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// This Handler is created as a field of the activity, so it runs on the main thread; all
		// view changes from the fetch happen here.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWNLOAD_ALL_FNAME://从服务器上下载
				Brandname brandname = (Brandname) msg.obj;
				dealwithBrandname(brandname);
				// Each branch hides the loading dialog that initView showed.
				mDialog.sendMessage(-1);
				break;
			case FNAME_EMPTY:
				mDialog.sendMessage(-1);
				mReDownloadDialog.show();
				break;
			// After the toast, this case falls through into default, which does nothing.
			case NETNOTWORK://没有网络
				mDialog.sendMessage(-1);
				Toast.makeText(SelectFnameActivity.this, "没有网络", Toast.LENGTH_SHORT).show();
				
			default:
				break;
			}
		};
	};
	
	
	private void dealwithBrandname(Brandname brandname) {
		// This applies the same emptiness test as FnamesThread. On empty data it shows a toast and
		// clears the results held by deviceData.brc.
		if (Utility.isEmpty(brandname) || Utility.isEmpty(brandname.getResults())) {// 品牌为空
			UiUtility.showToast(this, ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, "app_data_empty"));
			deviceData.brc.getResults().clear();
		} else {
			fnames = brandname.getResults();
			mFnameAdapter = new FnameAdapter(this, fnames);
			fnamesLv.setAdapter(mFnameAdapter);
			// The side bar listener is attached only once a list exists.
			setOnTouch();
		}
	}
	

    @Override
    protected void onDestroy() {
    	// The receiver is unregistered before super.onDestroy, matching the registration made in
    	// initView.
    	unregisterReceiver(mConnBroadcastReceiver);
        super.onDestroy();
    }
    
	/**
	 * Runs the brand fetch off the UI thread and reports back only through mHandler messages.
	 */
	class FnamesThread extends Thread {

		@Override
		public void run() {
			
			// The connectivity check applies only to CalvirioDeviceData.
			if (deviceData instanceof CalvirioDeviceData && !Utility.isNetworkAvailable(SelectFnameActivity.this)) {
				mHandler.sendEmptyMessage(NETNOTWORK);
				return;
			}
			Brandname brandname;
			try {
				brandname = deviceData.getDeviceBrands(Integer
						.parseInt(deviceType));
				Logger.e(TAG, "brandname:" + brandname);
				if (Utility.isEmpty(brandname) || Utility.isEmpty(brandname.getResults())) {// 品牌为空
					mHandler.sendEmptyMessage(FNAME_EMPTY);
				} else {
					// obtainMessage takes a message from the shared pool and targets mHandler.
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_ALL_FNAME;
					msg.obj = brandname;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Logger.e(TAG, "error:" + e.getMessage());
				mHandler.sendEmptyMessage(FNAME_EMPTY);
			}
		}
	
	}
    private ReDownloadDialog mReDownloadDialog;
    
	@Override
	public void recallBack() {
		mHandler.removeCallbacks(mFnamesThread);
		mFnamesThread = new FnamesThread();
		mFnamesThread.start();
	}
}
