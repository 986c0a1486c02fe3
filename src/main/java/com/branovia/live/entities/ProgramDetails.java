/*
 * Read-only program detail that holds the list of channels and times airing it; each entry is the
 * same ProgramChannel type that is stored locally once reserved.
 */
package com.branovia.live.entities;

import java.util.List;

/**
 * 节目详情，由 program_details 接口返回。
 */
public class ProgramDetails {
	/** 节目编号 */
	private int pId;

	/** 节目名称 */
	private String programName;

	/** 播出该节目的频道与时间 */
	private List<ProgramChannel> channelInfo;

	public int getPId() {
		return pId;
	}

	public String getProgramName() {
		return programName;
	}

	/**
	 * Returns the list itself rather than a copy, so changes to it alter this object.
	 */
	public List<ProgramChannel> getChannelInfo() {
		return channelInfo;
	}
}
