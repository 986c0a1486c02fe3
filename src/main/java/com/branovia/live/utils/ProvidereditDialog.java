/*
 * Lets the user switch city and operator. When shown, it either uses the saved city or runs a
 * location lookup, then loads that city's operators with ProviderThread and lists them. A row
 * click saves the chosen operator, updates the current remote control and broadcasts the change.
 * Background results return through mBtnHandler: success fills the list, and error closes this
 * dialog and opens a LocationDialog whose confirm calls onClickSelected to open
 * AddChannelTabActivity for choosing a city by hand.
 */
package com.branovia.live.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.branovia.live.R;
import com.branovia.live.activity.AddChannelTabActivity;
import com.branovia.live.adapter.ProvidersAdapter;
import com.branovia.live.entities.Area;
import com.branovia.live.fragment.TabFragment;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: ProvidereditDialog
 * @Description: 城市和供应商切换
 */
public class ProvidereditDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener,
		LocationDialog.OnClick {
	private String TAG = ProvidereditDialog.class.getSimpleName();
	private Activity ctx;

	// 城市title
	private TextView mGPSCity;
	// 切换提示语
	private TextView prompt;
	// 城市和供应商切换
	private ListView mListView;
	private LinearLayout dialogView;
	/**
	 * Written to YKanDataUtils.TV_COOPERATE together with the area info when a load succeeds and
	 * area has a positive id.
	 */
	private int tvCooperate;// 供应商id
	// 地址和供应商数据
	private ProvidersAdapter mProvidersAdapter;
	private Operators provider;
	private ImageView inputLocation;
	private String areaName;
	private Area area;
	private TextView provider_title;
	// 定位当前城市
	private String text;
	/**
	 * Kept from the latest location lookup so that a later row click can save the area again from
	 * it.
	 */
	private BDLocation bDLocation;
	private LocationDialog locationDialog;

	@SuppressLint("HandlerLeak")
	private Handler mBtnHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case ProviderThread.ADD_CLASS_PROVIDER_SUCESS:
				// The city label is refreshed from saved data on each success, including loads
				// that a location lookup started.
				HashMap<String, Object> hashmap = YKanDataUtils.getLocationCity(ctx);
				areaName = (String) hashmap.get("city");
				text = "所在地：" + areaName;
				mGPSCity.setText(text);
				mGPSCity.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				// 获取供应商列表
				List<Operators> mOperators = (List<Operators>) msg.obj;
				int areaId = msg.arg1;
				// arg1 comes from ProviderThread; an area id of zero or less uses the adapter
				// without an area.
				if (areaId <= 0) {
					mProvidersAdapter = new ProvidersAdapter(ctx, mOperators);
				} else {
					mProvidersAdapter = new ProvidersAdapter(ctx, mOperators, areaId);
				}

				mListView.setAdapter(mProvidersAdapter);
				dialogView.setVisibility(View.GONE);
				if (!Utility.isEmpty(area) && area.getId() > 0) {
					ScmUtility.saveAreaInfo("", area.getAreaName(), ctx);
					YKanDataUtils.setKeyValue(ctx, YKanDataUtils.TV_COOPERATE, tvCooperate);
				}
				break;

			case ProviderThread.ADD_CLASS_PROVIDER_ERROR:
				dialogView.setVisibility(View.GONE);
				// This dialog is closed before the LocationDialog opens, and the view changes
				// below apply to its now hidden content.
				dismiss();
				mGPSCity.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				provider_title.setVisibility(View.VISIBLE);
				provider_title.setText(ctx.getResources().getString(R.string.show_location));
				// 定位失败提示框
				if (locationDialog == null) {
					locationDialog = new LocationDialog(ctx);
					locationDialog.setOnClick(ProvidereditDialog.this);
				}
				locationDialog.show();
				break;

			}
		}
	};

	public interface Callback {
		public void updateData();
	}

	public ProvidereditDialog(Activity context) {
		super(context, R.style.rcdialog);
		this.ctx = context;
	}

	public void show() {
		// Content and listeners are set on every show instead of in onCreate, so each show
		// rebuilds the views and starts a fresh load.
		setContentView(R.layout.dialog_provider_edit);
		initView();
		localOrGps();
		setListener();
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		// Back closes the dialog directly instead of the default cancel; clickLeft routes here as
		// well.
		dismiss();
		Logger.e(TAG, "onBackPressed");
	}

	private void initView() {
		prompt = (TextView) findViewById(R.id.prompt);
		mListView = (ListView) findViewById(R.id.provider_listview);
		inputLocation = (ImageView) findViewById(R.id.input_location);
		mGPSCity = (TextView) findViewById(R.id.gps_city);
		dialogView = (LinearLayout) findViewById(R.id.load_ll);
		provider_title = (TextView) findViewById(R.id.provider_title);
	}

	private void setListener() {
		inputLocation.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		prompt.setOnClickListener(this);
	}

	private void localOrGps() {
		HashMap<String, Object> hashmap = YKanDataUtils.getLocationCity(ctx);
		Integer cityId = (Integer) hashmap.get("cityId");
		Logger.e(TAG, "cityId:" + cityId);
		// A missing saved city, for example null, 0 or Integer.MAX_VALUE, triggers a location
		// lookup; any other id loads the operators right away.
		if (Utility.isEmpty(cityId) || cityId <= 0 || cityId == Integer.MAX_VALUE) {
			AutomaticPositioning();
		} else {
			dialogView.setVisibility(View.VISIBLE);
			// This ProviderThread constructor reads the city id itself from YKanDataUtils.
			new ProviderThread(ctx, mBtnHandler).start();
			areaName = (String) hashmap.get("city");
			text = "所在地：" + areaName;
			Logger.e(TAG, "areaName：" + areaName);
			mGPSCity.setText(text);
		}

	}

	// 重新定位
	private void AutomaticPositioning() {
		dialogView.setVisibility(View.VISIBLE);
		new PelvilixBDLocationListener(ctx, new PelvilixBDLocationListener.GPSExecutCity() {

			public void reBack(BDLocation location) {
				bDLocation = location;
				Logger.i(TAG, "bDLocation:" + bDLocation);
				// 获得location可用
				if (null != location) {

					// 保存区域信息
					Area mArea = ScmUtility.saveAreaInfoByLocation(location, ctx);// 这里获取的是API接口的location
					// 重新选择供应商
					if (!Utility.isEmpty(mArea)) {
						new ProviderThread(ctx, mBtnHandler).start();
					} else {
						mBtnHandler.sendEmptyMessage(ProviderThread.ADD_CLASS_PROVIDER_ERROR);
					}
				} else {
					mBtnHandler.sendEmptyMessage(ProviderThread.ADD_CLASS_PROVIDER_ERROR);
				}
			}
		});
	}

	// 返回
	public void clickLeft(View view) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_location:
			AutomaticPositioning();
			break;

		}
	}

	// 选择供应商
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the adapter set by a successful load; the list is made visible only on that path.
		provider = mProvidersAdapter.getItem(position);
		((ImageView) view.findViewById(R.id.provider_item_toggleButton))
				.setImageResource(R.drawable.toggle_add);
		// 机顶盒供应商1108
		YKanDataUtils.editToHome(1108, ctx);
		// The area is saved again from the last location result before the provider is stored.
		if (!Utility.isEmpty(bDLocation)) {
			ScmUtility.saveAreaInfoByLocation(bDLocation, ctx);
		}
		// 保存所选供应商
		YKanDataUtils.provider(ctx, provider);
		// 更新遥控器的供应商
		updateRemoteControl(YKanDataUtils.getProviderObj(ctx) + "");
		mProvidersAdapter.notifyDataSetChanged();
		StasManager.addActionLog(StasContants.MODULE_APP, "app_provider", provider.getAreaName()
				+ provider.getName());
		// Sent only after all saves, so receivers of these actions see the newly chosen provider and area.
		Intent intent = new Intent(TabFragment.UPDATE_CHANNEL_BY_PROVIDER);
		ctx.sendBroadcast(intent);
		ctx.sendBroadcast(new Intent(TabFragment.UPDATE_TABTAG));
		dismiss();
	}

	/**
	 * 更新遥控器表里的供应商信息
	 * 
	 * @param providerId
	 */
	private void updateRemoteControl(String providerId) {
		// Only the remote control bound to the current device id is changed; when none is found,
		// nothing is written.
		String deviceId = YKanDataUtils.getdeviceId(ctx);
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(ctx);
		RemoteControl currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
		if (!Utility.isEmpty(currRemoteCtrl)) {
			currRemoteCtrl.setProvider(providerId);
			mBusinessRemoteControl.updateRemoteControlByID(currRemoteCtrl);
		}
	}

	/**
	 * 提示找不到地理位置，手动选择地理位置
	 */
	@Override
	public void onClickSelected(View view) {
		// Unlike LocationErrorDialog, the host activity is not finished here, so it stays beneath
		// the new activity.
		Intent _intent = new Intent(ctx, AddChannelTabActivity.class);
		_intent.putExtra("tag", "homeCity");
		_intent.putExtra("location", true);
		_intent.putExtra("showNext", true);
		_intent.putExtra("TOPTAB", "gps");
		_intent.putExtra("action", "select");
		ctx.startActivity(_intent);
	}

}
