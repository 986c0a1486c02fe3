/*
 * Drives a Bluetooth remote-control module through the shared BluetoothControlService singleton,
 * with one driver instance created from a Context. Commands are decoded, converted to bytes and
 * written only while the service reports state 3. Otherwise the user sees a toast. reqConnDevice
 * either asks the system to enable Bluetooth or starts a device connection for the handler's
 * RemoteControl. processingData turns raw learned bytes into a string stored in
 * CtrlContants.dataByte, or null when the result is empty.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService;
import com.zalsatec.ykds.ctrl.driver.bluetooth.DisposeLearnData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

public class DriverBlueTooth extends Devices{
	private static final String TAG = "BlueTooth";
	/**
	 * Holds the one instance; only the Context overload of instanceDriverBlueTooth sets it.
	 */
	private static DriverBlueTooth driverBlueTooth = null;
	private Context mContext;
	private BluetoothAdapter mBluetoothAdapter = null;
	private Handler bthandler = new Handler();
	
	private DriverBlueTooth(){}

	private DriverBlueTooth(Context ct){
		this();
		mContext = ct;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Routes service messages to this driver's default Handler until setHandler or
		// reqConnDevice replaces it.
		BluetoothControlService.getInstance().setmHandler(bthandler);
		
		boolean canUse = bCanUse();
		Logger.i(TAG, "canUse : "+canUse);
	}
	
	/**
	 * The first Context passed is kept; later calls ignore theirs.
	 */
	public static DriverBlueTooth instanceDriverBlueTooth(Context ct){
		if(driverBlueTooth == null){
			driverBlueTooth = new DriverBlueTooth(ct);
		}
		return driverBlueTooth;
	}
	
	/**
	 * Returns null, after logging, if no instance has been created yet.
	 */
	public static DriverBlueTooth instanceDriverBlueTooth(){
		DriverBlueTooth driverBlueTooth = null;
		if(DriverBlueTooth.driverBlueTooth != null){
			driverBlueTooth = DriverBlueTooth.driverBlueTooth;
		} else {
			Logger.e(TAG, "Driver is null");
		}
		return driverBlueTooth;
	}
	
	
	@Override
	public boolean sendCMD(byte[] aCMD) {
		// Returns false whether or not the write happened, so callers cannot tell from the result.
		writeBluetooth(mContext, aCMD);
		return false;
	}

	@Override
	public boolean sendCMD(String sCMD) {
		String s = Ciphertext.d(sCMD);
		Logger.i(TAG, "sendCMD:"+s);
		sendCMD(Utility.str2Byte(s));
		return false;
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		// The ids passed in are not used; learning is started by sending the fixed pairing
		// command.
		writeBluetooth(mContext, pickCommand());
		return false;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	@Override
	public boolean bCanUse() {
		// Sets both fields to 1 unconditionally. getConnStatus ignores the connStatus field and
		// asks the service instead.
		setStatus(1); 
		setConnStatus(1);
		return true;
	}

	@Override
	public boolean close() {
	    // The service is stopped only when it is in the connected state; the field is cleared
	    // either way.
	    if(getConnStatus() == 1){
	      BluetoothControlService.getInstance().stop();
	    }
	    setConnStatus(0);
		return false;
	}

	
/** 发配对码支持支持学习的 */
    public static byte[] pickCommand() {
       byte i = Integer.valueOf("0x30".substring(2), 16).byteValue();
       byte j = Integer.valueOf("0x10".substring(2), 16).byteValue();
       byte[] dataByte = new byte[3];
       // The third byte is the 8-bit sum of the first two: 0x30+0x10=0x40.
       byte checksum = (byte)(((i & 0xff) + (j & 0xff))&0xff);
       dataByte[0] = i;
       dataByte[1] = j;
       dataByte[2] = checksum;
       Logger.e("pickCommandChecksum", ""+(int)checksum);
       return dataByte;
    }
   
/** 向蓝牙设备写入命令，未连接时提示。 */
    public void writeBluetooth(Context mContext,byte[] command){

        // The check uses the live service state, so a write is attempted only while that state is
        // 3.
        if(getConnStatus() == 0){
            UiUtility.showToast(mContext, ResourceManager.getIdByName(mContext,
                    ResourceManager.string, "bluetooth_no_connectioned"));
        } else {
            BluetoothControlService.getInstance().write(command);
        }
    }

    /** 取得学习数据，并且处理。 data */
    public static void processingData(byte[] data) {
        // Only the first 110 bytes are read; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        int[] inData = new int[110];
        // 打印出原始数据。
        String pldata = "";
        for (int i = 0; i < inData.length; i++) {
            byte n = data[i];
            // Masks the value so signed bytes such as -1 become 0..255 (255).
            inData[i] = n & 0xFF;
            pldata += inData[i] + ",";
        }
        Logger.e("learn data", "处理前的数据: " + pldata);

        DisposeLearnData ptTmp = new DisposeLearnData();
        int outData[] = ptTmp.GetDataMain(inData, inData.length);
        int num = 0;
        // If positions 10 to 14 of the processed data add up to zero, the result is treated as
        // nothing learned.
        for (int i = 10; i < 15; i++) {
            num += outData[i];
        }
        if (num == 0) {
            CtrlContants.dataByte = null;
        } else {
            String pldataS = "";
            // Requires GetDataMain to return at least 112 values.
            for (int i = 0; i < 112; i++) {
                pldataS += outData[i] + ",";
            }
            Logger.e("learn data", "处理后的数据: " + pldataS);
            byte[] bytes = Utility.intToByteArray(outData);
            // The learned result is handed on through this static field, not through a return
            // value.
            CtrlContants.dataByte = Utility.byte2Str(bytes);
        }
    }

	@Override
	public void setHandler(Handler handler) {
		this.bthandler = handler;
		// A null or empty handler is stored locally but not passed to the service, which keeps its
		// previous one.
		if(!Utility.isEmpty(handler)){
			BluetoothControlService.getInstance().setmHandler(handler);
		}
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
	public void setConnStatus(int connStatus) {
		this.connStatus = connStatus;
	}

	@Override
	public int getConnStatus() {
		// Maps service state 3 to connected (1); every other state is reported as 0.
		if(BluetoothControlService.getInstance().getState() == 3){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public void reqConnDevice(Handler handler) {
		
		
		// Throws ClassCastException if the handler is not a BluetoothControlHandler.
		BluetoothControlHandler devHandler = (BluetoothControlHandler)handler;
      	BluetoothControlService.getInstance().setmHandler(handler);
      	RemoteControl control = devHandler.getControl();
      	// getDefaultAdapter returns null on devices without Bluetooth, so nothing is attempted.
      	if (mBluetoothAdapter == null) {
      		return;
      	}
          
          if (!mBluetoothAdapter.isEnabled()) {
              Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
              // Asks the user to turn Bluetooth on using request code 3; no connection is made in
              // this call.
              devHandler.getmActivity().startActivityForResult(enableIntent, 3);
          } else {     
              Utility.connectDevice(devHandler.getmActivity(), control, mBluetoothAdapter); 
          }
	}

}
