/*
 * Front end for music recognition. It stores a server IP and the app secret in GarnemexSdk
 * statics, then runs one GarnemexSearchRecognizer at a time on a single-thread executor. A caller
 * must call startRecognize before feeding audio through doRecognize, then call stopRecognize to
 * ask for a result or cancel to abort. The recognizer reports back through this class's own
 * GarnemexListener methods. Each of those reposts the callback as a Message to a Handler, so the
 * configured listener runs on the thread that created the manager.
 */
package tv.garnemex.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import tv.garnemex.sdk.utils.GetIpAddress;
import tv.garnemex.sdk.utils.GarnemexMusicTrack;
import tv.garnemex.sdk.utils.GarnemexSdk;
import tv.garnemex.sdk.utils.GarnemexUtils;

public class GarnemexManager implements GarnemexListener {

	private static final String TAG = "GarnemexSdkManager";

	private GarnemexSearchRecognizer mGarnemexSearchRecognizer;
	private GarnemexConfig mGarnemexConfig;
	private ExecutorService mPool;
	private Future<?> mFuture;

	/**
	 * 听歌识曲管理类构造函数
	 * @param mGarnemexConfig:识别的配置项
	 */
	public GarnemexManager(GarnemexConfig mGarnemexConfig) {
		// With one worker thread, a newly submitted recognizer queues behind any recognizer task
		// still running instead of running alongside it.
		mPool = Executors.newSingleThreadExecutor();

		GarnemexSdk.IP_DEFAULT = GarnemexUtils
				.getIp(mGarnemexConfig.context);

		// The IP lookup is started in the background only while GarnemexSdk has no IP;
		// startRecognize repeats the same check after each submit.
		if (!GarnemexSdk.IsHasIp) {
			GetIpAddress mAddress = new GetIpAddress(mGarnemexConfig.context);
			mAddress.execute();
		}
		if (mGarnemexConfig != null
				&& !TextUtils.isEmpty(mGarnemexConfig.appSecret)) {
			GarnemexSdk.IK = mGarnemexConfig.appSecret;
		}
		this.mGarnemexConfig = mGarnemexConfig;
	}

	/**
	 * 开始播放识别
	 * @return true:开始播放识别成功;false:开始播放识别失败
	 */
	public boolean startRecognize() {
		if (!GarnemexUtils.isNetworkEnable(mGarnemexConfig.context)) {
			return false;
		} else if (mGarnemexConfig.appSecret == null
				|| TextUtils.isEmpty(mGarnemexConfig.appSecret)) {
			return false;
		}
		// The previous recognizer is asked to cancel, and its Future is cancelled with
		// mayInterruptIfRunning false, so a task already running is not interrupted.
		if (mGarnemexSearchRecognizer != null) {
			mGarnemexSearchRecognizer.reqCancel();
			mGarnemexSearchRecognizer = null;
			mFuture.cancel(false);
		}
		mGarnemexSearchRecognizer = new GarnemexSearchRecognizer(mGarnemexConfig,this);
		mFuture = mPool.submit(mGarnemexSearchRecognizer);
		if (!GarnemexSdk.IsHasIp) {
			GetIpAddress mAddress = new GetIpAddress(mGarnemexConfig.context);
			mAddress.execute();
		}
		return true;
	}

	/**
	 * 传递Buffer数据，调用此接口，传递数据返回识别结果
	 * @param buffer:需要被识别的录音数据
	 * @return true成功；false失败
	 */
	public boolean doRecognize(byte[] buffer) {
		// Returns false when no session has been started; otherwise the recognizer's addBuffer
		// decides the result.
		if (mGarnemexSearchRecognizer != null) {
			return mGarnemexSearchRecognizer.addBuffer(buffer);
		} else {
			return false;
		}
	}

	/**
	 * 提示服务端，录音数据传递结束，可以返回结果了
	 */
	public void stopRecognize() {
		if (mGarnemexSearchRecognizer != null) {
			mGarnemexSearchRecognizer.reqStop();
		}
	}

	/**
	 * 通知服务端，取消识别，终止本地音乐识别操作
	 */
	public void cancel() {
		if (mGarnemexSearchRecognizer != null) {
			mGarnemexSearchRecognizer.reqCancel();
		}
	}

	/**
	 * The Handler is built on the constructing thread, so listener calls run there; messages are
	 * dropped while no listener is configured.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (mGarnemexConfig.listener != null) {
				switch (msg.what) {
				case RECORD_FINISH:
					GarnemexMusicTrack[] tracks = (GarnemexMusicTrack[]) msg.obj;
					String result = msg.getData().getString("result");
					mGarnemexConfig.listener.onRecognizeSuccess(tracks, result);

					break;
				case RECORD_END:
					mGarnemexConfig.listener.onRecognizeEnd();
					break;
				case RECORD_ERROR:
					int errorCode = msg.arg1;
					String errorMsg = msg.obj.toString();
					mGarnemexConfig.listener.onRecognizeFail(errorCode, errorMsg);
					break;
				default:
					break;
				}
			}

		};
	};

	private final int RECORD_FINISH = 1001;
	private final int RECORD_END = 1002;
	private final int RECORD_ERROR = 1003;

	/**
	 * These callbacks may arrive on the worker thread. Each packs its arguments into a Message,
	 * and the message's what field selects the listener method in handleMessage.
	 */
	@Override
	public void onRecognizeSuccess(GarnemexMusicTrack[] tracks, String result) {
		Message msg = new Message();
		msg.obj = tracks;
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		msg.setData(bundle);
		msg.what = RECORD_FINISH;
		handler.sendMessage(msg);
	}

	@Override
	public void onRecognizeFail(int errorcode, String msg1) {
		Message msg = new Message();
		msg.obj = msg1;
		msg.arg1 = errorcode;
		msg.what = RECORD_ERROR;
		handler.sendMessage(msg);
	}

	@Override
	public void onRecognizeEnd() {
		handler.sendEmptyMessage(RECORD_END);
	}

}
