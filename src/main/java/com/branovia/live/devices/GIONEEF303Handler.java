/*
 * Runs a Gionee F303 infrared learning session as a message loop on this Handler. Message 1000
 * records the start time and starts polling with 1005 every 10 ms. Each poll asks the
 * IrSelflearning object from setF303 whether a code was captured. A capture goes to hd as 1002
 * with a formatted string, and waiting over 10 s stops learning and sends 1003.
 */
package com.branovia.live.devices;

import android.hardware.IrSelflearning;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branovia.live.utils.Log;
import com.branovia.live.utils.Utility;

/***
 * 金立F303系统
 */
public class GIONEEF303Handler extends Handler {
	private String TAG = "GIONEEF303Handler";
	private IrSelflearning selflearning;
	Handler hd;// 学习结果的回调
	public String g_rc_id = "";
	public String g_key = "";
	public boolean isStarted = false;
	private int learningTime = 10000;// 学习时间10s
	private long startLearningTime = 0;// 学习开始的时间

	public GIONEEF303Handler(Handler _hd) {
		super();
		hd = _hd;
	}

	public GIONEEF303Handler(Looper L) {
		super(L);
	}

	private void LogInfo(String msg) {
		Log.e(TAG, msg);
	}

	@Override
	public void handleMessage(Message msg) {
		LogInfo(msg.toString());
		switch (msg.what) {
		case 1000: {// 开始学习
			LogInfo("正在发送设备的红外数据");
			if (!isStarted) {
				startLearningTime = System.currentTimeMillis();
				isStarted = true;
				sendEmptyMessageDelayed(1005, 10);
			}
		}
			break;
		// 1001 only logs; it neither clears isStarted nor cancels pending 1005 polls.
		case 1001: {// 停止学习
			LogInfo("停止学习");
		}
			break;
		// Without setF303 the poll does nothing and is not rescheduled, so isStarted stays true
		// and later 1000 messages are ignored.
		case 1005: {// 轮询学习状态
			// 获取学习的IR的一些信息
			if (!Utility.isEmpty(selflearning)) {
				Log.i(TAG, "PROCESS2 :" + selflearning.GetLearningStatus());
				long endTime = System.currentTimeMillis();
				// More than 10000 ms since the start ends the session as a timeout.
				if (endTime - startLearningTime > learningTime) {
					selflearning.StopLearning();
					isStarted = false;
					if (hd != null)// 学习超时
						hd.sendEmptyMessage(1003);
					removeMessages(1005);
				} else {
					boolean isfinish = selflearning.GetLearningStatus();
					if (isfinish) {
						int frey = selflearning.ReadIRFrequency();
						int[] data = selflearning.ReadIRCode();
						Log.i("wave", "frey:" + frey + " data:"
								+ Utility.int2Str(data));
						removeMessages(1005);
						isStarted = false;
						// 返回学习到的红外数据
						// 0/1为是否连学/次数
						// freq,为频率
						// n,波形
						String key = FormatKey(1, frey, data);
						// 将结果返回给hd
						Message msg2 = new Message();
						msg2.what = 1002;
						msg2.obj = key;
						if (hd != null) 
							hd.sendMessage(msg2);
					} else if (isStarted)
						sendEmptyMessageDelayed(1005, 10);
				}
			}
		}
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}

	public void setF303(IrSelflearning irSelf) {
		selflearning = irSelf;
	}

	/**
	 * @param repeat
	 *            0/1
	 * @param frequency
	 *            频率
	 * @param _frames
	 *            红外数据
	 * @return 0/1为是否连学/次数
	 *         freq,为频率
	 *         n,波形
	 */
	private String FormatKey(int repeat, int frequency, int[] _frames) {
		// Prefixes the code with repeat and frequency: repeat 1, frequency 38000 and code [100,
		// 200] become [1, 38000, 100, 200] for Utility.int2Str.
		int iLen = _frames.length;
		int[] frames = new int[iLen + 2];
		System.arraycopy(_frames, 0, frames, 2, iLen);
		frames[0] = repeat;
		frames[1] = frequency;
		return Utility.int2Str(frames);
	}

}
