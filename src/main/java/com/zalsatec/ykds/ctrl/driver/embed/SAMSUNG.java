/*
 * Drives the infrared emitter by one of two routes, chosen from the SDK level read at
 * construction. Below 19 it reflects on the "irda" system service and its write_irsend and
 * read_irsend methods; from 19 on it uses ConsumerIrManager. bCanUse must succeed before sendCMD,
 * since it sets irService and irWrite, or conIrManager. Learning exists only on the reflective
 * route: startLearn spawns a KeyLearnThread that polls readIRCode for up to 15 seconds and then
 * posts ControlHandler.ANGDA_TIME_OUT to mHandler. The instance is shared through the
 * instanceSAMSUNG methods.
 */
package com.zalsatec.ykds.ctrl.driver.embed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.service.ControlHandler;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class SAMSUNG extends Devices {

    private static final String TAG = SAMSUNG.class.getSimpleName();

    /**
     * Set from Build.VERSION.SDK_INT in the constructor before bCanUse runs; it picks the route in
     * bCanUse, sendCMD and startLearn.
     */
    private int version = 0;
    private Class irClass;
    private Object irService;
    /**
     * Reflected methods of the "irda" service: irWrite is found by bCanUse, readIR only by
     * startLearn.
     */
    private Method readIR,irWrite;

    private Context context;

    private ConsumerIrManager conIrManager;

    private Handler mHandler = new Handler();
    private KeyLearnThread mKeyLearnThread;

    private static SAMSUNG samsung;

    private SAMSUNG() {
    }

    private SAMSUNG(Context context) {
        this();
        this.context = context;
        version = Build.VERSION.SDK_INT;
        boolean tf = this.bCanUse();
        Logger.i(TAG, "canUse : " + tf);
    }

    /**
     * Builds the shared instance on the first call only; later calls keep the first context.
     */
    public static SAMSUNG instanceSAMSUNG(Context context) {
        if (samsung == null) {
            samsung = new SAMSUNG(context);
        }

        return samsung;
    }

    public static SAMSUNG instanceSAMSUNG() {
        if (samsung != null) {
            return samsung;
        }

        Logger.e(TAG, "Driver is null");
        return null;
    }



    @Override
    public boolean sendCMD(byte[] sCMD) {
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean sendCMD(String sCMD) {
        boolean tf = false;
        if (Utility.isEmpty(sCMD)) {
            Logger.i(TAG, "Send CMD is null");
        } else {
            // The decrypted text is split at its first comma, and the reflective route sends only
            // what follows it, e.g. "A,B" gives "B". With no comma, indexOf gives -1 and the whole
            // text is sent.
            String scode = Ciphertext.decrypt(sCMD);
            int pos = scode.indexOf(",");

            sCMD = scode.substring(pos + 1);
            if (sCMD != null) {
                try {
                    //判断版本
                    if (version < 19) {
                        Logger.i(TAG, "data:" + sCMD);
                        irWrite.invoke(irService, sCMD);
                        Logger.i(TAG, "Send Ok");
                    } else {
                        // From SDK 19 the whole decrypted text is parsed into numbers: entry 0 is
                        // skipped, entry 1 is the carrier frequency and the rest form the pattern.
                        String code = Utility.trimSytax(scode);
                        int[] aMidCode = Utility.String2Int(code);
                        // Fewer than three numbers leaves no pattern, so nothing is sent and false
                        // is returned.
                        if (aMidCode.length < 3) {

                        } else {
                            boolean isEven = false;
                            int iCodeLen = aMidCode.length - 2;

                            // An odd pattern count is padded by repeating the last value, e.g. 5
                            // values become 6 with the sixth equal to the fifth, so on and off
                            // entries stay paired.
                            if (iCodeLen % 2 == 0) {
                                isEven = true;
                            } else {
                                iCodeLen += 1;
                            }

                            int[] aCodes = new int[iCodeLen];
                            System.arraycopy(aMidCode, 2, aCodes, 0, aMidCode.length - 2);

                            int fc = aMidCode[1];

                            if (!isEven) {
                                aCodes[iCodeLen - 1] = aCodes[iCodeLen - 2];
                            }

                            // Above SDK 20 each entry is multiplied by 1000/38 in float and
                            // truncated, e.g. 38 becomes 1000 and 10 becomes 263. At SDK 19 and 20
                            // the values go out unchanged.
                            if (version > 20)
                            {
                                for(int i=0;i<aCodes.length;i++)
                                {
                                    aCodes[i] = (int)((float)aCodes[i]*1000/(float)38);
                                }
                            }
                            conIrManager.transmit(fc, aCodes);
                            tf = true;
                        }
                    }
                }catch (Exception e){
                    Logger.e(TAG,"excetion:"+e.getMessage());
                }
            }
        }

        return tf;
    }

    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean startLearn(String rc_id, String _key) {
        try {
            // Only the reflective route can learn; from SDK 19 nothing starts, but true is still
            // returned. A missing read_irsend is printed, and true is returned then too.
            if (version < 19) {
                Logger.i(TAG, "startLearn");
                readIR = irClass.getMethod("read_irsend");
                // Any earlier learn thread is interrupted before the new one is started.
                learnStop();
                mKeyLearnThread = new KeyLearnThread();

                mKeyLearnThread.start();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public int learnStop() {
        // Interrupts the current learn thread if there is one; that thread then leaves its loop
        // and posts ANGDA_TIME_OUT. Unlike close, the reference is kept. 0 is always returned.
        if (!Utility.isEmpty(mKeyLearnThread)) {
            mHandler.removeCallbacks(mKeyLearnThread);
            mKeyLearnThread.interrupt();
        }

        return 0;
    }

    @Override
    public boolean bCanUse() {
        if (version < 19) {
            // A null result from getSystemService returns false without changing status or
            // connStatus; a null ConsumerIrManager below is handled the same way.
            irService = context.getSystemService("irda");
            if (irService == null) {
                Logger.i(TAG, "Init fail: no ir service");
                return false;
            } else {
                irClass = irService.getClass();
                Class[] paramTypes = {String.class};
                try {
                    irWrite = irClass.getMethod("write_irsend", paramTypes);
                    Logger.i(TAG, "Init Ok");
                    setStatus(1);
                    setConnStatus(1);
                    return true;

                } catch (NoSuchMethodException e) {
                    Logger.i(TAG, "Init exception"+e.getMessage());
                    setStatus(0);
                    setConnStatus(0);
                    return false;
                }
            }
        } else {
            conIrManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
            if (conIrManager != null) {
                if (conIrManager.hasIrEmitter()) {
                    Logger.i(TAG, "Init Ok");
                    setStatus(1);
                    setConnStatus(1);
                    return true;
                } else {
                    setStatus(0);
                    setConnStatus(0);
                    return false;
                }

            } else {
                Logger.i(TAG, "Init fail: no ir service");
                return false;
            }
        }
    }

    @Override
    public boolean close() {
        // The learning thread is stopped and dropped; true is returned in every case.
        if (!Utility.isEmpty(mKeyLearnThread)) {
            mHandler.removeCallbacks(mKeyLearnThread);
            mKeyLearnThread.interrupt();
            mKeyLearnThread = null;
        }

        return true;
    }

    /**
     * Calls read_irsend on the service and returns its text. Any exception, including readIR not
     * yet set by startLearn or a null result from the call, is printed and null is returned.
     */
    public String readIRCode() {

        try {
            Object ret = readIR.invoke(irService);
            return ret.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private class KeyLearnThread extends Thread {

        @Override
        public void run() {
            try {
                // Waits one second, then polls readIRCode back to back. The codes read are only
                // logged, and the loop ends once 15000 ms have passed since the wait or the thread
                // is interrupted.
                Thread.sleep(1000);
                long startTime = SystemClock.elapsedRealtime();
                while (true) {
                    String ss = readIRCode();
                    Logger.i(TAG, "samsung key:"+ss);
                    if (SystemClock.elapsedRealtime() - startTime >= 15000L || isInterrupted())
                        break;
                }

                // 学习结束
                Message msg = mHandler.obtainMessage();
                msg.what = ControlHandler.ANGDA_TIME_OUT;

                mHandler.sendMessage(msg);

                Logger.i(TAG, "I2cControlService start");
            } catch (InterruptedException e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage();
                msg.what = ControlHandler.ANGDA_TIME_OUT;
                mHandler.sendMessage(msg);
            } catch (Exception ex) {
                Logger.e(TAG, ex.getMessage());
            }
        }
    }

    @Override
    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }

    @Override
    public int getConnStatus() {
        return connStatus;
    }

    @Override
	public void reqConnDevice(Handler handler) {
		mHandler = handler;
	}
}
