/*
 * Plain holder for an app uid and a channel, with a setter but no getter for channel.
 */
package com.zalsatec.ykds.ctrl.model;

/**
 * 应用配置：应用在服务器上的ID与渠道
 */
public class AppConfig {
	private String appUid;
	private String channel;

	public String getAppUid() {
		return appUid;
	}

	public void setAppUid(String appUid) {
		this.appUid = appUid;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
