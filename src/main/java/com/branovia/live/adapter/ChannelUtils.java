/*
 * Channel actions shared by several adapters. Two dialog builders offer switching to a channel or
 * adding/removing it from the loved channels; changeLove updates storage and broadcasts
 * UPDATE_LOVE_CHANNEL on success. sendChannel runs RemoteControlUtil.isSendNumber on a background
 * thread. It passes along a Handler bound to the calling thread, which receives digits (what 1)
 * and a final status (what 2 or 3). sendChannel therefore has to be called from a thread with a
 * Looper, such as the UI thread.
 */
package com.branovia.live.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.fragment.HomeFragment;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.sys.utils.UiUtility;

/**
 * 频道操作：换台（按频道号发数字键）、加入或移出我的频道的对话框
 */
public class ChannelUtils {

	private Activity mActivity;

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	public ChannelUtils(Activity activity) {
		mActivity = activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
	}

	/**
	 * 频道对话框：换台或加入我的频道
	 */
	public void openLiveDialog(final ChannelInfo channelInfo) {
		new AlertDialog.Builder(mActivity).setTitle(channelInfo.getName())
				.setItems(new String[] { "切换到该频道", "加入我的频道" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into the items array: 0 switches channel, and any
						// other index changes the loved state.
						if (which == 0) {
							// No number view is available from the dialog, so the digits are not
							// displayed.
							sendChannel(channelInfo, null);
						} else {
							changeLove(channelInfo, true);
						}
					}
				}).show();
	}

	/**
	 * 我的频道里的对话框：换台或移出我的频道
	 */
	public void openDeleteLiveDialog(final ChannelInfo channelInfo) {
		new AlertDialog.Builder(mActivity).setTitle(channelInfo.getName())
				.setItems(new String[] { "切换到该频道", "移出我的频道" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							sendChannel(channelInfo, null);
						} else {
							changeLove(channelInfo, false);
						}
					}
				}).show();
	}

	private void changeLove(ChannelInfo channelInfo, boolean love) {
		// A negative result counts as failure and sends no broadcast; 0 or more notifies the
		// receivers.
		if (mChannelInfoBusinessManage.changeLove(channelInfo, love) >= 0) {
			mActivity.sendBroadcast(new Intent(HomeFragment.UPDATE_LOVE_CHANNEL));
		}
	}

	/**
	 * 换台：在后台线程按频道号发送数字键；showNum 不为空时逐位显示正在发送的号码，发完后隐藏
	 */
	public void sendChannel(ChannelInfo channelInfo, final TextView showNum) {
		final int control = channelInfo.getControl();
		// A control value of 0 or less means there is no remote code: a toast is shown and no
		// thread starts.
		if (control <= 0) {
			UiUtility.showToast(mActivity, "没有遥控数据");
			return;
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 1：正在发送的一位数字（arg1）；2：发送结束；3：没能发送
				if (msg.what == 3) {
					// The failure toast comes before the null check, so it shows even when no
					// number view was given.
					UiUtility.showToast(mActivity, "发送失败，请先连接机顶盒遥控器");
				}
				if (showNum == null) {
					return;
				}
				if (msg.what == 1) {
					// Digits are appended as they arrive; sending 125 shows "1", then "12", then
					// "125".
					showNum.append("" + msg.arg1);
					showNum.setVisibility(View.VISIBLE);
				} else {
					// Both the finish message (2) and the failure message (3) clear and hide the
					// view.
					showNum.setText("");
					showNum.setVisibility(View.GONE);
				}
			}
		};
		if (showNum != null) {
			// Cleared before the thread starts, so digits from an earlier send are not shown in
			// front of the new ones.
			showNum.setText("");
		}
		new Thread() {
			@Override
			public void run() {
				boolean sent = RemoteControlUtil.isSendNumber(mActivity, control, handler);
				// This status is posted after isSendNumber returns, so it is queued behind any
				// digit messages posted during sending.
				handler.sendEmptyMessage(sent ? 2 : 3);
			}
		}.start();
	}
}
