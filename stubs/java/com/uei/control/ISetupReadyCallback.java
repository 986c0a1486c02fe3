// Stand-in for com.uei.control.ISetupReadyCallback of the UEI QuickSet SDK (told when the services are ready); not the vendor's code.
package com.uei.control;

import android.os.RemoteException;

public interface ISetupReadyCallback {

	public void QSSetupIsReady(int statusCode) throws RemoteException;

	public static abstract class Stub implements ISetupReadyCallback {
	}
}
