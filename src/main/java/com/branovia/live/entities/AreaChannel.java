/*
 * Plain mutable holder that ties a channel to an area and provider, along with its sort position,
 * tag, and remote-control number. It has no Gson annotations, so any JSON mapping relies on the
 * field names as they stand, including channel_sort.
 */
package com.branovia.live.entities;

/**
 * 区域与频道的关系（本地表 live_area_channel）：某区域、某运营商下频道的排序与遥控频道号。
 */
public class AreaChannel {
	/** 主键 */
	private int id;

	/** 区域编号 */
	private int areaId;

	/** 频道编号 */
	private int channelId;

	/** 运营商 */
	private String provider;

	/** 标签编号 */
	private int label;

	/** 频道在区域内的排序 */
	private int channel_sort;

	/** 遥控器上的频道号 */
	private int control;

	/** 是否自定义频道：1 是 0 否 */
	private int isCustomChannel;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public int getLabel() {
		return label;
	}

	public void setLabel(int label) {
		this.label = label;
	}

	/**
	 * The getter and setter keep the underscore of the field name.
	 */
	public int getChannel_sort() {
		return channel_sort;
	}

	public void setChannel_sort(int channel_sort) {
		this.channel_sort = channel_sort;
	}

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}

	/**
	 * Stored as an int flag, meant to be 1 or 0; the setter accepts any value.
	 */
	public int getIsCustomChannel() {
		return isCustomChannel;
	}

	public void setIsCustomChannel(int isCustomChannel) {
		this.isCustomChannel = isCustomChannel;
	}
}
