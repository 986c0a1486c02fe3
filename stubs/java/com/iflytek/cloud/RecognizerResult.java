// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.RecognizerResult (the SDK is not on Maven
// Central), written from its callers in this project: one piece of a dictation result, as JSON text.
package com.iflytek.cloud;

public class RecognizerResult {
	private String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
