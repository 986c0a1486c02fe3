// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.RecognizerListener (the SDK is not on
// Maven Central), written from its callers in this project: told how a dictation session goes.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	/** 一段识别结果，isLast 为最后一段 */
	void onResult(RecognizerResult results, boolean isLast);

	void onVolumeChanged(int volume);
}
