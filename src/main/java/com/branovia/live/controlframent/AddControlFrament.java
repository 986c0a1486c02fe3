/*
 * Shows the add-device page: it inflates its own layout into the container the base fragment
 * provides, hides the base controls that need a device, and routes clicks to the matching screen.
 * onActivityCreated drives setup, calling initView before binderEvent because the listeners attach
 * to views that initView looks up. The create button picks one of three entry screens from device
 * checks in Utility and ServeForRemoteControl. The home button finishes, goes home, or acts as
 * back, depending on channel and version constants.
 */
package com.branovia.live.controlframent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branovia.live.Contants;
import com.branovia.live.R;
import com.branovia.live.activity.ControlActivity;
import com.branovia.live.activity.EditDeviceActivity;
import com.branovia.live.activity.SelectDriverActivity;
import com.branovia.live.entities.RemoteControl;
import com.branovia.live.services.bluetooth.ServeForRemoteControl;
import com.branovia.live.statistics.StasContants;
import com.branovia.live.statistics.StasManager;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.Log;
import com.branovia.live.utils.Utility;

/**
 * @Description: 添加设备的遥控片段
 */
public class AddControlFrament extends ControlFragment {
    private static final String TAG = AddControlFrament.class.getSimpleName();

    private Button createDevice;// 创建设备

    private TextView promptTv;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // inflate with a non-null root attaches the new views to mLinearLayout and returns that
        // root, so findViewById on it still reaches the add-device views.
        LayoutInflater mLayoutInflater = mActivity.getLayoutInflater();
        View view = mLayoutInflater.inflate(R.layout.act_add_device,
                mLinearLayout);
        initView(view);
        binderEvent();
    }

    /**
     * 初始化界面
     * 
     * @param view
     */
    protected void initView(View view) {
        createDevice = (Button) view.findViewById(R.id.create_device);
        editControl.setVisibility(View.GONE);
        promptTv = (TextView) view.findViewById(R.id.prompt_tv);
        redBtn.setVisibility(View.GONE);
        greenBtn.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the indicator's space in the layout.
        ivIndicatorLight.setVisibility(View.INVISIBLE);
        // The background style follows the same isByoIR check that later decides which screen this
        // button opens.
        if (ServeForRemoteControl.isByoIR(mActivity)) {
            createDevice.setBackgroundResource(R.drawable.createbgstyle);
        } else {
            createDevice.setBackgroundResource(R.drawable.peripheralstyle);
        }
        // In the iSCondorctrol case the home button is hidden and the prompt text shown; hideGuide
        // can hide the home button on its own.
        if (Utility.iSCondorctrol(mActivity)) {
            controlHome.setVisibility(View.GONE);
            promptTv.setVisibility(View.VISIBLE);
        }
        if (Utility.hideGuide(mActivity)) {
            controlHome.setVisibility(View.GONE);
        }
        changeBtn.setVisibility(View.GONE);
    }

    private void binderEvent() {
        createDevice.setOnClickListener(mOnClickListener);
        controlHome.setOnClickListener(mOnClickListener);
        editControl.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            case R.id.create_device:
                // The press is logged before any branch runs, so the entry is written even if the
                // target class is not found.
                StasManager.addActionLog(StasContants.MODULE_CTRL,
                        "ctrl_new", "滑动到最后添加");
                Intent intent = new Intent();
                // The target class is looked up by name at run time: with package name p this
                // branch loads p.activity.InterDeviceActivity, and the next branch takes the
                // simple name from the add_control string resource. A ClassNotFoundException is
                // only printed, so nothing opens.
                if (Utility.iSCondorctrol(mActivity)) {
                    String packageName = "InterDeviceActivity";
                    packageName = mActivity.getPackageName()
                            + ".activity." + packageName;
                    try {
                        intent.setClass(mActivity, Class.forName(packageName));
                        intent.putExtra("isfirst", true);
                        // The device model from ServeForRemoteControl is stored under
                        // DEVICE_CONNECT_TYPE before the activity starts.
                        YKanDataUtils.setKeyValue(
                                mActivity,
                                YKanDataUtils.DEVICE_CONNECT_TYPE,
                                ServeForRemoteControl.getDeviceModel(mActivity));
                        mActivity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (ServeForRemoteControl.isByoIR(mActivity)){
                    String packageName = mActivity.getString(R.string.add_control);
                    packageName = mActivity.getPackageName()
                            + ".activity." + packageName;
                    try {
                        intent.setClass(mActivity, Class.forName(packageName));
                        intent.putExtra("isfirst", true);
                        YKanDataUtils.setKeyValue(
                                mActivity,
                                YKanDataUtils.DEVICE_CONNECT_TYPE,
                                ServeForRemoteControl.getDeviceModel(mActivity));
                        // This branch starts through the fragment and the first through the
                        // activity; both pass the isfirst extra set to true.
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    intent.setClass(mActivity, SelectDriverActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.control_home:
                // The app_channel string resource is compared with Contants.ZHONG_YAN, and on a
                // match the activity just finishes. Otherwise version 40 casts the host to
                // ControlActivity, so the fragment must sit in that activity; any other version
                // falls back to onBackPressed.
                if (getResources().getString(R.string.app_channel)
                        .equals(Contants.ZHONG_YAN)) {
                    mActivity.finish();
                } else {
                    if (Contants.APP_VERSION == 40) {
                        ((ControlActivity) mActivity)
                                .forwardHomeOrDetailActivity();
                    } else {
                        mActivity.onBackPressed();
                    }
                }
                break;
            case R.id.edit_control:
                Intent editIntent = new Intent(mActivity, EditDeviceActivity.class);
                startActivity(editIntent);
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // deviceName is set to the app name on every resume rather than once in initView.
        deviceName.setText(getResources().getString(R.string.app_name));
    }

    public AddControlFrament() {
        super();
    }

    /**
     * The argument is not kept: the implicit no-argument ControlFragment constructor runs, so this
     * behaves like the default constructor.
     */
    public AddControlFrament(RemoteControl mRemoteControl) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
