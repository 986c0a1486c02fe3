// Stand-in for com.uei.control.ILearnIRStatusCallback of the UEI QuickSet SDK (progress of IR learning); not the vendor's code.
package com.uei.control;

import android.os.RemoteException;

public interface ILearnIRStatusCallback {

	public void learnIRReady(int resultCode) throws RemoteException;

	public void learnIRCompleted(int resultCode) throws RemoteException;

	public static abstract class Stub implements ILearnIRStatusCallback {
	}
}
