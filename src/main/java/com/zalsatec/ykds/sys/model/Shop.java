/*
 * Bean for a carrier's shop that exposes getters only, with four string fields. It also holds the
 * preference keys under which shop details are stored.
 */
package com.zalsatec.ykds.sys.model;

/**
 * 运营商关联的商城，也给出商城信息在偏好设置中的键
 */
public class Shop {
	/** 商城应用编号的键 */
	public static final String BAPP = "bapp";
	/** 商城地址的键 */
	public static final String BAPP_URL = "bapp_url";
	/** 商城名称的键 */
	public static final String BAPP_NAME = "bapp_name";
	/** 商城图标地址的键 */
	public static final String BAPP_LOGO = "bapp_logo";

	private String appId;
	private String shopUrl;
	private String shopLogo;
	private String appName;

	public String getAppId() {
		return appId;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public String getAppName() {
		return appName;
	}
}
