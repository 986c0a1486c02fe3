/*
 * Mutable bean that combines a channel's fixed data with a snapshot of its current program and
 * some per-user flags. channelUserDelete packs liking and hiding into one int, where 4 means both.
 * A test for liked should therefore accept 1 or 4, and a test for hidden 3 or 4.
 */
package com.branovia.live.entities;

/**
 * 频道及其当前播放的节目。由频道接口返回（channel_area、category_channel、search_channel、
 * channel_byid），也保存在本地频道表中。
 */
public class ChannelInfo {
	/** 频道编号 */
	private int id;

	/** 频道名称 */
	private String name;

	/** 频道图标地址 */
	private String icon;

	/** 当前节目编号 */
	private int pid;

	/** 当前节目名称 */
	private String currTitle;

	/** 当前节目开始时间（秒） */
	private String currTime;

	/** 当前节目时长（秒） */
	private int currDuration;

	/** 是否高清频道 */
	private boolean hd;

	/** 遥控器上的频道号 */
	private int control;

	/** 所属的正在播放分类（now_play_class 的编号） */
	private int label;

	/** 用户的设置：1 喜欢，3 隐藏，4 喜欢并隐藏，其他为无 */
	private int channelUserDelete;

	/** 本地是否已有该频道 */
	private boolean existLocal;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getCurrTitle() {
		return currTitle;
	}

	public void setCurrTitle(String currTitle) {
		this.currTitle = currTitle;
	}

	/**
	 * The start time is a String of seconds while the duration is an int, so the end time needs
	 * parsing; for example "1000" plus 1800 gives 2800.
	 */
	public String getCurrTime() {
		return currTime;
	}

	public void setCurrTime(String currTime) {
		this.currTime = currTime;
	}

	public int getCurrDuration() {
		return currDuration;
	}

	public void setCurrDuration(int currDuration) {
		this.currDuration = currDuration;
	}

	public boolean isHd() {
		return hd;
	}

	public void setHd(boolean hd) {
		this.hd = hd;
	}

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}

	/**
	 * label is the id of a now_play_class tag, the same kind of id that TagInfo holds.
	 */
	public int getLabel() {
		return label;
	}

	public void setLabel(int label) {
		this.label = label;
	}

	/**
	 * Returns the packed value as is; 0, or any value other than 1, 3 and 4, means no setting.
	 */
	public int getChannelUserDelete() {
		return channelUserDelete;
	}

	public void setChannelUserDelete(int channelUserDelete) {
		this.channelUserDelete = channelUserDelete;
	}

	public boolean isExistLocal() {
		return existLocal;
	}

	public void setExistLocal(boolean existLocal) {
		this.existLocal = existLocal;
	}
}
