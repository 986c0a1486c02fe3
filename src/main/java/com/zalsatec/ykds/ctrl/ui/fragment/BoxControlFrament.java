/*
 * Shows a set-top box remote-control screen: it inflates the box layout into the parent's
 * container, finds each key view, applies custom key labels and wires click, long-click and touch
 * listeners. A tap maps the view id to a key string held in the inherited key field; TV power and
 * signal go through a bind check, and every other key is sent directly. A long press also tags the
 * view with a drawable and records a label before playing the press animation. onActivityCreated
 * fixes the order: inflate, find views, customize, label, then bind listeners.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * Concrete ControlFragment for the box remote; the shared send, animation and bind helpers come
 * from the superclass.
 */
public class BoxControlFrament extends ControlFragment {
    private static final String TAG = BoxControlFrament.class.getSimpleName();

    /**
     * Hands the remote control to ControlFragment, which the click handlers later pass to
     * BindPopupWindow as mRemoteControl.
     */
    public BoxControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public BoxControlFrament() {
    }

    /**
     * Set from LayoutInflater.inflate with a non-null root, which returns that root container
     * rather than the inflated layout itself.
     */
    View view;
    /**
     * Direction, OK, menu, home and back keys; OK, back and menu can show user-defined labels.
     */
    private CustomButton upBtn, downBtn, okBtn, menuBtn, homepageBtn, backBtn;
    private Button volumeAddBtn, volumeReduceBtn, leftBtn, rightBtn;
    /**
     * Text views used as keys; their text becomes the animation label on a long press.
     */
    private TextView stbPower, tvPower, sigal;
    private CustomButton muteBtn;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    /**
     * 初始化View、Class、Event
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Passing mLinearLayout as root attaches the inflated layout to that container; the layout
        // id is looked up by resource name at runtime.
        view = inflater.inflate(ResourceManager.getIdByName(mActivity, ResourceManager.layout, "yk_ctrl_box_bluetooth_control_view"), mLinearLayout);
        // Views must be found before initClass and binderEvent, which dereference these fields and
        // would throw on null otherwise.
        initView(view);
        setCustomizeView(view);
        initClass();
        binderEvent();
    }

    /**
     * 初始化View控件
     */
    protected void initView(View view) {
        // Each cast requires the layout to declare that widget type under that name, or a
        // ClassCastException is thrown here.
        upBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "up_btn"));
        leftBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "left_btn"));
        downBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "down_btn"));
        rightBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "right_btn"));
        okBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "ok_btn"));
        volumeAddBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "volume_add_btn"));
        volumeReduceBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "volume_reduce_btn"));
        menuBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "menu_btn"));
        homepageBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "homepage_btn"));
        backBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "back_btn"));
        stbPower = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "stb_power"));
        tvPower = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "tv_power"));
        sigal = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "sigal"));
        muteBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "mute_btn"));
    }

    /**
     * Only applies custom key labels at present.
     */
    protected void initClass() {
        setKeyName();
    }

    /**
     * 显示自定义按键名称
     */
    private void setKeyName() {
        // Labels are applied only when the control data carries key names; only OK, back and menu
        // are relabelled.
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(okBtn, BoxRemoteControlDataKey.OK.getKey(), mControlUtil);
            initKeyName(backBtn, BoxRemoteControlDataKey.BACK.getKey(), mControlUtil);
            initKeyName(menuBtn, BoxRemoteControlDataKey.MENU.getKey(), mControlUtil);
        }
    }


    /**
     * 绑定事件
     */
    private void binderEvent() {
        // All fourteen key views share one click listener, which tells them apart by view id.
        muteBtn.setOnClickListener(mOnClickListener);
        stbPower.setOnClickListener(mOnClickListener);
        volumeAddBtn.setOnClickListener(mOnClickListener);
        volumeReduceBtn.setOnClickListener(mOnClickListener);
        tvPower.setOnClickListener(mOnClickListener);
        sigal.setOnClickListener(mOnClickListener);
        upBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        okBtn.setOnClickListener(mOnClickListener);
        menuBtn.setOnClickListener(mOnClickListener);
        homepageBtn.setOnClickListener(mOnClickListener);
        backBtn.setOnClickListener(mOnClickListener);

        // The same fourteen views also share one long-click listener.
        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        okBtn.setOnLongClickListener(onLongClickListener);
        menuBtn.setOnLongClickListener(onLongClickListener);
        homepageBtn.setOnLongClickListener(onLongClickListener);
        stbPower.setOnLongClickListener(onLongClickListener);
        tvPower.setOnLongClickListener(onLongClickListener);
        sigal.setOnLongClickListener(onLongClickListener);
        volumeAddBtn.setOnLongClickListener(onLongClickListener);
        volumeReduceBtn.setOnLongClickListener(onLongClickListener);
        backBtn.setOnLongClickListener(onLongClickListener);
        // Only left, right and the two volume keys get the inherited touch listener.
        leftBtn.setOnTouchListener(mOnTouchListener);
        rightBtn.setOnTouchListener(mOnTouchListener);
        muteBtn.setOnLongClickListener(onLongClickListener);
        volumeAddBtn.setOnTouchListener(mOnTouchListener);
        volumeReduceBtn.setOnTouchListener(mOnTouchListener);
    }

    /**
     * Maps the tapped view to a key code, then either checks binding or sends the command.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.stb_power) {
                key = BoxRemoteControlDataKey.POWER.getKey();

            } else if (id == R.id.ok_btn) {
                key = BoxRemoteControlDataKey.OK.getKey();

            } else if (id == R.id.left_btn) {
                key = BoxRemoteControlDataKey.LEFT.getKey();

            } else if (id == R.id.right_btn) {
                key = BoxRemoteControlDataKey.RIGHT.getKey();

            } else if (id == R.id.up_btn) {
                key = BoxRemoteControlDataKey.UP.getKey();

            } else if (id == R.id.down_btn) {
                key = BoxRemoteControlDataKey.DOWN.getKey();

            } else if (id == R.id.volume_add_btn) {
                key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();

            } else if (id == R.id.volume_reduce_btn) {
                key = BoxRemoteControlDataKey.VOLUME_SUB.getKey();

            } else if (id == R.id.homepage_btn) {
                key = BoxRemoteControlDataKey.BOOT.getKey();

            } else if (id == R.id.back_btn) {
                key = BoxRemoteControlDataKey.BACK.getKey();

            } else if (id == R.id.menu_btn) {
                key = BoxRemoteControlDataKey.MENU.getKey();

            } else if (id == R.id.mute_btn) {
                key = BoxRemoteControlDataKey.MUTE.getKey();
            } else if (id == R.id.tv_power) {
                key = BoxRemoteControlDataKey.TVPOWER.getKey();
            } else if (id == R.id.sigal) {
                key = BoxRemoteControlDataKey.SIGNAL.getKey();
            }
            // An empty key means nothing is sent.
            if (!Utility.isEmpty(key)) {
                // TV power and signal first go through checkIsBind with a BindPopupWindow and
                // mSendCommand. Any other key goes to onClickEvent, then sendNormalCommand. For
                // example, tapping back_btn sets the BACK key, so it takes the direct path.
                if (key.equals(BoxRemoteControlDataKey.TVPOWER.getKey()) || key.equals(BoxRemoteControlDataKey.SIGNAL.getKey())) {
                    BindPopupWindow popupWindow = new BindPopupWindow(mActivity, mRemoteControl, mControlUtil);
                    checkIsBind(popupWindow, v, mSendCommand, mControlUtil, key);
                } else {
                    onClickEvent(key);
                    sendNormalCommand(v, key);
                }
            }
        }
    };

    /**
     * Chooses the key, a drawable tag and a label for the long-press animation.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            Logger.i("wave", "onLongClick:v.getId():" + v.getId());
            int id = v.getId();
            if (id == R.id.up_btn) {
                key = BoxRemoteControlDataKey.UP.getKey();
                // The direction keys share the "stand" drawable and pass the literal "flag" as the
                // label, since they show no text.
                v.setTag(drawabeSet.get("stand"));
                resText = "flag";
            } else if (id == R.id.left_btn) {
                key = BoxRemoteControlDataKey.LEFT.getKey();
                v.setTag(drawabeSet.get("stand"));
                resText = "flag";
            } else if (id == R.id.down_btn) {
                key = BoxRemoteControlDataKey.DOWN.getKey();
                v.setTag(drawabeSet.get("stand"));
                resText = "flag";
            } else if (id == R.id.right_btn) {
                key = BoxRemoteControlDataKey.RIGHT.getKey();
                v.setTag(drawabeSet.get("stand"));
                resText = "flag";
            } else if (id == R.id.ok_btn) {
                key = BoxRemoteControlDataKey.OK.getKey();
                v.setTag(drawabeSet.get("ok"));
                // OK passes its current text, which may be the custom name set by setKeyName.
                resText = okBtn.getText().toString();
                // tempBtn is assigned only for OK, the power and signal views, menu, back and
                // mute; the direction, volume and home keys leave it unchanged.
                tempBtn = okBtn;
            } else if (id == R.id.stb_power) {
                key = BoxRemoteControlDataKey.POWER.getKey();
                // STB power, TV power and signal all use the "app_square" drawable and pass their
                // own text as the label.
                v.setTag(drawabeSet.get("app_square"));
                resText = stbPower.getText().toString();
                tempBtn = stbPower;
            } else if (id == R.id.menu_btn) {
                key = BoxRemoteControlDataKey.MENU.getKey();
                v.setTag(drawabeSet.get("stb"));
                resText = "flag";

                tempBtn = menuBtn;
            } else if (id == R.id.volume_add_btn) {
                key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
                // The volume keys use their own up and down drawables.
                v.setTag(drawabeSet.get("ship_type_up"));
                resText = "flag";
            } else if (id == R.id.volume_reduce_btn) {
                key = BoxRemoteControlDataKey.VOLUME_SUB.getKey();
                v.setTag(drawabeSet.get("ship_type_down"));
                resText = "flag";
            } else if (id == R.id.homepage_btn) {
                key = BoxRemoteControlDataKey.BOOT.getKey();
                v.setTag(drawabeSet.get("homepage"));
                resText = "flag";
            } else if (id == R.id.back_btn) {
                key = BoxRemoteControlDataKey.BACK.getKey();
                v.setTag(drawabeSet.get("backbtn"));
                resText = "flag";

                tempBtn = backBtn;
            } else if (id == R.id.mute_btn) {
                key = BoxRemoteControlDataKey.MUTE.getKey();
                v.setTag(drawabeSet.get("mute"));
                resText = "flag";
                tempBtn = muteBtn;
            } else if (id == R.id.tv_power) {
                key = BoxRemoteControlDataKey.TVPOWER.getKey();
                v.setTag(drawabeSet.get("app_square"));
                resText = tvPower.getText().toString();
                tempBtn = tvPower;
            } else if (id == R.id.sigal) {
                key = BoxRemoteControlDataKey.SIGNAL.getKey();
                v.setTag(drawabeSet.get("app_square"));
                resText = sigal.getText().toString();
                tempBtn = sigal;
            }
            // onLongClickEvent runs before LongClik so the key event is handled before the
            // animation starts.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                //播放动画
                LongClik(v, key, resText);
            }
            // Returning true consumes the long press, so the view does not also fire onClick when
            // released.
            return true;
        }
    };

    /**
     * The lifecycle overrides below only delegate to ControlFragment.
     */
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Enables or disables all fourteen key views together.
     */
    @Override
    public void setEnable(boolean enable) {
        upBtn.setEnabled(enable);
        downBtn.setEnabled(enable);
        okBtn.setEnabled(enable);
        leftBtn.setEnabled(enable);
        rightBtn.setEnabled(enable);
        volumeAddBtn.setEnabled(enable);
        volumeReduceBtn.setEnabled(enable);
        menuBtn.setEnabled(enable);
        homepageBtn.setEnabled(enable);
        backBtn.setEnabled(enable);
        stbPower.setEnabled(enable);
        tvPower.setEnabled(enable);
        sigal.setEnabled(enable);
        muteBtn.setEnabled(enable);
    }

    @Override
    public void initOSMViews() {
        // The list is cleared first so repeated calls do not add the same views twice.
        osmViews.clear();

        // Each view is tagged with its drawable before it is added, matching the tags the
        // long-press handler sets.
        stbPower.setTag(drawabeSet.get("app_square"));
        osmViews.add(stbPower);

        volumeAddBtn.setTag(drawabeSet.get("ship_type_up"));
        osmViews.add(volumeAddBtn);
    }

}
