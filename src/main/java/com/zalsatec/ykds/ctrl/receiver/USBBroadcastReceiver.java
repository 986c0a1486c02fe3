/*
 * Follows USB device events from system broadcasts and passes them to the rest of the app as
 * headset-plug broadcasts of type usb. When permission is granted or an inserted event arrives, it
 * closes the USB driver, wraps the device in a new ETUSB, stores it in the shared Contants.mTg and
 * opens it. On denial or detachment it clears Contants.mTg and broadcasts status 0. It updates the
 * driver's status and connection status alongside, so listeners see status 1 only after open
 * succeeds.
 */
package com.zalsatec.ykds.ctrl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.branovia.live.Contants;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverUSB;
import com.zalsatec.ykds.sys.utils.Logger;

import et.song.jni.usb.ETUSB;

public class USBBroadcastReceiver extends BroadcastReceiver {
    private String TAG = "USBBroadCastReceiver";
    private ETUSB mTg = null;
    /**
     * Reused for the status broadcasts sent from the permission and open paths; it already carries
     * type usb, and each send overwrites the previous status extra.
     */
    private Intent intentPlay = null;
    private DriverUSB driverUSB;

    public USBBroadcastReceiver() {
        intentPlay = new Intent(ReceiverContants.HEADSET_PLUG);
        intentPlay.putExtra(ReceiverContants.HEADSET_PLUG_TYPE, ReceiverContants.HEADSET_PLUG_USB);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The driver is looked up when a broadcast arrives, not when the receiver is made: the driver
        // manager exists only once the SDK's init has run. The cast assumes the manager returns a
        // DriverUSB for "usb".
        driverUSB = (DriverUSB) DeviceDriverManager.instanceDriverManager().getDevices(
                ReceiverContants.HEADSET_PLUG_USB);
        String action = intent.getAction();
        Logger.e(TAG, "BroadcastReceiver action:" + action);
        if ("com.android.hardware.USB_PERMISSION".equals(action)) {
            UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            boolean permiss = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
            if (permiss) {
                driverUSB.close();
                mTg = new ETUSB(context, device);
                Contants.mTg = mTg;

                openUSB(context);
            } else {
                // Permission denied: the driver gets status 1 but connection status 0, and
                // listeners receive status 0.
                driverUSB.setStatus(1);
                driverUSB.setConnStatus(0);
                Contants.mTg = null;
                intentPlay.putExtra(ReceiverContants.HEADSET_PLUG_STATUS, 0);
                context.sendBroadcast(intentPlay);
            }
        } else if ("intent_action_usb_inserted".equals(action)) {
            Logger.e(TAG, "系统usb插入");
            // The device is looked up through ETUSB instead of being read from an intent extra as
            // in the permission branch.
            UsbDevice device = ETUSB.getDevice(context);
            driverUSB.close();
            mTg = new ETUSB(context, device);
            Contants.mTg = mTg;

            openUSB(context);
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            Logger.e(TAG, "系统usb拔出");
            // A close error is only logged, so the shared handle is still cleared and status 0 is
            // still broadcast.
            if (Contants.mTg != null) {
                try {
                    Contants.mTg.close();
                } catch (Exception e) {
                    Logger.e(TAG, "关闭失败" + e.getMessage());

                }
            }
            Contants.mTg = null;
            resetDevice(context);
            // This local intent is new, so the status-0 broadcast carries no type extra, unlike
            // the ones sent through the intentPlay field.
            Intent intentPlay = new Intent(ReceiverContants.HEADSET_PLUG);
            intentPlay.putExtra(ReceiverContants.HEADSET_PLUG_STATUS, 0);
            context.sendBroadcast(intentPlay);
        }
    }

    private void resetDevice(Context context) {
    }

    private void openUSB(Context context) {
        resetDevice(context);

        // Falls back to this receiver's own handle if the shared one is null; both callers set
        // Contants.mTg just before calling.
        if (Contants.mTg == null)
            Contants.mTg = mTg;
        if (Contants.mTg != null) {
            Logger.i(TAG, "USB object is instance successed ");
            driverUSB.setStatus(1);
            try {
                int ret = Contants.mTg.open();
                Logger.i(TAG, " USB is open :" + ret);
                // A non-negative result counts as connected: 0 sets connection status 1 and
                // broadcasts status 1. A negative result only sets connection status 0 and sends
                // nothing.
                if (ret >= 0) {
                    driverUSB.setConnStatus(1);
                    intentPlay.putExtra(ReceiverContants.HEADSET_PLUG_STATUS, 1);
                    context.sendBroadcast(intentPlay);
                } else {
                    driverUSB.setConnStatus(0);
                }
            } catch (Exception e) {
                Logger.e(TAG, "exception:" + e.getMessage());
            }
        } else {
            Logger.i(TAG, "mTg is null");
        }
    }
}
