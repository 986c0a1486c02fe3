/*
 * Holds the broadcast action names, extra keys and status codes shared by the receivers and
 * activities. The headset-plug action carries a type extra (audio, usb or bluetooth) and a status
 * extra, and the three ints name which audio driver is connected.
 */
package com.zalsatec.ykds.ctrl.receiver;

public class ReceiverContants {
    public static final String CON_TYPE = "com.zalsatec.ykds.con_type";
    public static final String CON_TYPE_STATUS = "com.zalsatec.ykds.con_type_status";
    public static final String HEADSET_PLUG = "com.zalsatec.ykds.headset_plug";
    public static final String HEADSET_PLUG_AUDIO = "audio";
    public static final String HEADSET_PLUG_STATUS = "headset_plug_status";
    public static final String HEADSET_PLUG_TYPE = "headset_plug_type";
    public static final String HEADSET_PLUG_USB = "usb";
    public static final String HEADSET_PLUG_BLUETOOTH = "bluetooth";
    public static final int AUDIOALLFALSE = 0; //DriverAudio And DrivertTwo ALLFALSE
    public static final int AUDIOTRUE = 1;
    public static final int AUDIOTWOTRUE = 2;
}
