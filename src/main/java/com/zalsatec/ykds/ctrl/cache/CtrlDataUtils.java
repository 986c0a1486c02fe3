/*
 * Persists remote-control settings in Android SharedPreferences. Instance methods read and write
 * the single preferences file opened by the two-argument constructor. Static methods open their
 * own named file on every call and need no instance. Values are stored as strings, booleans, ints
 * and longs, and Air and WifiDevice objects are stored as JSON strings through JsonUtil. Strength
 * and audio values also go through AudioUtil, which needs the stored context. Every write is
 * committed before the method returns.
 */
package com.zalsatec.ykds.ctrl.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Type;

/**
 * 本地数据
 *
 */
public class CtrlDataUtils {

    /**
     * Names of preference files rather than keys; clearCache wipes the first three by literal
     * names equal to these values, while FILE_CTRL holds the saved Wi-Fi device and is not
     * cleared.
     */
    public static final String FILE_ALL_TYPE = "ykan_all_device_type";
    public static final String FILE_DEVICE_LIST = "ykan_device_list";
    public static final String FILE_TOKEN = "ykan_token";
    public static final String FILE_CTRL = "ykan_ctrl";
    /**
     * 音量/强度
     */
    public static final String CTRL_STRENGTH = "strength";

    public static final String CTRL_AUDIO = "Audio";
    /**
     * 是否反序
     */
    public static final String CTRL_IS_REVERSE = "is_reverse";

    /**
     * Used by setConTypeStatus and getConTypeStatus as a file name, not as a key.
     */
    public static final String CTRL_CON_TYPE_STATUS="contypestatus";

    //判断当换一种连接方式的时候是否需要改变选择方案的弹出框的显示
    //true(弹出) false(不弹)
    public static final String CTRL_CON_ALERTHEADSETDIALOG="alertHeadsetDialog";

    /**
     * Also a file name: setIsOpen and getIsOpen keep their "isOpen" flag in a file of this name.
     */
    public static final String CTRL_CON_DIALOG_IS_OPEN="dialog_is_open";

    /**
     * 设备类型
     */
    public static final String CTRL_DEVICE_TYPE = "device_type";
    /**
     * 设备名称
     */
    public static final String CTRL_DEVICE_NAME = "device_name";
    /**
     * 设备编码
     */
    public static final String CTRL_DEVICE_CODE = "device_code";
    /**
     * 摇一摇提示
     */
    public static final String CTRL_SHAKE_PROMPT = "shake_prompt";
    /**
     *驱动库配置文件地址
     */
    public static final String CTRL_DRIVER_CONFIGURL = "driver_configurl";
    /**
     * 空调遥控器
     */
    public static final String CTRL_AIR_CONDITION = "air_condition";

    /**
     * 是否第一次匹配
     */
    public static final String CTRL_FIRST_TO_MATCH = "fisrt_to_match";

    public static final String CTRL_WIFI_DEVICE = "wifiDevice";

    /**
     * Stays null unless the two-argument constructor is used, and every instance accessor
     * dereferences it.
     */
    private SharedPreferences localPreferences;

    /**
     * 连接设备类型
     */
    public static final String CTRL_DEVICE_CONNECT_TYPE = "device_connect_type";
    /**
     * 当前连接的设备地址
     */
    public static final String CTRL_CONN_DEVICEADDR = "conn_device_addr";

    /**
     * 当前选择的机顶盒的ID
     */
    public static final String CTRL_STB_USED_DEVICEID = "stb_used_deviceid";
    /**
     * Set only through the two-argument constructor; the strength and audio methods pass it to
     * AudioUtil.
     */
    private Context ctx;

    /**
     * Leaves both fields null, so the instance accessors and AudioUtil-backed methods require the
     * two-argument constructor instead.
     */
    public CtrlDataUtils() {
    }

    private CtrlDataUtils(Context ctx){
        this.ctx=ctx;
    }

    public CtrlDataUtils(Context ctx, String sharedPreferencesTable) {
        this(ctx);
        // The file is opened in private mode, so only this app's processes can read it; an unknown
        // table name creates a new empty file.
        localPreferences = ctx.getSharedPreferences(sharedPreferencesTable, Context.MODE_PRIVATE);
    }

    public void setKeyValue(String pKeyName, String pValue) {

        SharedPreferences.Editor localEditor = this.localPreferences
                .edit();

        localEditor.putString(pKeyName, pValue);

        // commit writes synchronously, so a read straight after sees the value; its boolean result
        // is ignored, so a failed write goes unnoticed.
        localEditor.commit();

    }

    /**
     * 保存 boolean 值
     */
    public void setKeyValue(String pKeyName, boolean pValue) {

        SharedPreferences.Editor localEditor = this.localPreferences
                .edit();

        localEditor.putBoolean(pKeyName, pValue);

        localEditor.commit();

    }

    /**
     * 保存整型值
     */
    public void setKeyValue(String pKeyName, int pValue) {

        SharedPreferences.Editor localEditor = this.localPreferences
                .edit();

        localEditor.putInt(pKeyName, pValue);

        localEditor.commit();

    }

    /**
     * 保存 Long 型整值
     */
    public void setKeyValue(String pKeyName, long pValue) {

        SharedPreferences.Editor localEditor = this.localPreferences
                .edit();

        localEditor.putLong(pKeyName, pValue);

        localEditor.commit();

    }

    /**
     * Missing keys yield the fallback ("" for strings, 0 for ints and longs, false for booleans),
     * so a missing key cannot be told apart from a stored fallback value.
     */
    public String getKeyStrValue(String pKeyName) {
        return this.localPreferences.getString(pKeyName, "");
    }

    public int getKeyIntValue(String pKeyName) {
        return this.localPreferences.getInt(pKeyName, 0);

    }

    public boolean getKeyBoolValue(String pKeyName) {
        return this.localPreferences.getBoolean(pKeyName, false);

    }

    public boolean getKeyBoolValue(String pKeyName, boolean defValue) {
        return this.localPreferences.getBoolean(pKeyName, defValue);

    }

    public long getKeyLongValue(String pKeyName) {
        return this.localPreferences.getLong(pKeyName, 0);

    }


    /**
     * Static, so it works without an instance; FILE_CTRL and the per-flag status files survive the
     * clear.
     */
    public static void clearCache(Context ctx) {
        SharedPreferences typePreferences = ctx.getSharedPreferences("ykan_all_device_type", Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = typePreferences.edit();
        localEditor.clear().commit();


        SharedPreferences deviceListPreferences = ctx.getSharedPreferences("ykan_device_list", Context.MODE_PRIVATE);
        localEditor = deviceListPreferences.edit();
        localEditor.clear().commit();


        SharedPreferences tokenPreferences = ctx.getSharedPreferences("ykan_token", Context.MODE_PRIVATE);
        localEditor = tokenPreferences.edit();
        localEditor.clear().commit();

    }

    public void saveAirConditionData(String kc_id, Air mAir) {
        // Each id gets its own key in the instance file, e.g. kc_id "12" becomes "air_12", so
        // several air conditioners can be stored side by side.
        String ct_id = "air_" + kc_id;
        Logger.e("getAirConditionData", "保存:" + mAir.toString() + "  key:" + ct_id);

        SharedPreferences.Editor localEditor = localPreferences.edit();
        localEditor.putString(ct_id, JsonUtil.parseToObjecta(mAir, Air.class));
        localEditor.commit();
    }

    public Air getAirConditionData(String kc_id) {
        String ct_id = "air_" + kc_id;
        String jsondata = localPreferences.getString(ct_id, "");
        Logger.e("getAirConditionData", "value:" + jsondata + "  key:" + ct_id);
        // An absent key hands "" to the parser; the isEmpty check below only controls logging, and
        // mAir is returned whatever the parse produced.
        Air mAir = JsonUtil.parseObjecta(jsondata, Air.class);
        if (!Utility.isEmpty(mAir))
            Logger.e("getAirConditionData", "取出来:" + mAir.toString());

        return mAir;
    }


    public void setStrength(int Strength) {
        SharedPreferences.Editor localEditor = localPreferences.edit();
        localEditor.putInt(CTRL_STRENGTH, Strength);
        localEditor.commit();
        // The value is stored first and then pushed to the system volume, so the saved strength
        // and the device volume change together.
        AudioUtil.setSystemVolume(ctx, Strength);
    }

    public int getStrength() {
        // When nothing was saved, the default is computed by AudioUtil on each call and is not
        // written back.
        return localPreferences.getInt(CTRL_STRENGTH, AudioUtil.getDefaultStrength(ctx));
    }

    public void setAudio() {
        SharedPreferences.Editor localEditor = localPreferences.edit();
        // The value comes from getFistAudioMax, but getAudio falls back to a different call,
        // getAudioMax, when nothing has been saved.
        localEditor.putInt(CTRL_AUDIO, AudioUtil.getFistAudioMax(ctx));
        localEditor.commit();
    }

    public int getAudio() {
        return localPreferences.getInt(CTRL_AUDIO, AudioUtil.getAudioMax(ctx));
    }


    public static void setWifiDevice(Context ctx,
                                     WifiDevice device) {
        SharedPreferences localPreferences = ctx.getSharedPreferences(FILE_CTRL,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = localPreferences.edit();

        // The TypeToken gives JsonUtil the full WifiDevice type; the anonymous subclass is what
        // captures the type.
        Type _Type = new TypeToken<WifiDevice>() {
        }.getType();
        localEditor.putString(CTRL_WIFI_DEVICE,
                JsonUtil.parseToObjecta(device, _Type));

        localEditor.commit();
    }

    public static WifiDevice getWifiDevice(Context ctx) {
        SharedPreferences localPreferences = ctx.getSharedPreferences(FILE_CTRL,
                Context.MODE_PRIVATE);

        String jsonData = localPreferences.getString(CTRL_WIFI_DEVICE, "");

        // Returns null without calling the parser when nothing has been saved or the saved string
        // is empty.
        if (Utility.isEmpty(jsonData))
            return null;

        Type _Type = new TypeToken<WifiDevice>() {
        }.getType();

        return JsonUtil.parseObjecta(jsonData, _Type);
    }

    // 连接方式状态
    public static void setConTypeStatus (Context ctx,int connStatus){
        // Each call opens a file named CTRL_CON_TYPE_STATUS in multi-process mode and stores under
        // a fully qualified key; getConTypeStatus returns 0 until a value is set.
        SharedPreferences localPreferences = ctx.getSharedPreferences(CTRL_CON_TYPE_STATUS,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor localEditor = localPreferences.edit();

        localEditor.putInt("com.zalsatec.ykds.con_type_status",connStatus);
        Log.e("CtrlDataUtils", "setConTypeStatus:"+connStatus);
        localEditor.commit();
        localEditor.apply();
    }

    public static int getConTypeStatus(Context ctx){
        SharedPreferences localPreferences = ctx.getSharedPreferences(CTRL_CON_TYPE_STATUS,
                Context.MODE_MULTI_PROCESS);
        int status = localPreferences.getInt("com.zalsatec.ykds.con_type_status",0);
        Log.e("CtrlDataUtils","getConTypeStatus:"+status);
        return status;
    }

    /**
     * The flag is kept in a separate file under the key "isOpen"; getIsOpen reports false until it
     * is first set.
     */
    public static void setIsOpen (Context ctx,boolean isOpen){
        SharedPreferences localPreferences = ctx.getSharedPreferences(CTRL_CON_DIALOG_IS_OPEN,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor localEditor = localPreferences.edit();

        localEditor.putBoolean("isOpen",isOpen);
        localEditor.commit();
        localEditor.apply();
    }
    public static boolean getIsOpen(Context ctx){
        SharedPreferences localPreferences = ctx.getSharedPreferences(CTRL_CON_DIALOG_IS_OPEN,
                Context.MODE_MULTI_PROCESS);
        return localPreferences.getBoolean("isOpen",false);
    }
    /**
     * Here the file name and the key are the same string.
     */
    public static void setAlertHeadsetDialog(Context ctx,boolean alert){
        SharedPreferences localPreferences = ctx.getSharedPreferences(CTRL_CON_ALERTHEADSETDIALOG,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor localEditor = localPreferences.edit();

        localEditor.putBoolean(CTRL_CON_ALERTHEADSETDIALOG,alert);
        localEditor.commit();
        localEditor.apply();
    }

    public static boolean getAlertHeadsetDialog(Context ctx){
        SharedPreferences localPreferences = ctx.getSharedPreferences(CTRL_CON_ALERTHEADSETDIALOG,
                Context.MODE_MULTI_PROCESS);
        return localPreferences.getBoolean(CTRL_CON_ALERTHEADSETDIALOG,false);
    }

    /**
     * Writes into the same file as the headset-dialog flag, but under its own key "isfirst" and
     * opened with private mode.
     */
    public static void setFirstMatch(Context ctx, boolean isfirst) {
        SharedPreferences localPreferences = ctx.getSharedPreferences(CTRL_CON_ALERTHEADSETDIALOG,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = localPreferences.edit();

        localEditor.putBoolean("isfirst", isfirst);
        localEditor.commit();
        localEditor.apply();
    }

    public static boolean getFirstMatch(Context ctx) {
        SharedPreferences localPreferences = ctx.getSharedPreferences(CTRL_CON_ALERTHEADSETDIALOG,
                Context.MODE_PRIVATE);
        // Defaults to true, so before any call to setFirstMatch the first match is reported as
        // still pending.
        return localPreferences.getBoolean("isfirst", true);
    }

}
