/*
 * Shows a grid of device types for the remote control. On creation it shows a loading dialog and
 * starts DeviceTypeThread. That thread checks the network, fetches AllDeviceType through
 * YkanCtrlImpl, and posts one message code to mHandler. On the main thread the handler dismisses
 * the dialog and then fills the grid, shows a retry dialog, or shows a no-network toast. The retry
 * dialog calls recallBack, which starts a new fetch. Tapping a cell stores the type id and opens
 * SelectFnameActivity only when the cell is marked in use.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.adapter.SelectDeviceTypeAdapter;
import com.zalsatec.ykds.ctrl.api.IYkanCtrl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.AllDeviceType;
import com.zalsatec.ykds.ctrl.model.DeviceType;
import com.zalsatec.ykds.ctrl.receiver.CheckConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.ui.view.ReDownloadDialog;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import io.vov.vitamio.utils.Log;

import java.util.List;

/**
 * 遥控器主页面，选择设备类型
 */
public class SelectDeviceTypeActivity extends RotationActivity implements ReDownloadDialog.ReDownloadDialogCallBack {

    private ImageView ivIndicatorLight;
    private SelectDeviceTypeAdapter mDeviceTypeAdapter;
    private GridView gvDeviceType;
    private CheckConnBroadcastReceiver mConnBroadcastReceiver;
    private ProgressDialogUtils mDialog;
    /**
     * Set only on a successful download and handed straight to a new adapter.
     */
    private List<DeviceType> arrayDeviceType;

    /**
     * These are the message codes DeviceTypeThread sends to mHandler. Each run sends one of them;
     * if the API call throws, the exception is logged and FNAME_EMPTY is sent.
     */
    private final int DOWNLOAD_ALL_FNAME = 1;
    private final int FNAME_EMPTY = 2;
    /**
     * Sent without any request being made when no network is available.
     */
    private final int NETNOTWORK = 3;
    /**
     * Replaced by a new thread on each retry.
     */
    private DeviceTypeThread mDeviceTypeThread;

    private IYkanCtrl mYkanCtrlImpl;
    private ReDownloadDialog mReDownloadDialog;
    private Button helpBtn;

    /**
     * A Handler built with no arguments binds to the looper of the thread constructing the
     * activity. handleMessage therefore runs on the UI thread, where the grid, dialogs and toasts
     * may be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each branch first calls mDialog.sendMessage(-1), pairing it with the sendMessage(1)
            // issued right after the dialog is built in initView.
            switch (msg.what) {
                case DOWNLOAD_ALL_FNAME:
                    // 下载的返回提示
                    mDialog.sendMessage(-1);
                    // 下载到的所有的设备类型、品牌、版本号、模块代码
                    AllDeviceType mAllDeviceType = (AllDeviceType) msg.obj;
                    // 获取有类型的数组
                    arrayDeviceType = mAllDeviceType.getAllType();
                    // 设置适配器
                    mDeviceTypeAdapter = new SelectDeviceTypeAdapter(SelectDeviceTypeActivity.this, arrayDeviceType);
                    // A new adapter is built on every successful load, so a retried download
                    // replaces the grid contents rather than adding to them.
                    gvDeviceType.setAdapter(mDeviceTypeAdapter);

                    Logger.e("SelectDeviceTypeActivity", " mAllDeviceType:" + mAllDeviceType);
                    break;
                case FNAME_EMPTY:
                    mDialog.sendMessage(-1);
                    // The dialog's callback was set to this activity in initView, so confirming it
                    // leads to recallBack.
                    mReDownloadDialog.show();
                    break;
                case NETNOTWORK:
                    mDialog.sendMessage(-1);
                    Toast.makeText(SelectDeviceTypeActivity.this, "没有网络", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both result callbacks are empty, so the screen goes on loading whether or not storage
        // permission is granted.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
        setContentView(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.layout, "yk_ctrl_act_select_device_type"));

        SysActivityManager.getScreenManager().pushCtrActivity(this);


        // initView must run before setListener, which uses helpBtn and gvDeviceType as found
        // there.
        initView();
        setListener();
    }

    private void initView() {
        ivIndicatorLight = (ImageView) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "iv_indicatorLight"));
        RemoteControlUtil.setConnState(this, ivIndicatorLight);

        // 标题的文字
        ((TextView) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "top_center")))
                .setText(R.string.selected_type);
        // 选择设备类型适配器的显示区域
        gvDeviceType = (GridView) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "gv_device_type"));
        // 标题的右边的按钮
        helpBtn = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "top_right"));

        // 监听耳机的接离事件
        mConnBroadcastReceiver = new CheckConnBroadcastReceiver(ivIndicatorLight);
        // Registered here and unregistered in onDestroy, for the whole activity lifetime. This is
        // separate from the con_type receiver that RotationActivity swaps on pause and resume.
        registerReceiver(mConnBroadcastReceiver, new IntentFilter(
                "com.zalsatec.ykds.headset_plug"));

        // 文字提示 ：请稍等，数据加载中
        mDialog = new ProgressDialogUtils(this, getString(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, "data_loading")));
        mDialog.sendMessage(1);

        mReDownloadDialog = new ReDownloadDialog(this);
        mReDownloadDialog.setBackDialog(this);

        // Created before the thread starts because run() calls getAllDeviceType on it.
        mYkanCtrlImpl = new YkanCtrlImpl(this);
        mDeviceTypeThread = new DeviceTypeThread();
        mDeviceTypeThread.start();

    }

    private void setListener() {
        helpBtn.setOnClickListener(new ButtonOnClickListener());
        gvDeviceType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type id and the in-use flag are read from tags on the tapped cell's views,
                // not from arrayDeviceType by position.
                TextView tvDeviceTypeId = (TextView) view.findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "tv_device_type_id"));
                TextView tvDeviceTypeName = (TextView) view.findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id, "tv_device_type_name"));

                // 获取当前类型的ID值，传到页面保存
                String device_type = (String) tvDeviceTypeId.getTag();
                // Saved before the in-use check, so tapping a type that is not yet open still
                // overwrites the stored "device_type".
                YKanDataUtils.setKeyValue(SelectDeviceTypeActivity.this, "device_type", device_type);
                // 获取当前类型是否已经在使用的状态
                boolean isUse = (Boolean) tvDeviceTypeName.getTag();
                if (isUse) {
                    Intent mIntent = new Intent();
                    // The action is logged with the type id just before navigating.
                    StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_type", device_type);
                    mIntent.setClass(SelectDeviceTypeActivity.this, SelectFnameActivity.class);
                    startActivity(mIntent);
                } else {
                    Toast.makeText(SelectDeviceTypeActivity.this, "即将开放支持，敬请期待", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void clickLeft(View view) {
        onBackPressed();
    }

    class ButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The button was looked up by the name "top_right" but is matched against
            // R.id.top_right. Both must resolve to the same id for the help page to open.
            if (v.getId() == R.id.top_right) {
                UiUtility.forwardWebViewAct(SelectDeviceTypeActivity.this, "帮助", HelpRequestUrl.HELP_DEVICETYPE);
                StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", HelpRequestUrl.HELP_DEVICETYPE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super.onResume, by which time RotationActivity has already registered its
        // new connection receiver.
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, which then unregisters RotationActivity's rotation
        // receiver.
        unregisterReceiver(mConnBroadcastReceiver);
        super.onDestroy();
    }


    /**
     * 获取AllDeviceType的线程（含有所有的开启了的类型/品牌/版本号/模块代码）
     */
    class DeviceTypeThread extends Thread {

        @Override
        public void run() {
            super.run();
            // Runs on the worker thread; the result is passed to the UI only through mHandler.
            if (!Utility.isNetworkAvailable(SelectDeviceTypeActivity.this)){
                mHandler.sendEmptyMessage(NETNOTWORK);
            }else {
                try {
					AllDeviceType mAllDeviceType = mYkanCtrlImpl.getAllDeviceType();
					// An empty result and an empty type list are both reported as FNAME_EMPTY.
					// This lets the success branch in the handler call getAllType without
					// checking.
					if(Utility.isEmpty(mAllDeviceType)||Utility.isEmpty(mAllDeviceType.getAllType())){
						mHandler.sendEmptyMessage(FNAME_EMPTY);
					}else{
						// obtainMessage takes a Message from the pool. The AllDeviceType result
						// travels in obj to the main thread.
						Message msg = mHandler.obtainMessage();
						msg.what = DOWNLOAD_ALL_FNAME;
						msg.obj = mAllDeviceType;
						mHandler.sendMessage(msg);
					}
				} catch (Exception exp) {
					Log.e(TAG, "error:"+exp.getMessage());
					mHandler.sendEmptyMessage(FNAME_EMPTY);
				}
            }
        }

    }

    /**
     * 重新下载的回调
     */
    @Override
    public void recallBack() {
        mHandler.removeCallbacks(mDeviceTypeThread);
        // A Java Thread can be started only once, so a retry needs a new DeviceTypeThread
        // instance.
        mDeviceTypeThread = new DeviceTypeThread();
        mDeviceTypeThread.start();

    }

}
