/*
 * Chooses and builds the remote-control drivers for a connection type, and answers questions about
 * the device's driver setup. One shared instance loads a list of DriverParams from
 * DriverParamsUtil and a fixed map from connection-type keys to driver class names; the first list
 * entry is treated as the phone's own driver. getDevices turns a key into a driver by reflection
 * and attaches the matching DriverParams. getCurrDeviceDriver and getCurrConnType take the key
 * from the remote's own type or, when its code is "3", from the audio flags and the built-in IR
 * entry. sendCommand ties these together to decode a key value and send it.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.content.Context;
import android.os.Build;

import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppManager;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.DriverParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.RepeatTime;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.utils.DriverParamsUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 不同的驱动处理类，非公用的部分
 */
public class DeviceDriverManager {
    /**
     * Single shared instance, set by the first instanceDriverManager(Context) call.
     */
    private static DeviceDriverManager deviceDriverManager;
    private static String TAG = DeviceDriverManager.class
            .getSimpleName();

    private Context ctx;
    /**
     * Driver entries from DriverParamsUtil. Index 0 is read as the device's own driver by
     * isHaveIR, isUEI, isUEIDevice, getDriverUEI and getDeviceModel, so those methods need at
     * least one entry.
     */
    private List<DriverParams> canSelectedDR = new ArrayList<>();
    /**
     * Maps connection-type keys to fully qualified driver class names. Several keys share one
     * class: "uei", "lg", "uei_letv" and "oppo" all map to the UEI class.
     */
    private HashMap<String, String> driverType = new HashMap<>();
    private DriverParamsUtil paramsUtil;

    /**
     * paramsUtil must exist before the entry list is loaded from it.
     */
    private DeviceDriverManager(Context ctx) {
        this.ctx = ctx;
        paramsUtil = new DriverParamsUtil(ctx);
        canSelectedDR = paramsUtil.initDriverParams();
        initDriverClass();
    }

    /**
     * Later calls ignore their Context and return the existing instance. The built-in driver is
     * loaded once the instance is set, since drivers (UEI's) look the manager up as they start.
     */
    public static DeviceDriverManager instanceDriverManager(Context ctx) {
        if (deviceDriverManager == null) {
            deviceDriverManager = new DeviceDriverManager(ctx);
            deviceDriverManager.loaderEmbedDriver();
        }
        return deviceDriverManager;
    }


    /**
     * Returns null and logs an error if the Context overload has not run yet, so callers must
     * check the result.
     */
    public static DeviceDriverManager instanceDriverManager() {
        if (deviceDriverManager == null) {
            Logger.e(TAG, " DeviceDriverManager \u6ca1\u6709\u521d\u59cb\u5316");
            return null;
        }
        return deviceDriverManager;
    }

    /**
     * getDevices calls a static method on each class named here, named "instance" plus the class's
     * simple name and taking a Context. A new key needs a class with such a method.
     */
    private void initDriverClass() {
        driverType.put("audio", "com.zalsatec.ykds.ctrl.driver.DriverAudio");
        driverType.put("other", "com.zalsatec.ykds.ctrl.driver.DriverBlueTooth");
        driverType.put("bttwo", "com.zalsatec.ykds.ctrl.driver.DriverBlueTooth");
        driverType.put("htc", "com.zalsatec.ykds.ctrl.driver.embed.HTCONE");
        driverType.put("ykan", "com.zalsatec.ykds.ctrl.driver.embed.YkanDriver");
        driverType.put("uei", "com.zalsatec.ykds.ctrl.driver.embed.UEI");
        driverType.put("lg", "com.zalsatec.ykds.ctrl.driver.embed.UEI");
        driverType.put("uei_letv", "com.zalsatec.ykds.ctrl.driver.embed.UEI");
        driverType.put("oppo", "com.zalsatec.ykds.ctrl.driver.embed.UEI");
        driverType.put("hwhn3", "com.zalsatec.ykds.ctrl.driver.embed.HUAWEI");
        driverType.put("samsung", "com.zalsatec.ykds.ctrl.driver.embed.SAMSUNG");
        driverType
                .put("mifour", "com.zalsatec.ykds.ctrl.driver.embed.XIAOMI");
        driverType.put("gioneef303", "com.zalsatec.ykds.ctrl.driver.embed.GIONEEF303");
        driverType.put("osstandard", "com.zalsatec.ykds.ctrl.driver.embed.StandardSource");
        driverType.put("above", "com.zalsatec.ykds.ctrl.driver.embed.Above");
        driverType.put("usb", "com.zalsatec.ykds.ctrl.driver.DriverUSB");
        driverType.put("audiotwo", "com.zalsatec.ykds.ctrl.driver.DriverAudioTwo");
    }

    //获取driverParam
    public DriverParams getDriverParams(String driverType) {
        // Scans every entry without stopping, so the last entry whose type equals driverType wins.
        // With no match it falls back to the first entry, and it returns null only when the list
        // is empty. Example: types ["ykan", "uei"] with "usb" give the "ykan" entry.
        DriverParams dr = null;
        if (Utility.isEmpty(canSelectedDR)) {
            dr = null;
        } else {
            for (int i = 0; i < canSelectedDR.size(); i++) {
                if (canSelectedDR.get(i).getDriverType().equals(driverType)) {
                    dr = canSelectedDR.get(i);

                }
            }
            if (Utility.isEmpty(dr)){
                dr =  canSelectedDR.get(0);
            }
        }

        return dr;
    }

    //获取driver Code
    public String getDriverCode(String driverType) {
        DriverParams dr = getDriverParams( driverType);
        // "3" is returned only when the list is empty, because otherwise getDriverParams falls
        // back to the first entry.
        String code = "3";
        if (Utility.isEmpty(dr)) {
            code = "3";
        } else {
            code = dr.getDriverCode();
        }
        return code;
    }
    //判断某种设备的驱动代码是否为 3
    public boolean isStandCode(String driverType) {
        // Because of that fallback, an unknown type reports whether the first entry's code is "3".
        DriverParams drvp = getDriverParams(  driverType);
        if (Utility.isEmpty(drvp)) {
            return false;
        }
        String code = drvp.getDriverCode();
        if (code.equals("3")){
            return true;
        }else {
            return  false;
        }
    }



    public boolean isHaveIR() {
        // True only when the first entry is not "audio" and sets at least one model pattern
        // (contain or equals).
        DriverParams mDriverParams = canSelectedDR.get(0);
        if (!mDriverParams.getDriverType().equals("audio")
                && ((!Utility.isEmpty(mDriverParams.getModelContain())) || (!Utility
                .isEmpty(mDriverParams.getModelEquals())))) {
            return true;
        }
        return false;
    }

    public String getDriverCodeByDriverType(String connType) {
        // With a non-empty list, da starts at "1" and takes the code of the first entry whose type
        // equals connType. It is then forced to "5" whenever the first entry is "uei". Example:
        // "usb" with a first entry of "uei" returns "5" even if "usb" has its own code. An empty
        // list or an empty connType yields getDeviceType().
        if (!Utility.isEmpty(connType)) {
            String da = "1";
            if (Utility.isEmpty(canSelectedDR)) {
                da = getDeviceType();
            }
            for (int i = 0; i < canSelectedDR.size(); i++) {
                if (canSelectedDR.get(i).getDriverType().equals(connType)) {
                    da = canSelectedDR.get(i).getDriverCode();
                    break;
                }
            }
            if (!Utility.isEmpty(canSelectedDR)
                    && canSelectedDR.get(0).getDriverType().equals("uei")) {
                da = "5";
            }
            return da;
        } else {
            return getDeviceType();
        }
    }

    public boolean isUEIDevice() {
        DriverParams mDriverParams = canSelectedDR.get(0);
        return isUEIDevice(mDriverParams.getDriverType());
    }

    public boolean isUEIDevice(String connType) {
        // Only "oppo", "lg", "hsix" or types containing "uei" qualify, and then only when the UEI
        // control package is installed.
        if (connType.equals("oppo") || connType.equals("lg")
                || connType.equals("hsix")|| connType.contains("uei")) {
            UEIQuicksetAppManager ueiManager = UEIQuicksetAppManager
                    .getSingleton(ctx);
            if (Utility.isAppInstalled(ctx,
                    UEIQuicksetAppManager.UEICONTROLPACKAGE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是UEI 类型
     */
    public boolean isUEI() {
        DriverParams mDriverParams = canSelectedDR.get(0);
        return isUEI(mDriverParams.getDriverType());
    }

    public boolean isUEI(String connType) {
        // Same test as isUEIDevice, but it also accepts types containing "ykan".
        if (connType.equals("oppo") || connType.equals("lg")
                || connType.equals("hsix") || connType.contains("uei")
                || connType.contains("ykan")) {
            UEIQuicksetAppManager ueiManager = UEIQuicksetAppManager
                    .getSingleton(ctx);
            if (Utility.isAppInstalled(ctx,
                    UEIQuicksetAppManager.UEICONTROLPACKAGE)) {
                return true;
            }
        }
        return false;
    }

    public DriverParams getDriverUEI() {
        // A leading "ykan" entry is skipped in favour of the second one, which then must exist.
        // The entry is returned only when its code is "5", otherwise null.
        DriverParams df = canSelectedDR.get(0);
        if ("ykan".equals(df.getDriverType())) {
            df = canSelectedDR.get(1);
        }
        return "5".equals(df.getDriverCode()) ? df : null;
    }

    public List<DriverParams> getCanselectedDR() {
        // Returns the live list, so changes made by callers affect every method here.
        return canSelectedDR;
    }

    public String getDeviceType() {
        // Returns the stored "device_code" value, or "3" when none is stored.
        String type = "3";
        String tempType = YKanDataUtils.getKeyStrValue(ctx, "device_code");
        if (!Utility.isEmpty(tempType)) {
            type = tempType;
        }
        return "" + type;
    }

    public boolean isHasDevices(String connType) {
        // Only checks that the key has a class name in the map; it does not create or probe the
        // driver.
        String className = driverType.get(connType);
        if (!Utility.isEmpty(className)) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public Devices getDevices(String connType) {
        // Empty or "other" keys are both routed to the "bttwo" driver class.
        if (Utility.isEmpty(connType) || connType.equals("other")) {
            connType = "bttwo";
        }
        Devices devices = null;
        Class<Devices> instanceCls;
        String className = driverType.get(connType);
        try {
            // Example: "audio" resolves to DriverAudio, and DriverAudio.instanceDriverAudio(ctx)
            // is called statically. A key missing from the map, a missing class or method, or an
            // exception from the factory is logged and leaves devices null.
            instanceCls = (Class<Devices>) Class.forName(className);
            Method method = instanceCls.getMethod("instance"
                    + instanceCls.getSimpleName(), Context.class);
            devices = (Devices) method.invoke(null, ctx);
        } catch (Exception e) {
            try {
                Logger.e(TAG, "error:" + e.getMessage());
            } catch (Exception e1) {

            }
        }
        if (devices != null) {
            // Attaches the entry getDriverParams picks, so an unmatched key gets the first entry's
            // settings.
            DriverParams mDriverParams = getDriverParams(connType);
            devices.setDriverParams(mDriverParams);
        }

        return devices;
    }

    public String getDeviceModel() {
        // Returns upper-cased Build.MODEL when there are no entries or the first entry has no
        // model patterns. Otherwise returns the first entry's driver type, which the
        // getCurrConnType and getCurrDeviceDriver methods use as a map key.
        if (Utility.isEmpty(canSelectedDR)) {
            return Build.MODEL.toUpperCase(Locale.getDefault());
        } else if (!Utility.isEmpty(canSelectedDR)
                && (Utility.isEmpty(canSelectedDR.get(0).getModelContain()) && Utility
                .isEmpty(canSelectedDR.get(0).getModelEquals()))) {

            return Build.MODEL.toUpperCase(Locale.getDefault());
        }
        String driverType = canSelectedDR.get(0).getDriverType();
        Logger.e(TAG, "driverType:" + driverType);
        return driverType;
    }

    public String getShowName(RemoteControl mRemoteControl) {
        String str = "";
        if (!Utility.isEmpty(mRemoteControl)) {
            // A non-numeric rcSBType becomes 0, which matches no case and leaves "". Type -1 gives
            // only the app name. Each listed type gives its localized label, a hyphen and the
            // remote's name: label "TV" and name "Hall" give "TV-Hall".
            int ttype = Utility
                    .CInt(mRemoteControl.getRcSBType() , 0);
            switch (ttype) {
                case -1: // MainPage
                    str = ctx.getResources().getString(
                            ResourceManager.getIdByName(ctx,
                                    ResourceManager.string, "app_name"));
                    break;
                case 1:// 机顶盒
                    str = ctx.getString(ResourceManager.getIdByName(ctx,
                            ResourceManager.string, "stb"))
                            + "-" + mRemoteControl.getRcName();
                    break;
                case 2:// 电视机
                    str = ctx.getString(ResourceManager.getIdByName(ctx,
                            ResourceManager.string, "tv"))
                            + "-" + mRemoteControl.getRcName();
                    break;
                case 8: // 灯
                    str = ctx.getString(ResourceManager.getIdByName(ctx,
                            ResourceManager.string, "light"))
                            + "-" + mRemoteControl.getRcName();
                    break;
                case 7: // 空调
                    str = ctx.getString(ResourceManager.getIdByName(ctx,
                            ResourceManager.string, "air"))
                            + "-" + mRemoteControl.getRcName();
                    break;
                case 6: // 风扇
                    str = ctx.getString(ResourceManager.getIdByName(ctx,
                            ResourceManager.string, "fan"))
                            + "-" + mRemoteControl.getRcName();
                    break;
                case 5: // 投影仪
                    str = ctx.getString(ResourceManager.getIdByName(ctx,
                            ResourceManager.string, "projector"))
                            + "-" + mRemoteControl.getRcName();
                    break;
                case 3: // dvd
                    str = ctx.getString(ResourceManager.getIdByName(ctx,
                            ResourceManager.string, "dvd"))
                            + "-" + mRemoteControl.getRcName();
                    break;
                case 12: // 扫地机
                    str = ctx.getString(ResourceManager.getIdByName(ctx,
                            ResourceManager.string, "sweeper"))
                            + "-" + mRemoteControl.getRcName();
                    break;
                case 4: // IP-TV
                    str = ctx.getString(ResourceManager.getIdByName(ctx,
                            ResourceManager.string, "iptv"))
                            + "-" + mRemoteControl.getRcName();
                    break;
                case 11: // 卫星接收设备
                    str = ctx.getString(ResourceManager.getIdByName(ctx,
                            ResourceManager.string, "satv"))
                            + "-" + mRemoteControl.getRcName();
                    break;
                case 10: // 互联网盒子
                    str = ctx.getString(ResourceManager.getIdByName(ctx,
                            ResourceManager.string, "internet_box"))
                            + "-" + mRemoteControl.getRcName();
                    break;
                case 13: // 音频设备
                    str = ctx.getString(ResourceManager.getIdByName(ctx,
                            ResourceManager.string, "type_audio"))
                            + "-" + mRemoteControl.getRcName();
                    break;
                case 15: // 空气净化器
                    str = ctx.getString(ResourceManager.getIdByName(ctx,
                            ResourceManager.string, "air_purifier"))
                            + "-" + mRemoteControl.getRcName();
                    break;
                default:
                    break;
            }
        }

        return str;
    }

    /**
     * 获取发送按键的间隔时间
     *
     * @param connectType
     * @return
     */
    public int getIntervalTimeByConnectType(String connectType) {
        int time = RepeatTime.BLUETOOTH.getTime();
        // Built-in emitter types listed here get the ARM interval and "audio" gets the AUDIO
        // interval. Every other type, "bttwo" included, keeps the BLUETOOTH interval.
        if ("samsung".equals(connectType) || "htc".equals(connectType)
                || "mifour".equals(connectType) || "hsix".equals(connectType)
                || "oppo".equals(connectType) || "lg".equals(connectType)
                || "uei".equals(connectType) || "uei_letv".equals(connectType)
                || "gioneef303".equals(connectType) || "osstandard".equals(connectType) || "above".equals(connectType)
                || "ykan".equals(connectType)) {
            time = RepeatTime.ARM.getTime();
        } else if (connectType.equals("bttwo")) {
            time = RepeatTime.BLUETOOTH.getTime();
        } else if (connectType.equals("audio")) {
            time = RepeatTime.AUDIO.getTime();
        }
        return time;
    }

    /**
     * 是否是音量调节
     *
     * @param deviceType
     * @param key
     * @return
     */
    public boolean isVol(int deviceType, String key) {
        boolean isvol = false;
        switch (deviceType) {
            case 11: // 卫星接收设备
            case 1: // 机顶盒
            case 2: // 电视机
            case 5: // 投影仪
            case 10: // 互联网盒子
            case 4: // IP-TV
                // Only for these device types do volume up, volume down, left and right keys count
                // as volume keys; all other types return false.
                if (key.equals(STBRemoteControlDataKey.VOLUME_ADD.getKey())
                        || key.equals(STBRemoteControlDataKey.VOLUME_SUB
                        .getKey())
                        || key.equals(STBRemoteControlDataKey.RIGHT.getKey())
                        || key.equals(STBRemoteControlDataKey.LEFT.getKey())) {
                    isvol = true;
                }
                break;
            default:
                break;
        }
        return isvol;
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void close() {

    }


    public boolean isStudyByDevice(String connType) {
        boolean isStudy = false;
        // False when the list is empty; otherwise the study flag of the entry getDriverParams
        // picks, which may be the first-entry fallback.
        DriverParams drv = getDriverParams(connType);
        if (!Utility.isEmpty(drv)) {
            isStudy = drv.isStudy();
        }
        return isStudy;
    }

    /**
     * 发送按键
     * @param context
     * @param rc
     * @param key
     */
    public  void sendCommand(Context context,RemoteControl rc,String key){

        // A missing remote, key table or key entry shows a toast and sends nothing.
        if (Utility.isEmpty(rc) || Utility.isEmpty(rc.getKeys())
                || Utility.isEmpty(rc.getKey(key))) {
            UiUtility.showToast(
                    context,
                    "\u6b64\u9065\u63a7\u5668\u6ca1\u6709\u6570\u636e");
            return;
        }
        String byteValue = rc.getKeyValue(key);
        // The driver is looked up before the value check, so its factory runs even when nothing is
        // then sent.
        Devices devices = getDevices(rc.getConnType());
        if (Utility.isEmpty(byteValue)) {
            UiUtility.showToast(
                    context,
                    "\u6b64\u9065\u63a7\u5668\u6ca1\u6709\u6570\u636e");
        } else {
            // Vibration comes before decoding; if getDevices returned null the phone still
            // vibrates but no command goes out.
            UiUtility.playVibrate(context);
            String key_value = RemoteControlUtil.decode(rc,
                    byteValue);
            if (devices != null) {
                devices.sendCMD(key_value);
            }
        }

    }

    public DriverParamsUtil getParamsUtil() {
        return paramsUtil;
    }

    private void loaderEmbedDriver() {
        // 没有红外时不进行初始化
        if (isHaveIR()) {
            // The returned driver is discarded; the call only runs the built-in driver's instance
            // factory once at start-up.
            getDevices(canSelectedDR.get(0).getDriverType());
        }

    }
    public Devices getCurrDeviceDriver(RemoteControl mRemoteControl) {
        Logger.e(TAG, "mRemoteControl:" + mRemoteControl);
        String conntype = mRemoteControl.getConnType();
        String code = getDriverCode(conntype);
        // Code "3" triggers the re-routing. A connected audiotwo driver takes priority, then
        // audio, then the built-in IR emitter when the device is not UEI; otherwise the remote's
        // own type is kept. Example: a "bttwo" remote with code "3" and DriverAudio.CONN_STATUS
        // true is routed to "audio".
        if ("3".equals(code)) {
            // 当前连接硬件的类型
            if (DriverAudioTwo.CONN_STATUS) {
                 conntype = "audiotwo";
            }else if (DriverAudio.CONN_STATUS) {
                  conntype = "audio";
            } else if (isHaveIR() && !isUEIDevice()) {
                conntype = getDeviceModel();
            }
        }

        return  getDevices(conntype);
    }
    public String getCurrConnType(RemoteControl mRemoteControl) {
        String conntype = mRemoteControl.getConnType();
        String code = getDriverCode(conntype);
        // Same choice as getCurrDeviceDriver, but returns the key, and yields "" when a code-"3"
        // remote finds neither an audio link nor a usable built-in emitter.
        if ("3".equals(code)) {
            // 当前连接硬件的类型
            if (DriverAudioTwo.CONN_STATUS) {
                conntype = "audiotwo";
            }else if (DriverAudio.CONN_STATUS) {
                conntype = "audio";
            } else if (isHaveIR() && !isUEIDevice()) {
                conntype = getDeviceModel();
            }else {
                conntype = "";
            }
        }

        return  conntype;
    }
    public String getCurrConnType() {
        String conntype = "";
            // 当前连接硬件的类型
            if (DriverAudioTwo.CONN_STATUS) {
                conntype = "audiotwo";
            } else if (DriverAudio.CONN_STATUS) {
                conntype = "audio";
            } else if (isHaveIR() && !isUEIDevice()) {
                conntype = getDeviceModel();
            }
        return  conntype;
    }



}
