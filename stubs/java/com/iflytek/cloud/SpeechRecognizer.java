// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechRecognizer (the SDK is not on Maven
// Central), written from its callers in this project. No recognition service can be reached here:
// every session ends with onError on the main thread and never gives a result. It keeps the
// parameters it is given.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	private final Map<String, String> parameters = new HashMap<String, String>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean listening;
	/** 每次开始或取消加一，已取消的会话不再回调 */
	private int session;

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		return new SpeechRecognizer();
	}

	public void setParameter(String key, String value) {
		parameters.put(key, value);
	}

	/**
	 * 开始听写：这里没有识别服务，会话随后以 onError 结束
	 */
	public void startListening(final RecognizerListener listener) {
		final int current = ++session;
		listening = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (current != session) {
					return;
				}
				listening = false;
				listener.onError(new SpeechError("no speech recognition service"));
			}
		});
	}

	public boolean isListening() {
		return listening;
	}

	/**
	 * 停止录音，会话的结果（这里是 onError）照常回调
	 */
	public void stopListening() {
		listening = false;
	}

	/**
	 * 取消会话，不再回调
	 */
	public void cancel() {
		session++;
		listening = false;
	}
}
