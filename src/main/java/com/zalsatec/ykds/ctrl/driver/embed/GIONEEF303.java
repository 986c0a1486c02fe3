/*
 * Sends and learns infrared codes through the IrSelflearning system service. For sending, the
 * decrypted int list carries the carrier frequency at index 1 and frames from index 2 on, padded
 * to an even count before transmit. For learning, StartLearning is called and GIONEEF303Handler is
 * told to poll GetLearningStatus every 10 ms for up to 10 seconds. On success it reads the
 * frequency and code and posts 1002 with a "repeat, frequency, frames" key to the caller's
 * handler. On timeout it posts 1003.
 */
package com.zalsatec.ykds.ctrl.driver.embed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.IrSelflearning;
import android.os.Handler;
import android.os.Message;

import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * Driver over the IrSelflearning system service. irSelf stays null when that service is absent or
 * of another type, and each use checks for null.
 */
public class GIONEEF303 extends Devices {

    /////////////////////// Singleton
    private static String TAG                           = GIONEEF303.class.getSimpleName();
    private static GIONEEF303 gioneef303;
    private GIONEEF303Handler mHandler                  = new GIONEEF303Handler();
    private IrSelflearning irSelf;

    @SuppressLint("HandlerLeak")
    class GIONEEF303Handler extends Handler {

        /**
         * Caller's handler; receives 1002 with the key string in obj after a capture, or 1003
         * after a timeout.
         */
        Handler hd;
        private IrSelflearning selflearning;
        private String TAG              = "GIONEEF303Handler";
        public String g_rc_id           = "";
        public String g_key             = "";
        public boolean isStarted        = false;
        private int learningTime        = 10000;
        private long startLearningTime  = 0;

        @Override
        public void handleMessage(Message msg) {
            Logger.e(TAG, "" + msg.toString());

            switch (msg.what) {
                case 1000:// 学习
                { //学习
                    Logger.e(TAG, "正在发送设备的红外数据");
                    // Ignored while a loop is running, so repeated requests keep the first start
                    // time.
                    if (!isStarted) {
                        startLearningTime = System.currentTimeMillis();
                        isStarted = true;
                        sendEmptyMessageDelayed(1005, 10);// 开始监听
                    }
                }
                break;
                case 1001:// 停止学习
                    Logger.e(TAG, "停止学习");
                    break;
                case 1005:
                { //监听
                    if (!Utility.isEmpty(selflearning)) {
                        Logger.i(TAG, "PROCESS2 :" + selflearning.GetLearningStatus());
                        long ed = System.currentTimeMillis();//当前时间大于开始  + 实现工具中定义是时间和定义时间
                        // learningTime is 10000 ms. On timeout the service is told to stop and
                        // pending polls are dropped before 1003 is sent.
                        if ((ed - startLearningTime) > learningTime) {
                            selflearning.StopLearning();
                            isStarted = false;
                            if (hd != null) {
                                hd.sendEmptyMessage(1003);
                            }
                            removeMessages(1005);
                        } else {
                            // A true status leads to reading the frequency and code and ending the
                            // loop. A false status re-posts the poll only while isStarted holds.
                            boolean learned = selflearning.GetLearningStatus();//是否学习完成
                            if (learned) {
                                int frequency = selflearning.ReadIRFrequency();
                                int data[] = selflearning.ReadIRCode();
                                Logger.i("wave", "frey:" + frequency + " data:" + Utility.int2Str(data));
                                removeMessages(1005);
                                isStarted = false;

                                // For example, frequency 38000 and data [9000, 4500, 560] give [1,
                                // 38000, 9000, 4500, 560].
                                String key = FormatKey(1,frequency, data);
                                Message tMsg = new Message();
                                tMsg.what = 1002;
                                tMsg.obj = key;
                                if (hd != null) {
                                    hd.sendMessage(tMsg);
                                }
                            } else {
                                if (isStarted) {
                                    sendEmptyMessageDelayed(1005, 10);
                                }
                            }
                        }

                    }
                }
                break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        public void setF303(IrSelflearning obj) {
            selflearning = obj;
        }

        /**
         * The layout is repeat first, then frequency, then the frames, the same order sendCMD
         * reads back at indexes 0, 1 and 2 onward.
         */
        private String FormatKey(int repeat, int freq, int[] _frames) {
            int iLen = _frames.length;
            int frames[] = new int[iLen + 2];
            System.arraycopy(_frames, 0, frames, 2, iLen);

            frames[0] = repeat;
            frames[1] = freq;

            return Utility.int2Str(frames);
        }

    }

    private GIONEEF303(Context _ct) {
        this();
        Object irst = _ct.getSystemService("LatticeIrService");
        if (irst instanceof IrSelflearning) {
            irSelf = (IrSelflearning) irst;
        }

        // The result is ignored. The call powers the device on only when the service exists and
        // supports self-learning, but it sets both statuses to 1 regardless.
        bCanUse();

    }

    private GIONEEF303() {
    }

    public static GIONEEF303 instanceGIONEEF303(Context ctx) {
        if (gioneef303 == null) {
            gioneef303 = new GIONEEF303(ctx);
        }
        return gioneef303;
    }

    public static GIONEEF303 instanceGIONEEF303() {
        if (gioneef303 != null) {
            return gioneef303;
        } else {
            Logger.e(TAG, "Driver is null");
            return null;
        }
    }

    @Override
    public boolean sendCMD(byte[] aCMD) {
        return false;
    }

    @Override
    public boolean sendCMD(String sCMD) {
        boolean ret = false;

        sCMD = Utility.trimSytax(Ciphertext.decrypt(sCMD));
        int aCMD[] = Utility.String2Int(sCMD);
        // Fewer than three values, or no service, return false. Value 0 is not passed to transmit.
        if (aCMD.length < 3) {
            return ret;
        }

        if (aCMD.length > 2 && irSelf != null) {

            int rCmd[];
            int iLen = aCMD.length - 2;
            boolean isEvent = false;
            // An odd frame count gets one extra slot filled with the last frame: for example [r,
            // 38000, a, b, c] transmits 38000 with [a, b, c, c]. An even count is copied
            // unchanged.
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

            irSelf.transmit(aCMD[1],rCmd);
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean startLearn(String rc_id, final String _key) {

        // Without the service or self-learning support nothing starts, yet true is still returned.
        if (irSelf != null && irSelf.hasIrSelfLearning()) {
            Logger.i("wave", "startLearn GetLearningStatus" + irSelf.GetLearningStatus());


            // Both branches start learning and post 1000. A false status first calls StopLearning.
            if (irSelf.GetLearningStatus()) {
                irSelf.StartLearning();
                mHandler.setF303(irSelf);
                mHandler.sendEmptyMessage(1000);
                Logger.i("wave", "startLearn GetLearningStatus" + irSelf.GetLearningStatus());
            } else {
                irSelf.StopLearning();
                irSelf.StartLearning();

                mHandler.setF303(irSelf);
                mHandler.sendEmptyMessage(1000);
                Logger.i("wave", "startLearn GetLearningStatus" + irSelf.GetLearningStatus());
            }
        }

        return true;
    }

    @Override
    public int learnStop() {
        // StopLearning is called only while GetLearningStatus returns false. Pending polls are
        // removed and the flag is cleared in every case, but a queued 1000 is left in place.
        if(irSelf != null && !irSelf.GetLearningStatus()){
            irSelf.StopLearning();
        }
        mHandler.removeMessages(1005);
        mHandler.isStarted = false;
        return 0;
    }

    @Override
    public boolean bCanUse() {

        if (irSelf != null && irSelf.hasIrSelfLearning()) {
            irSelf.DeviceInit();

            irSelf.PowerOn();
        }
        setStatus(1);
        setConnStatus(1);
        return true;
    }

    @Override
    public boolean close() {

        // Powers off and exits the device when the service exists; status and connStatus are left
        // unchanged.
        if (irSelf != null) {

            irSelf.PowerOff();
            irSelf.DeviceExit();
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
    public void reqConnDevice(Handler handler) {
        mHandler.hd = handler;
    }
}
