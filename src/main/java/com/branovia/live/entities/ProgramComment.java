package com.branovia.live.entities;

/**
 * 节目评论，由 program_comment 接口返回，按评论编号（本地列 c_id）保存。
 */
public class ProgramComment {
	/** 评论编号 */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
