// Stand-in for com.uei.control.IRAction of the UEI QuickSet SDK (one key of one device to send); not the vendor's code.
package com.uei.control;

public class IRAction {

	final int deviceId;
	final int functionId;
	final int duration;

	public IRAction(int deviceId, int functionId, int duration) {
		this.deviceId = deviceId;
		this.functionId = functionId;
		this.duration = duration;
	}
}
