// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.InitListener (the SDK is not on Maven
// Central), written from its callers in this project: the type of the listener passed (as null) to
// SpeechRecognizer.createRecognizer. There is no engine here to start, so it is told nothing.
package com.iflytek.cloud;

public interface InitListener {
}
