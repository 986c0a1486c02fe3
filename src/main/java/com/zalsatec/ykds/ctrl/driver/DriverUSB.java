/*
 * Sends remote-control commands over USB through the static Contants.mTg handle, with one driver
 * instance created from a Context. When no handle exists, it asks the UsbManager for permission on
 * the device that ETUSB finds. sendCMD decodes the string to bytes and writes them, retrying once
 * on a negative result. startLearn writes a fixed command and then starts the I2cControlService
 * listener.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.branovia.live.Contants;
import com.zalsatec.ykds.ctrl.driver.service.I2cControlService;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import et.song.jni.usb.ETUSB;

public class DriverUSB extends Devices {
	private static String TAG = DriverUSB.class.getSimpleName();
	private static DriverUSB driverUSB = null;
	private Context mContext = null;
	private Handler usbHandler = new Handler();
	
	private DriverUSB(Context ct){		
		// mContext must be set before bCanUse runs, because bCanUse looks up the USB device
		// through it.
		this();
		mContext =ct;
		// Gives the service this driver's default Handler until setHandler supplies another.
		I2cControlService.getInstance().setmHandler(usbHandler);
		boolean canUse = bCanUse();
		Logger.i(TAG, "canUse : "+canUse);
	}
	
	private DriverUSB(){
	}
	
	
	/**
	 * Only the first call constructs the driver and keeps its Context.
	 */
	public static DriverUSB instanceDriverUSB(Context ctx){
		if(driverUSB == null){
			driverUSB = new DriverUSB(ctx);
		}
		return driverUSB;
	}
	
	
	/**
	 * Returns null, after logging, when the Context overload has not run.
	 */
	public static DriverUSB instanceDriverUSB(){
		DriverUSB driverUSB= null;
		if(DriverUSB.driverUSB != null){
			driverUSB = DriverUSB.driverUSB;
		} else {
			Logger.e(TAG, "Driver is null");
		}
		return driverUSB;
	}
	
	@Override
	public boolean sendCMD(byte[] aCMD) {
		try {
			if(Contants.mTg != null){
				int result = Contants.mTg.write(aCMD, aCMD.length);
				Logger.i(TAG, " First write result:"+result);
				// A negative result triggers exactly one more write of the same bytes.
				if(result < 0){
					Contants.mTg.write(aCMD, aCMD.length);
					Logger.i(TAG, "two write result:"+result);
				}
			}else{
				
				// Without an open handle, this call only requests permission; the command itself
				// is not sent.
				UsbDevice usbDevice = ETUSB.getDevice(mContext);
				requestUSBPermission(usbDevice);
			}
			
		} catch (Exception ex) {
			Logger.e(TAG, ex.getMessage());
		}
		// Always returns false, including after a successful write.
		return false;
	}

	@Override
	public boolean sendCMD(String sCMD) {
		
		String s = Ciphertext.d(sCMD);
		
		byte[] atx = Utility.str2Byte(s);
		
		Logger.i(TAG, " First write cmd:"+s);
		sendCMD(atx);
		return false;
	}
	
	

	@Override
	public boolean startLearn(String rc_id, String _key) {
		Logger.i(TAG, "USB startLearn");
		try {	
			// Uses the same three bytes that DriverBlueTooth.pickCommand builds, where 0x40 is
			// 0x30+0x10.
			byte[] command = {0x30,0x10,0x40};	     
			// With no handle this throws NullPointerException, which is caught and logged. The
			// listener below is still started.
			Contants.mTg.write(command,command.length);
	
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}	
		
		I2cControlService.getInstance().startLister();
		return false;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	@Override
	public boolean bCanUse() {
		// Returns false when no device is found, leaving status unchanged.
		UsbDevice usbDevice = ETUSB.getDevice(mContext);
		if(usbDevice==null){
			Logger.e(TAG, "usbDevice is is null");
			return false;
		}
		setStatus(1);
		
		// Permission is requested only while no handle exists; true is returned either way.
		if(Contants.mTg == null){	
			Logger.e(TAG, "usbDevice ETUSB is is null");
			requestUSBPermission(usbDevice);
		}		
		return true;
	}
	
	@SuppressLint("NewApi") private void requestUSBPermission(UsbDevice usbDevice) {
		UsbManager mUsbManager  = (UsbManager)mContext.getSystemService(Context.USB_SERVICE);
		// FLAG_ONE_SHOT lets this PendingIntent be used only once, so each request builds a new
		// one.
		PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.android.hardware.USB_PERMISSION"), PendingIntent.FLAG_ONE_SHOT);
		mUsbManager.requestPermission(usbDevice, mPermissionIntent);
    }

	@Override
	public boolean close() {
		// 手动关闭
		if(Contants.mTg!=null){
			try{
				// Exceptions from close are logged, not rethrown, and the result is always false.
				Contants.mTg.close();
			}catch(Exception ex){
				Logger.e(TAG, ""+ex.getMessage());
			}
		}
		return false;
	}

	@Override
	public void setHandler(Handler handler) {
		this.usbHandler = handler;
		// A null or empty handler is stored but the service keeps its previous one.
		if(!Utility.isEmpty(handler)){
			I2cControlService.getInstance().setmHandler(usbHandler);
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
		// Unlike the other drivers, this returns the stored field, which nothing in this class
		// sets.
		return this.connStatus;
	}
	
	@Override
	public void reqConnDevice(Handler handler) {
		// Returns without requesting permission when no device is attached; the handler argument
		// is not used.
		UsbDevice usbDevice = ETUSB.getDevice(mContext);
		if(usbDevice==null){
			Logger.e(TAG, "usbDevice is is null");
			return;
		}
		requestUSBPermission(usbDevice);
	}

}
