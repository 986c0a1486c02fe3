/*
 * Mutable bean for one airing of a program. SQLiteDALProgramChannel maps it field for field onto
 * live_program_channel. id stays 0 until a reservation is inserted and then holds the local row
 * id.
 */
package com.branovia.live.entities;

/**
 * 播出某节目的频道与播出时间（节目详情中的一项），预约后保存在本地。
 */
public class ProgramChannel {
	/** 已预约 */
	public static final int STATUS_YES = 1;
	/** 未预约 */
	public static final int STATUS_NO = 0;

	/** 本地预约记录编号，也用作预约提醒的编号；未预约时为 0 */
	private int id;

	/** 节目编号 */
	private int pid;

	/** 频道编号 */
	private int cid;

	/** 频道名称 */
	private String cname;

	/** 频道图标地址 */
	private String imgUrl;

	/** 播出时间（秒） */
	private String time;

	/** 预约状态：STATUS_YES 或 STATUS_NO */
	private int status;

	public int getId() {
		return id;
	}

	/**
	 * insertProgramChannel calls this with the new row id, or with -1 when the insert fails.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
