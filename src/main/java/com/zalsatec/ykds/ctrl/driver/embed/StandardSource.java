/*
 * Sends infrared codes through Android's ConsumerIrManager, shared as one instance. bCanUse, run
 * by the constructor, fetches the manager and sets status and connStatus to 1 only when an emitter
 * exists. sendCMD decrypts the command, parses it into numbers, turns the pattern into microsecond
 * durations and transmits. Learning, the handler methods and close do nothing.
 */
package com.zalsatec.ykds.ctrl.driver.embed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Handler;

import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 
 * <p>
 * Title: StandardSource
 * </p>
 * <p>
 * Description: 标准系统红外驱动类
 * </p>
 * 
 */

@SuppressLint("NewApi")
public class StandardSource extends Devices {
	/**Log打印标记*/
	private static final String TAG = StandardSource.class.getSimpleName();

	/**安卓红外发送的对象*/
	private ConsumerIrManager irService;

	/**上下文*/
	private Context context;

	/**
	 * Shared instance built by the first instanceStandardSource(Context) call; the no-argument
	 * form returns null until then.
	 */
	private static StandardSource standardSource;

	/**
	 * 
	 * <p>
	 * Description:构造函数，仅提供给单例模式初始化时使用
	 * </p>
	 * 
	 * @param context 上下文
	 */
	private StandardSource(Context context) {
		this();
		this.context = context;
		boolean tf = this.bCanUse();
		Logger.i(TAG, "canUse : " + tf);
	}
	

	private StandardSource() {
	}

	@Override
	public boolean sendCMD(byte[] sCMD) {
		return false;
	}

	public static StandardSource instanceStandardSource(Context context) {
		if (standardSource == null) {
			standardSource = new StandardSource(context);
		}

		return standardSource;
	}

	public static StandardSource instanceStandardSource() {
		if (standardSource != null) {
			return standardSource;
		}

		Logger.e(TAG, "Driver is null");
		return null;
	}

	/**
	 * 
	 * <p>
	 * Description:发送命令
	 * </p>
	 * 
	 * @param sCMD
	 *            发送的命令
	 * @return 发送的结果，成功或者失败
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean sendCMD(String sCMD) {
		boolean tf = false;

		// After decryption and trimming, entry 0 of the numbers is skipped, entry 1 is the carrier
		// frequency in hertz and the rest is the pattern. Fewer than three numbers sends nothing
		// and returns false.
		String code = Ciphertext.decrypt(sCMD);
		String noblankCode = Utility.trimSytax(code);
		int[] res = Utility.String2Int(noblankCode);
		if (res.length < 3) {

		} else {
			boolean isEven = false;
			int iCodeLen = res.length - 2;

			// An odd pattern count gets its last value repeated, e.g. 3 values become 4, so on and
			// off entries stay paired.
			if (iCodeLen % 2 == 0) {
				isEven = true;
			} else {
				iCodeLen += 1;
			}

			int[] aCodes = new int[iCodeLen];
			System.arraycopy(res, 2, aCodes, 0, res.length - 2);

			int fc = res[1];

			if (!isEven) {
				aCodes[iCodeLen - 1] = aCodes[iCodeLen - 2];
			}

			// transmit takes durations in microseconds, so each entry is multiplied by
			// 1,000,000/fc and truncated, e.g. at fc 40000 an entry of 20 becomes 500.
			for (int i = 0; i < aCodes.length; i++) {
				aCodes[i] = (int) (aCodes[i] * (1000 * 1000 / (double) fc));
			}
			// A transmit failure is logged and false is returned.
			try {
				irService.transmit(fc, aCodes);
			} catch (Exception e) {
				Logger.e(TAG, "1:" + e);
				return false;
			}

			tf = true;
		}

		return tf;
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
		// 系统红外不提供学习功能
		Logger.i(TAG, "startLearn");

		return true;
	}

	// 停止学习
	@Override
	public int learnStop() {
		// 系统红外不提供学习功能
		return 0;
	}


	@Override
	public boolean bCanUse() {
		irService = (ConsumerIrManager) context
				.getSystemService(Context.CONSUMER_IR_SERVICE);
		// A device without an emitter sets both fields to 0; a null manager returns false and
		// leaves them unchanged.
		if (irService != null) {
			if (irService.hasIrEmitter()) {
				Logger.i(TAG, "Init Ok");
				setStatus(1);
				setConnStatus(1);
				return true;
			} else {
				setStatus(0);
				setConnStatus(0);
				return false;
			}

		} else {
			Logger.i(TAG, "Init fail: no ir service");
			return false;
		}

	}

	@Override
	public boolean close() {
		return true;
	}

	@Override
	public void reqConnDevice(Handler handler) {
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
