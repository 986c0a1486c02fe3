// Stand-in for android.hardware.IrSelflearning, the IR service some phones (Gionee) expose under the system
// service name "LatticeIrService"; not the vendor's code.
// It records what it is sent in SENT; once StartLearning has run it reports a capture ready and answers
// LEARNED_FREQUENCY and LEARNED.
package android.hardware;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IrSelflearning {

	/** 收到的请求，如 "init"、"powerOn"、"transmit 38000:9,4"、"startLearning" */
	public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

	/** 学到的载波频率和各段长度 */
	public static int LEARNED_FREQUENCY = 38000;
	public static int[] LEARNED = { 342, 171, 21, 21, 21, 64, 21, 21, 21, 64, 21, 1520 };

	private boolean learned = false;

	public IrSelflearning() {
	}

	public boolean hasIrSelfLearning() {
		return true;
	}

	public void DeviceInit() {
		SENT.add("init");
	}

	public void DeviceExit() {
		SENT.add("exit");
	}

	public void PowerOn() {
		SENT.add("powerOn");
	}

	public void PowerOff() {
		SENT.add("powerOff");
	}

	public void transmit(int frequency, int[] pattern) {
		StringBuilder sb = new StringBuilder("transmit " + frequency + ":");
		for (int i = 0; i < pattern.length; i++) {
			sb.append(i == 0 ? "" : ",").append(pattern[i]);
		}
		SENT.add(sb.toString());
	}

	public void StartLearning() {
		SENT.add("startLearning");
		learned = true;
	}

	public void StopLearning() {
		SENT.add("stopLearning");
		learned = false;
	}

	/** true 表示学到了 */
	public boolean GetLearningStatus() {
		return learned;
	}

	public int ReadIRFrequency() {
		return LEARNED_FREQUENCY;
	}

	public int[] ReadIRCode() {
		return LEARNED.clone();
	}
}
