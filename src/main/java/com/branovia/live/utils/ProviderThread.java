/*
 * Fetches the operators for an area on a background thread through ChannelInfoBusinessManageImpl
 * and posts the result to a Handler. On success the message has what set to
 * ADD_CLASS_PROVIDER_SUCESS, the list in obj and the area id in arg1. When a YkanException is
 * thrown, an empty ADD_CLASS_PROVIDER_ERROR message is sent instead.
 */
package com.branovia.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;

public class ProviderThread extends Thread {
	private static final String TAG = "ProviderThread";
	public static final int ADD_CLASS_PROVIDER_SUCESS = 10;
	public static final int ADD_CLASS_PROVIDER_ERROR = 11;
	public static final int ADD_CLASS_PROVIDER_SUCESS_MUCH = 12;
	private Handler mHandler;
	private int areaId;
	private Context mContext;

	/**
	 * 使用当前城市ID获取供应商
	 */
	public ProviderThread(Context context, Handler handler) {
		// The city id is read when the thread is constructed, not when it runs.
		this.areaId = YKanDataUtils.getCityID(context);
		mHandler = handler;
		mContext = context;
		Logger.e(TAG, "areaId：" + areaId);

	}

	public ProviderThread(Context context, Handler handler, int areaId) {
		this.areaId = areaId;
		mHandler = handler;
		mContext = context;

	}

	@Override
	public void run() {
		ChannelInfoBusinessManage mChannelInfoBusinessManage = null;
		try {

			Message msg = mHandler.obtainMessage();
			mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(mContext);
			msg.obj = mChannelInfoBusinessManage.requestChannelInfoByIdOperators(areaId);
			msg.what = ADD_CLASS_PROVIDER_SUCESS;
			// ProvidereditDialog uses arg1 to pick its adapter constructor, where zero or less
			// means no area.
			msg.arg1 = areaId;
			mHandler.sendMessage(msg);
		} catch (YkanException e) {
			Logger.d(TAG, "-->" + e.getMessage());
			mHandler.sendEmptyMessage(ADD_CLASS_PROVIDER_ERROR);
		}
		super.run();
	}
}
