/*
 * Runs on its own thread. It builds a channel-info manager for the activity, requests the channel
 * list using a formatted form of the current time, restores the local channel data from that list,
 * and then sends message 2 to the handler.
 */
package com.branovia.live.utils;

import android.app.Activity;
import android.os.Handler;

import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

/**
 * 区域或运营商改变后（编辑状态 1108、1109）取新的频道，重建本地的频道，完成后向 handler 发送 2
 */
public class ChannelEditThread extends Thread {
	private static final String TAG = "ChannelEditThread";
	private Activity mActivity;
	private Handler mHandler;

	public ChannelEditThread(Activity activity, int editType, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	@Override
	public void run() {
		ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(mActivity);
		try {
			List<ChannelInfo> cInfos = mChannelInfoBusinessManage
					.requestByAreaIdChannelInfo(DateTools.dateFormat(DateTools.getFormatCurrentTimeToDate()));
			mChannelInfoBusinessManage.restoreChannelData(cInfos);
		} catch (YkanException e) {
			Logger.e(TAG, "" + e.getMessage());
		}
		// This is also reached after a YkanException has been logged, so the handler gets 2
		// whether or not the restore happened.
		mHandler.sendEmptyMessage(2);
	}
}
