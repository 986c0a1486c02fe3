/*
 * Builds the fan remote-control screen inside the container inherited from ControlFragment and
 * turns taps into key codes. onActivityCreated inflates the layout, finds the buttons and the
 * extra-key grid, attaches the grid adapter and custom labels, then binds the listeners. Each
 * listener writes the chosen code into the inherited key field and passes it to inherited send or
 * long-press helpers, so all handlers share key, resText and tempBtn. When a separate power-off
 * code is stored, the power button alternates between two codes through isPowerOn.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 风扇控制界面
 *
 */
public class FannerControlFrament extends ControlFragment {
    private static final String TAG = FannerControlFrament.class.getSimpleName();
    private CustomButton powerBtn;
    private CustomButton fanSpeedBtn;   //风速
    private CustomButton oscillationBtn; //摇头
    private CustomButton timerBtn;  //定时
    /**
     * Bound to the MODE key in both the click and long-click handlers; there is no separate
     * wind-style key.
     */
    private CustomButton windStyleBtn;

    /**
     * Supplies the extra keys shown in expandGridView; both grid listeners read getExpandKeys()
     * from it by position, so it must be set before any grid tap.
     */
    private ExpandAdapter mExpandAdapter;
    private NoScrollGridView expandGridView;

    public FannerControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public FannerControlFrament() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inflates the fan layout, found by resource name, into the inherited mLinearLayout. The
        // next three calls must run in this order: initView fills the fields that initClass hands
        // to the adapter and that binderEvent attaches listeners to, so any other order would
        // reach null views.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(ResourceManager.getIdByName(mActivity, ResourceManager.layout, "yk_ctrl_fanner_bluetooth_control_view"), mLinearLayout);
        initView(view);
        initClass();
        binderEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("wave" + TAG, "deviceId:" + deviceId);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends the Utility event tracked under this name each time the fragment pauses.
        Utility.onEventEnd(mActivity, "rc_learing_fanpanelout");
    }

    protected void initClass() {
        // The adapter needs mControlUtil from ControlFragment, and expandGridView must already
        // have been found by initView.
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
        setKeyName();
    }

    protected void initView(View view) {
        // Views are resolved by name through ResourceManager, but the handlers compare against
        // R.id constants, so both must refer to the same ids for the branches to match.
        powerBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "power_btn"));
        fanSpeedBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "fan_speed_btn"));
        oscillationBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "oscillation_btn"));
        timerBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "timer_btn"));
        expandGridView = (NoScrollGridView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "stb_gv"));
        windStyleBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "wind_style_btn"));

    }

    /**
     * The five fixed buttons share one click and one long-click listener, which branch on the view
     * id; the grid has its own pair, keyed by item position.
     */
    private void binderEvent() {
        powerBtn.setOnClickListener(mOnClickListener);
        timerBtn.setOnClickListener(mOnClickListener);
        oscillationBtn.setOnClickListener(mOnClickListener);
        fanSpeedBtn.setOnClickListener(mOnClickListener);
        windStyleBtn.setOnClickListener(mOnClickListener);

        powerBtn.setOnLongClickListener(longClickListener);
        timerBtn.setOnLongClickListener(longClickListener);
        oscillationBtn.setOnLongClickListener(longClickListener);
        windStyleBtn.setOnLongClickListener(longClickListener);
        fanSpeedBtn.setOnLongClickListener(longClickListener);

        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
    }

    private void setKeyName() {
        // Custom labels are applied only when the stored control data has a non-empty key name,
        // and here only the oscillation and fan-speed buttons get them.
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(oscillationBtn, FannerRemoteControlDataKey.OSCILLATION.getKey(), mControlUtil);
            initKeyName(fanSpeedBtn, FannerRemoteControlDataKey.FANSPEED.getKey(), mControlUtil);
        }
    }

    // Alternates power on / power off when a separate power-off code exists
    private void fanPower() {
        String powerOn = FannerRemoteControlDataKey.POWER.getKey();
        String powerOff = FannerRemoteControlDataKey.POWEROFF.getKey();
        // Looks up the power-off code in the stored data map; if Utility.isEmpty judges it empty,
        // every press sends POWER. Otherwise the codes alternate: with isPowerOn starting true,
        // press one sends POWER and sets it false, press two sends POWEROFF and sets it true, and
        // press three sends POWER again.
        String controlData = mControlUtil.getControlData().getData().get(powerOff);
        if (!Utility.isEmpty(controlData)) {
            if (isPowerOn) {
                key = powerOn;
                isPowerOn = false;
            } else {
                key = powerOff;
                isPowerOn = true;
            }
        } else {
            key = powerOn;
        }
    }

    /**
     * Toggle state used only by fanPower. It starts true, so the first press sends POWER. It lives
     * in this fragment instance and is not read from the device.
     */
    boolean isPowerOn = true;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each branch overwrites the shared inherited key field, which onClickEvent and
            // sendNormalCommand then receive.
            int id = v.getId();
            if (id == R.id.mode_btn) {
                key = FannerRemoteControlDataKey.MODE.getKey();
            } else if (id == R.id.power_btn) {
                fanPower();
            } else if (id == R.id.timer_btn) {
                key = FannerRemoteControlDataKey.TIMER.getKey();
            } else if (id == R.id.fan_speed_btn) {
                key = FannerRemoteControlDataKey.FANSPEED.getKey();
            } else if (id == R.id.oscillation_btn) {
                key = FannerRemoteControlDataKey.OSCILLATION.getKey();
            } else if (id == R.id.mute_btn) {
                key = FannerRemoteControlDataKey.MUTE.getKey();
            } else if (id == R.id.wind_style_btn) {
                key = FannerRemoteControlDataKey.MODE.getKey();
            }
            // A command is sent only when Utility.isEmpty reports the key as non-empty.
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                sendNormalCommand(v, key);
            }
        }

    };


    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Each branch sets the key and tags the view with a drawable picked by name from
            // drawabeSet. It also stores the label text in resText and the button in tempBtn for
            // LongClik.
            int id = v.getId();
            if (id == R.id.power_btn) {
                key = FannerRemoteControlDataKey.POWER.getKey();
                v.setTag(drawabeSet.get("purifier_power"));
                // Power uses the fixed text "flag" as resText instead of the button label, and it
                // leaves tempBtn as it was.
                resText = "flag";
            } else if (id == R.id.timer_btn) {
                key = FannerRemoteControlDataKey.TIMER.getKey();
                v.setTag(drawabeSet.get("small_square"));
                resText = timerBtn.getText().toString();
                tempBtn = timerBtn;
            } else if (id == R.id.fan_speed_btn) {
                key = FannerRemoteControlDataKey.FANSPEED.getKey();
                v.setTag(drawabeSet.get("fan_speed"));
                resText = fanSpeedBtn.getText().toString();
                tempBtn = fanSpeedBtn;
            } else if (id == R.id.oscillation_btn) {
                key = FannerRemoteControlDataKey.OSCILLATION.getKey();
                v.setTag(drawabeSet.get("small_square"));
                resText = oscillationBtn.getText().toString();
                tempBtn = oscillationBtn;
            } else if (id == R.id.wind_style_btn) {
                key = FannerRemoteControlDataKey.MODE.getKey();
                v.setTag(drawabeSet.get("small_square"));
                resText = windStyleBtn.getText().toString();
                tempBtn = windStyleBtn;
            }

            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }

            // Returning true consumes the long press, so Android does not also deliver a normal
            // click for it.
            return true;
        }
    };

    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long itemId) {
            // The item key comes from the adapter's list at the tapped position. Unlike the fixed
            // buttons, this path neither calls onClickEvent nor checks for an empty key before
            // sending.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(v, key);
        }
    };

    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long itemId) {
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            // The label is the key_btn TextView inside the grid item. That TextView, not the item
            // view itself, is tagged, stored in tempBtn and passed to LongClik.
            TextView mButton = (TextView) v.findViewById(R.id.key_btn);
            mButton.setTag(drawabeSet.get("small_square"));

            resText = mButton.getText().toString();
            tempBtn = mButton;
            LongClik(mButton, key, resText);
            return true;
        }
    };

    @Override
    public void setEnable(boolean bool) {
        // Only the five fixed buttons are toggled; the extra-key grid keeps its current state.
        powerBtn.setEnabled(bool);
        timerBtn.setEnabled(bool);
        fanSpeedBtn.setEnabled(bool);
        oscillationBtn.setEnabled(bool);
        windStyleBtn.setEnabled(bool);
    }

    /**
     * 初始化OSM风扇控制界面的“待”按钮
     */
    @Override
    public void initOSMViews() {
        // Clearing first stops osmViews from collecting duplicates when this runs more than once.
        // Power and oscillation are then added with their drawable tags.
        osmViews.clear();
        powerBtn.setTag(drawabeSet.get("purifier_power"));
        osmViews.add(powerBtn);

        oscillationBtn.setTag(drawabeSet.get("small_square"));
        osmViews.add(oscillationBtn);
    }
}
