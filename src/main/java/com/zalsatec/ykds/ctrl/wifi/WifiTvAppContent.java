/*
 * Gson model for one TV app entry, which reads its id from the JSON key tv_appid.
 */
package com.zalsatec.ykds.ctrl.wifi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 电视应用（WifiSmartDataServiceImpl.getWifiTvAppContents 的一项）
 */
public class WifiTvAppContent {

	/*** 电视应用编号 **/
	@Expose
	@SerializedName("tv_appid")
	private int tvAppid;

	public int getTvAppid() {
		return tvAppid;
	}
}
