/*
 * Carries one download request to the download thread. It holds the request kind, taken from the
 * DOWNLOAD_* codes, plus the device type id, brand, matching result and enter id that the chosen
 * kind reads.
 */
package com.zalsatec.ykds.ctrl.osm;

import com.zalsatec.ykds.ctrl.model.Results;

/**
 * 下载请求参数
 * 
 *
 */
public class OSMCtrlRequestParams {
	/**
	 * The negative codes report outcomes rather than requests: -1 when the download returned
	 * nothing and -2 when it threw. The thread writes them into Message.what.
	 */
	public static final int DOWNLOAD_NULL = -1;
	public static final int DOWNLOAD_EXCEPTION = -2;
	public static final int DOWNLOAD_START = 0;
	public static final int DOWNLOAD_FNAME = 1;
	public static final int DOWNLOAD_DETAILS = 2;
	public static final int DOWNLOAD_MODELPARAMS = 3;

	public int downType;
	public int typeId;
	public Results brandResult;
	public OSMResult osmResult;
	public String enterId;

	public OSMCtrlRequestParams(int downType, int typeId, Results brandResult,
			OSMResult osmResult, String enterId) {
		this.downType = downType;
		this.typeId = typeId;
		this.brandResult = brandResult;
		this.osmResult = osmResult;
		this.enterId = enterId;
	}
}
