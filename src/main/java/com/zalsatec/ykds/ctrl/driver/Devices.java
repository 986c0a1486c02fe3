/*
 * Defines the driver contract that DeviceDriverManager creates by reflection: work and connection
 * state, a connect request, sending commands as a string or as bytes, key learning, availability,
 * and closing.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.os.Handler;

import com.zalsatec.ykds.ctrl.model.DriverParams;

/** 
 * 抽象基类
 */
public abstract class Devices {
	protected int status = 0;
	public int connStatus = 0;
    /**
     * Set by DeviceDriverManager.getDevices after the driver is created, so it is null until then.
     */
    private DriverParams driverParams;

	public abstract void setHandler(Handler aHandler);

	/*
	 * 设置工作状态
	 */
	public abstract void setStatus(int s);

	public abstract int getStatus();

	/*
	 * 设置连接工作状态
	 */
	public abstract void setConnStatus(int s);

	public abstract int getConnStatus();
	/**
	 * 请求连接
	 */
	public abstract void reqConnDevice(Handler handler);
	
    /**
     * Empty by default; subclasses may override it.
     */
    public void setCustObj(Object aObj){
		
	}


	/*
	 * 发送命令数据
	 */
	public abstract boolean sendCMD(String sCMD);
	
	
	public abstract boolean sendCMD(byte[] aCMD);

	/*
	 * 开始学习 rc_id 遥控器 ID _key 按键ID
	 */
	public abstract boolean startLearn(String rc_id, String _key);

	/*
	 * 学习完成
	 */
	public abstract int learnStop();

	/*
	 * 查询是否有可用的设备，以及是否已经进入可用状态
	 */
	public abstract boolean bCanUse();

	/*
	 * 关闭设备
	 */
	public abstract boolean close();

	
	public void setDriverParams(DriverParams dr) {
	     this.driverParams = dr;
	}
	public DriverParams getDriverParams() {
		return driverParams;
	}

}
