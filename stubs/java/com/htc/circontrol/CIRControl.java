// Stand-in for com.htc.circontrol.CIRControl of the HTC IR SDK; not the vendor's code.
// It records what it is sent in SENT and answers on the given handler the way the SDK's users read it:
// a send gives what=2 (arg1 = 0, "RID" in the data), a learn gives what=1 with "RID" and "Result" = LEARNED.
package com.htc.circontrol;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.htc.htcircontrol.HtcIrData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class CIRControl {

	/** 收到的请求，如 "start"、"transmit 1,38000,9,4"、"learn 5"、"stop" */
	public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

	/** learnIRCmd 学到的码 */
	public static HtcIrData LEARNED = new HtcIrData(1, 38000,
			new int[] { 342, 171, 21, 21, 21, 64, 21, 21, 21, 64, 21, 1520 });

	private Handler handler;
	private boolean started = false;

	public CIRControl(Context context, Handler handler) {
		this.handler = handler;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		SENT.add("start");
		started = true;
	}

	public void stop() {
		SENT.add("stop");
		started = false;
	}

	public UUID transmitIRCmd(HtcIrData data, boolean dropPrevious) {
		StringBuilder sb = new StringBuilder("transmit " + data.getRepeatCount() + "," + data.getFrequency());
		for (int v : data.getFrame()) {
			sb.append(",").append(v);
		}
		SENT.add(sb.toString());
		UUID rid = UUID.randomUUID();
		Message msg = handler.obtainMessage(2, 0, 0);
		Bundle b = new Bundle();
		b.putSerializable("RID", rid);
		msg.setData(b);
		handler.sendMessage(msg);
		return rid;
	}

	public UUID learnIRCmd(int timeoutSeconds) {
		SENT.add("learn " + timeoutSeconds);
		UUID rid = UUID.randomUUID();
		Message msg = handler.obtainMessage(1);
		Bundle b = new Bundle();
		b.putSerializable("RID", rid);
		b.putSerializable("Result", LEARNED);
		msg.setData(b);
		handler.sendMessage(msg);
		return rid;
	}
}
