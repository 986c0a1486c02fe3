/*
 * Downloads today's channel list for the current area and operator on a worker thread and rebuilds
 * the stored channels from it. Progress goes to the handler as codes 2, 4, 5 and 6, and a
 * successful rebuild also sends the channel-init broadcast.
 */
package com.branovia.live.services;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 下载当前区域、运营商的频道，以它重建本地的频道顺序与遥控频道号。
 * 向 handler 发送：2 开始，4 成功，5 失败，6 服务器没有频道；成功时广播频道已更新。
 */
public class DownloadChannelData extends Thread {
	private static final String TAG = "DownloadChannelData";
	private Activity mActivity;
	private Handler mHandler;

	public DownloadChannelData(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	@Override
	public void run() {
		// Code 2 is sent before the request so the handler can show progress while the thread
		// blocks.
		mHandler.sendEmptyMessage(2);
		ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(mActivity);
		List<ChannelInfo> cInfos;
		try {
			cInfos = mChannelInfoBusinessManage
					.requestByAreaIdChannelInfo(DateTools.dateFormat(DateTools.getFormatCurrentTimeToDate()));
		} catch (YkanException e) {
			Logger.e(TAG, "" + e.getMessage());
			mHandler.sendEmptyMessage(5);
			return;
		}
		// An empty server list sends 6 and skips restoreChannelData, so the existing channels stay
		// as they were.
		if (Utility.isEmpty(cInfos)) {
			mHandler.sendEmptyMessage(6);
		} else if (mChannelInfoBusinessManage.restoreChannelData(cInfos)) {
			mActivity.sendBroadcast(new Intent("com.branovia.live.channel.init"));
			mHandler.sendEmptyMessage(4);
		} else {
			// A failed rebuild also sends 5, the same code as a network failure.
			mHandler.sendEmptyMessage(5);
		}
	}
}
