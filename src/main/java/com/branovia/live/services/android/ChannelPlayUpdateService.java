/*
 * Bound service that owns one ChannelInfoBusinessManage, created in onCreate. Each call to a
 * public method starts its own thread, and results go back through a Handler message or
 * broadcasts. When no channels are stored for the current area, onCreate starts
 * loadingChannelInfos itself.
 */
package com.branovia.live.services.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.fragment.TabFragment;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道数据的后台服务（频道页签绑定它）：更新频道的当前节目，下载当前区域、运营商的频道。
 * 创建时本地还没有当前区域的频道，就先下载频道。
 */
public class ChannelPlayUpdateService extends Service {
	private static final String TAG = "ChannelPlayUpdateService";

	/**
	 * Lets bound clients reach this instance through getService and call execut and
	 * loadingChannelInfos directly.
	 */
	private final IBinder mBinder = new PlayUpdateBinder();
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	public class PlayUpdateBinder extends Binder {
		public ChannelPlayUpdateService getService() {
			return ChannelPlayUpdateService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);
		// getAreaChaanle covers only the current area and operator, so switching to an area with
		// no stored channels also starts a download.
		if (Utility.isEmpty(mChannelInfoBusinessManage.getAreaChaanle())) {
			loadingChannelInfos();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * 在后台取这些频道（逗号隔开的编号）的当前节目并保存，服务器没有给出的频道标为无节目单；
	 * 完成后向 handler 发送 10002，obj 为 ids
	 */
	public void execut(final String ids, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				// Clears expired no-program marks before asking the server, so those channels can
				// be updated or marked again in this pass.
				mChannelInfoBusinessManage.updateChannelCompareMaxHour();
				try {
					List<ChannelInfo> cInfos = mChannelInfoBusinessManage.requestChannelInfoById(ids);
					// A null result skips every update, and no channel gets marked.
					if (cInfos != null) {
						// Starts with every requested id and removes each one the server returned.
						// For example, ids "1,2,3" with channels 1 and 3 returned leaves ["2"] to
						// mark. Ids must be plain decimals without spaces, or remove will not
						// match String.valueOf(getId()).
						List<String> noEpg = new ArrayList<String>();
						for (String id : ids.split(",")) {
							noEpg.add(id);
						}
						for (ChannelInfo cInfo : cInfos) {
							mChannelInfoBusinessManage.updateOrSavaProgress(cInfo.getId(), cInfo);
							noEpg.remove(String.valueOf(cInfo.getId()));
						}
						mChannelInfoBusinessManage.updateNoEPGByIds(noEpg.toArray(new String[noEpg.size()]));
					}
				} catch (YkanException e) {
					Logger.e(TAG, "execut:" + e.getMessage());
				}
				// Sent after success and failure alike, so the handler always gets 10002 for each
				// call.
				handler.sendMessage(handler.obtainMessage(10002, ids));
			}
		}.start();
	}

	/**
	 * 在后台下载当前区域、运营商的频道，重建本地的频道（保留用户的喜欢、隐藏与自定义频道）。
	 * 开始与结束时广播 TabFragment.UPDATE_CHANNEL_DATA（showProgress 1 与 0），结束时广播频道已更新。
	 */
	public void loadingChannelInfos() {
		// The progress-on broadcast goes out on the caller's thread, before the worker starts.
		sendBroadcast(new Intent(TabFragment.UPDATE_CHANNEL_DATA).putExtra("showProgress", 1));
		new Thread() {
			@Override
			public void run() {
				try {
					List<ChannelInfo> cInfos = mChannelInfoBusinessManage
							.requestByAreaIdChannelInfo(DateTools.dateFormat(DateTools.getFormatCurrentTimeToDate()));
					// Its boolean result is not checked. Both closing broadcasts are sent whether
					// the request and rebuild succeeded or not.
					mChannelInfoBusinessManage.restoreChannelData(cInfos);
				} catch (YkanException e) {
					Logger.e(TAG, "loadingChannelInfos:" + e.getMessage());
				}
				sendBroadcast(new Intent(TabFragment.UPDATE_CHANNEL_DATA).putExtra("showProgress", 0));
				sendBroadcast(new Intent("com.branovia.live.channel.init"));
			}
		}.start();
	}
}
