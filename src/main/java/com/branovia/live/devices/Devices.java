package com.branovia.live.devices;

import android.os.Handler;

import com.branovia.live.entities.DriverParams;

/**
 * 可以连接的设备抽象类
 * */
public abstract class Devices {
    /**
     * Both default to 0 until a subclass sets them. Subclass getters may report another source
     * instead of these fields.
     */
    protected int status = 0;
    public int connStatus = 0;//连接状态
    private DriverParams driverParams;
    /**send IR CMD to devices */
    public abstract boolean sendCMD(byte[] aCMD);
    /**send IR CMD ID to devices */
    public abstract boolean sendCMD(String sCMD);
    /**
     * 学习遥控器
     * @param rc_id
     * @param _key
     * @return 
     */	
    public abstract boolean startLearn(String rc_id, String _key);
    /**停止学习*/
    public abstract int learnStop() ;
    public abstract void setStatus(int sStatus);
    public abstract int getStatus();
    /**get device name */
    public abstract String getDeviceName();
    public abstract boolean bCanUse();
    /**
     * Optional hook; the default ignores obj.
     */
    public void setCustObj(Object obj){
    	
    }
    /**设置设备连接状态*/
    public abstract void setConnStatus(int sStatus);
    /**获取设备链接状态*/
    public abstract int getConnStatus();
    public abstract boolean close();
    public abstract void setHandler(Handler handler);
    /**请求连接设备*/
	public abstract void reqConnDevice(Handler mBluetoothControlHandler);
	/**设置驱动参数*/
	public void setDriverParams(DriverParams dr){
		driverParams = dr;
	}
	/**获取驱动参数*/
	public DriverParams getDriverParams(){
		// Null until setDriverParams is called.
		return driverParams;
	}
}
