/*
 * A process-wide single instance that runs one background thread per learning session. The thread
 * polls Contants.mTg for up to 15 seconds and posts the outcome to the Handler set with
 * setmHandler. A read that returns more than 1 posts ANGDA_GETED_MESSAGE with the buffer. A
 * timeout, an interrupt or an InterruptedException posts ANGDA_TIME_OUT. setmHandler must run
 * before any call that touches a live thread. startLister calls stop first, so an earlier thread
 * is interrupted and reports a timeout.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.branovia.live.Contants;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

public class I2cControlService {
    private static final String TAG = "I2cControlService";
    private Handler mHandler;
    private KeyLearnThread mKeyLearnThread;
    private static I2cControlService i2cControlService;

    private I2cControlService() {

    }

    /**
     * The instance is created lazily on the first call and returned on every later call.
     */
    public static I2cControlService getInstance() {
        if (i2cControlService == null) {
            synchronized (I2cControlService.class) {
                i2cControlService = new I2cControlService();
            }
        }

        return i2cControlService;
    }

    public void startLister() {
        stop();
        mKeyLearnThread = new KeyLearnThread();
        mKeyLearnThread.start();
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * This interrupts the thread but keeps the reference. The interrupted thread still posts
     * ANGDA_TIME_OUT, so a manual stop reaches the listener as a timeout.
     */
    public synchronized void stop() {
        if (!Utility.isEmpty(mKeyLearnThread)) {

            mHandler.removeCallbacks(mKeyLearnThread);
            mKeyLearnThread.interrupt();
        }
    }

    /**
     * This also clears the reference, so a later stop() or close() does nothing until startLister
     * runs again.
     */
    public synchronized void close() {

        if (!Utility.isEmpty(mKeyLearnThread)) {
            mHandler.removeCallbacks(mKeyLearnThread);
            mKeyLearnThread.interrupt();
            mKeyLearnThread = null;
        }

    }

    private class KeyLearnThread extends Thread {
        @Override
        public void run() {
            try {
                // An interrupt that lands during this sleep goes to the InterruptedException
                // branch, which also posts ANGDA_TIME_OUT.
                Thread.sleep(1);
                long startTime = SystemClock.elapsedRealtime();
                // 轮询读取学习数据，15秒内无数据则按超时处理
                while (true) {

                    // Each pass gets a fresh buffer, so the array sent in the message is not
                    // reused.
                    byte[] buffer = new byte[110];

                    // A return value of 0, 1 or a negative number counts as no data, and polling
                    // continues.
                    if (Contants.mTg.read(buffer, buffer.length) > 1) {
                        Message message = new Message();
                        message.what = ControlHandler.ANGDA_GETED_MESSAGE;
                        message.obj = buffer;
                        mHandler.sendMessage(message);
                        return;
                    }
                    // The 15000 ms limit is measured from just after the initial sleep.
                    if (SystemClock.elapsedRealtime() - startTime >= 15000 || isInterrupted()) {
                        Message message = mHandler.obtainMessage();
                        message.what = ControlHandler.ANGDA_TIME_OUT;
                        mHandler.sendMessage(message);
                        Logger.i(TAG, "I2cControlService start");

                        return;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage();
                message.what = ControlHandler.ANGDA_TIME_OUT;
                mHandler.sendMessage(message);
            } catch (Exception e) {

                // Any other exception is only logged, and no message is posted to the handler.
                Logger.e(TAG, e.getMessage());

            }
        }
    }

}
