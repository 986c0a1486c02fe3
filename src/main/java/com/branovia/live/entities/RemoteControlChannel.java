/*
 * Mutable bean for one device-to-channel mapping, stored by SQLiteDALRemoteControlChannel field
 * for field in live_remote_control_channel.
 */
package com.branovia.live.entities;

/**
 * 遥控器（设备）与频道的对应：某设备上该频道的频道号。
 */
public class RemoteControlChannel {
	/** 主键 */
	private int id;

	/** 设备编号 */
	private String deviceId;

	/** 频道编号 */
	private int channelId;

	/** 遥控器上的频道号 */
	private int control;

	public RemoteControlChannel() {
	}

	/**
	 * Leaves id at 0; the insert overload that returns the entity fills it in after a successful
	 * insert.
	 */
	public RemoteControlChannel(String deviceId, int channelId, int control) {
		this.deviceId = deviceId;
		this.channelId = channelId;
		this.control = control;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}
}
