/*
 * Implements ITg by passing each call straight to a static native function of the et_jni_io
 * library and returning its int result unchanged. The static block loads the library when the
 * class is initialized. If the library is missing, the first use of the class fails with
 * UnsatisfiedLinkError before any method runs.
 */
package et.song.jni.io;

import et.song.tg.face.ITg;

/**
 * 手机自带红外口的收发，打开、读写都交给本地库 et_jni_io。
 */
public final class ETIO implements ITg {

    static {
        System.loadLibrary("et_jni_io");
    }

    @Override
    public int open() throws Exception {
        return ioOpen();
    }

    @Override
    public int close() throws Exception {
        return ioClose();
    }

    @Override
    public int write(byte[] buf, int len) throws Exception {
        return ioWrite(buf, len);
    }

    @Override
    public int read(byte[] buf, int len) throws Exception {
        return ioRead(buf, len);
    }

    @Override
    public int ioctl(int cmd) throws Exception {
        return ioIoctl(cmd);
    }

    private static native int ioOpen();

    private static native int ioClose();

    private static native int ioWrite(byte[] buf, int len);

    private static native int ioRead(byte[] buf, int len);

    private static native int ioIoctl(int cmd);
}
