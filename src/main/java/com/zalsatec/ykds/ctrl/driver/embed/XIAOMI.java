/*
 * Sends infrared codes through Android's ConsumerIrManager, shared as one instance created by
 * instanceXIAOMI(Context). bCanUse, run in the constructor, fetches the manager and sets status
 * and connStatus to 1 only when the device has an emitter. sendCMD decrypts the command, parses it
 * into numbers, converts the pattern to microsecond durations, logs the supported carrier ranges
 * and transmits. Learning is not supported: startLearn returns false, and the handler methods and
 * close do nothing.
 */
package com.zalsatec.ykds.ctrl.driver.embed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Handler;

import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

@SuppressLint("NewApi")
public class XIAOMI extends Devices {

    private static final String TAG = XIAOMI.class.getSimpleName();

    private Context context;

    private ConsumerIrManager irService;

    private static XIAOMI xiaomi;

    /**
     * The context is kept so bCanUse can fetch the IR system service.
     */
    private XIAOMI(Context context) {
        this();
        this.context = context;
        boolean tf = this.bCanUse();

        Logger.i(TAG, "canUse : " + tf);
    }

    private XIAOMI() {
    }


    public static XIAOMI instanceXIAOMI(Context ctx) {
        if (xiaomi == null)
            xiaomi = new XIAOMI(ctx);

        return xiaomi;
    }

    public static XIAOMI instanceXIAOMI() {
        if (xiaomi != null) {
            return xiaomi;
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

        // The decrypted, trimmed text is parsed into numbers: entry 0 is skipped, entry 1 is the
        // carrier frequency in hertz and the rest is the on/off pattern. Fewer than three numbers
        // sends nothing and returns false.
        String code = Ciphertext.decrypt(sCMD);
        String noblankCode = Utility.trimSytax(code);
        int[] res = Utility.String2Int(noblankCode);
        if (res.length < 3) {

        } else if (res.length > 2) {
            boolean isEven = false;
            int iCodeLen = res.length - 2;

            // An odd pattern count gets its last value repeated, e.g. 5 values become 6, so every
            // on entry has a paired off entry.
            if (iCodeLen % 2 == 0) {
                isEven = true;
            } else {
                iCodeLen += 1;
            }

            int[] aCodes = new int[iCodeLen];
            System.arraycopy(res, 2, aCodes, 0, res.length - 2);
            int fc = res[1];

            if (!isEven) {
                aCodes[iCodeLen - 1] = aCodes[iCodeLen - 2];
            }

            // Each entry is multiplied by 1,000,000/fc and truncated to give the microseconds
            // transmit expects, e.g. at fc 40000 an entry of 20 becomes 500.
            for (int i = 0; i < aCodes.length; i++) {
                aCodes[i] = (int) (aCodes[i] * (1000 * 1000 / (double) fc));
            }
            try {
                // The supported ranges are only logged; fc is not checked against them. Any
                // exception in this block, including from this query, skips transmit and
                // returns false.
                ConsumerIrManager.CarrierFrequencyRange[] range = irService.getCarrierFrequencies();
                for (ConsumerIrManager.CarrierFrequencyRange r : range) {
                    Logger.i(TAG, " max" + r.getMaxFrequency() + " min:" + r.getMinFrequency());
                }

                irService.transmit(fc, aCodes);
            } catch (Exception e) {
                Logger.e(TAG, "1:" + e);
                return false;
            }

            tf = true;
        }

        return tf;
    }

    @Override
    public void setHandler(Handler handler) {

    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return this.status;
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
        irService = (ConsumerIrManager) context
                .getSystemService(Context.CONSUMER_IR_SERVICE);
        // A device without an emitter sets both fields to 0; a null manager returns false and
        // leaves them as they were.
        if (irService != null) {
            if (irService.hasIrEmitter()) {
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

    /**
     * Nothing is released; the manager stays usable for later sends.
     */
    @Override
    public boolean close() {

        return true;
    }

    @Override
    public void reqConnDevice(Handler handler) {

    }

    @Override
    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }

    @Override
    public int getConnStatus() {
        return connStatus;
    }
}
