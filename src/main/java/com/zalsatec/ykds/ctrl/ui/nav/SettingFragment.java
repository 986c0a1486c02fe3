/*
 * Shows and edits the settings of the currently selected remote controller: onCreateView inflates
 * the layout and resolves every view by name through ResourceManager, and each onResume reloads
 * the controller from the stored device id and rebuilds the visible rows, the seek bars and the
 * connection indicator. Clicks all go through onClick, which dispatches on view id to open other
 * activities, adjust the repeat interval or the audio strength, send a test command, unbind the TV
 * power key, refresh channel data or install a launcher shortcut. Interval changes are written
 * back through BusinessRemoteControl, and strength changes go through CtrlDataUtils. getData
 * assigns currRemoteCtrl and cd, and onResume assigns devices, so onResume must run before any
 * click that reads them. Repeated strength tests alternate between a key and its "_r" variant
 * through the isRadix flag.
 */
package com.zalsatec.ykds.ctrl.ui.nav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;
import com.branovia.live.Contants;
import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.branovia.live.services.DownloadChannelData;
import com.branovia.live.utils.DownloadProviderDialog;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommandOfAirCondition;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirPurifierRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SweeperRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.act.IrControlMainActivity;
import com.zalsatec.ykds.ctrl.ui.act.ShareQRActivity;
import com.zalsatec.ykds.ctrl.ui.act.StudyActivity;
import com.zalsatec.ykds.ctrl.ui.act.UpdateParamActivity;
import com.zalsatec.ykds.ctrl.ui.widget.CustScrollView;
import com.zalsatec.ykds.ctrl.ui.widget.RangeSeekBar;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.IUser;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.service.manager.SysConfigManager;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * 控制器编辑
 */
public class SettingFragment extends Fragment implements View.OnClickListener,
        CustScrollView.OnScrollListener, CompoundButton.OnCheckedChangeListener {
    private TextView topCenter;
    private CustScrollView scrollview;
    private RelativeLayout study;
    /**
     * Audio strength display whose range is 0 to AudioUtil.getAudioMax; setListener disables it,
     * so only the sub, add and reset buttons move it.
     */
    private RangeSeekBar<Integer> strengthSeekBar;
    private Button subBtn, addBtn;
    private Activity activity;
    private LinearLayout ll;
    private RelativeLayout rlUpload;
    private RelativeLayout update;
    private RelativeLayout shareQr;
    private LinearLayout volumeMenu;
    private Button uploading;
    private RelativeLayout relieveRl;
    private Button reset;
    private Button test;
    private Button strengthReset;
    private Button strengthTest;
    /**
     * Repeat interval picker; its selected max value is the controller's interval time and is
     * saved on every change.
     */
    private RangeSeekBar<Integer> rangeSeekBar;
    private TextView cityName;
    private BusinessRemoteControl mBusinessRemoteControl;
    private CtrlDataUtils dataUtils;
    /**
     * Controller reloaded by getData on each resume from the device id saved by YKanDataUtils; it
     * may be empty when no controller is stored.
     */
    private RemoteControl currRemoteCtrl;
    /**
     * Key-to-command data for currRemoteCtrl, built in getData and read by sendcmd and
     * sendTestCommand to find the command string for a key.
     */
    private ControlData cd;
    private RelativeLayout mChannelEdit;
    protected TextView tvConnType;
    private RelativeLayout hdRl;
    private ToggleButton hdPriority;
    protected DeviceDriverManager driverManager;
    private BusinessRemoteControlData businessControlData;
    private RelativeLayout binding;
    /**
     * TV power key data of the controller; a value starting with "bind;" makes the unbind row
     * visible.
     */
    private RemoteControlData tvpowerRcd;
    /**
     * Controller sub-type parsed in getData; sendcmd uses it to choose the test key, and 7 takes
     * the air-conditioner path.
     */
    private int type;
    /**
     * Driver for the current controller, taken in onResume; its connection status gates both test
     * buttons.
     */
    private Devices devices;

    /**
     * Starts at 400 and is replaced in getData by the interval for the controller's connection
     * type; the reset button restores the interval seek bar to it.
     */
    public int DEFAULT_VALUE = 400;
    /**
     * Current audio strength, loaded from CtrlDataUtils in getData and kept between 0 and the
     * audio maximum by the sub and add buttons.
     */
    public int DEFAULT_STRENGTH = 1;
    /**
     * Strength restored by the strength reset button; getData replaces it with AudioUtil's
     * default.
     */
    public int RESET_STRENGTH = 11;

    /**
     * Number sent by the interval test button through RemoteControlUtil.sendNumber.
     */
    private int test_value = 325;
    /**
     * Holds the HD-priority, provider-edit and channel-edit rows in that order for
     * IUser.initSettingViewAndSetListener.
     */
    private View[] views = new View[3];
    private ImageView ivIndicatorLight;
    private RelativeLayout channel_update;
    private RelativeLayout add_to_desktop;
    /**
     * Flips on every sendTestCommand call, so consecutive strength tests alternate between the
     * plain key and its "_r" variant.
     */
    private boolean isRadix = false;
    private IUser iUser;
    private String TAG = SettingFragment.class.getSimpleName();

    /**
     * 频道更新的进度与结果（DownloadChannelData 的消息），提示同频道列表：2 开始，4 成功，5 失败，6 服务器没有频道。
     */
    @SuppressLint("HandlerLeak")
    private Handler mChannelHandler = new Handler() {
        // Loading dialog created on message 2 and dismissed by the next message of any other kind.
        private Dialog mDialog;

        @Override
        public void handleMessage(Message msg) {
            // Message 2 marks the start of the download, so a loading dialog opens.
            if (msg.what == 2) {
                mDialog = UiUtility.createLoadingDialogForDevice(activity, "正在更新..");
                mDialog.show();
            } else {
                mDialog.dismiss();
                // Any other message ends the update: 4 shows the success text, 6 shows the
                // empty-data text, and every other value shows the failure text.
                Toast.makeText(activity, msg.what == 4 ? activity.getString(R.string.update_success) : msg.what == 6
                        ? activity.getString(R.string.download_data_is_empty) : "更新失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = this.getActivity();
        // The layout is looked up by name at runtime rather than through an R constant.
        View view = inflater.inflate(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.layout, "yk_ctrl_setting_control_view"), container, false);
        // Strength values are read and written through this store under the name "ykan_ctrl".
        dataUtils = new CtrlDataUtils(activity,
                "ykan_ctrl");
        // Shared driver manager instance, used to pick drivers and connection-type details for the
        // controller.
        driverManager = DeviceDriverManager.instanceDriverManager();
        initView(view);
        // 所有需要的数据都在onResume中执行
        setListener();
        return view;
    }

    public ImageView getIvIndicatorLight() {
        return ivIndicatorLight;
    }

    /**
     * Resolves every view by name through ResourceManager; onClick compares ids with R.id
     * constants, so each name must resolve to the id onClick expects.
     */
    private void initView(View view) {
        // The current user object decides which rows appear in getData and receives the views
        // array in getViewArrayAndSetListener.
        iUser = SysConfigManager.instanceSysConfig(activity).getUser();
        cityName = (TextView) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "name"));
        topCenter = (TextView) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "top_center"));
        scrollview = (CustScrollView) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "scrollview"));
        study = (RelativeLayout) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "study"));
        strengthSeekBar = (RangeSeekBar<Integer>) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "strength"));
        subBtn = (Button) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "sub_btn"));
        addBtn = (Button) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "add_btn"));
        ll = (LinearLayout) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "ll"));
        volumeMenu = (LinearLayout) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "ll0"));
        update = (RelativeLayout) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "update"));
        uploading = (Button) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "uploading"));
        rlUpload = (RelativeLayout) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "rl_upload"));
        relieveRl = (RelativeLayout) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "relieve"));
        reset = (Button) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "reset"));
        test = (Button) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "test"));
        strengthReset = (Button) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "strength_reset"));
        strengthTest = (Button) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "strength_test"));
        rangeSeekBar = (RangeSeekBar<Integer>) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "adjust_repeat"));

        // 帮助
        View helpBtn = view.findViewById(
                ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id,
                        "top_right"));
        // The help button is hidden here, and setListener never attaches a click listener to it.
        helpBtn.setVisibility(View.GONE);

        tvConnType = (TextView) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "conntype"));
        mChannelEdit = (RelativeLayout) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "channel_edit"));
        hdRl = (RelativeLayout) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "hd_rl"));
        hdPriority = (ToggleButton) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "hd_priority"));
        // Checked when the stored HD priority is above 0. This runs before setListener attaches
        // onCheckedChanged, so setting the initial state sends no broadcast and writes no log.
        hdPriority.setChecked(YKanDataUtils.getKeyIntValue(activity, YKanDataUtils.HD_PRIORITY) > 0);

        // Indicator image that onResume switches between black and green according to the driver's
        // connection status.
        ivIndicatorLight = (ImageView) view.findViewById(ResourceManager.getIdByName(activity, ResourceManager.id, "iv_indicatorLight"));

        binding = (RelativeLayout) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "binding"));
        channel_update = (RelativeLayout) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "channel_update"));// 频道更新
        shareQr = (RelativeLayout) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "share_qr")); //二维码
        add_to_desktop = (RelativeLayout) view.findViewById(ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.id, "add_to_desktop")); //添加到桌面
    }

    /**
     * getData runs first so that currRemoteCtrl is current before the matching driver is fetched
     * for the indicator and the test buttons.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
        devices = driverManager.getCurrDeviceDriver(currRemoteCtrl);
        //根据连接状态修改上方指示灯的状态
        if (devices.getConnStatus() == 0) {
            ivIndicatorLight.setImageResource(ResourceManager.getIdByName(activity,
                    ResourceManager.drawable, "yk_ctrl_blackindicator"));
        } else {
            ivIndicatorLight.setImageResource(ResourceManager.getIdByName(activity,
                    ResourceManager.drawable, "yk_ctrl_green_indicator"));
        }
    }

    /**
     * Called once from onCreateView after initView, so every view field is already resolved when
     * the listeners are attached.
     */
    private void setListener() {
        scrollview.setOnScrollListener(this);
        update.setOnClickListener(this);
        study.setOnClickListener(this);
        subBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        uploading.setOnClickListener(this);
        rangeSeekBar
                .setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
                                                            Integer minValue, Integer maxValue) {
                        // Only the upper thumb counts: its value becomes the interval and is
                        // written to storage immediately, on every change.
                        currRemoteCtrl.setIntervalTime(maxValue);
                        mBusinessRemoteControl
                                .updateRemoteControlByID(currRemoteCtrl);

                    }
                });
        reset.setOnClickListener(this);
        test.setOnClickListener(this);
        // The strength bar is display-only; the buttons below change the value and persist it.
        strengthSeekBar.setEnabled(false);

        strengthReset.setOnClickListener(this);
        strengthTest.setOnClickListener(this);
        hdPriority.setOnCheckedChangeListener(this);
        binding.setOnClickListener(this);
        channel_update.setOnClickListener(this);
        shareQr.setOnClickListener(this);
        add_to_desktop.setOnClickListener(this);
    }

    /**
     * Asks for confirmation, then clears the TV power binding and tells other components about the
     * change through a broadcast.
     */
    @SuppressLint("InlinedApi")
    private void isUnbing() {
        AlertDialog.Builder builder = null;
        // Above API 15 the dialog uses the holo light theme; older versions use the default theme.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            builder = new AlertDialog.Builder(activity,
                    AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        View view = View.inflate(
                activity,
                ResourceManager.getIdByName(activity, ResourceManager.layout, "yk_ctrl_delete_ctrl"),
                null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // The dialog is shown before its buttons are looked up; they come from the inflated custom
        // view that was given to the builder.
        dialog.show();
        Button ok = (Button) view.findViewById(ResourceManager.getIdByName(activity, ResourceManager.id, "ok"));
        Button cancel = (Button) view.findViewById(ResourceManager.getIdByName(activity, ResourceManager.id, "cancel"));
        TextView title = (TextView) view.findViewById(ResourceManager.getIdByName(activity, ResourceManager.id, "title"));
        title.setText(R.string.unbind_tv_power);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Emptying the value removes the "bind;" prefix, so later getData calls keep the
                // unbind row hidden.
                tvpowerRcd.setRcdValue("");
                businessControlData.updateRemoteControlDataByID(tvpowerRcd);

                // The TV signal key data is cleared as well, but only when it exists and is
                // non-empty.
                RemoteControlData sigalRcd = businessControlData.getRemoteControlDataByDeviceIdAndKey(currRemoteCtrl.getRcId(), TVRemoteControlDataKey.SIGNAL.getKey());
                if (!Utility.isEmpty(sigalRcd) && !Utility.isEmpty(sigalRcd.getRcdValue())) {
                    sigalRcd.setRcdValue("");
                    businessControlData.updateRemoteControlDataByID(sigalRcd);
                }
                binding.setVisibility(View.GONE);
                // Receivers of this action get the status "update_bind" so they can react to the
                // removed binding.
                Intent selectDriver = new Intent("com.zalsatec.ykds.headset_plug");
                selectDriver.putExtra("headset_plug_status", "update_bind");
                activity.sendBroadcast(selectDriver);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Required by CustScrollView.OnScrollListener; scrolling triggers no action here.
     */
    @Override
    public void onScroll(int downScrollY, int scrollY) {

    }

    /**
     * 在界面加载的时候，获取需要隐藏view的组
     */
    private void getViewArrayAndSetListener() {
        relieveRl.setTag("mProviderEdit");
        mChannelEdit.setTag("mChannelEdit");
        hdRl.setTag("mHdPriority");
        views[0] = hdRl;
        views[1] = relieveRl;
        views[2] = mChannelEdit;

        iUser.initSettingViewAndSetListener(activity, views);
    }

    /**
     * Rebuilds the business objects and all controller-dependent UI on each resume, so changes
     * made in other activities appear when the user returns.
     */
    private void getData() {
        mBusinessRemoteControl = new BusinessRemoteControl(activity);
        businessControlData = new BusinessRemoteControlData(activity);

        // This id is written by YKanDataUtils.stroedeviceId, which addShortcut also calls, and it
        // decides which controller is shown.
        String deviceId = YKanDataUtils.getdeviceId(getContext());
        currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);

        cityName.setText(getCityNameAndProvider());

        // The strength bar spans 0 to the audio maximum, and the saved strength is selected after
        // the previous selection is reset.
        RESET_STRENGTH = AudioUtil.getDefaultStrength(getContext());
        DEFAULT_STRENGTH = dataUtils.getStrength();
        strengthSeekBar.setRangeLabelValue(0,
                AudioUtil.getAudioMax(getContext()), "");
        strengthSeekBar.setRangeValues(0, AudioUtil.getAudioMax(getContext()));
        strengthSeekBar.resetSelectedValues();
        strengthSeekBar.setSelectedMaxValue(DEFAULT_STRENGTH);
        if (!Utility.isEmpty(currRemoteCtrl)) {
            int maxValue = currRemoteCtrl.getIntervalTime();
            // The stored interval is capped at 500. For example, 800 is shown as 500, while 0 or a
            // negative value falls back to DEFAULT_VALUE for the connection type.
            maxValue = maxValue > 500 ? 500 : maxValue;
            DEFAULT_VALUE = DeviceDriverManager.instanceDriverManager()
                    .getIntervalTimeByConnectType(
                            currRemoteCtrl.getConnType());

            rangeSeekBar
                    .setSelectedMaxValue(maxValue <= 0 ? DEFAULT_VALUE
                            : maxValue);
            cd = new ControlData(getContext());
            cd.initData(currRemoteCtrl);

            topCenter.setText(R.string.yk_ctrl_setting);
            // The sub-type string must be numeric; any other text throws NumberFormatException
            // here.
            type = Integer.parseInt(currRemoteCtrl.getRcSBType());
            tvpowerRcd = businessControlData.getRemoteControlDataByDeviceIdAndKey(currRemoteCtrl.getRcId(), STBRemoteControlDataKey.TVPOWER.getKey());
            // The unbind row is shown only when TV power data exists and starts with "bind;".
            if (!Utility.isEmpty(tvpowerRcd) && !Utility.isEmpty(tvpowerRcd.getRcdValue())
                    && tvpowerRcd.getRcdValue().startsWith("bind;")) {
                binding.setVisibility(View.VISIBLE);
            } else {
                binding.setVisibility(View.GONE);
            }
            // The parameter update and upload rows appear only when iUser.isCalvirioLogin is true.
            if (iUser.isCalvirioLogin()) {
                update.setVisibility(View.VISIBLE);
                rlUpload.setVisibility(View.VISIBLE);
            } else {
                update.setVisibility(View.GONE);
                rlUpload.setVisibility(View.GONE);
            }

            // The EPG-related rows are offered only for controllers with EPG while the app
            // language contains "zh"; otherwise the three rows and their container are hidden.
            if (RemoteControlUtil.isHaveEPG(currRemoteCtrl) && Contants.APP_LANGUAGE.contains("zh")) {
                getViewArrayAndSetListener();
                ll.setVisibility(View.VISIBLE);
            } else {
                hdRl.setVisibility(View.GONE);
                relieveRl.setVisibility(View.GONE);
                mChannelEdit.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
            }

            // 空调、other连接类型及不支持学习的设备隐藏学习功能
            if (type == 7
                    || currRemoteCtrl.getConnType().equals("other")
                    || !DeviceDriverManager.instanceDriverManager()
                    .isStudyByDevice(currRemoteCtrl.getConnType())) {
                study.setVisibility(View.GONE);
            }
            // 音量二级菜单控制
            if ("audio".equals(driverManager.getCurrConnType(currRemoteCtrl))
                    || "audiotwo".equals(driverManager
                    .getCurrConnType(currRemoteCtrl))) {
                volumeMenu.setVisibility(View.VISIBLE);
            } else {
                volumeMenu.setVisibility(View.GONE);
            }

        } else {
            // Without a controller there is nothing to learn codes for, so the study row is
            // hidden.
            study.setVisibility(View.GONE);
        }
        // 显示控制器的连接类型
        if (!Utility.isEmpty(currRemoteCtrl)
                && !Utility.isEmpty(currRemoteCtrl.getConnType())) {
            // The connection type is shown as the text that RemoteControlUtil maps it to, and only
            // when the controller and its type are both present.
            tvConnType.setText(RemoteControlUtil
                    .getStrByConnType(currRemoteCtrl.getConnType()));
        }
    }

    /**
     * 获取城市名称和运营商
     */
    private String getCityNameAndProvider() {

        String ShowStr = "";
        if (!Utility.isEmpty(currRemoteCtrl)
                && !Utility.isEmpty(currRemoteCtrl.getProvider())) {
            Type type = new TypeToken<Operators>() {
            }.getType();
            Operators operators = (Operators) JsonUtil.parseObjecta(
                    currRemoteCtrl.getProvider(), type);
            if (!Utility.isEmpty(operators)) {
                ShowStr = operators.getAreaName() + " " + operators.getName();
            }
        }
        return ShowStr;
    }

    /**
     * One Intent is created per click; only the branches that start an activity use it.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.top_right) {
            UiUtility.forwardWebViewAct(activity, "帮助", HelpRequestUrl.HELP_ZERO);
            StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", HelpRequestUrl.HELP_ZERO);

        } else if (id == R.id.update) {
            intent.setClass(activity, UpdateParamActivity.class);
            startActivity(intent);

        } else if (id == R.id.reset) {
            // Puts the interval picker back to the default for the connection type.
            rangeSeekBar.setSelectedMaxValue(DEFAULT_VALUE);

        } else if (id == R.id.test) {
            Logger.e(TAG, "Status:" + devices.getConnStatus());
            // When the driver is not connected, a connection message is shown instead of sending.
            if (devices.getConnStatus() == 0) {
                RemoteControlUtil.showConnMessage(activity, currRemoteCtrl);
                return;
            }
            // The number is sent on a new thread, so the click handler does not wait for the send
            // to finish.
            new Thread() {
                public void run() {
                    RemoteControlUtil.sendNumber(activity, test_value, null);
                }
            }.start();

        } else if (id == R.id.study) {// 学习
            intent.setClass(activity.getApplicationContext(), StudyActivity.class);
            intent.putExtra("mRemoteControl", currRemoteCtrl);
            startActivity(intent);

        } else if (id == R.id.strength_reset) {
            // The field, the display and the stored value are all set to the default strength, so
            // they stay equal.
            strengthSeekBar.setSelectedMaxValue(RESET_STRENGTH);
            DEFAULT_STRENGTH = RESET_STRENGTH;

            dataUtils.setStrength(RESET_STRENGTH);

        } else if (id == R.id.strength_test) {
            if (devices.getConnStatus() == 0) {
                RemoteControlUtil.showConnMessage(activity, currRemoteCtrl);
                return;
            }
            sendcmd();

        } else if (id == R.id.sub_btn) {
            // Decreasing stops at 0, and each step is saved at once.
            if (DEFAULT_STRENGTH > 0) {
                DEFAULT_STRENGTH--;
                strengthSeekBar.setSelectedMaxValue(DEFAULT_STRENGTH);
                dataUtils.setStrength(DEFAULT_STRENGTH);
            }

        } else if (id == R.id.add_btn) {
            // Increasing stops at the audio maximum; for example, with a maximum of 15 and
            // strength 15, a press changes nothing.
            if (DEFAULT_STRENGTH < AudioUtil.getAudioMax(activity
                    .getApplicationContext())) {
                DEFAULT_STRENGTH++;
                strengthSeekBar.setSelectedMaxValue(DEFAULT_STRENGTH);
                dataUtils.setStrength(DEFAULT_STRENGTH);
            }

        } else if (id == R.id.uploading) {
            // 上传
            RemoteControlUtil.uploading(activity, currRemoteCtrl.getRcId(), currRemoteCtrl);

        } else if (id == R.id.binding) {
            // 解除绑定
            isUnbing();
        } else if (id == R.id.channel_update) {
            //  频道更新
            DownloadProviderDialog mDownloadProviderDialog = new DownloadProviderDialog(activity, new DownloadProviderDialog.ProviderBinderDialog() {

                @Override
                public void binderOK(DownloadProviderDialog mBaseDialog) {
                    Logger.e(TAG, "click ok");
                    new DownloadChannelData(activity, mChannelHandler).start();
                    mBaseDialog.dismiss();
                }

                @Override
                public void binderCannel() {
                    Logger.e(TAG, "click cancel");
                }
            });
            // Touching outside does not close the dialog, so only its buttons end it.
            mDownloadProviderDialog.setCanceledOnTouchOutside(false);
            mDownloadProviderDialog.show();
        } else if (id == R.id.share_qr) {
            //  二维码分享
            intent.setClass(activity.getApplicationContext(), ShareQRActivity.class);
            startActivity(intent);

        } else if (id == R.id.add_to_desktop) {
            //  添加到桌面功能
            addShortcut();

        }
    }

    /**
     * Broadcasts a launcher install-shortcut request whose target opens IrControlMainActivity for
     * this controller, unless a shortcut with the same title already exists.
     */
    private void addShortcut() {

        // This relies on hasShortCut, which matches any launcher favourite titled with the
        // controller name.
        if (hasShortCut(activity, currRemoteCtrl.getRcName())) {
            Toast.makeText(activity, "您已添加此遥控器的快捷方式到桌面", Toast.LENGTH_SHORT).show();
            return;
        }

        Logger.e("currRemoteCtrl", currRemoteCtrl + "");
        //创建快捷方式Intent
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //快捷方式的标题
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, currRemoteCtrl.getRcName());
        //不允许重复创建
        shortcut.putExtra("duplicate", false);

        // setAction replaces ACTION_MAIN, so the launch intent's action ends up as
        // ACTION_CREATE_SHORTCUT.
        Intent it = new Intent(Intent.ACTION_MAIN);
        it.setAction(Intent.ACTION_CREATE_SHORTCUT);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //指定IrControlMainActivity为快捷方式启动的对象
        it.setClass(activity, IrControlMainActivity.class);

        //快捷方式传进去的数据
        it.putExtra("name", currRemoteCtrl.getRcName());
        it.putExtra("rcId", currRemoteCtrl.getRcId());

        //保存当前控制器id
        YKanDataUtils.stroedeviceId(currRemoteCtrl.getRcId(), activity);
        //指定快捷方式启动的对象
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);

        //快捷方式的图标集成到启动器的资源中
        Logger.e(TAG, "TypeName:" + getTypeName(currRemoteCtrl.getRcSBType()));
        // The icon drawable is named "yk_ctrl_shortcut_" plus the type name; if no type matches,
        // the name is just the prefix.
        int resid = ResourceManager.getIdByName(activity.getApplicationContext(), ResourceManager.drawable, "yk_ctrl_shortcut_" + getTypeName(currRemoteCtrl.getRcSBType()));
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, resid);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        // 发送广播来创建快捷方式
        activity.getApplicationContext().sendBroadcast(shortcut);
        //显示创建的提示
        Toast.makeText(activity, "成功添加此遥控器的快捷方式到桌面", Toast.LENGTH_SHORT).show();
    }

    /**
     * 复制位图，并把值为0的像素替换为固定颜色
     *
     * @param graymap
     * @return
     */
    public Bitmap gray2Binary(Bitmap graymap) {
        Bitmap binarymap = null;
        int width = graymap.getWidth();
        int height = graymap.getHeight();
        binarymap = graymap.copy(Bitmap.Config.ARGB_8888, true);
        int col;
        int ap = 0;
        int rp = 0;
        int gp = 0;
        int bp = 0;
        int newColor = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                col = binarymap.getPixel(i, j);
                ap = (col & 0xff000000);
                rp = (col & 0x00FF0000) >> 16;
                gp = (col & 0x0000FF00) >> 8;
                bp = col & 0x000000FF;
                newColor = col;
                Logger.e(TAG, "i:" + i + "  j:" + j + "   col:" + col);
                // Only a pixel whose value is exactly 0, with every channel zero, becomes opaque
                // 0xff3479c7; every other pixel is written back unchanged.
                if (col == 0) {
                    newColor = 0xff3479c7;
                }
                binarymap.setPixel(i, j, newColor);
            }
        }

        return binarymap;
    }

    /**
     * Decodes the drawable resource with default options; BitmapFactory returns null when the
     * resource cannot be decoded.
     */
    public static Bitmap getBitmapFromResources(Activity act, int resId) {
        Resources res = act.getResources();
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * 获取选择的类型名称
     */
    private String getTypeName(String typeId) {
        String type = "";
        // 获取在数据字典中的数据
        List<String> arrayDeviceType = Arrays.asList(getResources()
                .getStringArray(ResourceManager.getIdByName(activity, ResourceManager.array, "yk_ctrl_type")));
        for (int i = 0; i < arrayDeviceType.size(); i++) {
            // 对应List中的ID
            if (arrayDeviceType.get(i).startsWith(String.valueOf(typeId))) {
                type = arrayDeviceType.get(i).split(",")[1];
                Logger.e(TAG, "type:" + type);
                break;
            }
        }
        return type;
    }

    /**
     * 判断有没添加快捷方式到桌面
     */
    public static boolean hasShortCut(Context context, String title) {
        boolean isInstallShortcut = false;
        String AUTHORITY;
        System.out.println(getSystemVersion());
        // Below API 8 the older launcher settings authority is queried; from API 8 on, the
        // launcher2 authority is used.
        if (getSystemVersion() < 8) {
            AUTHORITY = "content://com.android.launcher.settings/favorites?notify=true";
        } else {
            AUTHORITY = "content://com.android.launcher2.settings/favorites?notify=true";
        }
        final ContentResolver cr = context.getContentResolver();
        final Uri CONTENT_URI = Uri.parse(AUTHORITY);

        final Cursor c = cr.query(CONTENT_URI, null, "title=?",
                new String[]{title}, null);

        if (c != null && c.moveToFirst()) {
            isInstallShortcut = true;
        }
        // The cursor is closed whether or not it held a row.
        if (c != null) {
            c.close();
        }
        return isInstallShortcut;

    }

    /**
     * 获取系统版本号
     */
    private static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Picks a test command for the controller type. Air conditioners whose driver code is not "5"
     * and whose connection is not a standard code send a built temperature command; every other
     * type maps to a key that sendTestCommand resolves.
     */
    private void sendcmd() {
        String key = "";
        // 串口标准码
        boolean isSTANDARD = driverManager.isStandCode(currRemoteCtrl.getConnType());

        // These fixed arguments make the air-conditioner helper build and send its test command
        // directly, with no lookup in cd.
        if (type == 7 && !driverManager.getDriverCodeByDriverType(currRemoteCtrl.getConnType()).equals("5") && !isSTANDARD) {
            // 空调非串口标准码的温度指令
            SendCommandOfAirCondition mSendCommandOfAirCondition = new SendCommandOfAirCondition(activity);
            mSendCommandOfAirCondition.setAirConditionarray(currRemoteCtrl);
            // 震动提示
            UiUtility.playVibrate(activity);
            mSendCommandOfAirCondition.sendTesCommand(25, 0, 0, 0, 1, 0, 0);
        } else {
            switch (type) {
                case 1:
                case 4:
                case 11: // 机顶盒遥控
                    // Set-top boxes use volume up when it has data and the right key otherwise.
                    if (!Utility.isEmpty(cd.getData().get(
                            STBRemoteControlDataKey.VOLUME_ADD.getKey()))) {
                        key = STBRemoteControlDataKey.VOLUME_ADD.getKey();
                    } else {
                        key = STBRemoteControlDataKey.RIGHT.getKey();
                    }
                    break;
                case 2: // 电视遥控
                    if (!Utility.isEmpty(cd.getData().get(
                            TVRemoteControlDataKey.VOLUME_ADD.getKey()))) {
                        key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
                    } else {
                        key = TVRemoteControlDataKey.RIGHT.getKey();
                    }
                    break;
                case 3:
                case 13: // 音频遥控
                    key = DVDRemoteControlDataKey.VOLUME_ADD.getKey();
                    break;
                case 5: // 投影遥控器
                    key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
                    break;
                case 6: // 风扇遥控器
                    key = FannerRemoteControlDataKey.POWER.getKey();
                    break;
                // This case is reached only when the driver code is "5" or the connection is a
                // standard code. Standard codes use the literal key "on".
                case 7: // 空调遥控器 打开
                    if (driverManager
                            .getDriverCodeByDriverType(currRemoteCtrl.getConnType()).equals("5")) {
                        key = AirConditionRemoteControlDataKey.AIRCON.getKey();
                    } else if (isSTANDARD) {
                        key = "on";
                    }
                    break;
                case 8: // 灯控器
                    key = LightRemoteControlDataKey.POWER.getKey();
                    break;
                case 10: // 盒子遥控器
                    key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
                    break;
                case 12: // 扫地器遥控器
                    key = SweeperRemoteControlDataKey.POWER.getKey();
                    break;
                case 15: // 空气净化器控制器
                    key = AirPurifierRemoteControlDataKey.POWER.getKey();
                    break;
            }
            // Types without a case keep the empty key, so sendTestCommand looks up "" or "_r" and
            // shows the no-data toast when nothing is stored.
            sendTestCommand(key);
        }
    }

    /**
     * Alternates key variants on consecutive calls. Call one sends the key as it is and sets
     * isRadix true. Call two looks up key plus "_r", resets isRadix, and if that is empty falls
     * back to the key with every "_r" removed.
     */
    private void sendTestCommand(String key) {
        String cmd;
        if (isRadix) {
            key = key + "_r";
        }
        isRadix = !isRadix;
        Logger.d(TAG, "key:" + key);
        cmd = cd.getData().get(key);
        if (!isRadix && Utility.isEmpty(cmd)) {
            cmd = cd.getData().get(key.replace("_r", ""));
        }

        if (!Utility.isEmpty(cmd)) {
            UiUtility.playVibrate(activity.getApplicationContext()); // 震动
            // The driver is fetched again just before sending, so the command goes to the current
            // connection.
            devices = driverManager.getCurrDeviceDriver(currRemoteCtrl);
            // The stored command string is decoded for this controller before the driver sends it.
            devices.sendCMD(RemoteControlUtil.decode(currRemoteCtrl, cmd));
        } else {
            Toast.makeText(activity, R.string.key_nodata, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The HD priority toggle stores 1 or 0, logs the choice, and broadcasts a channel init request
     * so receivers can reload channels with the new setting.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.hd_priority) {
            YKanDataUtils.setKeyValue(activity, YKanDataUtils.HD_PRIORITY, isChecked ? 1 : 0);
            StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_high", isChecked ? "是" : "否");
            Intent intent = new Intent("com.branovia.live.channel.init");
            activity.sendBroadcast(intent);
        }
    }

}
