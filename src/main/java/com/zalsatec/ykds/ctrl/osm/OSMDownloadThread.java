/*
 * Runs one download request off the main thread and reports through a Handler. run first posts a
 * DOWNLOAD_START message, then dowmload picks a branch by reqParams.downType. The fname query and
 * the remote-control download go through a CalvirioDeviceData, while model params go through
 * YkanCtrlImpl. Each branch puts its result in msg.obj, or turns msg.what into DOWNLOAD_NULL or
 * DOWNLOAD_EXCEPTION, and exactly one result message follows the start message.
 */
package com.zalsatec.ykds.ctrl.osm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalsatec.ykds.ctrl.api.IYkanCtrl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.driver.transfer.AbstractDeviceData;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;
import java.util.List;

/**
 * 下载线程
 * 
 */
public class OSMDownloadThread extends Thread {
	private Context ctx;
	private AbstractDeviceData deviceData;
	private Handler mHandler;
	private OSMCtrlRequestParams reqParams;

	public OSMDownloadThread(Context ctx, Handler mHandler,
			OSMCtrlRequestParams reqParams) {
		this.ctx = ctx;
		this.mHandler = mHandler;
		this.reqParams = reqParams;
		// The fname and details branches both use this device-data object, which is created once
		// for each thread.
		deviceData = new CalvirioDeviceData(ctx);
	}

	@Override
	public void run() {
		// This goes out before any work, so the handler sees what and arg1 both 0 before the
		// result message arrives.
		Message msg = mHandler.obtainMessage();
		msg.what = OSMCtrlRequestParams.DOWNLOAD_START;
		msg.arg1 = OSMCtrlRequestParams.DOWNLOAD_START;
		mHandler.sendMessage(msg);
		dowmload(reqParams.downType);
	}

	private void dowmload(int downloadType) {
		// what and arg1 both start as the request kind, and failure paths overwrite only what.
		// arg1 therefore still tells the handler which request a -1 or -2 belongs to.
		Message msg = mHandler.obtainMessage();
		msg.what = downloadType;
		msg.arg1 = downloadType;
		// A downType outside 1..3, for example DOWNLOAD_START, matches no case. The message is
		// still sent, with what equal to that type and no obj.
		switch (downloadType) {
		case OSMCtrlRequestParams.DOWNLOAD_FNAME:// 查询fname
			try {
				BrandnameRemoteControl brandnameRemoteControl = deviceData
						.getDeviceResults(reqParams.typeId,
								reqParams.brandResult);

				// The log runs only after the query returns, so a query that throws is not logged.
				// A null brandResult name would throw here and end up as DOWNLOAD_EXCEPTION.
				StasManager.addActionLog(StasContants.MODULE_CTRL,
						"ctrl_match", "设备类型:" + reqParams.typeId
								+ "品牌名称:" + reqParams.brandResult.getName());

				// A match needs both the wrapper and its results list to be non-empty; anything
				// else reports DOWNLOAD_NULL.
				if (!Utility.isEmpty(brandnameRemoteControl)
						&& !Utility.isEmpty(brandnameRemoteControl.getResults())) {
					msg.obj = brandnameRemoteControl;
				} else {
					msg.what = OSMCtrlRequestParams.DOWNLOAD_NULL;
				}
			} catch (Exception e) {
				msg.what = OSMCtrlRequestParams.DOWNLOAD_EXCEPTION;
			}
			break;
		case OSMCtrlRequestParams.DOWNLOAD_DETAILS:// 下载遥控器
			try {
				// The type id is passed as a string, and the same handler is handed to the
				// device-data call.
				RemoteControl mRemoteControl = deviceData.insertOrUpdateDevice(
						"" + reqParams.typeId, reqParams.osmResult,
						reqParams.brandResult.getName(), mHandler);
				StasManager.addActionLog(StasContants.MODULE_CTRL,
						"ctrl_download", null);
				if (Utility.isEmpty(mRemoteControl)) {
					msg.what = OSMCtrlRequestParams.DOWNLOAD_NULL;
				} else {
					msg.obj = mRemoteControl;
				}
			} catch (Exception e) {
				msg.what = OSMCtrlRequestParams.DOWNLOAD_EXCEPTION;
			}
			break;
		case OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS:// 下载Modelparams
			try {
				// A fresh API object is built for each call, and it uses the app id held by the
				// SDK manager together with the request's enterId.
				IYkanCtrl mYkanCtrlImpl = new YkanCtrlImpl(ctx);
				AppParams mAppParams = YkanSDKManager.getInstance()
						.getAppParams();
				HashMap<String, List<ModelParams>> mModelParamsMap = mYkanCtrlImpl
						.getModelParams(mAppParams.getAppId(),
								reqParams.enterId);
				if (Utility.isEmpty(mModelParamsMap)) {
					msg.what = OSMCtrlRequestParams.DOWNLOAD_NULL;
				} else {
					msg.obj = mModelParamsMap;
				}
			} catch (Exception e) {
				msg.what = OSMCtrlRequestParams.DOWNLOAD_EXCEPTION;
			}
			break;
		}
		// One send covers every path: success, empty, exception and unknown type.
		mHandler.sendMessage(msg);
	}

}
