/*
 * Android instrumentation test that gets a DeviceDriverManager for the test context, asks it twice
 * for the "audio" devices, and logs the first result and whether the two results compare equal.
 */
package com.zalsatec.ykds.test.ctrl;

import android.test.AndroidTestCase;

import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.sys.utils.Logger;

public class TestCtrlAndroidCase extends AndroidTestCase {

	private DeviceDriverManager driverManager;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// setUp runs before each test method, so every test starts with a manager obtained from
		// instanceDriverManager for the current context.
		driverManager = DeviceDriverManager.instanceDriverManager(getContext());
	}

	public void testGenerateDevice() {
		Devices device = driverManager.getDevices("audio");
		Devices device2 = driverManager.getDevices("audio");
		Logger.d(this.getName(), "device " + device);
		if (device.equals(device2)) {
			Logger.d(this.getName(), "devices is devices2");
		}
		Logger.d(this.getName(), "" + device.equals(device2));
	}

}
