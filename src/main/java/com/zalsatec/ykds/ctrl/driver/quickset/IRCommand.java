package com.zalsatec.ykds.ctrl.driver.quickset;

/**
 * A request to start or stop IR for one key. DeviceId <= 0 sends it to the ISetup test functions;
 * otherwise it goes to IControl.
 */
public class IRCommand
{
	/// <summary>
	/// The Id of the IR device
	/// </summary>
	public int DeviceId = 0;
	/// <summary>
	/// The Id of the key ID
	/// </summary>
	public int KeyId = 0;
	/// <summary>
	/// True if stopping the IR transmission
	/// </summary>
	public boolean IsStopIR = false;
	
	/// <summary>
	/// Constructor that initializes KeyId, DeviceId and IsStopIR
	/// </summary>
	/// <param name="deviceId">Id of the device</param>
	/// <param name="keyId">Id of the key</param>
	/// <param name="isStopIR">True if stopping the IR transmission</param>
	public IRCommand(int deviceId, int keyId, boolean isStopIR)
	{
		// IsKeyId is not set here and stays false unless it is assigned afterwards.
		this.DeviceId = deviceId;
		this.KeyId = keyId;
		this.IsStopIR = isStopIR;
	}
	
	/// <summary>
	/// Is keyId or functionId
	/// </summary>
	public boolean IsKeyId;
}
