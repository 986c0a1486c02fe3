// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechRecognizer (the SDK is not on Maven
// Central), written from its callers in this project. No recognition service can be reached here:
// a session hears the words that a test or the start gives it in the system property "speech" and
// answers them as one dictation result; without them it ends with onError and gives no result. Its
// callbacks come on the main thread. It keeps the parameters it is given.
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
	 * 开始听写：这里没有识别服务，听到的是系统属性 speech 的文字；没有时会话以 onError 结束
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
				String words = System.getProperty("speech", "");
				if (words.isEmpty()) {
					listener.onError(new SpeechError("no speech recognition service"));
					return;
				}
				listener.onBeginOfSpeech();
				listener.onEndOfSpeech();
				// 听写结果的 JSON：ws 中每项一个词，其候选 cw 的第一个为 w
				com.google.gson.JsonObject word = new com.google.gson.JsonObject();
				word.addProperty("w", words);
				listener.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[" + word + "]}]}"), true);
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

	/**
	 * 释放识别对象，不再回调
	 */
	public void destroy() {
		cancel();
	}
}
