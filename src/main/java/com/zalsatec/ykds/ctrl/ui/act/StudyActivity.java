/*
 * Runs the key-learning screen for one remote control that arrives in the launching intent, shown
 * as a single page in a ViewPager. Learning results come from two sources: the IR learning service
 * callback, registered in onResume and unregistered in onPause, and raw Bluetooth bytes delivered
 * to mhandler. Both paths put a key id string in the shared CtrlContants.dataByte and post message
 * 1002, or post ANGDA_TIME_OUT when there is none. The handler then saves the key for the remote
 * and updates the prompt and animation. mControlUtil must be supplied through setControlUtil
 * before any result arrives, because every result path reads its current key.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branovia.live.R;
import com.uei.control.ILearnIRStatusCallback;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.db.SQLiteDALKeyMapValue;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverBlueTooth;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppManager;
import com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppServer;
import com.zalsatec.ykds.ctrl.driver.service.ControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.model.KeyMapValue;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.fragment.ControlFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.ControlFragmentPagerAdapter;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class StudyActivity extends RotationFragmentActivity implements ICtrlActivitySupport,
        View.OnClickListener {
    private String TAG = StudyActivity.class.getSimpleName();
    /**
     * Holds only mServerRC; the pager adapter is built from this list and onBackPressed reads its
     * first entry to find the driver to stop.
     */
    private List<RemoteControl> mRemoteControlDevices;
    /**
     * Static, so it is shared by every instance of this screen. This class only ever sets it to
     * true, after a success or a failure; while it is false, the back key and the finish button do
     * nothing.
     */
    public static boolean isCanBack = true;
    private ControlFragmentPagerAdapter mControlFragmentPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Assigned only through setControlUtil; the success paths read getKeysData().getKey() from it
     * to learn which key is being taught.
     */
    private ControlUtil mControlUtil;
    private Button finishBtn;
    private TextView promptTv;
    private DeviceDriverManager driverManager;
    /**
     * The remote passed in under "mRemoteControl"; its connection type decides whether the driver
     * code is "5", which turns on the learning-service path in onCreate, onResume and onPause.
     */
    private RemoteControl mServerRC;
    private SQLiteDALKeyMapValue keyMapValue;
    // 用于蓝牙学习码
    private BluetoothControlHandler mhandler = new BluetoothControlHandler(this);
    
    /**
     * Result codes from the service are only turned into handler messages here; the prompt,
     * storage and animation work all happens in the handler's showContent.
     */
    private ILearnIRStatusCallback _learnIRStatusCallback = new ILearnIRStatusCallback.Stub() {
        
        @Override
        public void learnIRReady(int resultCode) throws RemoteException {
            Logger.d(TAG, "Learning IR is ready...");
            
            // The ready code is only logged; the outcome is decided in learnIRCompleted.
            if (resultCode == 0) {
                Logger.d(TAG, "Learning IR has successed!!!");
                
            } else {
                Logger.d(TAG, "Learning IR has failed!!!");
            }
        }
        
        @Override
        public void learnIRCompleted(int resultCode) throws RemoteException {
            Logger.d(TAG, "Learning IR status callback received...");
            Logger.i(TAG, "Learning IR status ");
            
            if (resultCode == 0) {
                // Resolves the key being learned to its stored key id, which UEIStudySucess leaves
                // in CtrlContants.dataByte or sets to null.
                String key = mControlUtil.getKeysData().getKey();
                UEIStudySucess(key);
                // The key id goes as the text of message 1002; message 0 carries bytes only.
                if (CtrlContants.dataByte != null) {
                    mhandler.obtainMessage(1002, CtrlContants.dataByte).sendToTarget();
                } else {
                    mhandler.sendEmptyMessage(ControlHandler.ANGDA_TIME_OUT);
                }
            } else {
                // Any non-zero completion code is shown as a failed learn.
                mhandler.sendEmptyMessage(ControlHandler.ANGDA_TIME_OUT);
            }
        }
    };
    
    /**
     * Looks up the key-map row whose value equals key and stores its key id as a string in the
     * shared CtrlContants.dataByte, for example key id 12 becomes "12". With no matching row it
     * stores null, which the caller turns into a timeout.
     */
    private void UEIStudySucess(String key) {
        KeyMapValue mapValue = keyMapValue.getKeyMapValueByValue(key);
        if (!Utility.isEmpty(mapValue)) {
            CtrlContants.dataByte = mapValue.getKeyId() + "";
        } else {
            CtrlContants.dataByte = null;
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.layout,
                "yk_ctrl_act_study"));
        // Registers this screen with the control-activity stack so that popAllCtrActivity in
        // onBackPressed can close it.
        SysActivityManager.getScreenManager().pushCtrActivity(this);
        driverManager = DeviceDriverManager.instanceDriverManager();
        // initWeight must run before initisNormal, which needs mViewPager; initisNormal sets
        // mServerRC, which the driver check below needs.
        initWeight();
        initisNormal();
        
        // Driver code "5" means learning goes through the service, so its server singleton is
        // started with the application context before onResume registers the callback.
        if (driverManager.getDriverCodeByDriverType(mServerRC.getConnType()).equals("5")) {
            UEIQuicksetAppServer.getInstance(this.getApplicationContext());
        }
        setListener();
        mhandler.setHandlerServer(new ControlHandler.HandlerServer() {
            
            @Override
            public void showContent(int what, Object obj) {
                switch (what) {
                    // 学习成功
                    case ControlHandler.ANGDA_GETED_MESSAGE:
                    // Success path: saves the learned key against mServerRC and maps the key to
                    // the id in CtrlContants.dataByte in the control data, then stops the
                    // animation with status 1.
                    case 1002:
                        String key = mControlUtil.getKeysData().getKey();
                        RemoteControlUtil.saveData(StudyActivity.this, key, mServerRC);
                        mControlUtil.getControlData().getData()
                                .put(key, CtrlContants.dataByte);
                        
                        Logger.e(TAG, "key:"+key);
                        promptTv.setText(ResourceManager.getIdByName(getApplicationContext(),
                                ResourceManager.string, "successful_learn"));
                        stopAnim(1);
                        isCanBack = true;
                        break;
                    case 1:
                        switch (what) {
                            case 5:
                                UiUtility
                                        .showCustToast(
                                                StudyActivity.this,
                                                getResources().getString(
                                                        ResourceManager.getIdByName(
                                                                getApplicationContext(),
                                                                ResourceManager.string,
                                                                "bluetooth_disconnect")));
                                break;
                            default:
                                break;
                        }
                        break;
                    // 处理蓝牙返回的学习数据
                    case 2:
                        changeBlueToothByte(obj);
                        
                        break;
                    // Shows a toast telling the user the key has no data, only when a non-null
                    // string comes with the message.
                    case 5:
                        if ((String) obj != null) {
                            UiUtility.showToast(getApplicationContext(), "该按键没有数据,请点击“设置”进行编辑");
                        }
                        break;
                    // 学习失敗
                    case ControlHandler.ANGDA_TIME_OUT:
                        promptTv.setText(ResourceManager.getIdByName(getApplicationContext(),
                                ResourceManager.string, "failure_learn"));
                        stopAnim(0);
                        isCanBack = true;
                        break;
                    default:
                        break;
                }
            }
            
        });
        
    }
    
    /**
     * Expects a byte array of at least 110 bytes. If 80 or more of the first 110 bytes are zero,
     * the capture counts as empty: 85 zeros posts a timeout, while 30 zeros passes the buffer to
     * DriverBlueTooth.processingData. Afterwards CtrlContants.dataByte decides between message
     * 1002 and a timeout, in the same way as the service path.
     */
    public void changeBlueToothByte(Object obj) {
        byte[] readBuf = (byte[]) obj;
        int i = 0, amount = 0;
        for (i = 0; i < 110; i++) {
            if (readBuf[i] == 0) {
                amount++;
            }
        }
        if (amount >= 80) {
            mhandler.sendEmptyMessage(ControlHandler.ANGDA_TIME_OUT);
        } else {
            DriverBlueTooth.processingData(readBuf);
            if (CtrlContants.dataByte != null) {
                mhandler.obtainMessage(1002, CtrlContants.dataByte).sendToTarget();
            } else {
                mhandler.sendEmptyMessage(ControlHandler.ANGDA_TIME_OUT);
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume");
        Utility.onResume(this);
        // Records a statistics entry naming the remote and its connection type each time the
        // screen comes to the front.
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_study", "遥控器名称："
                + mServerRC.getRcName() + " 连接方式：" + mServerRC.getConnType());
        // Registers the learning callback only for driver code "5" when the setup service is
        // available; onPause removes the same callback.
        if (driverManager.getDriverCodeByDriverType(mServerRC.getConnType()).equals("5")) {
            if (UEIQuicksetAppManager.getSetup() != null) {
                try {
                    UEIQuicksetAppManager.getSetup().registerLearnIRStatusCallback(
                            _learnIRStatusCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    protected void onPause() {
        Logger.e(TAG, "saveAirData:");
        // The callback is removed before Utility.onPause and super.onPause, so no results arrive
        // while the screen is paused.
        if (driverManager.getDriverCodeByDriverType(mServerRC.getConnType()).equals("5")) {
            if (UEIQuicksetAppManager.getSetup() != null) {
                try {
                    UEIQuicksetAppManager.getSetup().unregisterLearnIRStatusCallback(
                            _learnIRStatusCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        Utility.onPause(this);
        super.onPause();
    }
    
    /**
     * 初始化布局
     */
    private void initWeight() {
        mViewPager = (ViewPager) findViewById(ResourceManager.getIdByName(getApplicationContext(),
                ResourceManager.id, "pager"));
        finishBtn = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(),
                ResourceManager.id, "finish_btn"));
        promptTv = (TextView) findViewById(ResourceManager.getIdByName(getApplicationContext(),
                ResourceManager.id, "prompt_tv"));
        // Database access used by UEIStudySucess to map a key value to its key id.
        keyMapValue=new SQLiteDALKeyMapValue(this);
        
    }
    
    private void setListener() {
        finishBtn.setOnClickListener(this);
    }
    
    private void initisNormal() {
        // Must run before the adapter is built so that the list already holds mServerRC.
        getRemoteControls();
        mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(this,
                getSupportFragmentManager(), mRemoteControlDevices);
        mViewPager.setAdapter(mControlFragmentPagerAdapter);
    }
    
    /***
     * 获取遥控器列表
     */
    public void getRemoteControls() {
        
        mRemoteControlDevices = new ArrayList<RemoteControl>() {};
        // 要传入的遥控器列表
        mServerRC = (RemoteControl) getIntent().getSerializableExtra("mRemoteControl");
        Logger.e(TAG,"mServerRC:"+mServerRC);
        mRemoteControlDevices.add(mServerRC);
    }
    
    @Override
    public Handler getHandler() {
        return mhandler;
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
        // When allowed, closes every control activity, tells the driver for the remote's
        // connection type to stop learning, and finishes this screen.
        if (isCanBack) {
            SysActivityManager.getScreenManager().popAllCtrActivity();
            DeviceDriverManager.instanceDriverManager()
                    .getDevices(mRemoteControlDevices.get(0).getConnType()).learnStop();
            finish();
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finish_btn) {
            onBackPressed();
        }
    }
    
    @Override
    public int getFragmentStatus() {
        return 2;
    }
    
    @Override
    public TextView getpromptTv() {
        return promptTv;
    }
    
    @Override
    public void setControlUtil(ControlUtil controlUtil) {
        this.mControlUtil = controlUtil;
    }
    
    /**
     * 学习成功或失败后停止动画
     * 
     * @param status
     */
    public void stopAnim(int status) {
        // Stops the animation only when the current page is a ControlFragment; status 1 follows a
        // success and 0 follows a failure.
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ControlFragment ctrlFragment = (ControlFragment) fragment;
            ctrlFragment.stopAnim(status);
        }
    }
    
    public void clickLeft(View view) {
        onBackPressed();
        
    }
}
