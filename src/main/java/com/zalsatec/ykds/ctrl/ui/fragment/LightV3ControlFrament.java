/*
 * Shows a six-button light remote panel with power on, power off and up/down pairs for brightness
 * and colour temperature, and turns presses into key codes handed to the base control fragment.
 * onActivityCreated inflates the layout into the inherited container, initView looks up the
 * buttons, and binderEvent attaches one shared click listener and one shared long-click listener
 * to all six. Both listeners store the chosen key in the inherited key field. setEnable and
 * initOSMViews need initView to have run first.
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

public class LightV3ControlFrament extends ControlFragment
{
    private static final String TAG = LightV1ControlFrament.class
            .getSimpleName();

    private CustomButton openBtn;
    private CustomButton closeBtn;
    private CustomButton brightnessAddBtn;
    private CustomButton brightnessSubBtn;
    private CustomButton colorTempAddBtn;
    private CustomButton colorTempSubBtn;

    /**
     * Hands the remote control to the base class for instances built in code.
     */
    public LightV3ControlFrament(RemoteControl mRemoteControl)
    {
        super(mRemoteControl);
    }

    /**
     * No-argument constructor that Android needs to recreate the fragment after state restore.
     */
    public LightV3ControlFrament()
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

            default:
                break;
            }
            // Sends only when key passes the isEmpty check; onClickEvent is called before
            // sendNormalCommand.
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
            default:
                break;
            }

            // None of the six cases above stores an _S key, so long presses on these buttons
            // always take the else path: onLongClickEvent, then LongClik with the view, key and
            // inherited resText.
            if (!Utility.isEmpty(key))
            {
                /**
                 * 实现长按操作模式的只有单击操作
                 */
                if (key.equals(YKLightRemoteControlDataKey.SN1_S.getKey())
                        || key.equals(YKLightRemoteControlDataKey.SN2_S.getKey())
                        || key.equals(YKLightRemoteControlDataKey.SN3_S.getKey())
                        || key.equals(YKLightRemoteControlDataKey.SN4_S.getKey()))
                {
                    onClickEvent(key);
                    sendNormalCommand(v, key);
                }
                else
                {
                    onLongClickEvent(key);
                    LongClik(v, key, resText);
                }
            }
            // Returning true consumes the long press, so no click is delivered when the finger
            // lifts.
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
        // Inflating with a non-null root attaches the panel to mLinearLayout. The buttons must be
        // looked up before listeners are bound, because binderEvent would otherwise dereference
        // null fields.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(
                R.layout.yk_ctrl_light_bluetooth_control_view_3,
                mLinearLayout);
        initView(view);
        binderEvent();
    }

    /**
     * Each lookup is cast to CustomButton; an element of another type throws ClassCastException,
     * and a missing id leaves the field null.
     */
    protected void initView(View view)
    {
        openBtn = (CustomButton) view.findViewById(R.id.open_btn);
        closeBtn = (CustomButton) view.findViewById(R.id.close_btn);

        brightnessAddBtn = (CustomButton) view
                .findViewById(R.id.brightness_add_btn);
        brightnessSubBtn = (CustomButton) view
                .findViewById(R.id.brightness_sub_btn);

        colorTempAddBtn = (CustomButton) view
                .findViewById(R.id.color_temp_add_btn);
        colorTempSubBtn = (CustomButton) view
                .findViewById(R.id.color_temp_sub_btn);
    }

    private void binderEvent()
    {
        openBtn.setOnClickListener(mOnClickListener);
        closeBtn.setOnClickListener(mOnClickListener);
        brightnessAddBtn.setOnClickListener(mOnClickListener);
        brightnessSubBtn.setOnClickListener(mOnClickListener);
        colorTempAddBtn.setOnClickListener(mOnClickListener);
        colorTempSubBtn.setOnClickListener(mOnClickListener);
               
        openBtn.setOnLongClickListener(onLongClickListener);
        closeBtn.setOnLongClickListener(onLongClickListener);
        brightnessAddBtn.setOnLongClickListener(onLongClickListener);
        brightnessSubBtn.setOnLongClickListener(onLongClickListener);
        colorTempAddBtn.setOnLongClickListener(onLongClickListener);
        colorTempSubBtn.setOnLongClickListener(onLongClickListener);
    }

    /**
     * Toggles all six buttons together.
     */
    @Override
    public void setEnable(boolean enabled)
    {
        openBtn.setEnabled(enabled);
        closeBtn.setEnabled(enabled);
        brightnessAddBtn.setEnabled(enabled);
        brightnessSubBtn.setEnabled(enabled);
        colorTempAddBtn.setEnabled(enabled);
        colorTempSubBtn.setEnabled(enabled);
    }
    /**
     * Clears osmViews before adding open and close so repeated calls do not duplicate them; the
     * tags match the ones the long press sets on these buttons.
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
