// Stand-in for com.kong.KongSendUart, the IR UART library of Huawei phones; not the vendor's code.
// It records what it is sent in SENT, answers 0 (success) and gives LEARNED to a learn read.
package com.kong;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KongSendUart {

	/** 收到的请求，如 "init /dev/irda_device"、"send 38000,9,4"、"read"、"cancel"、"uninit" */
	public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

	/** giIRReadPulseSignal 学到的码 */
	public static String LEARNED = "38000,342,171,21,21,21,64,21,21,21,64,21,1520";

	private static KongSendUart instance;

	public static synchronized KongSendUart getInstance() {
		if (instance == null) {
			instance = new KongSendUart();
		}
		return instance;
	}

	public int giIRInit(String path) {
		SENT.add("init " + path);
		return 0;
	}

	public int giIRUnInit() {
		SENT.add("uninit");
		return 0;
	}

	public int giIRSendPulseSignal(String code) {
		SENT.add("send " + code);
		return 0;
	}

	public String giIRReadPulseSignal() {
		SENT.add("read");
		return LEARNED;
	}

	public int giIRReadPulseSignalCancel() {
		SENT.add("cancel");
		return 0;
	}
}
