/*
 * Shows a panel of fourteen light-remote buttons and turns presses into key codes that are handed
 * to the base control fragment. onActivityCreated inflates the layout into the base container.
 * initView then looks up the buttons, and binderEvent attaches one shared click listener and one
 * shared long-click listener to them. Both listeners write the inherited key field and pass it
 * either to onClickEvent with sendNormalCommand or to onLongClickEvent with LongClik. setEnable
 * and initOSMViews dereference the looked-up buttons, so they depend on initView having run first.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.YKLightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

public class LightV2ControlFrament extends ControlFragment
{

    /**
     * Hands the given remote control to the base class; used when the fragment is built in code.
     */
    public LightV2ControlFrament(RemoteControl mRemoteControl)
    {
        super(mRemoteControl);
    }

    private static final String TAG = LightV1ControlFrament.class
            .getSimpleName();

    private CustomButton openBtn;
    private CustomButton closeBtn;
    private CustomButton watchTvBtn;
    private CustomButton eatBtn;
    private CustomButton sleepBtn;
    private CustomButton nightLightBtn;
    /**
     * Gets a click listener and is enabled or disabled with the rest, but has no case in either
     * switch and no long-click listener.
     */
    private CustomButton emergencySwitch;
    private CustomButton brightnessAddBtn;
    private CustomButton brightnessSubBtn;
    private CustomButton colorTempAddBtn;
    private CustomButton colorTempSubBtn;
    private CustomButton lightDawnBtn;
    private CustomButton lightBrightnessLevelBtn;
    private CustomButton lightDelayShutdownBtn;

    /**
     * Public no-argument constructor, which Android needs to recreate a fragment after state
     * restore; this path passes no remote control to the base class.
     */
    public LightV2ControlFrament()
    {
        super();
    }

    /**
     * 按钮事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId()) {
            case R.id.open_btn:
                key = YKLightRemoteControlDataKey.POWER.getKey();
                break;
            case R.id.close_btn:
                key = YKLightRemoteControlDataKey.POWEROFF.getKey();
                break;
            case R.id.watch_tv_btn:
                key = YKLightRemoteControlDataKey.SN1.getKey();
                break;
            case R.id.eat_btn:
                key = YKLightRemoteControlDataKey.SN2.getKey();
                break;
            case R.id.sleep_btn:
                key = YKLightRemoteControlDataKey.SN3.getKey();
                break;
            case R.id.night_light_btn:
                key = YKLightRemoteControlDataKey.SN4.getKey();
                break;
            case R.id.brightness_add_btn:
                key = YKLightRemoteControlDataKey.LIGHTNESS_ADD.getKey();
                break;

            case R.id.brightness_sub_btn:
                key = YKLightRemoteControlDataKey.LIGHTNESS_SUB.getKey();
                break;

            case R.id.color_temp_add_btn:
                key = YKLightRemoteControlDataKey.CT_ADD.getKey();
                break;

            case R.id.color_temp_sub_btn:
                key = YKLightRemoteControlDataKey.CT_SUB.getKey();
                break;

            case R.id.light_dawn_btn:
                key = YKLightRemoteControlDataKey.LIGHTNESS_SHOW.getKey();
                break;

            case R.id.light_brightness_level_btn:
                key = YKLightRemoteControlDataKey.LIGHTNESS.getKey();
                break;

            case R.id.light_delay_shutdown_btn:
                key = YKLightRemoteControlDataKey.TIMER.getKey();
                break;

            default:
                break;
            }
            // Sending happens only when key passes the isEmpty check; onClickEvent runs before
            // sendNormalCommand receives the view and the key.
            if (!Utility.isEmpty(key))
            {
                onClickEvent(key);
                sendNormalCommand(v, key);
            }
        }
    };

    /**
     * 自定义按钮长按响应事件
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            switch (v.getId()) {
              case R.id.open_btn:
                  key = YKLightRemoteControlDataKey.POWER.getKey();
                  v.setTag(drawabeSet.get("open"));
                  break;
              case R.id.close_btn:
                  key = YKLightRemoteControlDataKey.POWEROFF.getKey();
                  v.setTag(drawabeSet.get("close"));
                  break;
              case R.id.watch_tv_btn:
                  key = YKLightRemoteControlDataKey.SN1_S.getKey();
                  break;
              case R.id.eat_btn:
                  key = YKLightRemoteControlDataKey.SN2_S.getKey();
                  break;
              case R.id.sleep_btn:
                  key = YKLightRemoteControlDataKey.SN3_S.getKey();
                  break;
              case R.id.night_light_btn:
                  key = YKLightRemoteControlDataKey.SN4_S.getKey();
                  break;
              case R.id.brightness_add_btn:
                  key = YKLightRemoteControlDataKey.LIGHTNESS_ADD.getKey();
                  v.setTag(drawabeSet.get("ship_type_up"));
                  break;

              case R.id.brightness_sub_btn:
                  key = YKLightRemoteControlDataKey.LIGHTNESS_SUB.getKey();
                  v.setTag(drawabeSet.get("ship_type_down"));
                  break;

              case R.id.color_temp_add_btn:
                  key = YKLightRemoteControlDataKey.CT_ADD.getKey();
                  v.setTag(drawabeSet.get("ship_type_up"));
                  break;

              case R.id.color_temp_sub_btn:
                  key = YKLightRemoteControlDataKey.CT_SUB.getKey();
                  v.setTag(drawabeSet.get("ship_type_down"));
                  break;

              case R.id.light_dawn_btn:
                  key = YKLightRemoteControlDataKey.LIGHTNESS_SHOW.getKey();
                  v.setTag(drawabeSet.get("light_dawn"));
                  break;

              case R.id.light_brightness_level_btn:
                  key = YKLightRemoteControlDataKey.LIGHTNESS.getKey();
                  v.setTag(drawabeSet.get("light_brightness_level"));
                  break;

              case R.id.light_delay_shutdown_btn:
                  key = YKLightRemoteControlDataKey.TIMER.getKey();
                  v.setTag(drawabeSet.get("light_delay_shutdown"));
                  break;
              default:
                  break;
            }
            
            // The four _S keys take the single-press path, onClickEvent then sendNormalCommand,
            // and every other key goes to onLongClickEvent and LongClik with the inherited
            // resText. Example: a long press on eat_btn gives SN2_S and is sent once, while a long
            // press on brightness_add_btn gives LIGHTNESS_ADD, tagged with the up drawable, and
            // goes to LongClik.
            if (!Utility.isEmpty(key))
            {
                /**
                 * 实现长按操作模式的只有单击操作
                 */
                if(key.equals(YKLightRemoteControlDataKey.SN1_S.getKey())||
                       key.equals(YKLightRemoteControlDataKey.SN2_S.getKey())||
                       key.equals(YKLightRemoteControlDataKey.SN3_S.getKey())||
                       key.equals(YKLightRemoteControlDataKey.SN4_S.getKey())){
                    onClickEvent(key);
                    sendNormalCommand(v, key);
                }else{
                    onLongClickEvent(key);
                    LongClik(v, key, resText);
                }
            }
            // Returning true consumes the long press, so Android does not also deliver a click to
            // mOnClickListener when the finger lifts.
            return true;
        }
    };


    @Override
    public void onAttach(Activity activity)
    {
        // super must run first, as Android requires for fragment lifecycle callbacks.
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // mActivity and mLinearLayout come from the base class. Inflating with a non-null root
        // attaches the panel to mLinearLayout and returns that root, so initView searches the
        // whole container.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(
                R.layout.yk_ctrl_light_bluetooth_control_view_2,
                mLinearLayout);
        // initView must come before binderEvent, which dereferences every button field and would
        // throw NullPointerException if they were still null.
        initView(view);
        binderEvent();
    }

    /**
     * Looks up each button by id and casts it to CustomButton; an element of another type fails
     * the cast with ClassCastException, and a missing id leaves the field null.
     */
    protected void initView(View view)
    {
        openBtn = (CustomButton) view.findViewById(R.id.open_btn);
        closeBtn = (CustomButton) view.findViewById(R.id.close_btn);
        watchTvBtn = (CustomButton) view.findViewById(R.id.watch_tv_btn);
        eatBtn = (CustomButton) view.findViewById(R.id.eat_btn);
        sleepBtn = (CustomButton) view.findViewById(R.id.sleep_btn);
        nightLightBtn = (CustomButton) view.findViewById(R.id.night_light_btn);
        emergencySwitch = (CustomButton) view
                .findViewById(R.id.emergency_switch);
        brightnessAddBtn = (CustomButton) view
                .findViewById(R.id.brightness_add_btn);
        brightnessSubBtn = (CustomButton) view
                .findViewById(R.id.brightness_sub_btn);

        colorTempAddBtn = (CustomButton) view
                .findViewById(R.id.color_temp_add_btn);
        colorTempSubBtn = (CustomButton) view
                .findViewById(R.id.color_temp_sub_btn);

        lightDawnBtn = (CustomButton) view.findViewById(R.id.light_dawn_btn);

        lightBrightnessLevelBtn = (CustomButton) view
                .findViewById(R.id.light_brightness_level_btn);

        lightDelayShutdownBtn = (CustomButton) view
                .findViewById(R.id.light_delay_shutdown_btn);
    }

    /**
     * emergencySwitch is the one button that gets only the click listener, so long presses on it
     * are not handled here.
     */
    private void binderEvent()
    {
        openBtn.setOnClickListener(mOnClickListener);
        closeBtn.setOnClickListener(mOnClickListener);
        watchTvBtn.setOnClickListener(mOnClickListener);
        eatBtn.setOnClickListener(mOnClickListener);
        sleepBtn.setOnClickListener(mOnClickListener);
        nightLightBtn.setOnClickListener(mOnClickListener);
        emergencySwitch.setOnClickListener(mOnClickListener);
        brightnessAddBtn.setOnClickListener(mOnClickListener);
        brightnessSubBtn.setOnClickListener(mOnClickListener);
        colorTempAddBtn.setOnClickListener(mOnClickListener);
        colorTempSubBtn.setOnClickListener(mOnClickListener);
        lightDawnBtn.setOnClickListener(mOnClickListener);
        lightBrightnessLevelBtn.setOnClickListener(mOnClickListener);
        lightDelayShutdownBtn.setOnClickListener(mOnClickListener);

        openBtn.setOnLongClickListener(onLongClickListener);
        closeBtn.setOnLongClickListener(onLongClickListener);
        watchTvBtn.setOnLongClickListener(onLongClickListener);
        eatBtn.setOnLongClickListener(onLongClickListener);
        sleepBtn.setOnLongClickListener(onLongClickListener);
        nightLightBtn.setOnLongClickListener(onLongClickListener);
        brightnessAddBtn.setOnLongClickListener(onLongClickListener);
        brightnessSubBtn.setOnLongClickListener(onLongClickListener);
        colorTempAddBtn.setOnLongClickListener(onLongClickListener);
        colorTempSubBtn.setOnLongClickListener(onLongClickListener);
        lightDawnBtn.setOnLongClickListener(onLongClickListener);
        lightBrightnessLevelBtn.setOnLongClickListener(onLongClickListener);
        lightDelayShutdownBtn.setOnLongClickListener(onLongClickListener);
    }

    /**
     * Enables or disables all fourteen buttons together, the emergency switch included.
     */
    @Override
    public void setEnable(boolean enabled)
    {
        openBtn.setEnabled(enabled);
        closeBtn.setEnabled(enabled);
        watchTvBtn.setEnabled(enabled);
        eatBtn.setEnabled(enabled);
        sleepBtn.setEnabled(enabled);
        nightLightBtn.setEnabled(enabled);
        emergencySwitch.setEnabled(enabled);
        brightnessAddBtn.setEnabled(enabled);
        brightnessSubBtn.setEnabled(enabled);
        colorTempAddBtn.setEnabled(enabled);
        colorTempSubBtn.setEnabled(enabled);
        lightDawnBtn.setEnabled(enabled);
        lightBrightnessLevelBtn.setEnabled(enabled);
        lightDelayShutdownBtn.setEnabled(enabled);
    }
    /**
     * Rebuilds osmViews from scratch, and clearing first keeps repeated calls from adding the
     * power buttons twice. Only open and close are added, each tagged with the same drawabeSet
     * entry the long-press handler sets on them.
     */
    @Override
    public void initOSMViews()
    {
        osmViews.clear();
        openBtn.setTag(drawabeSet.get("open"));
        osmViews.add(openBtn);
        closeBtn.setTag(drawabeSet.get("close"));
        osmViews.add(closeBtn);
    }
}
