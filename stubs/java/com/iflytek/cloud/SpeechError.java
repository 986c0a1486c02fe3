// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechError (the SDK is not on Maven
// Central), written from its callers in this project: why a dictation session failed.
package com.iflytek.cloud;

public class SpeechError extends Exception {

	public SpeechError(String description) {
		super(description);
	}
}
