/*
 * Keeps a byte template for an air-conditioner remote, builds command frames from it and sends
 * them to the device driver. The template is loaded from the remote's stored data as a hex string,
 * either by the three-argument constructor or by setAirConditionarray(RemoteControl). Each command
 * method writes bytes 1 and 4–10 of the shared template in place, using values looked up in
 * AirConditionControlByte tables. It then adds a one-byte checksum, logs the frame in hex and
 * passes it, converted back to a string, to the driver chosen by the current remote's connection
 * type. A template and a current remote must be loaded before any send; getAirStatus and
 * isAirOpenStatus turn an Air model into displayable state.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirKey;
import com.zalsatec.ykds.ctrl.model.air.AirStatus;
import com.zalsatec.ykds.ctrl.model.airv1.AirConditionControlByte;
import com.zalsatec.ykds.ctrl.model.airv1.AirMode;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * @ClassName: SendCommandOfAirCondition
 * @Description: 发送空调命令类
 */
@SuppressLint("UseValueOf")
public class SendCommandOfAirCondition {

    /**
     * Used for vibration, toasts and resource lookups in every send path.
     */
    private Context mContext;

    /**
     * Holds the records and key map loaded for currRc; setAirConditionarray(RemoteControl) reloads
     * it when the remote changes.
     */
    private ControlData mControlData;

    private boolean ishtcStandardRC;

    /**
     * 标准老空调命令
     */
    private byte[] airConditionarray;

    /**
     * 空调控制数据类
     */
    private AirConditionControlByte mAirConditionControlByte;


    /**
     * 通信接口管理类
     */
    private DeviceDriverManager driverManager;

    /**
     * Remote whose data is loaded; its connection type picks the driver and the empty-data
     * message, so it must be non-null before any send, and only the three-argument constructor and
     * setAirConditionarray(RemoteControl) assign it.
     */
    private RemoteControl currRc;
    /**
     * Sets up the context, the byte tables and the shared driver manager only; the template and
     * current remote stay null until loaded.
     */
    public SendCommandOfAirCondition(Context context){
        this.mContext=context;
        this.mAirConditionControlByte=new AirConditionControlByte(context);

        this.driverManager = DeviceDriverManager.instanceDriverManager();
    }

    /**
     * Loads the remote's control data and, for any remote version other than 2, takes the first
     * data record's value as the hex template.
     */
    public SendCommandOfAirCondition(Context mContext, ControlUtil controlUtil, boolean ishtcStandardRC) {
        this(mContext);
        Logger.i("wave", "SendCommandOfAirCondition start");
        RemoteControl mRemoteControl = controlUtil.getControl();
        currRc=mRemoteControl;
        mControlData = controlUtil.getControlData();
        mControlData=new ControlData(this.mContext);
        // initData fills the records that the template lookup below and
        // setAirConditionarray(RemoteControl) read.
        mControlData.initData(mRemoteControl);
        Logger.i("wave", "SendCommandOfAirCondition end");
        // For version 2 the template stays null, so the command methods do nothing or show a
        // toast, and isData is true only through its flag; an empty record list makes get(0)
        // throw.
        if (currRc.getVersion() != 2) {
            String tempCmd = mControlData.getRcDatas().get(0).getRcdValue();
            Logger.i("wave", "tempCmd:" + tempCmd);
            // An empty command string leaves the template null rather than setting an empty array.
            if (!Utility.isEmpty(tempCmd)) {
                airConditionarray = Utility.str2Byte(tempCmd);
            }
        }
        this.ishtcStandardRC = ishtcStandardRC;
    }

    public byte[] getAirConditionarray() {
        return airConditionarray;
    }

    /**
     * The array is kept, not copied, so later command methods overwrite bytes of the caller's
     * array.
     */
    public void setAirConditionarray(byte[] airConditionarray) {
        this.airConditionarray = airConditionarray;
    }

    /**
     * A remote with an id reads the command from the loaded key map under the AIRCON key,
     * reloading the map first if the remote is not equal to currRc; a remote without an id
     * supplies the key value itself. A null remote or an empty command keeps the previous
     * template.
     */
    public void setAirConditionarray(RemoteControl mRemoteControl) {
        if (!Utility.isEmpty(mRemoteControl)) {
            String tempCmd = null;
            if (!Utility.isEmpty(mRemoteControl.getRcId())) {
                //遥控器与当前的不一致时重新加载其数据
                if (!mRemoteControl.equals(currRc)) {
                    // Data is reloaded before currRc is replaced so the key map and current remote
                    // always describe the same remote.
                    mControlData.initData(mRemoteControl);
                    currRc = mRemoteControl;
                }
                tempCmd = mControlData.getData().get(mAirConditionControlByte.getAIRCON());
            } else {
                tempCmd = mRemoteControl.getKeyValue(mAirConditionControlByte.getAIRCON());
            }
            if (!Utility.isEmpty(tempCmd)) {
                airConditionarray = Utility.str2Byte(tempCmd);
            }
        }
    }

    /**
     * <p>描述: :正常按键</p>
     */
    public void sendNormalByteOfAirCondition(byte[] airConditionarray) {
        //手机震动
        UiUtility.playVibrate(mContext);

        // Null or empty frames are not sent; the toast wording depends on whether the current
        // connection type learns keys on the device.
        if (airConditionarray == null || airConditionarray.length <= 0) {
            if (driverManager.isStudyByDevice(currRc.getConnType())) {
            	UiUtility.showCustWhiteToast(mContext, "\u8BE5\u6309\u952E\u6CA1\u6709\u6570\u636E\uFF0C\u53EF\u957F\u6309\u6309\u952E4\u79D2\u4EE5\u4E0A\u8FDB\u884C\u5B66\u4E60\uFF0C\u6216\u70B9\u51FB\u201C\u8BBE\u7F6E\u201D\u8FDB\u884C\u5339\u914D\u3002");
            } else {
            	UiUtility.showCustWhiteToast(mContext, "\u8BE5\u6309\u952E\u6CA1\u6709\u6570\u636E,\u8BF7\u70B9\u51FB\u201C\u8BBE\u7F6E\u201D\u8FDB\u884C\u7F16\u8F91");
            }
        } else {
            // The frame is converted back to a string and sent through the driver for the current
            // remote's connection type.
            driverManager.getDevices(currRc.getConnType()).sendCMD(Utility.byte2Str(airConditionarray));
        }
    }

    /**
     * <p>描述: :匹配按键</p>
     */
    public void sendTestByteOfAirCondition(byte[] airConditionarray) {
        // Same checks and send as sendNormalByteOfAirCondition, but without vibrating.
        if (airConditionarray == null || airConditionarray.length <= 0) {
            if (driverManager.isStudyByDevice(currRc.getConnType())) {
            	UiUtility.showCustWhiteToast(mContext, "\u8BE5\u6309\u952E\u6CA1\u6709\u6570\u636E\uFF0C\u53EF\u957F\u6309\u6309\u952E4\u79D2\u4EE5\u4E0A\u8FDB\u884C\u5B66\u4E60\uFF0C\u6216\u70B9\u51FB\u201C\u8BBE\u7F6E\u201D\u8FDB\u884C\u5339\u914D\u3002");
            } else {
            	UiUtility.showCustWhiteToast(mContext, "\u8BE5\u6309\u952E\u6CA1\u6709\u6570\u636E,\u8BF7\u70B9\u51FB\u201C\u8BBE\u7F6E\u201D\u8FDB\u884C\u7F16\u8F91");
            }
        } else {
            driverManager.getDevices(currRc.getConnType()).sendCMD(Utility.byte2Str(airConditionarray));
        }
    }

    /**
     * Logs each byte as hex without zero padding; masking with 0xFF turns signed bytes positive,
     * so -1 prints as "ff" and 5 as "5". A null array throws.
     */
    public void systemData(byte[] Data) {
        String byte2Str = " ";
        for (int i = 0; i < Data.length; i++) {
            byte2Str = byte2Str + " " + Integer.toHexString(Data[i] & 0xFF);
        }
        Logger.e("发送的命令:", byte2Str);
    }

    /**
     * 标准老空调学习按键匹配发送命令
     *
     * @param temperature    温度
     * @param airQuantityNum 风量
     * @param windDirection  上下风向
     * @param windDirection1 左右风向
     * @param openorclose    开关
     * @param Changekey      变化按键
     * @param moden          模式
     */
    @SuppressLint("UseValueOf")
    public void sendTesCommandFromAirConditionOfStudy(int temperature, int airQuantityNum, int windDirection, int windDirection1, int openorclose, int Changekey, int moden) {
        // The template must have at least 11 bytes, since indexes up to 10 are written. Unlike the
        // other builders, this variant overwrites the last byte with the checksum, so the frame
        // keeps the template's length.
        if (!Utility.isEmpty(airConditionarray)) {
            byte[] airConditionarray1 = new byte[airConditionarray.length];
            Logger.e("num:", "temperature：" + temperature + "openorcloseNum：" + openorclose);
            int checkCodeSum = 0;
            //标准老空调的第二字节设为0x01
            airConditionarray[1] = 0x01;
            // Each table index wraps by the table's length; for a two-entry table an input of 3
            // selects entry 1. A negative input gives a negative remainder and throws.
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openorclose % mAirConditionControlByte.getOPenOrClose().length];
            // Only the low 8 bits of the temperature are kept: 26 becomes 0x1A, and 300 becomes
            // 44.
            airConditionarray[4] = new Integer(temperature).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[windDirection % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[windDirection1 % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[Changekey % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[moden % mAirConditionControlByte.getMode().length];

            //校验和写入最后一个字节
            for (int i = 0; i < airConditionarray.length - 1; i++) {
                checkCodeSum += airConditionarray[i];
            }
            // Masking makes the signed sum equal the unsigned sum mod 256: a lone 0xF0 sums to -16
            // and masks to 240, and 0x20 plus 0xF0 gives 16.
            checkCodeSum &= 0x00FF;
            // Copies the template so the checksum goes into the outgoing frame while the template
            // keeps its own last byte.
            for (int i = 0; i < airConditionarray.length; i++) {
                airConditionarray1[i] = airConditionarray[i];
            }
            airConditionarray1[airConditionarray.length - 1] = (byte) checkCodeSum;
            systemData(airConditionarray1);

            sendTestByteOfAirCondition(airConditionarray1);
        } else {
            UiUtility.showToast(mContext, "没有数据");
        }
    }

    /**
     * Appends the checksum after every template byte, so the frame is one byte longer than the
     * template; it does not vibrate.
     */
    public void sendTesCommand(int temperature, int airQuantityNum, int windDirection, int windDirection1, int openorclose, int Changekey, int moden) {
        if (!Utility.isEmpty(airConditionarray)) {
            byte[] airConditionarray1 = new byte[airConditionarray.length + 1];
            Logger.e("num:", "temperature：" + temperature + "openorcloseNum：" + openorclose);
            int checkCodeSum = 0;
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openorclose % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(temperature).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[windDirection % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[windDirection1 % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[Changekey % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[moden % mAirConditionControlByte.getMode().length];

            // Unlike the study variant, all template bytes are summed here, since the checksum
            // goes into the extra byte.
            for (int i = 0; i < airConditionarray.length; i++) {
                checkCodeSum += airConditionarray[i];
            }
            checkCodeSum &= 0x00FF;
            for (int i = 0; i < airConditionarray.length; i++) {
                airConditionarray1[i] = airConditionarray[i];
            }
            airConditionarray1[airConditionarray.length] = (byte) checkCodeSum;
            systemData(airConditionarray1);
            sendTestByteOfAirCondition(airConditionarray1);
        } else {
            // Shows the app_data_empty string resource, looked up by name, when no template is
            // loaded.
            UiUtility.showToast(mContext, ResourceManager.getIdByName(mContext, ResourceManager.string, "app_data_empty"));
        }
    }



    /**
     * Same frame as sendTesCommand, but vibrates once first, even when no template is loaded; the
     * send itself does not vibrate again.
     */
    public void sendTesCommandFromAirCondition(int temperature, int airQuantityNum, int windDirection, int windDirection1, int openorclose, int Changekey, int moden) {
        //手机震动
        UiUtility.playVibrate(mContext);

        if (!Utility.isEmpty(airConditionarray)) {
            byte[] airConditionarray1 = new byte[airConditionarray.length + 1];
            Logger.e("num:", "temperature：" + temperature + "openorcloseNum：" + openorclose);
            int checkCodeSum = 0;
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openorclose % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(temperature).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[windDirection % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[windDirection1 % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[Changekey % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[moden % mAirConditionControlByte.getMode().length];

            for (int i = 0; i < airConditionarray.length; i++) {
                checkCodeSum += airConditionarray[i];
            }
            checkCodeSum &= 0x00FF;
            for (int i = 0; i < airConditionarray.length; i++) {
                airConditionarray1[i] = airConditionarray[i];
            }
            airConditionarray1[airConditionarray.length] = (byte) checkCodeSum;
            systemData(airConditionarray1);
            sendTestByteOfAirCondition(airConditionarray1);
        } else {
            UiUtility.showToast(mContext, "没有数据");
        }
    }

    /**
     * <p>描述: :拼接新的空调命令</p>
     */
    public void sendNormalCommandFromAirCondition(int temperature, int airQuantityNum, int windDirection, int windDirection1, int openorclose, int Changekey, int moden) {
        // Without a template this returns silently; with one, the appended-checksum frame goes
        // through sendNormalByteOfAirCondition, which vibrates.
        if (!Utility.isEmpty(airConditionarray)) {
            byte[] airConditionarray1 = new byte[airConditionarray.length + 1];
            int checkCodeSum = 0;
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openorclose % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(temperature).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[windDirection % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[windDirection1 % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[Changekey % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[moden % mAirConditionControlByte.getMode().length];



            for (int i = 0; i < airConditionarray.length; i++) {
                checkCodeSum += airConditionarray[i];
            }
            checkCodeSum &= 0x00FF;

            for (int i = 0; i < airConditionarray.length; i++) {
                airConditionarray1[i] = airConditionarray[i];
            }
            // Same as casting to byte: only the masked low 8 bits remain.
            airConditionarray1[airConditionarray.length] = new Integer(checkCodeSum).byteValue();
            systemData(airConditionarray1);
            sendNormalByteOfAirCondition(airConditionarray1);
        }
    }


    /**
     * <p>描述: :拼接新的空调命令</p>
     */
    public void sendNormalCommandFromAirCondition(int Changekey, Air mAir) {

        // The mode index wraps by the Air's mode array length, and that AirMode supplies
        // temperature, speed and both wind directions. This runs before the template check, so
        // mAir and its mode array must be usable even when no template is loaded.
        AirMode mAirModes =  mAir.getAirMode()[mAir.getCurrMode() % mAir.getAirModeArryLength()];
        if (!Utility.isEmpty(airConditionarray)) {
            byte[] airConditionarray1 = new byte[airConditionarray.length + 1];
            int checkCodeSum = 0;
            // The power byte comes from the Air's switch count, wrapped by the open/close table
            // length.
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[mAir.getAirSwitch() % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(mAirModes.getTemperature()).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[mAirModes.getAirQuantityNum() % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[mAirModes.getNotautoWindDirectionNum() % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[mAirModes.getAutoWindDirectionNum() % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[Changekey % mAirConditionControlByte.getChangeKey().length];
            // The mode index wraps twice, first into the Air's modes and then into the mode table:
            // currMode 7 with 5 modes and 4 table entries gives 2, then 2.
            airConditionarray[10] = mAirConditionControlByte.getMode()[mAir.getCurrMode() % mAir.getAirModeArryLength() % mAirConditionControlByte.getMode().length];
            for (int i = 0; i < airConditionarray.length; i++) {
                checkCodeSum += airConditionarray[i];
            }
            checkCodeSum &= 0x00FF;

            for (int i = 0; i < airConditionarray.length; i++) {
                airConditionarray1[i] = airConditionarray[i];
            }
            airConditionarray1[airConditionarray.length] = new Integer(checkCodeSum).byteValue();
            systemData(airConditionarray1);
            sendNormalByteOfAirCondition(airConditionarray1);
        }
    }


    public AirConditionControlByte getAirConditionControlByte() {
        return mAirConditionControlByte;
    }


    /**
     * A negative odd count also reads as open, since -1 % 2 is -1, not 0.
     */
    public boolean isAirOpenStatus(Air mAir) {
        if ((mAir.getAirSwitch() % 2) == 0) {//偶数为关闭状态
            return false;
        } else {//奇数为开启状态
            return true;
        }
    }

    /**
     * Returns index and label pairs for the UI. The labels use the same wrapped indexes as the
     * frame builders, while each AirKey keeps the raw unwrapped number. The HTC map is keyed by
     * the raw mode, the standard map by the wrapped mode, and a label is null when its map lacks
     * the key.
     */
    public AirStatus getAirStatus(Air mAir,boolean isHTCStandardAC) {
        int power = mAir.getAirSwitch() % getAirConditionControlByte().getOPenOrClose().length;
        String modeNames =null;
        if(isHTCStandardAC){
        	modeNames = getAirConditionControlByte().getModehtcMap().get(mAir.getCurrMode());
        }else{
        	modeNames = getAirConditionControlByte().getModeMap().get(mAir.getCurrMode() % getAirConditionControlByte().getMode().length);
        }
        
        AirMode mAirMode = mAir.getCurrAirMode();
        String speedNames = getAirConditionControlByte().getAirQuantityMap().get(mAirMode.getAirQuantityNum() % getAirConditionControlByte().getAirQuantity().length);
        String tempNames = String.valueOf(mAirMode.getTemperature());
        String windDirectionsString = getAirConditionControlByte().getAutoWindDirectionMap().get(mAirMode.getAutoWindDirectionNum() % getAirConditionControlByte().getAutoWindDirection().length);//左右风
        String NotautoWind = getAirConditionControlByte().getNotautoWindDirectionMap().get(mAirMode.getNotautoWindDirectionNum() % getAirConditionControlByte().getNotautoWindDirection().length);//上下风


        AirStatus mAirStatus = new AirStatus();
        // The power label is just the wrapped number as text, such as "1".
        mAirStatus.setPower(new AirKey(power, power + ""));
        mAirStatus.setMode(new AirKey(mAir.getCurrMode(), modeNames));
        mAirStatus.setSpeed(new AirKey(mAirMode.getAirQuantityNum(), speedNames));
        mAirStatus.setTemp(new AirKey(mAirMode.getTemperature(), tempNames));
        mAirStatus.setWindUp(new AirKey(mAirMode.getNotautoWindDirectionNum(), NotautoWind));
        mAirStatus.setWindLeft(new AirKey(mAirMode.getAutoWindDirectionNum(), windDirectionsString));
        return mAirStatus;
    }

    /**
     * 是否有可用的空调数据
     *
     * @return 标准空调或空调命令不为空时为true
     */
    public boolean isData(boolean ishtcStandardRC) {

        // The parameter, not the field of the same name, decides the standard-remote case;
        // otherwise data exists only when a non-empty template is loaded.
        return ishtcStandardRC || !Utility.isEmpty(this.getAirConditionarray());
    }
}
