/*
 * Shows a remote-control screen for lights inside the inherited container of ControlFragment, with
 * six fixed buttons and a grid of colour entries loaded for the current RemoteControl. After the
 * activity is created, onActivityCreated inflates the layout, looks up the views, fills the grid
 * from BusinessRemoteControlData, then attaches listeners. A short tap on a button puts a
 * LightRemoteControlDataKey key in the inherited key field, which drives onClickEvent and maybe
 * sendNormalCommand. A long tap also records resText and tempBtn before calling LongClik. A tap on
 * a colour entry writes that entry's stored value through ServeForRemoteControl. mRemoteControl is
 * kept across recreation through the instance-state Bundle under KEY_CONTENT.
 */
package com.branovia.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.branovia.live.Contants;
import com.branovia.live.R;
import com.branovia.live.ctrlinterface.CtrlActivityInterface;
import com.branovia.live.entities.RemoteControl;
import com.branovia.live.entities.RemoteControlData;
import com.branovia.live.enums.LightRemoteControlDataKey;
import com.branovia.live.services.bluetooth.RemoteControlUtil;
import com.branovia.live.services.bluetooth.ServeForRemoteControl;
import com.branovia.live.services.business.BusinessRemoteControlData;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.Log;
import com.branovia.live.utils.PhoneUtil;
import com.branovia.live.utils.Utility;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;

import java.util.List;

/**
 * @ClassName: LightControlFrament
 * @Description: 针对灯类
 */
public class LightControlFrament extends ControlFragment {

    /**
     * Grid of colour entries, filled by mLightColorAdapter in initClass; its item listeners read
     * entries back from that adapter by position.
     */
    private GridView ligthGridView;

    /**
     * Light通用按钮
     */
    private CustomButton onBtn;
    private CustomButton offBtn;
    private CustomButton fourhBtn;
    private CustomButton eightBtn;
    private CustomButton modeBtn;
    private CustomButton multiColorBtn;
    /**
     * Holds the list returned by getListRemoteControlDataByDeviceId; both grid listeners index
     * into the adapter's list, so it must match what the grid shows.
     */
    private LightColorAdapter mLightColorAdapter;


    /**
     * 加入静态日志TAG
     */
    private static final String TAG = LightControlFrament.class.getSimpleName();

    private BusinessRemoteControlData mBusinessRemoteControlData;
    private List<RemoteControlData> mRemoteControlDatas;

    /**
     * Bundle key under which onSaveInstanceState stores mRemoteControl and onCreate reads it back.
     */
    private static final String KEY_CONTENT = "LightControlFrament:Content";

    public LightControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    /**
     * Android needs a public no-argument constructor to recreate a fragment; in that case
     * mRemoteControl comes only from the saved Bundle in onCreate.
     */
    public LightControlFrament() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // Restores the control only when the Bundle actually holds it, so a first creation keeps
        // the value given to the constructor.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
            mRemoteControl = (RemoteControl) savedInstanceState.getSerializable(KEY_CONTENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CONTENT, mRemoteControl);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /** 添加自身视图 */
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Inflates with mLinearLayout as root, so the view is attached to that inherited container
        // rather than returned as a separate tree.
        View view = inflater.inflate(R.layout.light_bluetooth_control_view, mLinearLayout);

        // Order matters: initClass sets the adapter on ligthGridView and binderEvent registers
        // listeners on the buttons, so both need the views that initView has just looked up.
        initView(view);
        initClass();
        binderEvent();
    }

    /**
     * 初始化视图
     */
    protected void initView(View view) {
        onBtn = (CustomButton) view.findViewById(R.id.on_btn);
        offBtn = (CustomButton) view.findViewById(R.id.off_btn);
        fourhBtn = (CustomButton) view.findViewById(R.id.fourh_btn);
        eightBtn = (CustomButton) view.findViewById(R.id.eighth_btn);
        modeBtn = (CustomButton) view.findViewById(R.id.mode_btn);
        multiColorBtn = (CustomButton) view.findViewById(R.id.multi_color_btn);
        // redBtn and greenBtn are inherited views that this light screen hides.
        redBtn.setVisibility(View.GONE);
        greenBtn.setVisibility(View.GONE);
        ligthGridView = (GridView) view.findViewById(R.id.ligth_color_gv);
    }

    protected void initClass() {
        /** 在子fragment中初始化业务层对象 */
        mBusinessRemoteControlData = new BusinessRemoteControlData(mActivity);
        // The colour entries come from the stored data for mRemoteControl, so the grid needs
        // mRemoteControl to be set before onActivityCreated runs.
        mRemoteControlDatas = mBusinessRemoteControlData.getListRemoteControlDataByDeviceId(mRemoteControl);
        mLightColorAdapter = new LightColorAdapter(mActivity, mRemoteControlDatas);
        ligthGridView.setAdapter(mLightColorAdapter);

        setKeyName();
    }

    private void setKeyName() {
        // Custom labels are applied only when the control data has a non-empty key name; otherwise
        // the buttons keep the layout's text.
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(onBtn, LightRemoteControlDataKey.POWER.getKey(), mControlUtil);
            initKeyName(offBtn, LightRemoteControlDataKey.POWEROFF.getKey(), mControlUtil);
            initKeyName(fourhBtn, LightRemoteControlDataKey.H4.getKey(), mControlUtil);
            initKeyName(eightBtn, LightRemoteControlDataKey.H8.getKey(), mControlUtil);
            initKeyName(modeBtn, LightRemoteControlDataKey.MODE.getKey(), mControlUtil);
            initKeyName(multiColorBtn, LightRemoteControlDataKey.MULTICOLOR.getKey(), mControlUtil);
        }
    }

    /**
     * 初始化事件
     */
    private void binderEvent() {
        // The navigation views and the six light buttons share one click listener, which tells
        // them apart by view id.
        changeBtn.setOnClickListener(mOnClickListener);
        controlHome.setOnClickListener(mOnClickListener);
        editControl.setOnClickListener(mOnClickListener);
        uploading.setOnClickListener(mOnClickListener);
        onBtn.setOnClickListener(mOnClickListener);
        offBtn.setOnClickListener(mOnClickListener);
        fourhBtn.setOnClickListener(mOnClickListener);
        eightBtn.setOnClickListener(mOnClickListener);
        modeBtn.setOnClickListener(mOnClickListener);
        multiColorBtn.setOnClickListener(mOnClickListener);
        ligthGridView.setOnItemClickListener(mLightColorClickListener);

        // Only the six light buttons and the grid get long-click handling; the navigation views
        // have none.
        onBtn.setOnLongClickListener(onLongClickListener);
        offBtn.setOnLongClickListener(onLongClickListener);
        fourhBtn.setOnLongClickListener(onLongClickListener);
        eightBtn.setOnLongClickListener(onLongClickListener);
        modeBtn.setOnLongClickListener(onLongClickListener);
        multiColorBtn.setOnLongClickListener(onLongClickListener);
        ligthGridView.setOnItemLongClickListener(mLightColorLongClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("wave" + TAG, "deviceId:" + deviceId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void saveDeviceId() {
        // Stores deviceId through YKanDataUtils, then connects using mRemoteControl; the
        // edit_control case calls this before forwardDeviceActivity.
        YKanDataUtils.stroedeviceId(deviceId, mActivity);
        super.connDevice(mRemoteControl);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.control_home:
                    // Clearing key means the check after the switch skips command sending, so this
                    // navigation tap sends no command.
                    key = "";
                    // When Contants.APP_VERSION equals 40 the activity is cast to
                    // CtrlActivityInterface and asked to forward; otherwise the tap acts like the
                    // back button.
                    if (Contants.APP_VERSION == 40) {
                        ((CtrlActivityInterface) mActivity).forwardHomeOrDetailActivity();
                    } else {
                        mActivity.onBackPressed();
                    }
                    break;
                case R.id.edit_control:
                    key = "";
                    /** 修改该控制按钮事件 */
                    saveDeviceId();
                    forwardDeviceActivity();
                    break;
                case R.id.change:
                    key = "";
                    gotoShop();
                    break;
                case R.id.uploading:
                    key = "";
                    /** 上传 */
                    RemoteControlUtil.uploading(mActivity, deviceId, mRemoteControl);
                    break;
                // Each light button maps to one LightRemoteControlDataKey key, which stays in the
                // shared field for the steps after the switch.
                case R.id.on_btn:
                    key = LightRemoteControlDataKey.POWER.getKey();
                    break;
                case R.id.fourh_btn:
                    key = LightRemoteControlDataKey.H4.getKey();
                    break;
                case R.id.eighth_btn:
                    key = LightRemoteControlDataKey.H8.getKey();
                    break;
                case R.id.off_btn:
                    key = LightRemoteControlDataKey.POWEROFF.getKey();
                    break;
                case R.id.multi_color_btn:
                    key = LightRemoteControlDataKey.MULTICOLOR.getKey();
                    break;
                case R.id.mode_btn:
                    key = LightRemoteControlDataKey.MODE.getKey();
                    break;
                default:
                    break;
            }

            // For a light button, onClickEvent always runs with the key, and sendNormalCommand
            // runs only when checkConnectStatus returns false.
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);

                if (!checkConnectStatus()) {
                    mSendCommand.sendNormalCommand(key);
                }
            }
        }
    };

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {


        @Override
        public boolean onLongClick(View v) {
            Log.i("wave", "onLongClick:v.getId():" + v.getId());
            // Each case sets the view's tag to the "tv_figure" drawable, keeps the button's
            // current text in resText and the button in tempBtn, so LongClik and later steps can
            // work on that button.
            switch (v.getId()) {
                case R.id.on_btn:
                    key = LightRemoteControlDataKey.POWER.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = onBtn.getText().toString();
                    tempBtn = onBtn;
                    break;
                case R.id.fourh_btn:
                    key = LightRemoteControlDataKey.H4.getKey();
                    resText = fourhBtn.getText().toString();
                    v.setTag(drawabeSet.get("tv_figure"));
                    tempBtn = fourhBtn;
                    break;
                case R.id.eighth_btn:
                    key = LightRemoteControlDataKey.H8.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = eightBtn.getText().toString();
                    tempBtn = eightBtn;
                    break;
                case R.id.off_btn:
                    key = LightRemoteControlDataKey.POWEROFF.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = offBtn.getText().toString();
                    tempBtn = offBtn;
                    break;
                case R.id.multi_color_btn:
                    key = LightRemoteControlDataKey.MULTICOLOR.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = multiColorBtn.getText().toString();
                    tempBtn = multiColorBtn;
                    break;
                case R.id.mode_btn:
                    key = LightRemoteControlDataKey.MODE.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = modeBtn.getText().toString();
                    tempBtn = modeBtn;
                    break;
                default:
                    break;
            }

            // The inherited onLongClickEvent runs first, then LongClik receives the pressed view,
            // the key and the button text.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);

                LongClik(v, key, resText);
            }
            // Returning true consumes the long press, so Android does not also deliver a normal
            // click for it.
            return true;
        }
    };

    @Override
    public void stoptAnim(int status) {
        // Passes the status to the inherited animStudy.
        animStudy.stoptAnim(status);
    }

    private AdapterView.OnItemClickListener mLightColorClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                long id) {
            // The command value is read straight from the entry at the tapped position, and the
            // key is kept in a local variable, so the shared key field and onClickEvent play no
            // part in a colour tap.
            String cmd = mLightColorAdapter.getmRemoteControlDatas().get(position).getRcdValue();
            String key = mLightColorAdapter.getmRemoteControlDatas().get(position).getRcdKey();
            // Vibrates through the control's context before writing the command, giving feedback
            // on every colour tap.
            PhoneUtil.playVibrate(mControlUtil.getContext());
            ServeForRemoteControl.write(mActivity, cmd);
            Log.e("正常发送命令", "从数据库读取键值为" + key + "的数据是：" + cmd);
        }
    };

    private AdapterView.OnItemLongClickListener mLightColorLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                       int position, long id) {
            // Unlike a short tap, a long press writes the entry's key into the shared key field so
            // that LongClik and the inherited code can use it.
            key = mLightColorAdapter.getmRemoteControlDatas().get(position).getRcdKey();
            ImageView keyTv = (ImageView) view.findViewById(R.id.color_img);
            // The colour image, not the grid cell, is tagged with the "light_color_key" drawable
            // and becomes tempBtn.
            keyTv.setTag(drawabeSet.get("light_color_key"));
            tempBtn = keyTv;
            // resText is set to "flag" rather than to a label, because a colour entry has only an
            // image and no button text.
            resText = "flag";
            LongClik(keyTv, key, resText);
            return true;
        }
    };

}
