/*
 * Mutable holder whose topicId is the key that SQLiteDALProgramWeibo writes to topic_id and
 * restores from that column.
 */
package com.branovia.live.entities;

/**
 * 节目微博，按话题编号（本地列 topic_id）保存。
 */
public class ProgramWeibo {
	/** 话题编号 */
	private String topicId;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
}
