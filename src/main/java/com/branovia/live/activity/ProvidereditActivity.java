/*
 * Lets the user pick a TV operator for their area. On creation it reads the saved area and a
 * stored cooperate value, then either uses a saved city id to start a ProviderThread at once or
 * first asks for a location fix. Either way the loading dialog stays up until mBtnHandler gets a
 * success or error message. Success fills the list through a ProvidersAdapter; error hides the
 * list and may show a LocationDialog. Tapping a row saves that operator locally and logs the
 * choice.
 */
package com.branovia.live.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.branovia.live.adapter.ProvidersAdapter;
import com.branovia.live.entities.Area;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.branovia.live.utils.LocationDialog;
import com.branovia.live.utils.ProviderThread;
import com.branovia.live.utils.ScmUtility;
import com.branovia.live.utils.PelvilixBDLocationListener;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.ctrl.ui.act.SelectFnameActivity;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class ProvidereditActivity extends RotationActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, LocationDialog.OnClick {
	private Button nextBtn, helpBtn;
	private ProvidersAdapter mProvidersAdapter;
	private TextView prompt, provider_title, mGPSCity;
	private RelativeLayout layout;
	private ListView mListView;
	/**
	 * Operator picked by the last row tap; the next button refuses to go on while it is empty.
	 */
	private Operators provider;
	private Dialog mDialog;
	/**
	 * operatorName holds the operator saved before this screen opened, so a re-pick of the same
	 * operator can be told apart from a change.
	 */
	private String areaName, operatorName ,text;
	private Area area;
	/**
	 * Last location fix handed to AutomaticPositioning's callback; it stays null until one arrives
	 * and is saved again as area info when a row is tapped.
	 */
	private BDLocation bDLocation;
	private ImageView  inputLocation;
	private LocationDialog locationDialog;

	/**
	 * Cooperate value read in onCreate and written back after a successful provider load, but only
	 * when the saved area has a positive id.
	 */
	private int tvCooperate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_provider_edit);
		SysActivityManager.getScreenManager().pushCtrActivity(this);
		// area is read once here; the success branch of mBtnHandler only writes area info back
		// when this value is non-empty with an id above zero.
		area = YKanDataUtils.findArea(this);
		tvCooperate = YKanDataUtils.getKeyIntValue(this, YKanDataUtils.TV_COOPERATE);
		initView();
		setListener();
		// Must run after initView, because both branches show mDialog and one of them writes
		// mGPSCity.
		localOrGps();
	}

	private void initView() {
		TextView tv = (TextView) findViewById(R.id.top_center);
		tv.setText("请选择电视运营商");
		prompt = (TextView) findViewById(R.id.prompt);
		mListView = (ListView) findViewById(R.id.provider_listview);
		nextBtn = (Button) findViewById(R.id.next_btn);
		helpBtn = (Button) findViewById(R.id.top_right);
		inputLocation = (ImageView) findViewById(R.id.input_location);
		mGPSCity = (TextView) findViewById(R.id.gps_city);
		mDialog = UiUtility.createLoadingDialog(this, "正在加载...");
		// Outside touches cannot close the loading dialog, so it stays until mBtnHandler dismisses
		// it.
		mDialog.setCanceledOnTouchOutside(false);
		layout = (RelativeLayout) findViewById(R.id.rl);
		nextBtn = (Button) findViewById(R.id.next_btn);// 暂时隐藏
		provider_title = (TextView) findViewById(R.id.provider_title);
		// The layout and next button start hidden, and nothing in this class shows them again.
		layout.setVisibility(View.GONE);
		nextBtn.setVisibility(View.GONE);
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

	private void setListener() {
		nextBtn.setOnClickListener(this);
		inputLocation.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		prompt.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
	}
	/**
	 * 先获取位置,保存的位置 ,如果本地保存的不可用则去定位
	 */
	private void localOrGps() {
		operatorName = YKanDataUtils.getProvider(this);// 本地保存的运营商
		HashMap<String, Object> hashmap = YKanDataUtils.getLocationCity(getApplicationContext());
		Integer cityId = (Integer) hashmap.get("cityId");   // 定位id
		// A missing, non-positive or Integer.MAX_VALUE city id counts as no usable saved location:
		// cityId 0 or -1 starts a fresh fix, while any id from 1 to MAX_VALUE - 1 loads providers
		// directly.
		if (Utility.isEmpty(cityId) || cityId <= 0 || cityId == Integer.MAX_VALUE){
			AutomaticPositioning(); 
		}else{
			mDialog.show();
			// ProviderThread reports back through mBtnHandler, which dismisses the dialog shown
			// just above.
			new ProviderThread(this, mBtnHandler).start();  // 去请求数据
			// The city label is set here at once; the success handler sets it again from the
			// location data read at that moment.
			areaName = (String) hashmap.get("city");// 城市名
			text = "所在地："+areaName;
			mGPSCity.setText(text);
		}
	}
	
	/**
	 * 开启定位
	 */
	private void AutomaticPositioning(){
		// Every branch of the callback ends in either a ProviderThread or an error message, and
		// both reach mBtnHandler, which dismisses this dialog.
		mDialog.show();
		new PelvilixBDLocationListener(this, new PelvilixBDLocationListener.GPSExecutCity() {
			@Override
			public void reBack(BDLocation location) {
				bDLocation = location;
				if (location != null) {
					// The fix is turned into an Area and stored; only a non-empty result goes on
					// to load providers, otherwise the same error path runs as for a null fix.
					Area mArea = ScmUtility.saveAreaInfoByLocation(location,ProvidereditActivity.this);  // 保存定位获取到的area
					if (!Utility.isEmpty(mArea)) {
						new ProviderThread(ProvidereditActivity.this,mBtnHandler).start();
					} else {
						mBtnHandler.sendEmptyMessage(ProviderThread.ADD_CLASS_PROVIDER_ERROR);
					}
				} else {
					mBtnHandler.sendEmptyMessage(ProviderThread.ADD_CLASS_PROVIDER_ERROR);
				}
			}
		});
	}

	public void clickLeft(View view) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.next_btn: // 暂时屏蔽
			// The next button needs a picked operator; it stores that operator and moves on to
			// SelectFnameActivity.
			if (Utility.isEmpty(provider)) {
				Toast.makeText(this, "请选择一个运营商", Toast.LENGTH_LONG).show();
				return;
			}
			YKanDataUtils.provider(this, provider);

			mIntent.setClass(this, SelectFnameActivity.class);
			startActivity(mIntent);
			break;
		case R.id.input_location:   //重新定位
			AutomaticPositioning();
			break;
		case R.id.prompt:
			// The prompt text and the top-right button open the same help page.
			UiUtility.forwardWebViewAct(this, "帮助", HelpRequestUrl.HELP_PROVIDER_EDIT);
			break;
		case R.id.top_right:
			UiUtility.forwardWebViewAct(this, "帮助", HelpRequestUrl.HELP_PROVIDER_EDIT);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Logger.e("ProvidereditActivity", "position:" + position + " id" + id);
		// Marks the tapped row's toggle image; notifyDataSetChanged below then rebinds the rows.
		ImageView mImageView = (ImageView) view.findViewById(R.id.provider_item_toggleButton);
		mImageView.setImageResource(R.drawable.toggle_add);
		provider = mProvidersAdapter.getItem(position);
		// Compares with the operator saved before this screen opened, passing 1108 to editToHome
		// for the same name and 1109 otherwise.
		if (provider.getName().equals(operatorName)) {
			YKanDataUtils.editToHome(1108, this);
		} else {
			YKanDataUtils.editToHome(1109, this);
		}
		// Re-saves area info from the last fix, if there is one, before the operator is stored.
		if(!Utility.isEmpty(bDLocation)){
			ScmUtility.saveAreaInfoByLocation(bDLocation, this);
		}
		YKanDataUtils.provider(this, provider);       //保存provider本地
		mProvidersAdapter.notifyDataSetChanged();
		// The log entry joins the operator's area name and operator name with no separator.
		StasManager.addActionLog(StasContants.MODULE_APP, "app_provider",
				provider.getAreaName() + provider.getName());
	}
	
	@Override
	public void onClickSelected(View view) {
		// Expects this activity to sit inside a TabHost parent, and switches it to index 1, the
		// second tab.
		TabHost tabhost = (TabHost) getParent().findViewById(
				android.R.id.tabhost);
		tabhost.setCurrentTab(1); // 跳到第二个菜单,第一个是0,以此类推
		
	}

	@SuppressLint("HandlerLeak")
	private Handler mBtnHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On success, msg.obj carries the operator list and msg.arg1 the area id.
			case ProviderThread.ADD_CLASS_PROVIDER_SUCESS:
				HashMap<String, Object> hashmap = YKanDataUtils.getLocationCity(getApplicationContext());
				areaName = (String) hashmap.get("city");// 城市名
				text = "所在地："+areaName;
				mGPSCity.setText(text);
				
				mGPSCity.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				List<Operators> mOperators = (List<Operators>) msg.obj;
				int areaId = msg.arg1;
				// An area id of zero or less builds the adapter without it; a positive id, for
				// example 12, goes to the three-argument constructor.
				if(areaId<=0){
					mProvidersAdapter = new ProvidersAdapter(ProvidereditActivity.this, mOperators);
				}else{
					mProvidersAdapter = new ProvidersAdapter(ProvidereditActivity.this, mOperators,areaId);
				}
				mListView.setAdapter(mProvidersAdapter);
				mDialog.dismiss();
				// The list is already shown at this point; area info and the cooperate value are
				// only written back when the area read in onCreate is usable.
				if(Utility.isEmpty(area) || area.getId()<=0 ){
					return;
				} 
				ScmUtility.saveAreaInfo("", area.getAreaName(), ProvidereditActivity.this);
				YKanDataUtils.setKeyValue(ProvidereditActivity.this,YKanDataUtils.TV_COOPERATE, tvCooperate);
				break;
			case ProviderThread.ADD_CLASS_PROVIDER_ERROR:
				mDialog.dismiss();
				mGPSCity.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				provider_title.setVisibility(View.VISIBLE);
				provider_title.setText(getResources().getString(R.string.show_location));
				// Only an "action" extra equal to "select" suppresses the dialog; any other value,
				// or none at all, shows it.
				String action = getIntent().getStringExtra("action");
				if(!"select".equals(action)){
					// The dialog is built once and reused, with this activity set as its OnClick
					// callback.
					if(locationDialog == null){
						locationDialog = new LocationDialog(ProvidereditActivity.this);
						locationDialog.setOnClick(ProvidereditActivity.this);
					}
					locationDialog.show();
				}
				break;
			}
		}
	};
}
