// Stand-in for com.uei.control.ISetup of the UEI QuickSet SDK (session, test functions and IR learning); not the vendor's code.
// It records every request in SENT, answers 0 (success), reports ready at once when a ready callback is registered,
// and on startLearnIR reports ready and then learned (0) to the registered learn callbacks.
package com.uei.control;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ISetup {

	/** 收到的请求，按顺序，如 "testFunctionStartIR 5"、"testFunctionStopIR"、"startLearnIR" */
	public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

	private final List<ILearnIRStatusCallback> learnCallbacks = new ArrayList<ILearnIRStatusCallback>();

	public ISetup(IBinder service) {
	}

	public long getSession() throws RemoteException {
		return 1;
	}

	public void registerSetupReadyCallback(ISetupReadyCallback callback) throws RemoteException {
		callback.QSSetupIsReady(0);
	}

	public void unregisterSetupReadyCallback(ISetupReadyCallback callback) throws RemoteException {
	}

	public int testFunctionStartIR(long session, String authKey, int functionId) throws RemoteException {
		SENT.add("testFunctionStartIR " + functionId);
		return 0;
	}

	public int testFunctionByKeyIdStartIR(long session, String authKey, int keyId) throws RemoteException {
		SENT.add("testFunctionByKeyIdStartIR " + keyId);
		return 0;
	}

	public int testFunctionStopIR(long session, String authKey) throws RemoteException {
		SENT.add("testFunctionStopIR");
		return 0;
	}

	public synchronized void registerLearnIRStatusCallback(ILearnIRStatusCallback callback) throws RemoteException {
		learnCallbacks.add(callback);
	}

	public synchronized void unregisterLearnIRStatusCallback(ILearnIRStatusCallback callback) throws RemoteException {
		learnCallbacks.remove(callback);
	}

	public int startLearnIR(long session, String authKey) throws RemoteException {
		SENT.add("startLearnIR");
		List<ILearnIRStatusCallback> callbacks;
		synchronized (this) {
			callbacks = new ArrayList<ILearnIRStatusCallback>(learnCallbacks);
		}
		for (ILearnIRStatusCallback callback : callbacks) {
			callback.learnIRReady(0);
			callback.learnIRCompleted(0);
		}
		return 0;
	}
}
