/*
 * Binds to an external setup service and an external control service, then exposes their proxies,
 * a session value and a readiness flag through static methods backed by one shared instance.
 * getSingleton creates that instance and calls onCreate, which calls bindServices. bindServices
 * first lets the driver parameters override the default package, serial port and baud rate, then
 * sends one bind request per service. When the setup service connects, its proxy is stored, a
 * session is read and a ready callback is registered. That callback alone sets the ready flag. The
 * static getters dereference the shared instance, so getSingleton must run before any of them.
 */
package com.zalsatec.ykds.ctrl.driver.quickset;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.uei.control.IControl;
import com.uei.control.ISetup;
import com.uei.control.ISetupReadyCallback;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.DriverParams;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;

@SuppressWarnings("unused")
public class UEIQuicksetAppManager {

	public static final String LOGTAG = "QuicksetSampleApplication";

	// Control package basename.
	public static final String UEICONTROLPACKAGEBASENAME = "com.uei.quicksetsdk";

	// / <summary>
	// / The service class name that the ISetup and IControl interfaces
	// / are bound to.
	// / </summary>
	public static final String UEICONTROLSERVICENAME = "com.uei.control.Service";

	// Singleton instance.
	private static UEIQuicksetAppManager _singleton = null;
	private Context ctx = null;

	// Package hosting the ISetup and IControl services (UEI QuicksetSDK components).
	public static String UEICONTROLPACKAGE = "com.uei.quicksetsdk.generic";
	// / <summary>
	// / Path of the serial port that is passed to the setup service.
	// / </summary>
	public static String SerialPortName = "/dev/ttyHSL1";
	// / <summary>
	// / Baudrate of the serial port
	// / </summary>
	public static int BaudRate = 230400;
	// / <summary>
	// / Type of IR boost mode
	// / </summary>
	public static boolean IsMaxq616Blaster = true;

	private IControl _control;
	private ISetup _setup;

	// ISetup Session key.
	private long _session = 0;

	/**
	 * Static, so it is shared across instances. Only QSSetupIsReady sets it to true; a setup
	 * disconnect or unbindServices clears it.
	 */
	private static boolean _QSServicesReady = false;

	public static boolean isQSServicesReady() {
		return _QSServicesReady;
	}

	/**
	 * Must run after _setup is assigned in onServiceConnected. If _setup is still null, the
	 * resulting NullPointerException is caught and only logged.
	 */
	public static void registerServiceReadyCallback() {
		try {
			_singleton._setup
					.registerSetupReadyCallback(_singleton._servicesReadyCallback);
		} catch (Exception er) {
			Logger.d(LOGTAG, er.toString());
		}
	}

	/**
	 * The context is stored only on the first call; later calls ignore their argument and return
	 * the existing instance, whose services may still be connecting.
	 */
	public static UEIQuicksetAppManager getSingleton(Context ctx) {
		if (_singleton == null) {
			_singleton = new UEIQuicksetAppManager();
			_singleton.ctx = ctx;
			_singleton.onCreate();
		}
		return _singleton;
	}

	/**
	 * Null until the control service connects, and null again after it disconnects or
	 * unbindServices runs.
	 */
	public static IControl getControl() {
		return _singleton._control;
	}

	/**
	 * Null until the setup service connects, and null again after it disconnects or unbindServices
	 * runs.
	 */
	public static ISetup getSetup() {
		return _singleton._setup;
	}

	/**
	 * Always asks the service for a session through renewSession rather than returning the cached
	 * one. If setup is null, the last cached value comes back instead, which is 0 before the first
	 * connect.
	 */
	public static long getSession() {
		return renewSession();
	}

	public static long renewSession() {
		if (_singleton._setup != null) {
			try {
				_singleton._session = _singleton._setup.getSession();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return _singleton._session;
	}

	// / <summary>
	// / Calls the service disconnected action in case a listener attached to
	// / the OnServiceDisconnectedListener event of this class
	// / </summary>
	private OnServiceDisconnectedListener _serviceDisconnectedListener = null;

	/**
	 * Only one listener is held, so a new registration replaces the previous one. If getSingleton
	 * has not run yet, the call does nothing.
	 */
	public static void registerServiceDisconnectedListener(
			OnServiceDisconnectedListener l) {
		if (_singleton != null) {
			_singleton._serviceDisconnectedListener = l;
		}
	}

	public static void removeServiceDisconnectedListener() {
		if (_singleton != null) {
			_singleton._serviceDisconnectedListener = null;
		}
	}

	public void onCreate() {
		_singleton = this;
		Logger.d(LOGTAG, "QuicksetSampleApplication onCreate....");
		bindServices();
	}

	public void onTerminate() {
		Logger.d(LOGTAG, "QuicksetSampleApplication onTerminate");
		unbindServices();
	}

	/**
	 * Unbinds both services, then ends the whole process with status 0.
	 */
	public static void exit() {
		_singleton.unbindServices();
		System.runFinalizersOnExit(true);
		System.exit(0);
	}

	/**
	 * The configuration must be settled before the intents are built, because the port and baud
	 * rate travel as intent extras. Integer.parseInt throws if "rate" is absent or not numeric.
	 * Example: a model string containing "X600" on a device that reports the checked system
	 * feature switches to 115200 baud on /dev/ttyMT3.
	 */
	public void bindServices() {
		DriverParams params = DeviceDriverManager.instanceDriverManager()
				.getDriverUEI();
		if (!Utility.isEmpty(params)) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> specHashMap = params.getSpecialParam();
			UEIQuicksetAppManager.UEICONTROLPACKAGE = specHashMap
					.get("package");
			UEIQuicksetAppManager.BaudRate = Integer.parseInt(specHashMap
					.get("rate"));
			UEIQuicksetAppManager.SerialPortName = specHashMap.get("port");

			String model = params.getModelContain();
			if (model.contains("X600")) {
				PackageManager pm = ctx.getPackageManager();
				if (pm != null
						&& pm.hasSystemFeature("com.letv.leui.deskclock.support_power_off_alarm_mtk")) {
					BaudRate = 115200;
					SerialPortName = "/dev/ttyMT3";
				}
			}
		}

		// Bind ISetup interface to UEI QuicksetSDK Control component (aidl).
		Logger.d(LOGTAG, "QuicksetSampleApplication bindServices...");
		 Logger.i("wave", "QuicksetSampleApplication package:" + UEICONTROLPACKAGE + " baundRate:" + BaudRate + " serialPort:" + SerialPortName);

		// Create timekeeper to wait for services callback
		_tickServicesReady = System.currentTimeMillis();
		// Only the setup binding carries the port, baud rate and blaster flag; the control binding
		// below sends none.
		Intent setupIntent = new Intent("com.uei.control.ISetup");
		setupIntent.setClassName(UEICONTROLPACKAGE, UEICONTROLSERVICENAME);
		setupIntent.putExtra("Port", SerialPortName);
		setupIntent.putExtra("Baudrate", BaudRate);
		setupIntent.putExtra("Maxim", IsMaxq616Blaster);
		ctx.bindService(setupIntent, _setupServiceConnection,
				Context.BIND_AUTO_CREATE);

		// bind Icontrol
		Intent controlIntent = new Intent("com.uei.control.IControl");
		controlIntent.setClassName(UEICONTROLPACKAGE, UEICONTROLSERVICENAME);
		ctx.bindService(controlIntent, _controlServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Unbinding the control service first, then the setup service. An exception, such as unbinding
	 * a service that was never bound, is logged, and the fields are cleared either way.
	 */
	public void unbindServices() {
		Logger.d(LOGTAG, "QuicksetSampleApplication unbindServices...");
		try {
			ctx.unbindService(_controlServiceConnection);
			ctx.unbindService(_setupServiceConnection);
		} catch (Exception er) {
			Logger.e(LOGTAG, er.toString());
		}

		_setup = null;
		_control = null;
		_QSServicesReady = false;
	}

	// Callback for ISetup connect service.
	private ServiceConnection _setupServiceConnection = new ServiceConnection() {

		// Only the setup side resets readiness and notifies the registered listener; a control
		// disconnect only nulls _control.
		public void onServiceDisconnected(ComponentName name) {
			Logger.d(LOGTAG, "ISetup disconnected");
			_QSServicesReady = false;
			_setup = null;
			if (_singleton._serviceDisconnectedListener != null) {
				_singleton._serviceDisconnectedListener.serviceDisconnected();
			}
		}

		// The session is read right away so that getSession has a cached fallback. The ready
		// callback can only be registered once _setup is set.
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.d(LOGTAG, "Connect ISetup service: " + _session);
			try {
				_setup = new ISetup(service);
				_session = _setup.getSession();

				registerServiceReadyCallback();
			} catch (Exception er) {
				Logger.d(LOGTAG, er.toString());
			}
		}
	};

	// Callback for IControl connect service.
	private ServiceConnection _controlServiceConnection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {
			Logger.d(LOGTAG, "IControl disconnected");
			_control = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.d(LOGTAG, "Connect IControl service");
			_control = new IControl(service);
		}
	};

	// / <summary>
	// / The event handler that is called when all QS SDK Services are fully
	// / started
	// / </summary>
	private ISetupReadyCallback _servicesReadyCallback = new ISetupReadyCallback.Stub() {
		// The init time is measured from the timestamp taken in bindServices. The callback then
		// unregisters itself, so it reports once per registration.
		public void QSSetupIsReady(int statusCode) {
			try {
				Logger.d(LOGTAG, "QS SDK Services callback: StatusCode = "
						+ statusCode);
				_QSServicesReady = true;

				Logger.d(LOGTAG,
						"QS SDK Services init time = "
								+ (System.currentTimeMillis() - _tickServicesReady));
				Logger.d(LOGTAG, "Unregistering ISetupReadyCallback...");
				_setup.unregisterSetupReadyCallback(_servicesReadyCallback);
			} catch (Exception er) {
				er.printStackTrace();
			}
		}
	};

	// / <summary>
	// / Time at which the QS SDK Services binding was started.
	// / </summary>
	private long _tickServicesReady = 0;

	/**
	 * Called from the setup disconnect handler, on whatever thread delivers that event.
	 */
	public interface OnServiceDisconnectedListener {

		/**
		 * Triggered when a service is disconnected.
		 */
		void serviceDisconnected();
	}
}
