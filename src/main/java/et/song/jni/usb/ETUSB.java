/*
 * Drives a USB device matching one of two product and vendor ID pairs through the ITg open, read,
 * write and close contract. open runs usb_open, which picks an init routine by ID; each routine
 * claims interface 0, checks and stores the interrupt-in, bulk-out and bulk-in endpoints as mEP0,
 * mEP1 and mEP2, opens the connection and sends a control-transfer sequence. read uses mConnection
 * with mEP2 and write uses it with mEP1, so both need a successful open first. close releases the
 * interface and clears the shared fields, and getDevice finds a matching device to pass to the
 * constructor.
 */
package et.song.jni.usb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.zalsatec.ykds.sys.utils.Logger;

import et.song.tg.face.ITg;

import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("NewApi")
public final class ETUSB implements ITg {
    private String TAG = ETUSB.class.getSimpleName();
    public static final String ACTION_USB_PERMISSION = "com.android.hardware.USB_PERMISSION";

    static {
        System.loadLibrary("et_jni_usb");
    }

    private Context mContext;
    private UsbManager mUsbManager;
    private UsbDevice mUsbDevice;
    private UsbInterface intf;
    private UsbDeviceConnection mConnection;
    private UsbEndpoint mEP0;
    private UsbEndpoint mEP1;
    private UsbEndpoint mEP2;

    /**
     * Only stores the device and looks up the manager; no connection exists until open succeeds.
     */
    public ETUSB(Context ctx, UsbDevice dev) {
        mContext = ctx;
        mUsbDevice = dev;
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
    }

    @Override
    public int close() throws Exception {
        usb_close();
        return 0;
    }

    @Override
    public int ioctl(int cmd) throws Exception {
        return 0;
    }

    /**
     * Skips setup when mConnection is already set, and throws a plain Exception when usb_open
     * fails, including when the device matches neither ID pair.
     */
    @Override
    public int open() throws Exception {
        //判断设备是否连接,尝试建立USB连接
        if (!isConnected())
            if (!usb_open())
                throw new Exception();
        return 0;
    }

    @Override
    public int read(byte outData[], int datalen) throws Exception {
        int nReceivelen = 0;
        long nEndTime, nStartTime;
        int nUSBNbytes;
        nStartTime = System.currentTimeMillis();
        nEndTime = System.currentTimeMillis();

        byte[] inData = new byte[mEP2.getMaxPacketSize()];
        nUSBNbytes = mEP2.getMaxPacketSize();

        // Returns -1 when the device was never opened.
        if (mConnection == null) {
            nReceivelen = -1;
        } else {
            // Keeps reading until datalen bytes arrive or one second has passed. Each request is
            // at most one packet, or the smaller remainder, with a 100 ms timeout; with a 64-byte
            // packet and datalen 100, the requests are 64 and then 36.
            while ((nReceivelen < datalen) && (nEndTime - nStartTime < 1000L)) {
                {
                    if (datalen - nReceivelen >= nUSBNbytes) {
                        nUSBNbytes = mEP2.getMaxPacketSize();
                    } else {
                        nUSBNbytes = datalen - nReceivelen;
                    }
                    int nCachelen = mConnection.bulkTransfer(mEP2, inData, nUSBNbytes, 100);
                    // A negative result from a timeout or error is ignored and the loop retries
                    // until the deadline, so the count returned can be below datalen.
                    if (nCachelen >= 0) {
                        Logger.i("ET", Integer.valueOf(nCachelen).toString());
                        System.arraycopy(inData, 0, outData, nReceivelen, nCachelen);
                        nReceivelen += nCachelen;
                    }
                }
                nEndTime = System.currentTimeMillis();
            }
        }
        return nReceivelen;

    }
    
    @Override
    public int write(byte[] outData, int datalen) throws Exception {
    	int nReturnLen = 0;
    	byte[] sData;
    	int dwLength;
    	int dwStartNum = 0, dwOffset = 0;
    	dwLength = mEP1.getMaxPacketSize();
    	if (mConnection != null) {
    		Logger.i(TAG, "size:" + dwLength);
    		// A frame beginning 0x30 0x10 0x40 is replaced by a fixed four-byte sequence, and the
    		// rest of outData is not sent.
    		if ((outData[0] == 0x30) && (outData[1] == 0x10) && (outData[2] == 0x40)) {
    			//固定发送4个字节
    			sData = new byte[4];
    			sData[0] = 0x12;
    			sData[1] = 0x35;
    			sData[2] = 0x56;
    			sData[3] = 0x79;
    		} else//末尾追加两个字节 0x56 0x78
    		{
    			// Otherwise the first datalen bytes are copied and two trailing bytes appended, so
    			// datalen 10 gives a 12-byte buffer.
    			sData = new byte[datalen + 2];
    			for (int i = 0; i < sData.length; i++) {
    				if (i == sData.length - 2) {
    					sData[i] = 0x56;
    				} else if (i == sData.length - 1) {
    					sData[i] = 0x78;
    				} else {
    					sData[i] = outData[i];
    				}
    			}
    		}
    		//按端点最大包长分包发送
    		int nCount = sData.length / dwLength;
    		// Rounds the packet count up: with 64-byte packets, 130 bytes give 2 full packets plus
    		// 1 partial, so 3.
    		if (sData.length % dwLength > 0) {
    			nCount += 1;
    		}
    		while (dwStartNum < nCount) {
    			//复制一级缓冲区
    			if (dwStartNum == nCount - 1)//最后一个包
    			{
    				// dwLength is changed only before the last packet, so earlier offsets stay
    				// correct; for 130 bytes this gives 130 - 2*64 = 2.
    				dwLength = sData.length - dwStartNum * dwLength;
    			}
    			byte[] sendData = new byte[dwLength];
    			System.arraycopy(sData, dwOffset, sendData, 0, dwLength);
    			int len = mConnection.bulkTransfer(mEP1, sendData, sendData.length, 1000);
    			// A short or failed send returns -1 at once, and the bytes already sent are not
    			// reported.
    			if (len != sendData.length) {
    				Logger.i(TAG, " error, n:" + len + " size:" + sendData.length);
    				nReturnLen = -1;
    				break;
    			} else {
    				dwStartNum += 1;
    				dwOffset += len;
    			}
    			Logger.i("ET", Integer.valueOf(len).toString());
    			// On success the result counts the appended bytes too, so datalen 10 returns 12.
    			nReturnLen += len;
    			
    		}
    		
    	} else {
    		// Returns -2 when no connection is open.
    		nReturnLen = -2;
    	}
    	return nReturnLen;
    }

    /**
     * Expects bulk-in at endpoint 0, bulk-out at 1 and interrupt-in at 2, and returns false on any
     * mismatch in type or direction.
     */
    private boolean init_340() {
        intf = mUsbDevice.getInterface(0);
        if (intf == null)
            return false;

        mEP0 = intf.getEndpoint(2);
        if ((mEP0.getType() != UsbConstants.USB_ENDPOINT_XFER_INT) || (mEP0.getDirection() != UsbConstants.USB_DIR_IN))
            return false;

        mEP1 = intf.getEndpoint(1);
        if ((mEP1.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) || (mEP1.getDirection() != UsbConstants.USB_DIR_OUT))
            return false;

        mEP2 = intf.getEndpoint(0);
        if ((mEP2.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) || (mEP2.getDirection() != UsbConstants.USB_DIR_IN))
            return false;

        UsbDeviceConnection conn = mUsbManager.openDevice(mUsbDevice);
        if (conn == null)
            return false;

        // Passing true forces the claim; the connection is closed on failure so it is not left
        // open.
        if (!conn.claimInterface(intf, true)) {
            conn.close();
            return false;
        }

        // mConnection is set before the control transfers, and their results, including the two
        // 2-byte reads into buf, are never checked.
        mConnection = conn;
        // 芯片初始化控制序列
        byte buf[] = new byte[2];
        conn.controlTransfer(0x40, 0xa1, 0xc29c, 0xb2b1, null, 0, 100);
        conn.controlTransfer(0x40, 0x9a, 0x0f2c, 0x0036, null, 0, 100);
        conn.controlTransfer(0x40, 0xa4, 0x00df, 0x0000, null, 0, 100);
        conn.controlTransfer(0x40, 0xa4, 0x009f, 0x0000, null, 0, 100);
        conn.controlTransfer(0xc0, 0x95, 0x0706, 0x0000, buf, 2, 100);
        conn.controlTransfer(0x40, 0x9a, 0x2727, 0x0000, null, 0, 100);
        conn.controlTransfer(0x40, 0x9a, 0x1312, 0xcc83, null, 0, 100);
        conn.controlTransfer(0x40, 0x9a, 0x0f2c, 0x0002, null, 0, 100);
        conn.controlTransfer(0x40, 0x9a, 0x2518, 0x00c3, null, 0, 100);
        conn.controlTransfer(0xc0, 0x95, 0x0706, 0x0000, buf, 2, 100);
        conn.controlTransfer(0x40, 0x9a, 0x2727, 0x0000, null, 0, 100);


        return true;
    }


    /**
     * Same steps as init_340, except that interrupt-in is endpoint 0 and bulk-in is endpoint 2.
     */
    private boolean init_232() {
        intf = mUsbDevice.getInterface(0);
        if (intf == null)
            return false;

        mEP0 = intf.getEndpoint(0);
        if ((mEP0.getType() != UsbConstants.USB_ENDPOINT_XFER_INT) || (mEP0.getDirection() != UsbConstants.USB_DIR_IN))
            return false;

        mEP1 = intf.getEndpoint(1);
        if ((mEP1.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) || (mEP1.getDirection() != UsbConstants.USB_DIR_OUT))
            return false;

        mEP2 = intf.getEndpoint(2);
        if ((mEP2.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) || (mEP2.getDirection() != UsbConstants.USB_DIR_IN))
            return false;

        UsbDeviceConnection conn = mUsbManager.openDevice(mUsbDevice);
        if (conn == null)
            return false;

        if (!conn.claimInterface(intf, true)) {
            conn.close();
            return false;
        }

        mConnection = conn;

        // 控制传输参数由本地库按序号生成,每4个一组发送
        byte buf[] = new byte[2];
        // 32 values form 8 groups of four: request type, request, value and index.
        int paramlist[] = new int[4 * 8];
        for (int i = 0; i < paramlist.length; i++) {
            // Each value comes from the native USBCheck using its position and the current time in
            // milliseconds, and a control transfer is sent after each fourth value.
            paramlist[i % 4] = USBCheck(i, System.currentTimeMillis());
            if ((i + 1) % 4 == 0) {
                // i 19 and 27 end the fifth and seventh groups, which read 2 bytes into buf; the
                // other groups send no data.
                if ((i == 19) || (i == 27)) {
                    conn.controlTransfer(paramlist[0], paramlist[1], paramlist[2], paramlist[3], buf, 2, 100);
                } else {
                    conn.controlTransfer(paramlist[0], paramlist[1], paramlist[2], paramlist[3], null, 0, 100);
                }

            }
        }

        return true;
    }

    /**
     * Returns false when there is no device or its IDs match neither pair. On an init failure it
     * calls close, whose cleanup runs only if mConnection had been set.
     */
    private boolean usb_open() throws Exception {
        boolean bRet = false;
        if (mUsbDevice != null) {
            if ((mUsbDevice.getProductId() == 29987) && (mUsbDevice.getVendorId() == 6790)) {
                if (!init_340()) {
                    close();
                    bRet = false;
                } else {
                    bRet = true;
                }
            } else if ((mUsbDevice.getProductId() == 0x1216) && (mUsbDevice.getVendorId() == 6531)) {
                if (!init_232()) {
                    close();
                    bRet = false;
                } else {
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    private void usb_close() {
        if (mConnection != null) {
            mConnection.releaseInterface(intf);
            mConnection.close();
            mConnection = null;
            // Clearing mUsbDevice makes any later open on this instance fail, so reconnecting
            // needs a new ETUSB.
            mUsbDevice = null;
            mEP0 = null;
            mEP1 = null;
            mEP2 = null;
        }
    }

    private boolean isConnected() {
        return (mConnection != null);
    }

    /**
     * Returns the first device matching either ID pair, in the HashMap's iteration order, or null
     * when none is attached.
     */
    public static UsbDevice getDevice(Context ctx) {
        UsbDevice device = null;
        UsbManager usbMgr = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> list = usbMgr.getDeviceList();
        Iterator<UsbDevice> it = list.values().iterator();
        while (it.hasNext()) {
            device = it.next();
            if (((device.getProductId() == 29987) && (device.getVendorId() == 6790))
                    || ((device.getProductId() == 0x1216) && (device.getVendorId() == 6531)))
                return device;
            else
                device = null;
        }
        return device;
    }

    /**
     * Called only by init_232 to produce the control-transfer parameters.
     */
    private static native int USBCheck(int index, long lNanotime);
}
