// Stand-in for com.raon.aremotelib.IrControl of the Raon IR library; not the vendor's code.
// It records what it is sent in SENT; after learnInit it reports a capture ready (LearnIsReady() = 1)
// and receiverData() answers LEARNED (carrier frequency first, then the mark/space lengths).
package com.raon.aremotelib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IrControl {

	/** 收到的请求，如 "send 38000,9,4"、"stopIR"、"learnInit"、"stopLearning" */
	public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

	/** 学到的数据：载波频率，然后是各段长度 */
	public static int[] LEARNED = { 38000, 342, 171, 21, 21, 21, 64, 21, 21, 21, 64, 21, 1520 };

	private boolean learned = false;

	public IrControl(Context context) {
	}

	public void sendData(String data) {
		SENT.add("send " + data);
	}

	public void stopIR() {
		SENT.add("stopIR");
	}

	public void learnInit() {
		SENT.add("learnInit");
		learned = true;
	}

	public void stopLearning() {
		SENT.add("stopLearning");
		learned = false;
	}

	/** 大于 0 表示学到了 */
	public int LearnIsReady() {
		return learned ? 1 : 0;
	}

	public int[] receiverData() {
		return LEARNED.clone();
	}
}
