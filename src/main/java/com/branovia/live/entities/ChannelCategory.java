/*
 * Read-only id and name of one channel category; it defines no setters.
 */
package com.branovia.live.entities;

/**
 * 频道分类，由 channel_category 接口返回。
 */
public class ChannelCategory {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
