/*
 * Runs on its own thread. It requests the channel list using a formatted form of the current time,
 * rebuilds the local channel data from it, and then signals the handler with message 104. The
 * provider given to the constructor is written to the log when the thread starts.
 */
package com.branovia.live.utils;

import android.content.Context;
import android.os.Handler;

import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

/**
 * 选定运营商（已由调用处保存）后取该运营商的频道，重建本地的频道，完成后向 handler 发送 104
 */
public class ChannelInfoThread extends Thread {
	private static final String TAG = "ChannelInfoThread";
	private Context mContext;
	private String mProvider;
	private Handler mHandler;

	public ChannelInfoThread(Context context, String provider, Handler handler) {
		mContext = context;
		mProvider = provider;
		mHandler = handler;
	}

	@Override
	public void run() {
		Logger.i(TAG, "provider:" + mProvider);
		ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(mContext);
		try {
			List<ChannelInfo> cInfos = mChannelInfoBusinessManage
					.requestByAreaIdChannelInfo(DateTools.dateFormat(DateTools.getFormatCurrentTimeToDate()));
			mChannelInfoBusinessManage.restoreChannelData(cInfos);
		} catch (YkanException e) {
			Logger.e(TAG, "" + e.getMessage());
		}
		// This is sent after a logged YkanException as well, so the handler runs in both cases.
		mHandler.sendEmptyMessage(104);
	}
}
