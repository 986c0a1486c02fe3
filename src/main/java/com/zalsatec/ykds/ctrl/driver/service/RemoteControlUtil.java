/*
 * Static helpers that connect stored remote-control records, their per-key code rows and the
 * active device driver. downLoadRemoteControlData turns a RemoteControl's key map into
 * RemoteControlData rows. sendValueData reads a row's value back, decode turns it into a comma
 * list using a Crypt picked from the control's zip setting, and sendNumber joins the digit codes
 * into one command for the current Devices driver. syncRemoteControlData and uploading push the
 * stored values to the server, and the remaining methods show dialogs, toasts, labels and status
 * icons. Two static fields are shared: deviceId, refreshed by resetDeviceId, and deviceData,
 * rebuilt by initDeviceData each time saveData runs.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;

import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.calvirio.crypt.AdvCompressCrypt;
import com.calvirio.crypt.Crypt;
import com.calvirio.crypt.OrdyCompressCrypt;
import com.calvirio.crypt.PrimitiveCrypt;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService;
import com.zalsatec.ykds.ctrl.driver.transfer.AbstractDeviceData;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.utils.RemoteControlKeyMapUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class RemoteControlUtil {
    /**
     * Within this class only resetDeviceId writes this field; sendNumber, showConnMessage and
     * saveKeyName use local ids or parameters of the same name instead.
     */
    public static String deviceId = "";
    private static String TAG = "RemoteControlUtil";
    /**
     * Stays null until saveData calls initDeviceData, so anything else in this class that reads it
     * must run after that call.
     */
    private static AbstractDeviceData deviceData = null;
    /**
     * Logs the given data and returns it unchanged, so callers can wrap a command string without
     * altering it.
     */
    public static String TestCommand(String learnData){
        Logger.e("发送时的数据:", learnData);
        return learnData;
    }

    /**
     * The UEI flag is computed from the record's source, then the remote key and the record's rcId
     * are passed to the freshly built device data.
     */
    public static void saveData(Context context,String remoteKey,RemoteControl rc){
        initDeviceData(context, RemoteControl.SOURCE_UEI.equals(rc.getSource()));
        deviceData.testSaveData(remoteKey, rc.getRcId());
    }

    /**
     * Works as an upsert on the pair (deviceId, key): an existing row gets only its name replaced,
     * keeping its value and type, while a missing row is inserted with type, key, name and device
     * id but no value. Only successful writes are logged; failures pass silently.
     */
    public static void saveKeyName(Context context, String type, String key, String keyName, String deviceId) {
        BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(context);
        RemoteControlData tempremoteControlData = mBusinessRemoteControlData.getRemoteControlDataByDeviceIdAndKey(deviceId, key);
        if (!Utility.isEmpty(tempremoteControlData)) {
            tempremoteControlData.setRcdKeyName(keyName);
            if (mBusinessRemoteControlData.updateRemoteControlDataByID(tempremoteControlData)) {
                Logger.e("updateremoteControlData:", "key" + key + "deviceId:" + deviceId + "keyName:" + keyName);
            }
        } else {
            RemoteControlData tempremoteControlData1 = new RemoteControlData();
            tempremoteControlData1.setRcdType(type);
            tempremoteControlData1.setRcdKeyName(keyName);
            tempremoteControlData1.setRcdKey(key);
            tempremoteControlData1.setRcDeviceId(deviceId);
            if (mBusinessRemoteControlData.insertRemoteControlData(tempremoteControlData1)) {
                Logger.e("insertremoteControlData:", "key:" + key + "deviceId:" + deviceId + "keyName:" + keyName);
            }
        }
    }

    /**
     * Returns the stored code for one key of this control, or null when there is no row or the row
     * has no value; decode later maps that null to "".
     */
    public static String sendValueData(Context context,RemoteControl rc,String key){
        BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(context);
        RemoteControlData remoteControlData = mBusinessRemoteControlData.getRemoteControlDataByDeviceIdAndKey(rc, key);
        if (remoteControlData != null && remoteControlData.getRcdValue() != null) {
            return remoteControlData.getRcdValue();
        }
        return null;
    }

    /**
     * 功能：发送按键用数字按键的
     *
     * @param control
     *            按键数据
     * @return : boolean
     */
    public static synchronized boolean isSendNumber(Context mContext,
                                                    int control, Handler handler) {
        // Both methods lock on the class, so this nested call re-enters the lock it already holds,
        // and callers of either method are serialized.
        return RemoteControlUtil.sendNumber(mContext, control, handler);
    }

    /**
     * Reads the current device id from preferences and returns false when it is empty, when no
     * record matches, or when the driver reports connection status 0. Only set-top-box-like types
     * 1, 4, 2 and 11 build and send a command; any other type sends nothing and still returns
     * true. Being synchronized keeps one number's command and its per-digit pauses from
     * overlapping with another call.
     */
    public static synchronized boolean sendNumber(Context mContext,
                                                  int control, Handler handler) {
        boolean bResult = true;
        String _deviceID = YKanDataUtils.getdeviceId(mContext);
        /** 参数校验 */
        if (Utility.isEmpty(_deviceID)) {
            return false;
        }
        BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(
                mContext);
        /** 获取设备实例 */
        RemoteControl remoteControl = mBusinessRemoteControl
                .getRemoteControl(_deviceID);
        if (Utility.isEmpty(remoteControl)) {
            return false;
        }
        Devices devices = DeviceDriverManager.instanceDriverManager()
                .getCurrDeviceDriver(remoteControl);
        // For "uei" connections the driver gets the device id as its custom object before the
        // status check reads the connection state.
        if ("uei".equals(remoteControl.getConnType())) {
            devices.setCustObj(_deviceID);
        }
        if (devices.getConnStatus() == 0) {
            return false;
        }
        int _RemoteControlSBType = Utility.CInt(
                remoteControl.getRcSBType(), 0);
        // One interval drives both the gap added after each digit's code and the sleep between
        // digit notifications; a record value of 0 or less falls back to 900 ms.
        int ms = remoteControl.getIntervalTime() > 0 ? remoteControl.getIntervalTime() : 900;
        switch (_RemoteControlSBType) {
            case 1:
            case 4:
            case 2:
            case 11:
                UiUtility.playVibrate(mContext);
                // The number is split into decimal digits, e.g. 125 gives '1', '2' and '5', and
                // each digit is looked up as its own key.
                String t = String.valueOf(control);
                char[] n = t.toCharArray();
                StringBuffer cmdCode = new StringBuffer();
                int freq = 0;
                int start = 0;
                for (int i = 0; i < n.length; i++) {
                    String cn = String.valueOf(n[i]);
                    String cd = sendValueData(mContext, remoteControl, cn);
                    cd = decode(remoteControl, cd);
                    if (!Utility.isEmpty(cd)) {
                        // The decoded value is a comma list: the first two numbers become start
                        // and freq, and the rest are copied into rCmd.
                        int aCMD[] = Utility.String2Int(cd);
                        // An odd count of copied values is padded to even by repeating the last
                        // one, e.g. [s, f, 10, 20, 30] gives l = 3, then 4, and rCmd = [10, 20,
                        // 30, 30].
                        int l = aCMD.length - 2;
                        boolean even = l % 2 == 0;
                        if (!even) {
                            l++;
                        }
                        int rCmd[] = new int[l];
                        System.arraycopy(aCMD, 2, rCmd, 0, aCMD.length - 2);
                        if (!even) {// 如果是单数字节，则追加最后一个字节
                            rCmd[l - 1] = rCmd[l - 2];
                        }
                        // Each digit overwrites start and freq, so the header sent later carries
                        // the values of the last digit that decoded; if none decoded, both stay 0.
                        freq = aCMD[1];
                        start = aCMD[0];
                        // Lengthens the final value by ms * freq / 1000, then caps it at 21000.
                        // With ms = 900 and freq = 10000 that adds 9000, so 30 becomes 9030; with
                        // freq = 30000 it would be 27030 and is cut to 21000.
                        rCmd[l - 1] = rCmd[l - 1] + ms * freq / 1000;
                        if (rCmd[l - 1] > 21000) {
                            rCmd[l - 1] = 21000;
                        }
                        // A leading comma before each block keeps the whole command one flat comma
                        // list once the header is inserted in front.
                        cmdCode.append("," + Utility.int2Str(rCmd));
                    }
                }
                // Type 1 appends the OK key's code after the digits, padded the same way but with
                // no added gap and without changing start or freq.
                if (_RemoteControlSBType == 1) {// 追加ok键
                    String okValue = sendValueData(mContext, remoteControl, STBRemoteControlDataKey.OK.getKey());
                    String cd = decode(remoteControl, okValue);
                    if (!Utility.isEmpty(cd)) {
                        int aCMD[] = Utility.String2Int(cd);
                        int l = aCMD.length - 2;
                        boolean even = l % 2 == 0;
                        if (!even) {
                            l++;
                        }
                        int rCmd[] = new int[l];
                        System.arraycopy(aCMD, 2, rCmd, 0, aCMD.length - 2);
                        if (!even) {// 如果是单数字节，则追加最后一个字节
                            rCmd[l - 1] = rCmd[l - 2];
                        }
                        cmdCode.append("," + Utility.int2Str(rCmd));
                    }
                }
                // The header "start,freq" goes in front of all the blocks, and the whole number is
                // sent as a single command. When nothing decoded, the string is just "0,0" and is
                // still sent.
                cmdCode.insert(0, "" + start + "," + freq);
                devices.sendCMD(cmdCode.toString());
                // After the single send, each digit is posted to the handler as what = 1 with the
                // digit in arg1, followed by a sleep of ms. This blocks the calling thread: three
                // digits at 900 ms take 2.7 s. An interrupt is only logged and the loop continues.
                for (int i = 0; i < n.length; i++) {
                    String cn = String.valueOf(n[i]);
                    if (!Utility.isEmpty(handler)) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = Integer.parseInt(cn);
                        handler.sendMessage(msg);
                    }
                    long l = ms;
                    try {
                        /** 按键间隔时间 */
                        Thread.sleep(l);
                    } catch (InterruptedException e) {
                        Logger.i(TAG, "error:" + e.getMessage());
                    }
                }
                break;
        }
        return bResult;
    }

    /**
     * 下载遥控设备对应的按键数据
     * @param remoteControl		遥控设备对象
     * @param remoteControlId	遥控设备id
     * @param mContext			上下文对象
     */
    public static void downLoadRemoteControlData(RemoteControl remoteControl,
                                                 String remoteControlId, Context mContext) {
        // Without a control or a target id nothing is written; an empty key map also returns
        // before any store call.
        if ( Utility.isEmpty(remoteControl) || Utility.isEmpty(remoteControlId)) {
            return;
        }

        BusinessRemoteControlData businessRemoteControlData = new BusinessRemoteControlData(
                mContext);
        // The key map is cast to HashMap, so getKeys must return that concrete type or this line
        // throws ClassCastException.
        HashMap<String, Key> remoteControlRcDatasMap = (HashMap<String, Key>) remoteControl
                .getKeys();
        if (Utility.isEmpty(remoteControlRcDatasMap)) {
            return;
        }

        List<RemoteControlData> listRemoteDatas = new ArrayList<RemoteControlData>();

        // 获取当前underBox设备的设备编号
        String deviceCodeType = DeviceDriverManager.instanceDriverManager()
                .getDeviceType();
        // Type "8" with ui 0 stores only the keys listed in LightRemoteControlDataKey, in enum
        // order, and no key names. Every other case copies each map entry, including its kn name.
        // In both cases each row is tagged with the driver manager's device type.
        if (("" + remoteControl.getRcSBType()).equals("8") && remoteControl.getUi() == 0) {
            LightRemoteControlDataKey[] data = LightRemoteControlDataKey.values();
            for (int i = 0; i < data.length; i++) {
                Key keys = remoteControlRcDatasMap.get(data[i].getKey());
                if (!Utility.isEmpty(keys)) {
                    RemoteControlData rcd = new RemoteControlData();
                    rcd.setRcDeviceId(remoteControlId);
                    rcd.setRcdKey(data[i].getKey());
                    rcd.setRcdType(deviceCodeType);
                    rcd.setRcdValue(keys.getSrc());
                    listRemoteDatas.add(rcd);
                }
            }
        } else {
            Iterator<Map.Entry<String, Key>> iterator = remoteControlRcDatasMap
                    .entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Key> entry = iterator.next();
                String key = entry.getKey();
                Key mapValue = entry.getValue();
                RemoteControlData rcd = new RemoteControlData();
                rcd.setRcDeviceId(remoteControlId);
                rcd.setRcdKey(key);
                rcd.setRcdType(deviceCodeType);
                rcd.setRcdValue(mapValue.getSrc());
                rcd.setRcdKeyName(mapValue.getKn());
                listRemoteDatas.add(rcd);
                Logger.e("key:value", "key:" + key + "value:" + mapValue);
            }
        }
        // The whole list is handed to the store in one call, keyed by the local id rather than by
        // the source record's own id.
        businessRemoteControlData.initRemoteControlDataByDeviceId(
                remoteControlId, listRemoteDatas);
    }

    /**
     * 根据服务器端的遥控设备更新本地遥控设备
     *
     * @param localRC
     * @param serverRC
     */

    public static void updateLocalRCByServerRC(RemoteControl localRC,
                                               RemoteControl serverRC, Context mContext) {
        // A null local or server record is logged and ignored, so nothing is half-updated.
        if (Utility.isEmpty(localRC)) {
            Logger.e(TAG, " updateLocalRCByServerRC:本地遥控设备为空！ ");
            return;
        }
        if (Utility.isEmpty(serverRC)) {
            Logger.e(TAG, " updateLocalRCByServerRC:远程遥控设备为空！ ");
            return;
        }
        BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(
                mContext);
        localRC.setServerId(serverRC.getServerId());
        // Null names from the server become "" so the local record never ends up with null names.
        localRC.setRcName(serverRC.getRcName() == null ? "" : serverRC.getRcName().toString());
        localRC.setRcNameCH(serverRC.getRcNameCH() == null ? "" : serverRC.getRcNameCH().toString());
        // The store update and the key download happen only when the local record already has an
        // id; otherwise the copied fields stay in memory only.
        if (!Utility.isEmpty(localRC.getRcId())) {
            mBusinessRemoteControl.updateRemoteControlByID(localRC);
            // Key codes come from the server record but are stored under the local record's id.
            downLoadRemoteControlData(serverRC, localRC.getRcId(), mContext);
        }
    }

    /**
     * 根据服务器端的遥控设备更新本地遥控设备
     *
     * @param localRcID
     * @param serverRC
     */

    public static void updateLocalRCByServerRC(String localRcID,
                                               RemoteControl serverRC, Context mContext) {
        BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(
                mContext);
        // A failed lookup yields an empty record, which the overload above logs and skips.
        RemoteControl localControl = mBusinessRemoteControl
                .getRemoteControl(localRcID);
        updateLocalRCByServerRC(localControl, serverRC, mContext);
    }

    /**
     * 同步更新遥控设备数据
     *
     * @param mActivity
     * @param remoteControlId
     * @throws JSONException
     */

    public static void syncRemoteControlData(Activity mActivity,
                                             String remoteControlId, RemoteControl mRemoteControl) throws JSONException {
        // 遥控设备id为空
        if (Utility.isEmpty(remoteControlId)) {
            // Only the id argument is checked here; the rows themselves are queried by
            // mRemoteControl below.
            UiUtility.showToast(mActivity, ResourceManager.getIdByName(mActivity,
                            ResourceManager.string, "app_sync_failed"));
            return;
        }
        BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(
                mActivity);
        List<RemoteControlData> controlData = mBusinessRemoteControlData
                .getListRCDataValueNotNullByDeviceId(mRemoteControl);
        Map<String, String> rcDatas = new HashMap<String, String>();
        Logger.i("wave", "controlData:" + controlData.size());
        // Rows with empty values are skipped. If two rows share a key, the later one in the list
        // wins in the map.
        for (int i = 0; i < controlData.size(); i++) {
            RemoteControlData _controlData = controlData.get(i);
            if (!Utility.isEmpty(_controlData)
                    && !Utility.isEmpty(_controlData.getRcdValue())) {
                rcDatas.put(_controlData.getRcdKey(),
                        _controlData.getRcdValue());
            }

        }

        /** 与服务器交互，更新服务器上的遥控设备数据 */
        String rcCommand = JsonUtil.toJson(rcDatas);
        YkanCtrlImpl impl = new YkanCtrlImpl(mActivity);
        try {
            // The server is sent every non-empty key value as one JSON object. A YkanException is
            // caught below and shows the failure toast.
            if (impl.updateRemoteControl("", mRemoteControl, rcCommand)) {
                UiUtility.showToast(mActivity,
                        ResourceManager.getIdByName(mActivity,
                                ResourceManager.string, "app_sync_success"));
            } else {
                UiUtility.showToast(mActivity,
                        ResourceManager.getIdByName(mActivity,
                                ResourceManager.string, "app_sync_failed"));
            }
        } catch (YkanException e) {
            Logger.e(TAG, "syncRemoteControlData:" + e.getMessage());
            UiUtility.showToast(mActivity,
                    ResourceManager.getIdByName(mActivity,
                            ResourceManager.string, "app_sync_failed"));
        }
    }

    /**
     * 同步云适配器
     */
    public static void uploading(final Activity mActivity, final String deviceId, final RemoteControl mRemoteControl) {
        // The dialog is created on the calling thread but shown only when there is stored data to
        // send.
        final Dialog mDialog = UiUtility.createLoadingDialogForDevice(mActivity, "正在加载...");
        BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(
                mActivity);
        List<RemoteControlData> controlData = mBusinessRemoteControlData
                .getListRCDataValueNotNullByDeviceId(mRemoteControl);
        // The rows are queried here only to decide whether to sync; syncRemoteControlData queries
        // them again itself. An empty result shows cmd_is_empty and never shows the dialog.
        if (!Utility.isEmpty(controlData)) {
            mDialog.show();
            // The network sync runs on a new plain thread, so its toasts and the dismiss below are
            // called from that thread, not the UI thread.
            new Thread() {
                public void run() {
                    try {
                        RemoteControlUtil.syncRemoteControlData(mActivity, deviceId, mRemoteControl);
                    } catch (JSONException e) {
                        UiUtility.showToast(mActivity, ResourceManager.getIdByName(mActivity, ResourceManager.string,
                                "error_json_resolving"));
                    }
                    // Dismissal follows the sync whether it succeeded or failed on JSON;
                    // YkanException is already handled inside syncRemoteControlData.
                    mDialog.dismiss();
                }
            }.start();
        } else {
            UiUtility.showToast(mActivity, ResourceManager.getIdByName(mActivity, ResourceManager.string,
                    "cmd_is_empty"));
        }
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param byteValue
     * @return String
     */
    public static String getHexStringData(byte byteValue[]) {
        // Produces lowercase hex without zero padding and with a trailing comma, e.g. {0x0A,
        // (byte) 0xFF} gives "0xa,0xff,"; null or empty input gives "".
        String string = "";
        if (!Utility.isEmpty(byteValue)) {
            for (byte str : byteValue) {
                // Masking with 0xFF stops negative bytes from sign-extending, so (byte) 0xFF
                // prints as ff, not ffffffff.
                string += ("0x" + Integer.toHexString(str & 0xFF) + ",");
            }
        }
        return string;
    }

    /**
     * 获取按键名称
     *
     * @param key
     * @return String
     */
    public static String getKeyCH(int typeOfInt, String key) {

        // The device type picks which key map to search: types 1, 4 and 11 share one map, and 3
        // and 13 share the DVD map. Any type not listed returns "".
        RemoteControlKeyMapUtil mKeyEnumsMap = new RemoteControlKeyMapUtil(typeOfInt);
        String keyCH = "";

        switch (typeOfInt) {
            case 1:
            case 4:
            case 11:
                keyCH = mKeyEnumsMap.getRemoteControlDataKeyEnumsMap().get(key);
                break;
            case 2:
                keyCH = mKeyEnumsMap.getTVemoteControlDataKeyMap().get(key);
                break;
            case 3:
            case 13:
                keyCH = mKeyEnumsMap.getDVDRemoteControlDataKey().get(key);
                break;
            case 5:
                keyCH = mKeyEnumsMap.getProjectorRemoteControlDataKey().get(key);
                break;
            case 7:
                keyCH = mKeyEnumsMap.getAirConditionRemoteControlDataKey().get(key);
                break;
            case 8:
                keyCH = mKeyEnumsMap.getLightRemoteControlDataKey().get(key);
                break;
            case 10:
                keyCH = mKeyEnumsMap.getBoxRemoteControlDataKey().get(key);
                break;
            case 12:
                keyCH = mKeyEnumsMap.getmSweeperRemoteControlDataKey().get(key);
                break;
            case 14:
                keyCH = mKeyEnumsMap.getmCameraRemoteControlDataKeyMap().get(key);
                break;
            case 15:
                keyCH = mKeyEnumsMap.getmAirPurifierRemoteControlDataKeyMap().get(key);
                break;
            default:
                break;
        }
        return keyCH;
    }

    public static void resetDeviceId(Context ctx) {
        // Reloads the shared field from preferences, discarding any value set earlier.
        deviceId = YKanDataUtils.getdeviceId(ctx);
    }

    /**
     * Always builds a new CalvirioDeviceData and replaces the shared field on each call, whatever
     * isUEI is.
     */
    private static void initDeviceData(Context ctx, boolean isUEI) {
        deviceData = new CalvirioDeviceData(ctx);
    }

    /**
     * 是否是第一次使用
     */
    public static boolean deviceNumber(Context ctx) {
        // Returns true when the query with a null argument yields null or an empty list, i.e. no
        // control records are stored.
        boolean isFirst = false;
        BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(ctx);
        List<RemoteControl> remoteControls = mBusinessRemoteControl.getRemoteControlList(null);
        if (Utility.isEmpty(remoteControls) || remoteControls.size() == 0)
            isFirst = true;
        return isFirst;
    }

    /**
     * Asks for confirmation before disconnecting. On yes it stops the Bluetooth service, resets
     * the image when one is given, and broadcasts an action with extras so listeners can refresh.
     * On no it only dismisses the dialog.
     */
    public static void stopBluetooth(final Context mcContext, final ImageView mImageView, final int imgresid) {
        AlertDialog.Builder _builder = new AlertDialog.Builder(mcContext);
        _builder.setMessage(
                ResourceManager.getIdByName(mcContext, ResourceManager.string,"disconnect"))
                .setPositiveButton(
                        ResourceManager.getIdByName(mcContext,
                                ResourceManager.string, "app_yes"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                BluetoothControlService.getInstance().stop();
                                if (!Utility
                                        .isEmpty(mImageView)) {
                                    mImageView.setImageResource(imgresid);
                                }
                                Intent intent = new Intent("com.zalsatec.ykds.headset_plug");
                                intent.putExtra("headset_plug_type", "bluetooth");
                                intent.putExtra("update", "updateed");
                                mcContext.sendBroadcast(intent);
                            }
                        })
                .setNegativeButton(
                        ResourceManager.getIdByName(mcContext,
                                ResourceManager.string, "app_no"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Same confirmation as the ImageView version, but on yes it resets the button's background and
     * clears its text, and sends no broadcast.
     */
    public static void stopBluetooth(final Context mcContext, final Button mbButton, final int imgresid) {
        AlertDialog.Builder _builder = new AlertDialog.Builder(mcContext);
        _builder.setMessage(
                ResourceManager.getIdByName(mcContext, ResourceManager.string,"disconnect"))
                .setPositiveButton(
                        ResourceManager.getIdByName(mcContext,
                                ResourceManager.string, "app_yes"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                BluetoothControlService.getInstance().stop();
                                if (!Utility.isEmpty(mbButton)) {
                                    mbButton.setBackgroundResource(imgresid);
                                    mbButton.setText("");
                                }
                            }
                        })
                .setNegativeButton(
                        ResourceManager.getIdByName(mcContext,
                                ResourceManager.string, "app_no"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    public static String getStrByConnType(String connType) {
        // Constant-first equals keeps a null type from throwing. "audio" and "audiotwo" both map
        // to the same label, and any unknown type or null falls through to the last label.
        return "audio".equals(connType)? "音频"
                : ("usb".equals(connType)?"USB"
                : ("bttwo".equals(connType)?"蓝牙"
                : ("wifi".equals(connType)?"wifi"
                : ("other".equals(connType)?"无"
                : ("ykan".equals(connType)?"遥看内置"
                : ("hsix".equals(connType)?"华为内置"
                : ("oppo".equals(connType)?"OPPO内置"
                : ("uei_letv".equals(connType)?"乐视内置"
                : ("audiotwo".equals(connType)?"音频":"内置")))))))));
    }

    /**
     * When rc is null, the record is loaded by the "stb_used_deviceid" preference; if that lookup
     * also fails, no toast is shown. Context is cast to Activity, so callers must pass an
     * Activity.
     */
    public static void showConnMessage(Context mContext, RemoteControl rc){
        if (Utility.isEmpty(rc)) {
            BusinessRemoteControl remoteControl = new BusinessRemoteControl(mContext);
            String deviceId = YKanDataUtils.getKeyStrValue(mContext, "stb_used_deviceid");
            rc = remoteControl.getRemoteControl(deviceId);
        }

        if (!Utility.isEmpty(rc)) {
            String connType = rc.getConnType();
            if ("audio".equals(connType)) {
                int resId = ResourceManager.getIdByName(mContext,
                        ResourceManager.string, "device_audio_noconn");
                UiUtility.showToast((Activity) mContext, resId);
            } else if ("bttwo".equals(connType)) {
                UiUtility.showToast((Activity) mContext, ResourceManager
                        .getIdByName(mContext, ResourceManager.string, "device_bttwo_noconn"));
            } else {
                UiUtility.showToast((Activity)mContext, ResourceManager
                        .getIdByName(mContext, ResourceManager.string, "bt_not_enabled"));
            }
        }
    }

    /**
     * Builds a new local record from the server record with source "Y". The connection type and
     * device address come from preferences, and the interval comes from the driver manager for
     * that type. A provider is attached only for types 1, 11 and 4.
     */
    public static void insertRemoteControl(Context ctx, RemoteControl mServerRC){
        RemoteControl rc = new RemoteControl();
        rc.setServerId(mServerRC.getServerId());
        rc.setRcName(mServerRC.getRcName());
        rc.setRcNameCH(mServerRC.getRcNameCH());
        String typeId = mServerRC.getRcSBType();
        rc.setRcSBType(typeId);
        rc.setSource("Y");
        String connectType = YKanDataUtils.getKeyStrValue(ctx, "device_connect_type");
        rc.setConnType(connectType);
        if (typeId.equals("1")||typeId.equals("11")||typeId.equals("4")) { // stb
            rc.setProvider(YKanDataUtils.getProviderObj(ctx));
        }
        rc.setIntervalTime(DeviceDriverManager.instanceDriverManager().getIntervalTimeByConnectType(connectType));
        rc.setDeviceAddr(YKanDataUtils.getKeyStrValue(ctx, "conn_device_addr"));
        // The object returned by the insert replaces rc, and its rcId is both saved as the current
        // device id and used for the key download.
        rc = new BusinessRemoteControl(ctx)
                .insertRemoteControl(rc, "", true);

        // 更新remoteControlId到偏好设置
        YKanDataUtils.stroedeviceId(rc.getRcId(), ctx);
        // 根据远程遥控设备信息下载按键,add rc data
        String localRemoteControlId = rc.getRcId();
        if (!Utility.isEmpty(localRemoteControlId)) {
            downLoadRemoteControlData(mServerRC, localRemoteControlId, ctx);
        }
    }

    public static boolean isHaveEPG(RemoteControl mRemoteControl){
        // A type that does not parse falls back to 0 and so reports no EPG.
        int type = Utility.CInt(mRemoteControl.getRcSBType(), 0);
        boolean bool = false;
        // 只有机顶盒类的遥控设备有EPG
        switch (type) {
            case 1:
            case 4:
            case 11:
                bool = true;
                break;

            default:
                break;
        }
        return bool;
    }

    public static void setConnState(Context ctx,ImageView mIv){

        String connType = YKanDataUtils.getKeyStrValue(ctx, "device_connect_type");
        // The driver is chosen by the stored connection type, not by a record; any status above 0
        // shows the green indicator.
        Devices devices = DeviceDriverManager.instanceDriverManager().getDevices(connType);
        if (devices.getConnStatus() > 0) {
            mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
        } else {
            mIv.setImageResource(R.drawable.yk_ctrl_indicatordark);
        }
    }

    /**
     * Prefers rcModel and falls back to rcSBModel, prefixing "-" so the result can be appended to
     * a name, e.g. "-X1". When both are empty it returns "".
     */
    public static String getModel(RemoteControl _rc){
        String model = "";
        String rcModel = _rc.getRcModel();
        String rcSBModel = _rc.getRcSBModel();
        if (!Utility.isEmpty(rcModel)) {
            model = "-"+rcModel;
        } else if (!Utility.isEmpty(rcSBModel)) {
            model = "-"+rcSBModel;
        }
        return model;
    }

    public static String decode(RemoteControl rc, String keyValue) {
        // An empty record or value gives "", which sendNumber's isEmpty check treats as a digit
        // with no code.
        if (Utility.isEmpty(rc)) {
            return "";
        }
        if (Utility.isEmpty(keyValue)) {
            return "";
        }
        Crypt crypt = null;
        // The record's zip setting picks the decoder: TWOZIP uses OrdyCompressCrypt, ONEZIP uses
        // AdvCompressCrypt, and any other value uses PrimitiveCrypt.
        if (rc.getZip() == RemoteControl.TWOZIP) {
            crypt = new OrdyCompressCrypt();
        } else if (rc.getZip() == RemoteControl.ONEZIP) {
            crypt = new AdvCompressCrypt();
        } else {
            crypt = new PrimitiveCrypt();
        }
        String s = "";
        if (crypt != null) {
            s = crypt.decode(keyValue);
        }
        return s;
    }

}
