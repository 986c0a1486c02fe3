package com.zalsatec.ykds.ctrl.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/**
 * The USB dongle's connection: Robolectric's ShadowUsbDeviceConnection writes every bulk transfer out, whichever way
 * its endpoint points; here what goes out is recorded and a transfer in reads what the dongle has learned.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowUsbDongle extends ShadowUsbDeviceConnection {

    public static final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    /** what the dongle answers to reads, until it is all read */
    public static byte[] learned = new byte[0];
    private static int read;

    @Implementation
    @Override
    protected synchronized int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            sent.write(buffer, 0, length);
            return length;
        }
        int n = Math.min(length, learned.length - read);
        if (n <= 0) {
            return -1;
        }
        System.arraycopy(learned, read, buffer, 0, n);
        read += n;
        return n;
    }

    public static void reset(byte[] answer) {
        sent.reset();
        learned = answer;
        read = 0;
    }
}
