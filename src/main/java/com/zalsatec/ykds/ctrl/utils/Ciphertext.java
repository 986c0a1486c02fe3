/*
 * Bridges to a native cipher library that encodes and decodes strings; the library loads when the
 * class is first initialised. getInstance(Context) creates one shared instance and runs native
 * init with that context on the first call only, so later contexts are ignored. getInstance() logs
 * and returns null until that has happened. e, d and decrypt call the native methods directly.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;

import com.zalsatec.ykds.sys.utils.Logger;

public class Ciphertext {
    static {
        System.loadLibrary("ykancipher");
    }

    private Context ctx;

    private static Ciphertext ciphertext;

    private Ciphertext(Context ctx) {
        this.ctx = ctx;
        init(ctx);
    }

    public static Ciphertext getInstance(Context ctx) {
        if (ciphertext == null) {
            ciphertext = new Ciphertext(ctx);
        }
        return ciphertext;
    }

    public static Ciphertext getInstance() {
        if (ciphertext == null) {
            Logger.e(Ciphertext.class.getSimpleName(), "ciphertext is null");
        }
        return ciphertext;
    }

    public static native String encode(String sC);

    public static native String decode(String sC);

    public static native int init(Context context);

    public static String e(String text) {
        return encode(text);
    }

    public static String d(String text) {
        return decode(text);
    }

    public static String decrypt(String text) {
        return decode(text);
    }
}
