/*
 * Fills a detail page for one channel and program. Values passed in the Intent take priority, and
 * any that are empty are taken from the local ChannelInfo found by channelId. A background thread
 * then fetches ProgramDetails for channelProgramId. It sets the program name only if none was
 * known, and passes the details to SubscribleView. The switch button sends the local channel
 * through ChannelUtils. Both the back button and the back key go through back().
 */
package com.branovia.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.adapter.ChannelUtils;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.entities.ProgramDetails;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.branovia.live.http.impl.ProgramDetailsServiceImpl;
import com.branovia.live.subscrible.SubscribleView;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.AsyncImageLoader;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 频道节目详情：频道名、台标、当前节目与时间、频道号，可一键换到该频道。
 * 内容取自 extra（channelName、channelIcon、channelProgramName、channelProgramTime、
 * channelRemoteControlNumber），缺的项（如推送只带 channelId）取本地的频道 channelId。
 * 节目 channelProgramId 的详情取自服务端：节目名（没有给出时），以及播出它的各频道，可逐个预约提醒（SubscribleView）。
 * 从推送（push）打开的页面返回时进入首页。
 */
public class ChannelProgramDetailsActivity extends RotationActivity implements View.OnClickListener {

	/**
	 * This field holds the local channel for the channelId extra. It is null when none is found,
	 * which hides the switch button and leaves every value to come only from the extras.
	 */
	private ChannelInfo mChannelInfo;

	private boolean mPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_channel_program_details);
		Intent intent = getIntent();
		mPush = intent.getBooleanExtra("push", false);
		// Without a channelId extra, the lookup is given 0.
		mChannelInfo = new ChannelInfoBusinessManageImpl(this).getByIdChannelInfo(intent.getIntExtra("channelId", 0));

		String channelName = intent.getStringExtra("channelName");
		String icon = intent.getStringExtra("channelIcon");
		String programName = intent.getStringExtra("channelProgramName");
		String programTime = intent.getStringExtra("channelProgramTime");
		String number = intent.getStringExtra("channelRemoteControlNumber");
		if (mChannelInfo != null) {
			if (Utility.isEmpty(channelName)) {
				channelName = mChannelInfo.getName();
			}
			if (Utility.isEmpty(icon)) {
				icon = mChannelInfo.getIcon();
			}
			if (Utility.isEmpty(programName)) {
				programName = mChannelInfo.getCurrTitle();
			}
			if (Utility.isEmpty(programTime)) {
				programTime = mChannelInfo.getCurrTime();
			}
			// The channel number falls back to the local control number only when that number is
			// positive. For example, control 15 gives "15", shown as 频道号：15, while 0 leaves the
			// line blank.
			if (Utility.isEmpty(number) && mChannelInfo.getControl() > 0) {
				number = "" + mChannelInfo.getControl();
			}
		}

		((TextView) findViewById(R.id.details_title)).setText(channelName);
		((TextView) findViewById(R.id.details_program_name)).setText(programName);
		((TextView) findViewById(R.id.details_program_time)).setText(programTime);
		((TextView) findViewById(R.id.details_channel_number)).setText(Utility.isEmpty(number) ? "" : "频道号：" + number);
		ImageView iconView = (ImageView) findViewById(R.id.details_channel_icon);
		if (!Utility.isEmpty(icon)) {
			new AsyncImageLoader().loadBitmap(iconView, icon, new AsyncImageLoader.ImageCallBack() {
				@Override
				public void imageLoad(View imageView, Bitmap bitmap) {
					if (bitmap != null) {
						((ImageView) imageView).setImageBitmap(bitmap);
					}
				}
			});
		}
		View switchChannel = findViewById(R.id.details_switch_channel);
		// 本地没有该频道时无法换台
		switchChannel.setVisibility(mChannelInfo != null ? View.VISIBLE : View.GONE);
		switchChannel.setOnClickListener(this);
		findViewById(R.id.details_back).setOnClickListener(this);

		// hasName is fixed here, before the thread starts. The fetched name therefore only fills
		// an empty name and never replaces one that came from the extras or the local channel.
		final int programId = intent.getIntExtra("channelProgramId", 0);
		final boolean hasName = !Utility.isEmpty(programName);
		new Thread() {
			@Override
			public void run() {
				try {
					// This call runs on the worker thread, and the views are touched only inside
					// runOnUiThread.
					final ProgramDetails details = new ProgramDetailsServiceImpl(getApplicationContext())
							.getProgramDetailsById(0, programId);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (details != null && !hasName) {
								((TextView) findViewById(R.id.details_program_name)).setText(details.getProgramName());
							}
							new SubscribleView(ChannelProgramDetailsActivity.this, details);
						}
					});
				} catch (YkanException e) {
					// On failure only a log line is written. The page keeps the values it already
					// shows, and no SubscribleView is created.
					Logger.e("ChannelProgramDetails", "program details:" + e.getMessage());
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.details_switch_channel) {
			new ChannelUtils(this).sendChannel(mChannelInfo, null);
		} else if (v.getId() == R.id.details_back) {
			back();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * When mPush is set, UiUtility.forwardAct runs before finish; otherwise the page just closes.
	 */
	private void back() {
		if (mPush) {
			UiUtility.forwardAct(this);
		}
		finish();
	}
}
