/*
 * Shows a sweeper remote-control screen and turns presses of its fixed buttons and its grid of
 * extra keys into key strings sent through mSendCommand. onActivityCreated inflates the layout
 * into the inherited mLinearLayout, then initView, initClass and binderEvent run in that order.
 * The click listeners write the inherited fields key, resText and tempBtn, and then pass them to
 * onClickEvent, onLongClickEvent or LongClik. mRemoteControl survives re-creation through the
 * saved-state Bundle.
 */
package com.branovia.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.branovia.live.Contants;
import com.branovia.live.R;
import com.branovia.live.ctrlinterface.CtrlActivityInterface;
import com.branovia.live.entities.RemoteControl;
import com.branovia.live.entities.RemoteControlData;
import com.branovia.live.enums.SweeperRemoteControlDataKey;
import com.branovia.live.services.bluetooth.RemoteControlUtil;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.Log;
import com.branovia.live.utils.PhoneUtil;
import com.branovia.live.utils.Utility;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;

/**
 * 扫地机
 */
public class SweeperControlFrament extends ControlFragment {
    private static final String TAG = SweeperControlFrament.class
            .getSimpleName();
    /**
     * Bundle key under which onSaveInstanceState stores mRemoteControl and onCreate reads it back.
     */
    private static final String KEY_CONTENT = "SweeperControlFrament:Content";
    private CustomButton upBtn, downBtn, leftBtn, rightBtn, pauseBtn, chargeBtn;
    private NoScrollGridView expandGridView;
    private ExpandAdapter mExpandAdapter;

    /**
     * Hands the control to ControlFragment, which holds it as mRemoteControl.
     */
    public SweeperControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so mRemoteControl is
     * then set from the saved Bundle in onCreate instead.
     */
    public SweeperControlFrament() {
        super();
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
        // The value is restored only when saved state exists and holds KEY_CONTENT, so a fresh
        // instance keeps the control given to the constructor.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            mRemoteControl = (RemoteControl) savedInstanceState
                    .getSerializable(KEY_CONTENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable takes a Serializable, so RemoteControl must implement it, and onCreate
        // casts the value back to RemoteControl.
        outState.putSerializable(KEY_CONTENT, mRemoteControl);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // A non-null root attaches the inflated layout to mLinearLayout and returns that root, so
        // the later findViewById calls search the whole container.
        View view = inflater.inflate(R.layout.sweeper_bluetooth_control_view,
                mLinearLayout);
        // The order is required: initView fills the fields that initClass and binderEvent
        // dereference, and calling them first would throw a NullPointerException.
        initView(view);
        initClass();
        binderEvent();
    }

    protected void initView(View view) {
        // redBtn and greenBtn are inherited views that are hidden on this screen.
        redBtn.setVisibility(View.GONE);
        greenBtn.setVisibility(View.GONE);
        upBtn = (CustomButton) view.findViewById(R.id.up_btn);
        leftBtn = (CustomButton) view.findViewById(R.id.left_btn);
        downBtn = (CustomButton) view.findViewById(R.id.down_btn);
        rightBtn = (CustomButton) view.findViewById(R.id.right_btn);
        pauseBtn = (CustomButton) view.findViewById(R.id.pause_btn);
        chargeBtn = (CustomButton) view.findViewById(R.id.charge_btn);
        expandGridView = (NoScrollGridView) view.findViewById(R.id.stb_gv);
    }

    protected void initClass() {
        // The item listeners index mExpandAdapter.getExpandKeys() by the grid position, so this
        // adapter must be set before any item can be tapped.
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    private void binderEvent() {
        controlHome.setOnClickListener(mOnClickListener);
        editControl.setOnClickListener(mOnClickListener);
        pauseBtn.setOnClickListener(mOnClickListener);
        upBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        chargeBtn.setOnClickListener(mOnClickListener);
        changeBtn.setOnClickListener(mOnClickListener);
        // Long presses are wired on the four direction buttons and on the pause and charge
        // buttons, but not on the home, edit or change buttons.
        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        pauseBtn.setOnLongClickListener(onLongClickListener);
        chargeBtn.setOnLongClickListener(onLongClickListener);
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Chooses a key and a drawable tag from the view id, calls onLongClickEvent, and then calls
     * LongClik with the view, the key and resText. Direction buttons get the "stand" drawable and
     * the text "flag". Pause and charge get the "pause" drawable and their own label, and are also
     * remembered in tempBtn.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            Log.i("wave", "onLongClick:v.getId():" + v.getId());

            switch (v.getId()) {
                case R.id.up_btn:
                    key = SweeperRemoteControlDataKey.UP.getKey();

                    v.setTag(drawabeSet.get("stand"));
                    resText = "flag";
                    break;

                case R.id.left_btn:
                    key = SweeperRemoteControlDataKey.LEFT.getKey();
                    v.setTag(drawabeSet.get("stand"));
                    resText = "flag";
                    break;
                case R.id.down_btn:
                    key = SweeperRemoteControlDataKey.DOWN.getKey();

                    v.setTag(drawabeSet.get("stand"));
                    resText = "flag";
                    break;
                case R.id.right_btn:
                    key = SweeperRemoteControlDataKey.RIGHT.getKey();

                    v.setTag(drawabeSet.get("stand"));
                    resText = "flag";
                    break;
                case R.id.control_home:
                    // An empty key makes the check below skip onLongClickEvent and LongClik.
                    key = "";

                    ((CtrlActivityInterface) mActivity)
                            .longClickStopConnect(ivIndicatorLight);
                    break;
                case R.id.pause_btn:
                    key = SweeperRemoteControlDataKey.POWER.getKey();

                    v.setTag(drawabeSet.get("pause"));
                    resText = pauseBtn.getText().toString();
                    tempBtn = pauseBtn;
                    break;
                case R.id.charge_btn:
                    key = SweeperRemoteControlDataKey.CHARGE.getKey();

                    v.setTag(drawabeSet.get("pause"));
                    resText = chargeBtn.getText().toString();
                    tempBtn = chargeBtn;
                    break;
                default:
                    break;
            }

            if (!Utility.isEmpty(key)) {

                onLongClickEvent(key);
                LongClik(v, key, resText);
            }

            // Returning true consumes the long press, so Android does not fire the click listener
            // for the same gesture.
            return true;
        }
    };

    /**
     * Maps each button id to a key, or handles navigation directly and leaves key empty so nothing
     * is sent.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.up_btn:
                    key = SweeperRemoteControlDataKey.UP.getKey();
                    break;
                case R.id.left_btn:
                    key = SweeperRemoteControlDataKey.LEFT.getKey();
                    break;
                case R.id.down_btn:
                    key = SweeperRemoteControlDataKey.DOWN.getKey();
                    break;
                case R.id.right_btn:
                    key = SweeperRemoteControlDataKey.RIGHT.getKey();

                    break;

                case R.id.control_home:
                    key = "";
                    // When Contants.APP_VERSION is 40, the activity handles the move to home or
                    // detail and the method returns at once. Otherwise the screen goes back.
                    if (Contants.APP_VERSION == 40) {

                        ((CtrlActivityInterface) mActivity)
                                .forwardHomeOrDetailActivity();
                        return;
                    }

                    mActivity.onBackPressed();

                    break;
                case R.id.edit_control:
                    key = "";

                    // The device id is stored and the connection is started before the device
                    // activity opens.
                    saveDeviceId();
                    forwardDeviceActivity();
                    break;

                case R.id.pause_btn:
                    key = SweeperRemoteControlDataKey.POWER.getKey();
                    // fall back to the pause key when no power code is stored
                    if (Utility.isEmpty(mControlUtil.getControlData().getData()
                            .get(key))) {
                        key = SweeperRemoteControlDataKey.PAUSE.getKey();
                    }
                    break;

                case R.id.change:
                    Log.e(TAG, "onAttach");
                    key = "";
                    gotoShop();
                    break;

                case R.id.uploading:
                    key = "";
                    // Hands the activity, deviceId and mRemoteControl to
                    // RemoteControlUtil.uploading. Key stays empty, so no command follows.
                    RemoteControlUtil.uploading(mActivity, deviceId,
                            mRemoteControl);
                    break;
                case R.id.charge_btn:
                    key = SweeperRemoteControlDataKey.CHARGE.getKey();

                    break;
                default:
                    break;
            }

            // For a non-empty key, onClickEvent always runs, but the command is sent only when
            // checkConnectStatus() returns false.
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                if (!checkConnectStatus()) {
                    mSendCommand.sendNormalCommand(key);
                }
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 点击更多，布局拓展点击监听器
     */
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long arg3) {
            // The tapped position selects a RemoteControlData from the adapter's key list, and its
            // rcdKey is sent after a vibration. For example, position 2 sends the third entry's
            // key.
            key = ((RemoteControlData) (mExpandAdapter.getExpandKeys()
                    .get(position))).getRcdKey();
            Log.e(TAG, "key:" + key);
            PhoneUtil.playVibrate(mActivity);
            mSendCommand.sendNormalCommand(key);
        }
    };

    /**
     * 点击更多，布局拓展长点击监听器
     */
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                       int position, long arg3) {
            // For a long press, the key's TextView (key_btn) inside the grid item is found, tagged
            // with the "small_square" drawable and recorded in tempBtn. Its label becomes resText
            // for LongClik. Unlike the fixed buttons, onLongClickEvent is not called here.
            key = ((RemoteControlData) (mExpandAdapter.getExpandKeys()
                    .get(position))).getRcdKey();
            TextView keyTv = (TextView) view.findViewById(R.id.key_btn);
            keyTv.setTag(drawabeSet.get("small_square"));
            resText = keyTv.getText().toString();
            tempBtn = keyTv;
            LongClik(keyTv, key, resText);

            return true;
        }
    };

    /**
     * Stores deviceId through YKanDataUtils, then asks the base class to connect with the current
     * mRemoteControl. The edit_control click calls this before forwardDeviceActivity.
     */
    @Override
    public void saveDeviceId() {

        YKanDataUtils.stroedeviceId(deviceId, mActivity);
        super.connDevice(mRemoteControl);

    }

    /**
     * Passes the status unchanged to animStudy, which stops its animation.
     */
    @Override
    public void stoptAnim(int status) {// 停止动画

        animStudy.stoptAnim(status);
    }

}
