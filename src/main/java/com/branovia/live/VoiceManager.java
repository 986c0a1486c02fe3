/*
 * Wraps a speech recognizer for Mandarin dictation and relays its callbacks to one registered
 * VoiceListener. The constructor builds and configures the recognizer. startListening rebuilds it
 * if onDestroy has cleared it, then passes this object as the session's listener, so begin, end,
 * error, volume and result callbacks arrive here and are forwarded. Each result's JSON is reduced
 * to text by JsonParser before it reaches the listener. The listener must be set with
 * setVoiceListener before a session starts, because the relaying callbacks call it directly.
 */
package com.branovia.live;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.branovia.live.utils.JsonParser;

public class VoiceManager implements RecognizerListener {

	// 语音听写对象
	private SpeechRecognizer recognizer;
	private Activity act;
	public String SPEECH_BEGIN = "onBeginOfSpeech";
	public String SPEECH_END = "onEndOfSpeech";
	public String SPEECH_ERROR = "onError";

	public VoiceManager(Activity act) {
		this.act = act;
		// Building the recognizer here means a new manager is ready for startListening without a
		// separate setup call.
		onCreate();
	}

	public void onCreate() {
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		recognizer = SpeechRecognizer.createRecognizer(act, null);
		// 设置听写参数
		recognizer.setParameter("domain", "iat");
		recognizer.setParameter("accent", "mandarin");
		recognizer.setParameter("language", "zh_cn");
	}

	public void startListening() {
		// onDestroy leaves the field null, so recreating it here lets the same manager start
		// another session after being destroyed.
		if (recognizer == null) {
			onCreate();
		}
		recognizer.startListening(this);
	}

	public void stopListening() {
		if (recognizer != null) {
			if (recognizer.isListening()) {
				recognizer.stopListening();
			}
		}
	}

	/**
	 * Both branches destroy the recognizer and leave it null. Stop and cancel run only while a session is listening.
	 */
	public void onDestroy() {
		if (recognizer != null && recognizer.isListening()) {
			recognizer.stopListening();
			recognizer.cancel();
			recognizer.destroy();
			recognizer = null;
		} else {
			if (recognizer != null) {
				recognizer.destroy();
			}
			recognizer = null;
		}
	}

	@Override
	public void onBeginOfSpeech() {
		voiceListener.onEvent("onBeginOfSpeech", "");
	}

	@Override
	public void onEndOfSpeech() {
		voiceListener.onEvent("onEndOfSpeech", "");
	}

	@Override
	public void onError(SpeechError error) {
		// The SpeechError itself is the event payload, while begin and end pass an empty string.
		voiceListener.onEvent("onError", error);
	}

	@Override
	public void onEvent(int flag, int seq, int arg0, Bundle arg1) {
	}

	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		// isLast is not consulted, so every chunk, partial or final, is parsed and forwarded to
		// the listener separately.
		String json = results.getResultString();
		String result = JsonParser.parseIatResult(json);

		voiceListener.onResult(result);
	}

	@Override
	public void onVolumeChanged(int vol) {
		voiceListener.onVolumeChanged(vol);
	}

	public interface VoiceListener {
		void onVolumeChanged(int volume);

		void onEvent(String event, Object ob);

		void onResult(String result);
	}

	private VoiceListener voiceListener;

	public VoiceListener getVoiceListener() {
		return voiceListener;
	}

	public void setVoiceListener(VoiceListener voiceListener) {
		this.voiceListener = voiceListener;
	}

}
