/*
 * Adapts the Bluetooth remote to the Devices interface by sending everything through the
 * BluetoothControlService singleton. The connection state is read live from that service. Learning
 * sends a fixed three-byte command. processingData turns a raw learn packet into a string kept in
 * the static Contants.dataByte.
 */
package com.branovia.live.devices;

import android.content.Context;
import android.os.Handler;

import com.branovia.live.Contants;
import com.branovia.live.R;
import com.branovia.live.services.bluetooth.BluetoothControlService;
import com.branovia.live.services.business.DisposeLearnData;
import com.branovia.live.utils.Log;
import com.branovia.live.utils.UiUtility;
import com.branovia.live.utils.Utility;

public class BlueTooth extends Devices {

    private static final String TAG = "BlueTooth";// 打印log标记
    private Context mContext;
    private BluetoothHandler bthandler;

    /**
     * The handler must be a BluetoothHandler or the cast throws; its wrapped target, when
     * non-empty, becomes the service's handler so service messages reach it directly.
     */
    public BlueTooth(Context ct, Handler mHandler) {
        mContext = ct;
        bthandler = (BluetoothHandler) mHandler;
        // 如果mHandler不为空则把业务层的handler传给蓝牙底层
        if (!Utility.isEmpty(bthandler.getHd()))
            BluetoothControlService.getInstance().setmHandler(bthandler.getHd());
        // bCanUse always sets status to 1, so after construction getStatus() returns 1 and
        // DeviceCtrl's getStatus() > 0 check accepts this device.
        boolean canUse = bCanUse();
        Log.i(TAG, "canUse : " + canUse);
    }

    @Override
    public String getDeviceName() {
        return "bluetool";
    }

    @Override
    public boolean sendCMD(byte[] aCMD) {
        // Returns false whether or not the bytes were written.
        writeBluetooth(mContext, aCMD);
        return false;
    }

    /***
     * 蓝牙发送红外码
     */
    @Override
    public boolean sendCMD(String sCMD) {
        Log.i(TAG, "sendCMD:" + sCMD);
        sendCMD(Utility.str2Byte(sCMD));
        return false;
    }

    @Override
    public boolean startLearn(String rc_id, String _key) {
        // rc_id and _key are not used; the device is asked to learn with the fixed pickCommand
        // bytes.
        writeBluetooth(mContext, pickCommand());
        return false;
    }

    @Override
    public int learnStop() {
        return 0;
    }

    @Override
    public boolean bCanUse() {
        setStatus(1);
        setConnStatus(1);
        return true;
    }

    @Override
    public boolean close() {

        if (getConnStatus() == 1)
            BluetoothControlService.getInstance().stop();
        setConnStatus(0);

        return false;
    }

    /** 蓝牙学习指令 */
    public static byte[] pickCommand() {
        // 命令码
        byte learnFixedOne = Integer.valueOf("0x30".substring(2), 16)
                .byteValue();
        byte learnFixedTwo = Integer.valueOf("0x10".substring(2), 16)
                .byteValue();
        // 返回值
        byte[] dataByte = new byte[3];
        // 校验和 ：所有字节之和的后8位
        byte pickCommandChecksum = (byte) ((learnFixedOne + learnFixedTwo) & 0xff);
        // 0x30 + 0x10 = 48 + 16 = 64 (0x40), so the command is [0x30, 0x10, 0x40]; the & 0xff
        // keeps only the low eight bits when a sum passes 255.
        dataByte[0] = learnFixedOne;
        dataByte[1] = learnFixedTwo;
        dataByte[2] = pickCommandChecksum;
        Log.e("pickCommandChecksum", "" + pickCommandChecksum);
        return dataByte;
    }

    /**
     * 写数据到遥控器
     * 
     * @param mContext
     *            上下文
     * @param command
     *            要发送的命令
     */
    public void writeBluetooth(Context mContext, byte[] command) {

        // getConnStatus asks the service rather than reading the field, so this reflects the live
        // link; when not connected the command is dropped after the toast.
        if (getConnStatus() == 0) {// 当前没有蓝牙连接
            if (Utility.iSCondorctrol(mContext)) {
                UiUtility.showToast(mContext, R.string.bt_not_enabled);
            } else {
                UiUtility.showToast(mContext,
                        R.string.bluetooth_no_connectioned);
            }
        } else {
            BluetoothControlService.getInstance().write(command);
        }
    }

    /** 处理蓝牙设备发送的学习数据 */
    public static void processingData(byte[] pickData) {
        // pickData must hold at least 110 bytes or the loop throws ArrayIndexOutOfBoundsException;
        // later bytes are ignored.
        int[] readData = new int[110];
        int readDataLength = readData.length;

        String string1 = "";
        String string2 = "";

        for (int i = 0; i < readDataLength; i++) {
            readData[i] = pickData[i] & 0xFF;
            string1 += readData[i] + ",";
        }
        Log.e("learn data", "处理前的数据: " + string1);

        DisposeLearnData disposeLearnData = new DisposeLearnData();
        int[] sendData = disposeLearnData.GetDataMain(readData, readData.length);

        int sum = 0;

        // Only entries 10 to 14 decide emptiness; the else branch reads up to index 111, so
        // GetDataMain must return at least 112 values.
        for (int i = 10; i < 15; i++) {
            sum += sendData[i];
        }

        // 5个数相加为0，说明为空包数据
        if (sum == 0) {
            // Clearing to null keeps a reader from seeing the previous learn result.
            Contants.dataByte=null;
        } else {

            // 处理后的数据进行字符串拼装
            for (int k = 0; k < 112; k++) {

                string2 += sendData[k] + ",";
            }
            Log.e("learn data", "处理后的数据: " + string2);
            Contants.dataByte = Utility.byte2Str(Utility.intToByteArray(sendData));
        }
    }

    @Override
    public void setHandler(Handler handler) {
        // The wrapper's forward target changes even when handler is empty; the service only gets a
        // non-empty one.
        bthandler.setHd(handler);
        if (!Utility.isEmpty(handler))
            BluetoothControlService.getInstance().setmHandler(handler);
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
    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }

    @Override
    public int getConnStatus() {
        // 3: 蓝牙服务处于已连接状态
        return BluetoothControlService.getInstance().getState() == 3 ? 1
                : 0;
    }

    /**
     * 重写父类方法，设置蓝牙服务的handler
     */
    @Override
    public void reqConnDevice(Handler mBluetoothControlHandler) {

        BluetoothControlService.getInstance().setmHandler(
                mBluetoothControlHandler);
        if (BluetoothControlService.getInstance() != null) {
        }
    }
}
