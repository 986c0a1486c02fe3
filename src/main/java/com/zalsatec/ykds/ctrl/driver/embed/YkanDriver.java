/*
 * Sends infrared commands through the control object from UEIQuicksetAppManager, using one shared
 * instance. The first instanceYkanDriver call with a context creates it, starts
 * UEIQuicksetAppServer and runs bCanUse. sendCMD(String) decodes a command into numbers, converts
 * the pulse counts to microseconds, transmits them with the carrier frequency, waits out the
 * signal and stops the IR output.
 */
package com.zalsatec.ykds.ctrl.driver.embed;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.uei.control.IControl;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppManager;
import com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppServer;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

public class YkanDriver extends Devices {
	private static String TAG = YkanDriver.class.getSimpleName();
	private static YkanDriver ykanDriver = null;
	private Context mContext = null;
	private IControl mControl = null;
	
	private YkanDriver() {
		super();
	}
	
	private YkanDriver(Context mContext) {
		this();
		this.mContext = mContext;
		UEIQuicksetAppServer.getInstance(this.mContext);
		bCanUse();
	}
	
	/**
	 * 获取YkanDriver单例
	 * @param mContext 上下文
	 */
	public static YkanDriver instanceYkanDriver(Context mContext) {
		if (ykanDriver == null) {
			// Only the first call's context is used; later calls return the existing instance
			// unchanged.
			ykanDriver = new YkanDriver(mContext);
		}
		return ykanDriver;
	}
	
	/**
	 * 获取YkanDriver单例
	 */
	public static YkanDriver instanceYkanDriver() {
		if (ykanDriver != null) {
			return ykanDriver;
		} else {
			Logger.e(TAG, "Driver is null");
			// Returns null until the context-taking overload has created the instance.
			return null;
		}
	}
	
	@Override
	public boolean sendCMD(byte[] ackBuf) {
		return false;
	}
	
	/**
	 * In the decoded numbers, index 1 is the carrier frequency and the numbers from index 2 on are
	 * pulse counts; fewer than 3 numbers means nothing is sent and false is returned.
	 */
	@Override
	public boolean sendCMD(String command) {
		
		boolean SUCCESS = false;
		
		int nData[] = Utility.String2Int(Utility.trimSytax(Ciphertext.d(command)));

		if (nData.length < 3) {
			return SUCCESS;
		} else if (nData.length > 2) {
			
			l: {
				try {
					int[] nCMD_CNT = { 0 };
					// The pulse array is kept at an even length: 5 numbers give 3 counts, so
					// nCMD_CNT becomes 4 and the last slot repeats the third count.
					boolean padding = (nData.length - 2) % 2 == 0;
					nCMD_CNT[0] = ((padding) ? (nData.length - 2)
							: (nData.length - 2 + 1));
					
					int[] rCmd = new int[nCMD_CNT[0]];
					
					System.arraycopy(nData, 2, rCmd, 0, nData.length - 2);
					
					int nCCFreq = nData[1];//载波频率
					
					if (!padding) {
						rCmd[nCMD_CNT[0] - 1] = rCmd[nCMD_CNT[0] - 2];
					}
					
					// The bound service's control is fetched on each send; if none is available,
					// nothing is sent and false is returned.
					mControl = UEIQuicksetAppManager.getControl();
					if (mControl == null) {
						Logger.e(TAG, " mControl is null");
						break l;
					}
					
					long startTime = System.currentTimeMillis();
					
					// The sum is taken in microseconds, using the same conversion as below.
					int sum = 0;
					for (int i = 0; i < rCmd.length; i++) {
						sum += (int) (1E06 / nCCFreq * rCmd[i]);
					}
					
					for (int i = 0; i < rCmd.length; i++) {
						// Each count becomes microseconds as 1E06 / frequency * count, so at 38000
						// Hz a count of 38 gives 1000.
						rCmd[i] = (int) (1E06 / nCCFreq * rCmd[i]);
					}
					
					mControl.transmit(nCCFreq, rCmd);
					
					// The wait is the total duration in milliseconds minus the time transmit took:
					// a sum of 45000 µs with 10 ms used sleeps 35 ms.
					long useTime = System.currentTimeMillis() - startTime;
					
					// If the transmit call took longer than the sum allows, no further wait is made.
					Thread.sleep(Math.max(0L, sum / 1000L - useTime));
					
					Logger.d(TAG, "sendIR spend time " + sum);
					mControl.stopIR();
					// Reached only after transmit, the wait and stopIR all succeed; any exception
					// leaves false.
					SUCCESS = true;
				} catch (RemoteException e) {
					Logger.e(TAG, "RemoteException " + e.getMessage());
				} catch (InterruptedException e) {
					Logger.e(TAG, "InterruptedException " + e.getMessage());
				} catch (Exception e) {
					Logger.e(TAG, "Exception " + e.getMessage());
				}
			}
		}
		return SUCCESS;
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		Logger.i(TAG, "startLearn");
		return true;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	/**
	 * Always reports usable and sets both statuses to 1, even when no control could be fetched.
	 */
	@Override
	public boolean bCanUse() {
		if(mControl==null){
			mControl = UEIQuicksetAppManager.getControl();
		}
		connStatus = 1;
		status = 1;
		return true;
	}

	@Override
	public boolean close() {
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
	public void setConnStatus(int connStatus) {
		this.connStatus = connStatus;
		
	}

	@Override
	public int getConnStatus() {
		return this.connStatus;
	}

	@Override
	public void reqConnDevice(Handler handler) {
	
	}
}
