/*
 * Builds the foot-bath remote-control screen inside the inherited ControlFragment container and
 * maps six controls to foot-bath key codes. onActivityCreated inflates the layout, finds the
 * views, applies custom labels and binds the listeners, in that order. One click listener and one
 * long-click listener branch on the view id, write the chosen code into the inherited key field
 * and pass it to inherited helpers. Unlike the fan screen, there is no extra-key grid, and power
 * always sends the single POWER code.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.FootbathRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

public class FootbathControlFrament extends ControlFragment {
    private static final String TAG = FootbathControlFrament.class.getSimpleName();
    /**
     * Power is a plain TextView, while the other controls are CustomButton, and it is the only
     * control left out of setKeyName.
     */
    private TextView powerBtn;
    private CustomButton heatBtn;
    private CustomButton shockBtn;
    private CustomButton waveBtn;
    private CustomButton timeBtn;
    private CustomButton tempureBtn;

    public FootbathControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public FootbathControlFrament() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // initView has to run first, because setKeyName and binderEvent both use the view fields
        // it fills; in any other order they would reach null.
        View view = inflater.inflate(ResourceManager.getIdByName(mActivity, ResourceManager.layout, "yk_ctrl_footbath_bluetooth_control_view"), mLinearLayout);
        initView(view);
        initClass();
        binderEvent();
    }

    protected void initView(View view) {

        powerBtn = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "power_btn"));
        heatBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "heat_btn"));
        shockBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "shock_btn"));
        waveBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "wave_btn"));
        timeBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "time_btn"));
        // The temperature button is found directly by R.id.temp_btn, while the other views are
        // looked up by name through ResourceManager.
        tempureBtn = (CustomButton) view.findViewById(R.id.temp_btn);
    }

    protected void initClass() {
        setKeyName();
    }

    private void setKeyName() {
        // Custom labels are applied only when the stored control data has a non-empty key name.
        // The five non-power controls are labelled from their own key codes.
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(heatBtn, FootbathRemoteControlDataKey.HEAT.getKey(), mControlUtil);
            initKeyName(shockBtn, FootbathRemoteControlDataKey.SHOCK.getKey(), mControlUtil);
            initKeyName(waveBtn, FootbathRemoteControlDataKey.WAVE.getKey(), mControlUtil);
            initKeyName(timeBtn, FootbathRemoteControlDataKey.TIME.getKey(), mControlUtil);
            initKeyName(tempureBtn, FootbathRemoteControlDataKey.TEMP.getKey(), mControlUtil);
        }
    }


    /**
     * Every one of the six controls gets the same click and long-click listener, so adding a
     * control means adding a branch in both listeners.
     */
    private void binderEvent() {
        powerBtn.setOnClickListener(mOnClickListener);
        heatBtn.setOnClickListener(mOnClickListener);
        shockBtn.setOnClickListener(mOnClickListener);
        waveBtn.setOnClickListener(mOnClickListener);
        timeBtn.setOnClickListener(mOnClickListener);
        tempureBtn.setOnClickListener(mOnClickListener);


        powerBtn.setOnLongClickListener(onLongClickListener);
        heatBtn.setOnLongClickListener(onLongClickListener);
        shockBtn.setOnLongClickListener(onLongClickListener);
        waveBtn.setOnLongClickListener(onLongClickListener);
        timeBtn.setOnLongClickListener(onLongClickListener);
        tempureBtn.setOnLongClickListener(onLongClickListener);

    }

    @Override
    public void onStart() {
        // Only calls super.onStart.
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("wave" + TAG, "deviceId:" + deviceId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each branch overwrites the shared inherited key field, which onClickEvent and
            // sendNormalCommand then receive.
            int id = v.getId();
            if (id == R.id.power_btn) {
                key = FootbathRemoteControlDataKey.POWER.getKey();
            } else if (id == R.id.heat_btn) {
                key = FootbathRemoteControlDataKey.HEAT.getKey();
            } else if (id == R.id.shock_btn) {
                key = FootbathRemoteControlDataKey.SHOCK.getKey();
            } else if (id == R.id.wave_btn) {
                key = FootbathRemoteControlDataKey.WAVE.getKey();
            } else if (id == R.id.time_btn) {
                key = FootbathRemoteControlDataKey.TIME.getKey();
            } else if (id == R.id.temp_btn) {
                key = FootbathRemoteControlDataKey.TEMP.getKey();
            }
            // A command is sent only when Utility.isEmpty reports the key as non-empty.
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                sendNormalCommand(v, key);
            }
        }

    };

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Logs the raw view id so it can be compared with the R.id constants used below.
            Logger.i("wave", "onLongClick:v.getId():" + v.getId());
            int id = v.getId();
            if (id == R.id.power_btn) {
                key = FootbathRemoteControlDataKey.POWER.getKey();
                // The drawable tag is picked by name: app_square for power, square for heat, and
                // tv_figure for shock, wave, time and temperature. Each branch also stores the
                // label text in resText and the control in tempBtn for LongClik.
                v.setTag(drawabeSet.get("app_square"));
                resText = powerBtn.getText().toString();
                tempBtn = powerBtn;
            } else if (id == R.id.heat_btn) {
                key = FootbathRemoteControlDataKey.HEAT.getKey();
                v.setTag(drawabeSet.get("square"));

                resText = heatBtn.getText().toString();
                tempBtn = heatBtn;
            } else if (id == R.id.shock_btn) {
                key = FootbathRemoteControlDataKey.SHOCK.getKey();
                resText = shockBtn.getText().toString();
                v.setTag(drawabeSet.get("tv_figure"));
                tempBtn = shockBtn;
            } else if (id == R.id.wave_btn) {
                key = FootbathRemoteControlDataKey.WAVE.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = waveBtn.getText().toString();
                tempBtn = waveBtn;
            } else if (id == R.id.time_btn) {
                key = FootbathRemoteControlDataKey.TIME.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = timeBtn.getText().toString();
                tempBtn = timeBtn;
            } else if (id == R.id.temp_btn) {
                key = FootbathRemoteControlDataKey.TEMP.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = tempureBtn.getText().toString();
                tempBtn = tempureBtn;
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

    @Override
    public void setEnable(boolean bool) {

        // Enables or disables all six controls together.
        powerBtn.setEnabled(bool);
        heatBtn.setEnabled(bool);
        shockBtn.setEnabled(bool);
        waveBtn.setEnabled(bool);
        timeBtn.setEnabled(bool);
        tempureBtn.setEnabled(bool);
    }

    /**
     * 初始化OSM足浴控制界面的“待”按钮
     */
    @Override
    public void initOSMViews() {
        // Clearing first stops osmViews from collecting duplicates on repeated calls. Only the
        // power control is registered, tagged with app_square to match its long-press tag.
        osmViews.clear();
        powerBtn.setTag(drawabeSet.get("app_square"));
        osmViews.add(powerBtn);
    }

}
