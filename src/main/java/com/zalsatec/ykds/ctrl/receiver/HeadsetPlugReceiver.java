/*
 * Turns headset-jack and USB attach or detach events into connection state. A plug-in either
 * broadcasts an audio headset_plug event or opens ConnTypeActivity, depending on a stored open
 * flag. An unplug clears both audio-driver flags and broadcasts connection status 0. resetDevice
 * and sendConStatus are static helpers that other receivers also call. A stored alert flag, set on
 * plug-in and cleared on unplug, keeps the connection-type screen from opening more than once for
 * each plug.
 */
package com.zalsatec.ykds.ctrl.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.ConnTypeActivity;
import com.zalsatec.ykds.ctrl.ui.act.DriverActivity;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    /**
     * These statics only cache the last value read from CtrlDataUtils and are reloaded before each
     * use.
     */
    public static boolean alertHeadsetDialog = false;
    public static boolean isopen = false;
    private String TAG = HeadsetPlugReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(HeadsetPlugReceiver.class.getSimpleName(), "HeadsetPlugReceiver action:" + intent.getAction());
        if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
            if (intent.hasExtra("state"))// 如果是拔插耳机
            {
                // State 0 means unplugged and state 1 means plugged. Any other value is ignored.
                if (intent.getIntExtra("state", 0) == 0) {
                    disConnect(context);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    connectPlugin(context);
                }
            }
        } else {    // USB设备
            // Any action other than HEADSET_PLUG is treated as a USB event and must carry a device
            // extra.
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Only devices with product id 12 or 8200 are handled; other USB devices are ignored.
            if (device.getProductId() == 12 || device.getProductId() == 8200) {
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {    //连接
                    connectPlugin(context);
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {//断开
                    disConnect(context);
                }
            }
        }
    }

    private void connectPlugin(Context context) {
        Log.e("HeadsetPlugReceiver", "isopen:" + isopen);
        // The stored open flag decides the path. If it is set, the plug is announced as an audio
        // headset_plug broadcast and the alert flag is set with no screen shown.
        isopen = CtrlDataUtils.getIsOpen(context);
        if (isopen)
        {
            CtrlDataUtils.setAlertHeadsetDialog(context, true);
            Intent it = new Intent("com.zalsatec.ykds.headset_plug");
            it.putExtra("headset_plug_type", "audio");
            context.sendBroadcast(it);
        } else {
            Log.e("HeadsetPlugReceiver", "alertHeadsetDialog:" + alertHeadsetDialog);
            alertHeadsetDialog = CtrlDataUtils.getAlertHeadsetDialog(context);
            // The screen opens only if no alert is pending. NEW_TASK is needed because the context
            // may not be an activity.
            if (!alertHeadsetDialog) {
                Intent mIntent = new Intent();
                mIntent.setClass(context, ConnTypeActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("isAppRunning", isAppRunning(context));
                mIntent.putExtra("isFromeDriver", isFromeDriver(context));
                context.startActivity(mIntent);
                // Setting the flag after launch stops further plug events from reopening the
                // screen until disConnect clears it.
                CtrlDataUtils.setAlertHeadsetDialog(context, true);
            }
        }
    }

    private void disConnect(Context context) {
        Log.e("HeadsetPlugReceiver", "已拔出");
        // Both driver flags are cleared directly, not just through the status broadcast.
        DriverAudio.CONN_STATUS = false;
        DriverAudioTwo.CONN_STATUS = false;
        CtrlDataUtils.setAlertHeadsetDialog(context, false);
        // The extra name matches the one ChangeConnBroadcastReceiver reads, where 0 clears both
        // audio flags.
        sendConStatus(context, 0);
    }

    /**
     * 当前启动的Activity是否是DriverActivity
     */
    public boolean isFromeDriver(Context context) {
        // True only when the context passed in is a DriverActivity instance.
        return context instanceof DriverActivity;
    }

    /**
     * 发送连接状态广播
     *
     * @param context
     * @param type
     */
    public static void sendConStatus(Context context, int type) {
        // The status is stored before the broadcast, so a receiver that reads the stored value
        // sees the new one.
        CtrlDataUtils.setConTypeStatus(context, type);
        Intent intent = new Intent("com.zalsatec.ykds.con_type");
        intent.putExtra("com.zalsatec.ykds.con_type_status", type);
        context.sendBroadcast(intent);
    }

    /**
     * 驱动变化
     *
     * @param context
     * @param code
     */
    public static void resetDevice(Context context, String code) {
        // When no remote control is saved for this device, the stored connect type picks which
        // driver's flag becomes the status. Both branches still send type "audio". A missing
        // stored type becomes the string "null" and sends nothing.
        String deviceId = YKanDataUtils.getdeviceId(context);
        BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(
                context);
        RemoteControl currRemoteCtrl = mBusinessRemoteControl
                .getRemoteControl(deviceId);
        if (Utility.isEmpty(currRemoteCtrl)) {
            if ("audio".equals(""
                    + YKanDataUtils.getKeyStrValue(context,
                    "device_connect_type"))) {
                Intent selectDriver = new Intent("com.zalsatec.ykds.headset_plug");
                selectDriver.putExtra("headset_plug_type",
                        "audio");
                selectDriver.putExtra("headset_plug_status",
                        DriverAudio.CONN_STATUS ? 1 : 0);
                context.sendBroadcast(selectDriver);
            } else if ("audiotwo".equals(""
                    + YKanDataUtils.getKeyStrValue(context,
                    "device_connect_type"))) {
                Intent selectDriver = new Intent("com.zalsatec.ykds.headset_plug");
                selectDriver.putExtra("headset_plug_type",
                        "audio");
                selectDriver.putExtra("headset_plug_status",
                        DriverAudioTwo.CONN_STATUS ? 1 : 0);
                context.sendBroadcast(selectDriver);
            }
        } else {
            DeviceDriverManager driverManager = DeviceDriverManager
                    .instanceDriverManager(context);
            String currcode = driverManager
                    .getDriverCode(currRemoteCtrl.getConnType());
            // For a saved remote whose driver code is "3", the status is 0 when code is null or
            // empty and 1 otherwise. Other driver codes send nothing.
            if ("3".equals(currcode)) {
                Intent selectDriver = new Intent("com.zalsatec.ykds.headset_plug");
                selectDriver.putExtra("headset_plug_type",
                        "audio");
                if (Utility.isEmpty(code)) {
                    selectDriver.putExtra("headset_plug_status", 0);
                } else {
                    selectDriver.putExtra("headset_plug_status", 1);
                }
                context.sendBroadcast(selectDriver);
            }
        }
    }

    public static boolean isAppRunning(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 tasks are checked. The app counts as running when any task's top or base
        // activity is in this package.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
        boolean isAppRunning = false;
        String MY_PKG_NAME = ctx.getPackageName();
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
                    || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
                break;
            }
        }
        Log.e("HeadsetPlugReceiver", "isAppRunning:" + isAppRunning);
        return isAppRunning;
    }
}
