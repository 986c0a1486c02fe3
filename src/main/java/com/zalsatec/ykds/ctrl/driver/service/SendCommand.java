/*
 * Turns key presses into device commands. It looks up the stored value for a key in ControlUtil's
 * ControlData, decodes it with RemoteControlUtil for the current remote, and sends it through the
 * Devices object chosen by the remote's connection type. When a key has no value, it posts 1 or 2
 * to an internal handler, which shows a "learn first" or "no data" toast. The choice depends on
 * whether the driver parameters report learning support. A 2000 ms fast-click guard stops those
 * toasts from repeating. It also starts key learning, flips a toggle bit and recomputes the
 * checksum of custom codes, and formats bytes as hex.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.ui.act.StudyActivity;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

public class SendCommand {
    private ControlUtil mControlUtil;//用于数据传输
    private Devices devices;
    /**
     * One flag shared by all keys. It flips on every sendNormalCommand call, not separately for
     * each key.
     */
    private boolean isRadix = false;
    private String TAG = SendCommand.class.getSimpleName();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if (!Utility.isFastDoubleClick(2000)) {
                        //请先进行学习
                        UiUtility.showBlackToast(mControlUtil.getContext(), mControlUtil.getContext().getString(
                                ResourceManager.getIdByName(mControlUtil.getContext(), ResourceManager.string, "key_nodata_study")));

                    }
                    break;
                case 2:
                    if (!Utility.isFastDoubleClick(2000)) {
                        UiUtility.showBlackToast(mControlUtil.getContext(), mControlUtil.getContext().getString(
                                ResourceManager.getIdByName(mControlUtil.getContext(), ResourceManager.string, "key_nodata")));

                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * controlUtil.getControl() must be non-null here, or the constructor throws
     * NullPointerException.
     */
    public SendCommand(ControlUtil controlUtil) {
        mControlUtil = controlUtil;
        devices = DeviceDriverManager.instanceDriverManager().getDevices(controlUtil.getControl().getConnType());
    }

    public void setDevices(Devices devices) {
        this.devices = devices;
    }

    /**
     * 发送学习码
     *
     * @param cmd 绑定的命令
     */
    public void sendStudyCommand(String cmd, Devices devices) {
        mControlUtil.getKeysData().setKey(cmd);
        devices.startLearn("", "");
        ((ICtrlActivitySupport) mControlUtil.getContext()).getpromptTv().setText(ResourceManager.getIdByName(mControlUtil.getContext(), ResourceManager.string, "prompt_learn"));
        StudyActivity.isCanBack = false;

    }

    /**
     * 按类型翻转第6字节中的位，并重算检验位
     *
     * @param value
     */
    public String custom_send_command_data(String value) {

        byte[] cmd = Utility.str2Byte(value);

        if (cmd[1] == (byte) 0x00) {
            if (cmd[2] == (byte) 0x04) {
                cmd[5] ^= (byte)0x20;//取反

            } else if (cmd[2] == (byte) 0x0A) {
                cmd[5] ^= (byte)0x08;//取反
            } else if (cmd[2] == (byte) 0x21) {
                cmd[5] ^= (byte)0x10;//取反
            }

            value=Utility.byte2Str(changeCmd(cmd));

        }

        return value;
    }

    /**
     * 更新检验位(自定义码)
     * 检验byte数据
     */
    public byte[] changeCmd(byte[] cmd) {
        byte checksum = 0x00;
        byte newcmd[] = new byte[cmd.length];
        for (int i = 0; i < cmd.length - 1; i++) {
            checksum += cmd[i];
        }
        checksum = (byte) (checksum & 0x00ff);

        for (int i = 0; i < cmd.length - 1; i++) {
            newcmd[i] = cmd[i];
        }
        newcmd[cmd.length - 1] = checksum;

        return newcmd;
    }

    /**
     * 发送空调基码
     *
     * @param key
     */
    public void sendAirNormalCommand(String key) {
        Logger.e("key", "key:" + key);

        String byteValue = mControlUtil.getControlData().getData().get(key);

        if (!Utility.isEmpty(byteValue)) {
            Logger.e("正常发送命令", "从数据库读取键值为" + key + "的数据是：" + byteValue);

            UiUtility.playVibrate(mControlUtil.getContext());
            devices.sendCMD(RemoteControlUtil.decode(mControlUtil.getControl(), byteValue));

        } else {
            if (devices.getDriverParams().isStudy()) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);

            } else {
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
            }
        }

    }

    /**
     * 发送遥控器基码
     *
     * @param key
     */
    public void sendNormalCommand(String key) {
        // 每隔一次改用带"_r"后缀的键
        if (isRadix) {
            key = key + "_r";
        }
        isRadix = !isRadix;
        Logger.d(TAG, "key:" + key);
        String byteValue = mControlUtil.getControlData().getData().get(key);

        // The fallback runs only on the "_r" pass. replace strips every "_r" in the key, including
        // any that were already in the key name.
        if (!isRadix && Utility.isEmpty(byteValue)) {
            byteValue = mControlUtil.getControlData().getData().get(key.replace("_r", ""));
        }


        if (!Utility.isEmpty(byteValue)) {
            // The log shows the suffixed key even when the fallback value was sent.
            Logger.d(TAG, "从数据库读取键值为" + key + "的数据是：" + byteValue);

            UiUtility.playVibrate(mControlUtil.getContext());
            devices.sendCMD(RemoteControlUtil.decode(mControlUtil.getControl(), byteValue));

        } else {
            if (devices.getDriverParams().isStudy()) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);

            } else {
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
            }
        }

    }

    /**
     * 测试
     *
     * @param key
     */
    public void sendTestCommand(String key) {
        UiUtility.playVibrate(mControlUtil.getContext());
        String byteValue = mControlUtil.getControlData().getData().get(key);
        if (!Utility.isEmpty(byteValue)) {

            devices.sendCMD(RemoteControlUtil.decode(mControlUtil.getControl(), byteValue));

        } else {
            UiUtility.showCustWhiteToast(mControlUtil.getContext(), "该按键没有数据,请重新学习");

        }

    }

    /**
     * Bytes are written in lowercase hex with no zero padding, each followed by a comma. Example:
     * {0x0A,(byte)0xFF} gives "0xa,0xff,". Empty or null input gives "".
     */
    public String getHexStringData(byte[] byteValue) {
        String string = "";
        if (!Utility.isEmpty(byteValue)) {


            for (byte b : byteValue) {
                string = string + "0x" + Integer.toHexString(b & 0xFF) + ",";//将int转化为16进制

            }

        }
        return string;

    }


    /**
     * The value is sent as given and is not looked up in ControlData.
     */
    public void sendKeyValue(String byteValue) {


        if (!Utility.isEmpty(byteValue)) {

            UiUtility.playVibrate(mControlUtil.getContext());//震动
            devices.sendCMD(RemoteControlUtil.decode(mControlUtil.getControl(), byteValue));

        } else {
            UiUtility.showCustWhiteToast(mControlUtil.getContext(), "该按键没有数据,请重新学习");

        }
    }
}
