/*
 * Holds one screen's context, the selected RemoteControl, a ControlData loaded from it, and a
 * KeysData that records the key being learned. There are three constructors. One is bare. One
 * takes a RemoteControl. One takes a device id that it resolves through BusinessRemoteControl. The
 * last two call initData only when the remote is non-empty. SendCommand reads the context, the
 * remote and the ControlData from this object.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.content.Context;

import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.KeysData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.Utility;

public class ControlUtil {
    private Context mContext;
    private ControlData mControlData;
    private KeysData keysData;
    private BusinessRemoteControl remoteControl;
    private RemoteControl control;
    private String deviceId;
    private int resid;
    private String resText;

    /**
     * This constructor leaves control and deviceId null and the ControlData tables empty.
     */
    public ControlUtil(Context ctx) {
        mContext = ctx;
        mControlData = new ControlData(mContext);
        keysData = new KeysData();
        remoteControl = new BusinessRemoteControl(mContext);

    }

    public ControlUtil(Context context, RemoteControl rc) {
        this(context);
        // control is stored even when rc is empty; deviceId is then left null.
        control = rc;
        if (!Utility.isEmpty(rc)) {
            deviceId = rc.getRcId();
            mControlData.initData(control);
        }
    }

    public ControlUtil(Context context, String deviceId) {
        this(context);
        if (!Utility.isEmpty(deviceId)) {
            // If the lookup returns nothing, control stays empty, deviceId stays null and no
            // tables are loaded.
            control = remoteControl.getRemoteControl(deviceId);
            if (!Utility.isEmpty(control)) {
                this.deviceId = control.getRcId();
                mControlData.initData(control);
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * This does not change the context already given to ControlData and BusinessRemoteControl in
     * the constructor.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public RemoteControl getControl() {
        return control;
    }

    public void setControl(RemoteControl control) {
        this.control = control;
    }

    public KeysData getKeysData() {
        return keysData;
    }

    public void setKeysData(KeysData keysData) {
        this.keysData = keysData;
    }

    public ControlData getControlData() {
        return mControlData;
    }

    /**
     * This reloads only the key tables; control and deviceId are left unchanged.
     */
    public void setControlData(RemoteControl rc) {
        this.mControlData.initData(rc);
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;

    }

    public String getResText() {
        return resText;
    }

    public void setResText(String resText) {
        this.resText = resText;

    }
}
