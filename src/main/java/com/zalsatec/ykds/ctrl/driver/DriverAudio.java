/*
 * Sends remote-control commands through wavir.transmit, starting one background thread per
 * command. sendCMD decrypts the command with Ciphertext and hands it to HelloThread, which may
 * first transmit activeCode. instanceDriverAudio shares a single instance, and DeviceDriverManager
 * reads the static CONN_STATUS flag to route remotes to this driver.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.content.Context;
import android.os.Handler;

import com.calvirio.devices.wavir;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

public class DriverAudio extends Devices {

    private static DriverAudio driverAudio;
    private static String TAG = DriverAudio.class.getSimpleName();

    /**
     * Static so DeviceDriverManager can read it without an instance. getConnStatus reports this
     * flag, not the connStatus field set by setConnStatus.
     */
    public static boolean CONN_STATUS = false;// 连接状态
    /**
     * Transmitted ahead of a command when Utility.isFastDoubleClick(heartTime) returns false.
     */
    private String activeCode = "1,38000,1,1";

    private int heartTime = 5000;

    private Context mContext;

    private DriverAudio() {
        boolean canUse = bCanUse();
        Logger.i(TAG, "canUse : " + canUse);
    }

    private DriverAudio(Context ct) {
        this();
        mContext = ct;
    }

    public static DriverAudio instanceDriverAudio(Context ctx) {
        if (driverAudio == null) {
            driverAudio = new DriverAudio(ctx);
        }
        return driverAudio;
    }

    public static DriverAudio instanceDriverAudio() {
        if (driverAudio == null) {
            Logger.e(TAG, "Driver is null");
            return null;
        }
        return driverAudio;

    }

    /**
     * 发送的按键指码
     */
    @Override
    public boolean sendCMD(byte[] aCMD) {

        return false;
    }

    /**
     * 发送的按键指码
     */
    @Override
    public boolean sendCMD(String sCMD) {
        // Returns true as soon as the thread starts, without waiting for the transmission. The
        // byte-array overload does not send and returns false.
        sCMD = Ciphertext.decrypt(sCMD);
        Logger.i(TAG, "sendCMD start");
        Logger.i(TAG, "sCMD:" + sCMD);
        if (Utility.isEmpty(mContext)) {
            Logger.i(TAG, "mContext is null");
        } else {
            Logger.i(TAG, "mContext is not null");
        }
        Thread wave = new HelloThread(sCMD);
        wave.start();// 启动新的线程
        return true;
    }

    @Override
    public boolean startLearn(String rc_id, String _key) {
        return false;
    }

    @Override
    public int learnStop() {

        return 0;
    }

    @Override
    public boolean bCanUse() {

        return true;
    }

    @Override
    public boolean close() {

        return false;
    }

    @Override
    public void setHandler(Handler aHandler) {


    }

    @Override
    public void setStatus(int s) {
        this.status = s;
    }

    @Override
    public int getStatus() {

        return status;
    }

    @Override
    public void setConnStatus(int s) {
        this.connStatus = s;

    }

    @Override
    public int getConnStatus() {

        return CONN_STATUS ? 1 : 0;
    }

    @Override
    public void reqConnDevice(Handler handler) {


    }

    // 自定义线程
    class HelloThread extends Thread {
        @Override
        public void run() {
            if (!Utility.isFastDoubleClick(heartTime)) {
                wavir.transmit(activeCode, mContext);
                try {
                    // The 100 ms pause separates activeCode from the command; if interrupted, the
                    // stack trace is printed and the command is still sent.
                    sleep(100);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }


            }
           wavir.transmit(cmd, mContext);
        }

        private String cmd = "";

        public HelloThread(String __cmd) {
            cmd = __cmd;
        }
    }


    public static short[] String2Int(String _s) {
        // Splits a comma-separated list into shorts. Entries that fail to parse, including values
        // outside -32768..32767, become 0: "12,-5,x" gives {12, -5, 0}.
        String[] s = _s.split(",");

        int iLen = s.length;
        short[] aCMD = new short[iLen];
        for (int i = 0; i < s.length; i++) {
            aCMD[i] = CInt(s[i], (short) 0);
        }
        return aCMD;
    }

    public static short CInt(String value, short iDefault) {
        short iR = iDefault;
        try {
            iR = Short.parseShort(value);
        } catch (NumberFormatException e) {

        }
        return iR;
    }


}
