/*
 * Drives an infrared transmitter and learner through the IrControl library. Encrypted string
 * commands are decrypted and parsed to ints, and everything after the first value is sent as one
 * string. startLearn initializes learning and posts message 1000 to AboveHandler, which polls the
 * library every 10 ms with message 1005. Polling ends when data arrives or after 10 seconds, and
 * the caller's handler then gets 1002 with the key string in obj, or 1003. The single instance
 * comes from instanceAbove(Context), and the no-argument accessor returns null until then.
 */
package com.zalsatec.ykds.ctrl.driver.embed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.raon.aremotelib.IrControl;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

@SuppressLint("HandlerLeak")
public class Above extends Devices {

    /////////////////////// Singleton
    private static String TAG = Above.class.getSimpleName();
    private static Above above;
    private AboveHandler mHandler = new AboveHandler();
    private IrControl irService;

    /**
     * Polling state lives on the main-looper-free handler itself: isStarted prevents a second loop
     * and startLearningTime anchors the timeout, so both persist across messages.
     */
    class AboveHandler extends Handler {
        private IrControl selflearning;
        private boolean isStarted = false;
        private int learningTime = 10000;
        private long startLearningTime = 0;
        public Handler hd;

        public void setObject(Object obj) {
            selflearning = (IrControl) obj;
        }

        @Override
        public void handleMessage(Message m) {
            switch (m.what) {

                // A 1000 arriving while polling is already running is ignored, so repeated learn
                // requests neither reset the timer nor start a parallel loop.
                case 1000:// lean
                {

                    Logger.e(TAG, "正在发送设备的红外数据");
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
                case 1005: // 监听
                    // With no IrControl set, 1005 does nothing and schedules nothing, so the loop
                    // ends there.
                    if (!Utility.isEmpty(selflearning)) {
                        Logger.i(TAG, "PROCESS2 :" + selflearning.LearnIsReady());
                        long ed = System.currentTimeMillis();// 当前时间大于开始
                        // + 实现工具中定义是时间和定义时间
                        if (ed - startLearningTime > learningTime) {
                            selflearning.stopLearning();
                            isStarted = false;
                            if (hd != null) {
                                hd.sendEmptyMessage(1003);
                            }
                            removeMessages(1005);
                        } else {
                            int status = selflearning.LearnIsReady();
                            if (status > 0) {

                                // 是否学习完成
                                int[] data = selflearning.receiverData();
                                String key = null;
                                Logger.i("wave", " data:" + Utility.int2Str(data));
                                removeMessages(1005);
                                isStarted = false;
                                // Captures of 10 values or fewer are reported as failure (1003).
                                // Longer ones get a leading repeat count of 1 through formatKey.
                                if (data.length > 10) {
                                    key = formatKey(1, data);
                                    Message tMsg = new Message();
                                    tMsg.what = 1002;
                                    tMsg.obj = key;
                                    if (hd != null) {
                                        hd.sendMessage(tMsg);
                                    }
                                } else {
                                    if (hd != null) {
                                        hd.sendEmptyMessage(1003);
                                    }
                                }
                            } else {
                                // The poll re-posts itself only while isStarted holds, so clearing
                                // the flag in learnStop ends the loop even if a 1005 is already
                                // being handled.
                                if (isStarted) {
                                    sendEmptyMessageDelayed(1005, 10);
                                }
                            }

                        }
                    }
                    break;
                default:
                    super.handleMessage(m);
                    break;
            }
        }
    }

    private Above(Context ct) {
        this();

        // irService must be assigned before bCanUse runs, because that check only tests it for
        // null.
        irService = new IrControl(ct);

        boolean canUse = bCanUse();
        Logger.i(TAG, "canUse : " + canUse);
    }

    private Above() {
    }

    public static Above instanceAbove(Context ctx) {
        if (above == null) {
            above = new Above(ctx);
        }
        return above;
    }

    public static Above instanceAbove() {
        if (above != null) {
            return above;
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
        // Fewer than three values are rejected. Otherwise the first value is dropped: for example
        // [a, b, c, d] sends b, c, d. stopIR always follows sendData, and an exception from either
        // returns false.
        if (aCMD.length < 3) {
            return ret;
        }

        if (aCMD.length > 2) {
            try {
                int rCmd[] = new int[aCMD.length - 1];
                // cmd start addr
                System.arraycopy(aCMD, 1, rCmd, 0, aCMD.length - 1);
                sCMD = Utility.int2Str(rCmd);
                irService.sendData(sCMD);
                irService.stopIR();
            } catch (Exception e) {
                Logger.e(TAG, "1:" + e);
                return ret;
            }

            // Reached only when sendData did not throw.
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean startLearn(String rc_id, final String _key) {
        Logger.i(TAG, "startLearn  ret:" + irService.LearnIsReady());
        // A ready result below 1 initializes directly; otherwise IR is stopped first and learning
        // is re-initialized.
        if (irService.LearnIsReady() < 1) {
            irService.learnInit();

        } else {
            irService.stopIR();
            irService.learnInit();
        }

        // The service is handed over before 1000 is posted, so the first 1005 poll finds it set.
        mHandler.setObject(irService);
        mHandler.sendEmptyMessage(1000);
        Logger.i(TAG, "startLearn ret:" + irService.LearnIsReady());
        return true;
    }

    @Override
    public int learnStop() {
        // Both the start and poll messages are removed and the flag cleared, so no queued or
        // running message restarts the loop.
        irService.stopLearning();
        mHandler.removeMessages(1000);
        mHandler.removeMessages(1005);
        mHandler.isStarted = false;
        return 0;
    }

    @Override
    public boolean bCanUse() {
        // Status and connStatus move together: both become 1 when irService exists, and both
        // become 0 otherwise.
        if (irService != null) {
            setStatus(1);
            setConnStatus(1);
            return true;
        }

        setStatus(0);
        setConnStatus(0);
        Logger.i(TAG, "Init fail: no ir service");
        return false;
    }

    @Override
    public boolean close() {
        irService.stopIR();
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

    }

    /**
     * Prepends the repeat count: repeat 1 with frames [9000, 4500] gives [1, 9000, 4500] before
     * Utility.int2Str.
     */
    private String formatKey(int repeat, int[] _frames) {
        int iLen = _frames.length;
        int[] frames = new int[iLen + 1];
        System.arraycopy(_frames, 0, frames, 1, iLen);

        frames[0] = repeat;

        return Utility.int2Str(frames);
    }

}
