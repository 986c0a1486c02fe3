/*
 * Drives an infrared transmitter through the KongSendUart library, opened on a fixed device node
 * and kept as one shared instance. bCanUse opens the node and sets status and connStatus to 1 on
 * success. sendCMD reopens the node when connStatus is 0 and sends only when it is 1. close
 * releases the node and resets connStatus to 0. Learning runs on a LearnThread that reads one
 * pulse signal and posts the result to mHandler, which setHandler or reqConnDevice should set
 * first.
 */
package com.zalsatec.ykds.ctrl.driver.embed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.kong.KongSendUart;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.service.I2cControlService;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

public class HUAWEI extends Devices {

	private static final String TAG = HUAWEI.class.getSimpleName();

	/**
	 * Default handler bound to the thread that builds the instance. LearnThread reads this field
	 * only when it finishes, so a handler set before then receives the result.
	 */
	Handler mHandler = new Handler();


    private static HUAWEI ir;
	
	/**
	 * Builds the shared instance on the first call only; later calls ignore ct and return the same
	 * object.
	 */
	public static HUAWEI instanceHUAWEI(Context ct) {
		if (ir == null)
			ir = new HUAWEI(ct);

		return ir;
	}
	public static HUAWEI instanceHUAWEI(){
		if (ir != null) {
			return ir;
		}

		Logger.e(TAG, "Driver is null");
		return null;
	}

	private HUAWEI(Context ct) {
        this();
        // If the first initialisation fails it is tried once more, but the logged result is that
        // of the first try.
        boolean tf = this.bCanUse();
        if (!tf) {
            this.bCanUse();
        }
        Logger.i(TAG, "canUse : " + tf);
    }

	private HUAWEI() {
	}

	@Override
	public boolean sendCMD(String cmd) {
		boolean isSendOK = true;

		// A connStatus of 0 means closed or never opened, so one reopen is tried before sending.
		// True is returned whenever connStatus is 1, even though the library's result i is only
		// logged.
		if (getConnStatus() == 0){
            this.bCanUse();
        }

			if(getConnStatus() == 1){
            String sCMD = Utility.trimSytax(cmd);
			Logger.e(TAG, sCMD);
			int i = KongSendUart.getInstance().giIRSendPulseSignal(sCMD);
			Logger.e(TAG, "发送结果："+i);

		} else {
			isSendOK = false;
		}

		return isSendOK;
    }

    @Override
    public boolean sendCMD(byte[] scmd) {
        return false;
    }

	@Override
	public void setHandler(Handler handler) {
		mHandler = handler;
		
		if (!Utility.isEmpty(this.mHandler)) {
			I2cControlService.getInstance().setmHandler(mHandler);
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
	/**
	 * 
	 * <p>Title: LearnThread</p>
	 * <p>Description:学习线程，读取红外信号，如果探测到数据则处理数据，通过Handler返回数据。</p>
	 */
	class LearnThread extends Thread {
        @Override
        public void run() {
            Logger.e(TAG, "start to learn");
            // 读取红外信号，赋值字符串
			String strRes = KongSendUart.getInstance().giIRReadPulseSignal();
            Logger.e(TAG, "learn data:" + strRes);
            if (strRes == null) {
                strRes = "";
            }
            if (strRes.equals("NULL")) {
                Logger.e(TAG, "it is NULL");
                strRes = "";
            }

            // Only the text before the first ';' is kept, e.g. "a,b;c" gives "a,b". An empty
            // result is posted as 1003.
            if (!strRes.equals("")) {
                String[] tempRes = strRes.split(";");
                strRes = tempRes[0];
            }

            Message msg = new Message();
            msg.obj = strRes;
            // 1002：读取到数据，1003：未读取到数据
            if (!"".equals(strRes)) {
                msg.what = 1002;
            } else {
                msg.what = 1003;
            }
            mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		Thread mLearnThread = new LearnThread();
		mLearnThread.start();
		return true;
	}

	@Override
	public int learnStop() {
		return KongSendUart.getInstance().giIRReadPulseSignalCancel();
	}

	@Override
	public boolean bCanUse() {
		String path = "/dev/irda_device";
        int status = KongSendUart.getInstance().giIRInit(path);
        Logger.e(TAG, "huawei return"+status);
		// giIRInit returns 0 on success; any other value returns false without touching status or
		// connStatus.
		if (status == 0) {
			setStatus(1);
			setConnStatus(1);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean close() {
		// connStatus is reset whatever giIRUnInit returns, so the next sendCMD reopens the device.
		int iClose = KongSendUart.getInstance().giIRUnInit();
		setConnStatus(0);
		Logger.e(TAG," 关闭:"+iClose);
		return true;
	}

	@Override
	public void reqConnDevice(Handler handler) {
		mHandler = handler;
	}

    @Override
    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }

    @Override
    public int getConnStatus() {
        return connStatus;
    }


}
