/*
 * Plain mutable bean for the app id and secret, package name, signature and a nested AppConfig.
 * Nothing is validated. It has no @Expose annotations, so a Gson that excludes unannotated fields
 * reads and writes none of these fields.
 */
package com.zalsatec.ykds.ctrl.model;

/**
 * 应用参数：AppID、AppSecret（取自 meta-data），包名、签名MD5与应用配置
 */
public class AppParams {
	private String appId;
	private String appSecret;
	private String androidPn;
	private String androidSign;
	/**
	 * Null until setAppConfig is called; it is held by reference.
	 */
	private AppConfig appConfig;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getAndroidPn() {
		return androidPn;
	}

	public void setAndroidPn(String androidPn) {
		this.androidPn = androidPn;
	}

	public String getAndroidSign() {
		return androidSign;
	}

	public void setAndroidSign(String androidSign) {
		this.androidSign = androidSign;
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	public void setAppConfig(AppConfig appConfig) {
		this.appConfig = appConfig;
	}
}
