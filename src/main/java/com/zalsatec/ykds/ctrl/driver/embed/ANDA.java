/*
 * Drives an infrared port through one shared ITg handle kept in Contants.mTg. bCanUse opens that
 * handle as an ETIO when it is missing. String commands are decrypted, trimmed and converted to
 * bytes, then written to the port with one retry. Learning writes a fixed byte sequence and starts
 * the I2cControlService listener. The Handler given to setHandler or reqConnDevice is passed on to
 * that service. The single instance comes from instanceANDA(Context), and the no-argument accessor
 * returns null until that call has run.
 */
package com.zalsatec.ykds.ctrl.driver.embed;

import android.content.Context;
import android.os.Handler;

import com.branovia.live.Contants;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.service.I2cControlService;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import et.song.jni.io.ETIO;
import et.song.tg.face.ITg;

public class ANDA extends Devices {

    /////////////////////// Singleton
    private static String TAG = ANDA.class.getSimpleName();
    private static ANDA anda;

    private ANDA(Context ct) {
        this();
    }

    private ANDA() {
        // Checking here opens the shared port as a side effect and sets status and connStatus to 1
        // when the open succeeds.
        boolean canUse = bCanUse();
        Logger.i(TAG, "canUse : " + canUse);
    }

    public static ANDA instanceANDA(Context ctx) {
        if (anda == null) {
            anda = new ANDA(ctx);
        }
        return anda;
    }

    /**
     * Returns null after only logging, so callers must null-check before the Context variant has
     * run.
     */
    public static ANDA instanceANDA() {
        if (anda != null) {
            return anda;
        } else {
            Logger.e(TAG, "Driver is null");
            return null;
        }
    }

    @Override
    public boolean sendCMD(byte[] aCMD) {
        boolean ret = true;
        try {
            // A result of zero or less counts as a failed write and is tried once more; a second
            // such result returns false. Any exception also returns false, including the one from
            // a null mTg when bCanUse never opened the port.
            int code = Contants.mTg.write(aCMD, aCMD.length);
            if (code <= 0) {
                code = Contants.mTg.write(aCMD, aCMD.length);
            }

            if (code <= 0) {
                ret = false;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean sendCMD(String sCMD) {

        sCMD = Utility.trimSytax(Ciphertext.decrypt(sCMD));
        Logger.e("TEST", sCMD);
        byte bytesCMD[] = Utility.str2Byte(sCMD);
        return sendCMD(bytesCMD);
    }

    private Handler andaHandler;

    @Override
    public boolean startLearn(String rc_id, String _key) {
        try {
            // A failed write is only logged: the listener still starts and the method still
            // returns true.
            byte[] b = {(byte) 0x30, (byte) 0x10, 0x40};
            Contants.mTg.write(b, b.length);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        I2cControlService.getInstance().startLister();
        return true;
    }

    @Override
    public int learnStop() {
        I2cControlService.getInstance().stop();
        return 0;
    }

    @Override
    public boolean bCanUse() {

        boolean ret = true;
        try {
            // Only a successful open (result 0 or more) stores the new ETIO in Contants.mTg and
            // sets the statuses. A handle of another ITg type already stored is left in place and
            // yields false.
            if (Contants.mTg == null) {
                ITg tg = new ETIO();
                if (tg.open() >= 0) {
                    ret = true;
                    Contants.mTg = tg;
                    setStatus(1);
                    setConnStatus(1);
                } else {
                    ret = false;
                }
            } else {
                if (Contants.mTg instanceof ETIO) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "" + e.getMessage());
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean close() {
        try {
            // Contants.mTg keeps its reference after closing, so a later bCanUse takes the
            // non-null branch and returns true without reopening; status is not reset here.
            Contants.mTg.close();
            setConnStatus(0);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

        return true;
    }

    @Override
    public void setHandler(Handler handler) {
        andaHandler = handler;
        // The handler reaches the service only when Utility.isEmpty reports it as not empty;
        // otherwise the service keeps its previous handler.
        if (!Utility.isEmpty(andaHandler)) {
            I2cControlService.getInstance().setmHandler(andaHandler);
        }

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
        andaHandler = _Handler;
        if (!Utility.isEmpty(andaHandler)) {
            I2cControlService.getInstance().setmHandler(andaHandler);
        }
    }
}
