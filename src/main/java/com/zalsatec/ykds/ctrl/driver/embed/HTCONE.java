/*
 * Sends and learns infrared codes through the CIRControl library, which answers asynchronously by
 * posting to HTCONEHandler. Both sendCMD forms build an HtcIrData from the first two parsed values
 * and the remaining frames, then call transmitIRCmd. Only the String form decrypts the input and
 * pads an odd frame count. Learning calls learnIRCmd, and the learned HtcIrData comes back in
 * message 1. The handler turns it into a comma-separated "repeat, frequency, frames" key and posts
 * it to the caller's handler as 1002, or posts 1003 when the result is null.
 */
package com.zalsatec.ykds.ctrl.driver.embed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.UUID;

public class HTCONE extends Devices {

    /////////////////////// Singleton
    private static String TAG = HTCONE.class.getSimpleName();
    private static HTCONE htcone;

    CIRControl mControl;

    @SuppressLint("HandlerLeak")
    class HTCONEHandler extends Handler {

        Handler hd;
        private String TAG = "HTCONEHandler";
        public String g_rc_id = "";
        public String g_key = "";
        public boolean isStarted = false;

        @Override
        public void handleMessage(Message msg) {
            Logger.e(TAG, msg.toString());
            switch (msg.what) {
                // The library's learn reply carries a UUID under "RID" and the learned HtcIrData
                // under "Result".
                case 1: {
                    UUID rid = (UUID) msg.getData().getSerializable("RID");
                    Logger.e(TAG, "Receive IR Returned UUID: " + rid);
                    HtcIrData mLearntKey = (HtcIrData) msg.getData().getSerializable("Result");
                    if (mLearntKey != null) {
                        Logger.e(TAG,
                                "Repeat:" + mLearntKey.getRepeatCount()
                                        + " Freq:" + mLearntKey.getFrequency()
                                        + " Frame:" + mLearntKey.getFrame().length
                                        + "mLearntKey.getFrame()value:" + int2Str(mLearntKey.getFrame())
                        );

                        String key = FormatKey(mLearntKey.getRepeatCount(), mLearntKey.getFrequency(), mLearntKey.getFrame());

                        Message tMsg = new Message();
                        tMsg.what = 1002;
                        tMsg.obj = key;
                        if (hd != null) {
                            hd.sendMessage(tMsg);
                        }
                    } else {
                        Logger.e(TAG, " error: mLearntKey is null");
                        if (hd != null) {
                            hd.sendEmptyMessage(1003);
                        }
                    }
                    break;
                }

                // The transmit reply is only logged, with its error code in arg1; sendCMD has
                // already returned by then.
                case 2:
                    UUID rid = (UUID) msg.getData().getSerializable("RID");
                    Logger.e(TAG, "Send IR Returned UUID: " + rid);
                    Logger.e(TAG, "Send IR error=" + msg.arg1);
                    break;

                case 8:
                    isStarted = true;
                    break;
                // Messages 6 and 1005 are consumed without any action.
                case 6:
                case 1005:
                    break;
                case 1000:// lean
                    Logger.e(TAG, "正在发送设备的红外数据");
                    break;
                case 1001:
                    Logger.e(TAG, "停止学习");
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        /**
         * For example, repeat 1, frequency 38000 and frames [9000, 4500] give "1,38000,9000,4500".
         */
        private String FormatKey(int repeat, int frequency, int[] _frames) {
            int iLen = _frames.length;
            int frames[] = new int[iLen + 2];
            System.arraycopy(_frames, 0, frames, 2, iLen);

            frames[0] = repeat;
            frames[1] = frequency;

            return int2Str(frames);
        }

        /**
         * Joins values with commas and no trailing separator; an empty array gives an empty
         * string.
         */
        private String int2Str(int[] _a) {
            String s = "";
            for (int i = 0; i < _a.length; i++) {
                if (s.equals("")) {
                    s = "" + _a[i];
                } else {
                    s = s + "," + _a[i];
                }
            }
            return s;
        }

    }

    /**
     * Field initializers run before the constructor body, so mHandler is already set when it is
     * passed to CIRControl.
     */
    HTCONEHandler mHandler = new HTCONEHandler();

    private HTCONE(Context _ct) {
        this();
        mControl = new CIRControl(_ct.getApplicationContext(), mHandler);
        bCanUse();
    }

    private HTCONE() {
    }

    public static HTCONE instanceHTCONE(Context ctx) {
        if (htcone == null) {
            htcone = new HTCONE(ctx);
        }
        return htcone;
    }

    public static HTCONE instanceHTCONE() {
        if (htcone != null) {
            return htcone;
        } else {
            Logger.e(TAG, "Driver is null");
            return null;
        }
    }

    @Override
    public boolean sendCMD(byte[] aCMD) {

        boolean ret = false;

        // The bytes are read as text in the platform charset and are not decrypted. The length-3
        // guard counts bytes, so the parsed int count is checked separately before use.
        String sCMD = new String(aCMD);
        Logger.e(TAG, "sendCMD String:" + sCMD);
        int iCMD[] = Utility.String2Int(sCMD);

        if (aCMD.length < 3) {
            return ret;
        }

        if (aCMD.length > 2 && iCMD.length > 2) {

            int rCmd[];
            rCmd = new int[iCMD.length - 2];
            // cmd start addr
            System.arraycopy(iCMD, 2, rCmd, 0, rCmd.length);

            try {
                // The first two values go in the same order FormatKey writes repeat and frequency.
                // Frames are passed without padding, unlike the String form.
                HtcIrData ird1 = new HtcIrData(iCMD[0], iCMD[1], rCmd);
                mControl.transmitIRCmd(ird1, true);
            } catch (Exception e) {
                Logger.e(TAG, "1:" + e);
                return ret;
            }
            // Reached only when transmitIRCmd did not throw.
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean sendCMD(String sCMD) {
        boolean ret = false;

        sCMD = Utility.trimSytax(Ciphertext.decrypt(sCMD));
        int aCMD[] = Utility.String2Int(sCMD);
        if (aCMD.length < 3) {
            return ret;
        }

        if (aCMD.length > 2) {

            int rCmd[];
            int iLen = aCMD.length - 2;
            boolean isEvent = false;
            // An odd frame count is padded with a copy of the last frame: frames [a, b, c] become
            // [a, b, c, c].
            if (iLen % 2 == 0) {
                isEvent = true;

            } else {
                iLen += 1;
            }
            rCmd = new int[iLen];
            // cmd start addr
            System.arraycopy(aCMD, 2, rCmd, 0, aCMD.length - 2);

            // pad an odd-length frame list by repeating its last value
            if (!isEvent) {
                rCmd[iLen - 1] = rCmd[iLen - 2];
            }

            try {
                HtcIrData ird1 = new HtcIrData(aCMD[0], aCMD[1], rCmd);
                mControl.transmitIRCmd(ird1, true);
            } catch (Exception e) {
                Logger.e(TAG, "1:" + e);
                return ret;
            }

            ret = true;
        }

        return ret;
    }

    @Override
    public boolean startLearn(String rc_id, final String _key) {

        Logger.i(TAG, "HTC startLearn");
        // The remote and key ids are kept on the handler; the learn reply does not include them in
        // the key it builds.
        mHandler.g_key = _key;
        mHandler.g_rc_id = rc_id;

        // learnIRCmd is called even when the control still reports not started; that case is only
        // logged.
        if (!mControl.isStarted()) {
            mControl.start();
        }

        if (!mControl.isStarted()) {
            Logger.i(TAG, "HTC not start");
        }

        mControl.learnIRCmd(5);

        return true;
    }

    @Override
    public int learnStop() {
        // Returns 0 without stopping the control or a pending learn.
        return 0;
    }

    @Override
    public boolean bCanUse() {
        // connStatus becomes 1 only when this call starts the control; if it is already running,
        // connStatus keeps its value.
        setStatus(1);

        if (!mControl.isStarted()) {
            mControl.start();
            setConnStatus(1);
        }

        return true;
    }

    @Override
    public boolean close() {
        // Stops the control only when it is running; status and connStatus are not reset.
        if (mControl.isStarted()) {
            mControl.stop();
        }
        return true;
    }

    @Override
    public void setHandler(Handler handler) {
        mHandler.hd = handler;
    }

    @Override
    public void setStatus(int _s) {
        status = _s;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setConnStatus(int _s) {
        connStatus = _s;
    }

    @Override
    public int getConnStatus() {
        return connStatus;
    }

    @Override
    public void reqConnDevice(Handler _Handler) {
        mHandler.hd = _Handler;

    }
}
