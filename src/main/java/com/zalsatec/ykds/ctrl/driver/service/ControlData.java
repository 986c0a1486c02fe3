/*
 * Builds the key tables for one remote control: a map from key code to stored value (data), a map
 * from key code to display name (keyName), and the list of RemoteControlData rows behind them.
 * initData is the entry point and is called by ControlUtil. When the remote's id is "temp" the
 * rows are built in memory from the remote's own Key map; otherwise they are loaded through
 * BusinessRemoteControlData. SendCommand then reads getData() to find the value for a pressed key.
 * Each initData call installs new map objects, so maps fetched earlier keep their old contents.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.content.Context;

import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ControlData {
    private int type;// 设备类型
    private String deviceId;// 设备ID
    private String deviceName;// 设备名字
    /**
     * Key code to stored value. SendCommand looks values up here by key name.
     */
    private Map<String, String> data = new HashMap<String, String>();
    /**
     * Key code to display name, filled by initData.
     */
    private Map<String, String> keyName = new HashMap<String, String>();
    private String TAG = ControlData.class.getName();
    /**
     * Rows behind both maps. initData replaces this list on each call.
     */
    List<RemoteControlData> rcDatas = new ArrayList<RemoteControlData>();

    private Context context;


    private BusinessRemoteControlData mBusinessRemoteControlData;




    /**
     * The context is used only to build the business object that loads stored rows.
     */
    public ControlData(Context mContext) {
        this.context = mContext;
        mBusinessRemoteControlData = new BusinessRemoteControlData(context);
    }

    public Map<String, String> getKeyName() {


        return keyName;


    }

    public void setKeyName(Map<String, String> keyName) {


        this.keyName = keyName;


    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    /**
     * rc and its id must be non-null, or deviceId.equals throws NullPointerException.
     */
    public void initData(RemoteControl rc) {
        deviceId = rc.getRcId();
        setDeviceName(rc.getRcName());
        setDeviceId(deviceId);
        Map<String, String> record = new HashMap<String, String>();
        Map<String, String> keyNames = new HashMap<String, String>();
        // The empty map is installed first. Both branches then fill this same object, so
        // getKeyName sees the entries.
        setKeyName(keyNames);
        // The "temp" remote is not read through the business object. The cast throws
        // ClassCastException if getKeys() does not return a HashMap at runtime.
        if (deviceId.equals("temp")) {

            HashMap<String, Key> remoteControlRcDatasMap = (HashMap<String, Key>) rc.getKeys();
            rcDatas = new ArrayList<RemoteControlData>();
            Iterator it = remoteControlRcDatasMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Key> entry = (Map.Entry<String, Key>) it.next();
                String key = entry.getKey();
                String value = entry.getValue().getSrc();
                String keyName = entry.getValue().getKn();
                RemoteControlData rcd = new RemoteControlData();
                rcd.setRcDeviceId(rc.getRcId());
                rcd.setRcdKey(key);
                rcd.setRcdValue(value);
                rcd.setRcdKeyName(keyName);
                rcDatas.add(rcd);
                record.put(key, value);
                keyNames.put(key, keyName);
            }
            setData(record);
        } else {


            // If the list is null or empty, data and keyName stay empty. Every key lookup then
            // misses, and SendCommand shows its "no data" prompts.
            rcDatas = mBusinessRemoteControlData.getListRemoteControlDataByDeviceId(rc);
            if (!Utility.isEmpty(rcDatas)) {
                // Only the first row's type is logged.
                Logger.i(TAG, "current device type:" + rcDatas.get(0).getRcdType());

                // If two rows share a key code, the later row overwrites the earlier one in both
                // maps.
                for (int i = 0, listLength = rcDatas.size(); i < listLength; i++) {
                    record.put(rcDatas.get(i).getRcdKey(), rcDatas.get(i).getRcdValue());
                    keyNames.put(rcDatas.get(i).getRcdKey(), rcDatas.get(i).getRcdKeyName());
                }
            }
            setData(record);
        }
    }

    public List<RemoteControlData> getRcDatas() {
        return rcDatas;
    }

    public void setRcDatas(List<RemoteControlData> rcDatas) {
        this.rcDatas = rcDatas;
    }


}
