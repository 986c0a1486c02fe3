/*
 * Shows the infrared control panel for one stored remote. onCreate loads the remote by the
 * intent's rcId, derives its enterid and fetches that enterid's module list, which init hands to
 * NavModule to build the bottom tabs. NavModule calls back addCustomizeFragment with each tab key,
 * and keys containing "module_control" get a control fragment generated from the loaded remote.
 * Bluetooth commands go through one BluetoothControlHandler created with the activity. The back
 * key and the left button leave for DevicesActivity.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.activity.DevicesActivity;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.nav.NavModule;
import com.zalsatec.ykds.ctrl.ui.nav.WebViewFragment;
import com.zalsatec.ykds.ctrl.utils.ControlUtils;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.sys.service.IUser;
import com.zalsatec.ykds.sys.service.manager.SysConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 红外线遥控功能主界面
 */
public class IrControlMainActivity extends RotationFragmentActivity implements ICtrlActivitySupport, NavModule.ICustomizeFragment {

	private String TAG = IrControlMainActivity.class.getSimpleName();
	// 底部导航
	private NavModule					navModule;
	private FragmentManager				manager;
	private RadioGroup					rg;
	private View						mView;

	/** 蓝牙遥控控制命令 */
	private BluetoothControlHandler	bluetoothControlHandler;
	public static final String LOADING_EPG = "com.zalsatec.ykds.ctrl.ui.act.loading_epg";
	// 选中的服务商 key
	public static final String SELECTED_PROVIDER = "com.zalsatec.ykds.ctrl.ui.act.provider";
	/**加载富文本界面的Action key*/
	public static final String LOADING_RICHTEXT	= "com.zalsatec.ykds.ctrl.ui.act.loading_richtext";

	private RemoteControl				control;
	private String						enterid			= "";
	
	public IrControlMainActivity() {
		// Created in the constructor, so the handler exists before onCreate and getHandler returns
		// this same instance for the activity's whole life.
		bluetoothControlHandler = new BluetoothControlHandler(this);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The panel builds its fragments anew from the intent's rcId, so none is restored.
		super.onCreate(null);
		setContentView(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.layout, "yk_ctrl_main_ircontrol"));

		control = this.getRemoteControl(this);
		Logger.d(TAG, "onCrrate remote control:" + this.control);

		manager = getSupportFragmentManager();
		rg = (RadioGroup) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "radiogroup"));
		mView = findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "view"));
		
		// Must follow getRemoteControl, because enterid is derived from the loaded remote and
		// initData uses it as the key for the module list.
		enterid = ShowModelUtils.getenterid(this.control);

		initData();
	}

	private RemoteControl getRemoteControl(Context ctx){
 		// OSMDeviceActivity.exit puts this extra after a successful match.
 		String rcId = (String) getIntent().getSerializableExtra("rcId");
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(ctx);
		// Also sets the field, so the returned value and control are the same object.
		control = mBusinessRemoteControl.getRemoteControl(rcId);
		return control;

	}
	
	public void initData() {
		List<ModelParams> modelParams = ShowModelUtils.getModelParams(this, enterid);
		if(Utility.isEmpty(modelParams) == false) {
			for (int i = 0; i < modelParams.size(); i++) {
				ModelParams mp = modelParams.get(i);
				//去除PDF功能
				if(mp.getMod_type() ==ModelParams.TYPE_LINK && mp.getMod_link().endsWith(".pdf")) {
					modelParams.remove(i);
					// Steps back after a removal because the next element shifts into index i.
					// With PDF links at 0 and 1, removing the first moves the second to 0, and i
					// returns to 0 so it is checked instead of skipped.
					i--;
				}
			}
		}
		init(modelParams);
		Logger.d(TAG, "modelParams:" + modelParams);
	}

	/**
	 * 初始化底部导航
	 */
	@SuppressLint("UseSparseArrays")
	private void init(List<ModelParams> modelParams) {
		navModule = new NavModule(getApplicationContext(), rg, manager);
		navModule.setCustFragment(this);
		// NavModule is given the stored module params only when the app is not the inter version
		// and the list is non-empty.
		if(Utility.isInterVersion(this.getApplicationContext()) == false){
			if (Utility.isEmpty(modelParams) == false) {
				navModule.setModelParams(modelParams);
			}
		}
		navModule.addFragment();
		// The tab of the first radio button is shown at start.
		navModule.showFragment(rg.getChildAt(0).getId());
		// With a single tab there is nothing to switch between, so the radio group and mView are
		// hidden.
		if (rg.getChildCount() == 1) {
			mView.setVisibility(View.GONE);
			rg.setVisibility(View.GONE);
		}

	}

	public void onClick(View view) {
		IUser iUser = SysConfigManager.instanceSysConfig(this).getUser();
		iUser.feedBackOnClick();
	}

	/**
	 * 动态导航的回调接口
	 * 
	 * @param key
	 */
	@Override
	public void addCustomizeFragment(String key) {
		if (key.contains("module_control")) {
			// 使用动态生成的控制界面
			navModule.addFragment(key, ControlUtils.getControlFragment(control),
					ResourceManager.getIdByName(getApplicationContext(), ResourceManager.layout, "yk_ctrl_rb_module_control"));
			
		}else{
			try{
				navModule.addFragmentByKey(key);
			}catch(Exception exp){
				Logger.e(TAG, "error:" + exp.getMessage());
			}
		}
	}
	
    @Override
    public Handler getHandler() {
        return bluetoothControlHandler;
    }
    @Override
    public boolean getAirDeviceChange() {
	return false;
    }
    @Override
    public void setAirDeviceChange(boolean airDeviceChange) {
	
    }
    @Override
    public int getFragmentStatus() {
        return 1;
    }
    @Override
    public TextView getpromptTv() {
        return null;
    }
    @Override
    public void setControlUtil(ControlUtil controlUtil) {
        
    }
	
	public void clickLeft(View view) {
		this.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = navModule.getCurrFragment();
		// On a WebViewFragment tab, the activity is left only when canBack() returns true.
		// Otherwise the press does nothing, as super.onBackPressed is never called.
		if (fragment != null && fragment instanceof WebViewFragment) {
			WebViewFragment webViewFragment = (WebViewFragment) fragment;
			if (webViewFragment.canBack())
				toDevicesActivity();

		} else
			toDevicesActivity();
	}

	public void toDevicesActivity() {
		Intent intent = new Intent(this, DevicesActivity.class);
		startActivity(intent);
		// 添加推出动画
		overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
		this.finish();
	}
}
