// Stand-in for com.uei.control.IControl of the UEI QuickSet SDK (the IR send service proxy); not the vendor's code.
// It records every request in SENT and answers 0 (success).
package com.uei.control;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IControl {

	/** 收到的请求，按顺序，如 "sendIR 12,5"、"transmit 38000:9000,4500"、"stopIR" */
	public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

	public IControl(IBinder service) {
	}

	public int sendIR(IRAction action) throws RemoteException {
		SENT.add("sendIR " + action.deviceId + "," + action.functionId);
		return 0;
	}

	/** pattern 为微秒 */
	public int transmit(int frequency, int[] pattern) throws RemoteException {
		StringBuilder sb = new StringBuilder("transmit " + frequency + ":");
		for (int i = 0; i < pattern.length; i++) {
			sb.append(i == 0 ? "" : ",").append(pattern[i]);
		}
		SENT.add(sb.toString());
		return 0;
	}

	public int stopIR() throws RemoteException {
		SENT.add("stopIR");
		return 0;
	}
}
