/*
 * Sends and learns infrared through the UEI Quickset service, shared as one instance. Each command
 * is a key code number sent to the Quickset server id of a remote control. updateDeviceId finds
 * that id from the local device id, or from an id passed once through setCustObj. Sending happens
 * on a new thread, so the caller gets true before the service is called. close disconnects the
 * service and drops the shared instance.
 */
package com.zalsatec.ykds.ctrl.driver.embed;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppServer;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 
 * 类名称：UEI
 * <p>
 * 类描述： UEI红外类，通过UEI Quickset服务发送与学习红外，提供一个发送与学习接口
 * </p>
 * 
 */
public class UEI extends Devices {

	private static final String TAG = UEI.class.getSimpleName();


	/**
	 * Local device id of the remote being controlled, and the Quickset id stored for it.
	 * severDeviceId keeps its last value when a lookup finds no UEI remote.
	 */
	private String localDeviceId = "";
	private int severDeviceId;
	
	private BusinessRemoteControl sqliteRC;
	private Context ctx;
	
	private UEIQuicksetAppServer ueiquickset;
	/**
	 * One-shot device id set by setCustObj and cleared by the next sendCMD.
	 */
	private Object custObj;

	/**
	 * 单例模式对象
	 */
	private static UEI uei;

	/**
	 * 获取UEI的单例模式对象
	 * 
	 * @param ctx
	 *            上下文
	 * @return UEI 红外操作句柄
	 */
	public static UEI instanceUEI(Context ctx) {
		if (uei == null)
			uei = new UEI(ctx);

		return uei;
	}

	/**
	 * 获取UEI的单例模式对象
	 * 
	 * @return UEI 驱动操作句柄，未初始化时为null
	 */
	public static UEI instanceUEI() {
		if (uei != null) {
			return uei;
		}

		Logger.e(TAG, "Driver is null");
		return null;
	}

	/**
	 * 
	 * <p>
	 * Description:外部类不提供对象，只能通过instanceUEI(Context)和instanceUEI()方法对UEI进行操作
	 * </p>
	 */
	private UEI() {
	}

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 *            系统的上下文
	 */
	private UEI(Context ctx) {
		this();
		this.ctx = ctx;
		sqliteRC = new BusinessRemoteControl(ctx);
		ueiquickset = UEIQuicksetAppServer.getInstance(ctx);
		// Resolves the default device id before the first send.
		updateDeviceId(null);
		
		boolean tf = this.bCanUse();
		Logger.i(TAG, "canUse : " + tf);
	}

	@Override
	public boolean sendCMD(byte[] scmd) {
		return false;
	}

	/**
	 * 
	 * <p>
	 * Description:发送红外码，在新线程中通过UEI Quickset服务发送
	 * </p>
	 * 
	 * @param sCMD
	 *            红外命令
	 * @return 总是返回true
	 */
	@Override
	public boolean sendCMD(String sCMD) {
		// A custObj id applies to this send only; without one, the default id from YKanDataUtils
		// is looked up again.
		if (Utility.isEmpty(custObj)) {
			updateDeviceId(null);
		} else {
			String deviceId = (String) custObj;
			updateDeviceId(deviceId);
			custObj = null;
		}
		Logger.i(TAG, "send: local :"+localDeviceId+" ,serverId:"+severDeviceId+" scmd:"+ sCMD);
		if (!Utility.isEmpty(sCMD)) {
			// The worker uses severDeviceId as it was when it is started; a non-numeric
			// sCMD throws on that thread, not in the caller.
			final int serverId = severDeviceId;
			new Thread() {
				@Override
				public void run() {
					ueiquickset.sendIR(serverId, Integer.parseInt(sCMD));
				}
			}.start();
		}
		return true;
	}

	@Override
	public void setHandler(Handler handler) {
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
	public boolean startLearn(String rc_id, String _key) {
		// A RemoteException is logged and false is returned.
		try {
			ueiquickset.startLearn();
		} catch (RemoteException e) {
			Logger.i(TAG, "RemoteException:"+ e.getMessage());
			return false;
		}
		return true;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	@Override
	public boolean bCanUse() {
		// Reports the device as usable without checking the service.
		setStatus(1);
		setConnStatus(1);
		return true;
	}

	/**
	 * uei结束的处理，断开与服务端服务的连接
	 */
	@Override
	public boolean close() {
		setConnStatus(0);
		ueiquickset.disconnected();
		// Clearing the shared reference makes the next instanceUEI(Context) build a fresh
		// instance, while instanceUEI() returns null until then.
		uei = null;
		return true;
	}

	@Override
	public void reqConnDevice(Handler handler) {
	
	}

	/**
	 * A non-empty deviceId overrides the default id. The id is looked up in the remote-control
	 * database, and only a remote whose source is SOURCE_UEI updates severDeviceId. A non-numeric
	 * stored server id makes parseInt throw NumberFormatException to the caller.
	 */
	private void updateDeviceId(String deviceId) {
		String temp = YKanDataUtils.getdeviceId(ctx);
		if (!Utility.isEmpty(deviceId)) {
			temp = deviceId;
		}
		localDeviceId = temp;
		RemoteControl _rc = sqliteRC.getRemoteControl(localDeviceId);
		if (!Utility.isEmpty(_rc)) {
			if (RemoteControl.SOURCE_UEI.equals(_rc.getSource())) {
				severDeviceId = Integer.parseInt(_rc.getServerId());
			}
		}
	}

	@Override
	public void setCustObj(Object custObj) {
		this.custObj = custObj;
	}

    @Override
    public int getConnStatus() {
        // Always reports 1, whatever setConnStatus or close stored.
        return 1;
    }

    @Override
    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }


}
