/*
 * Grid adapter for HomeStyleFragment showing currently playing programmes. Each cell shows the
 * channel logo, name, current title and progress. getView uses a view holder, and the logo is
 * loaded asynchronously with a url tag guard. A click switches channel through ChannelUtils,
 * showing digits in the view set by setTextView; unlike ChannelAdapter, it records no recent
 * channel. A long click opens the fragment's dialog. updateData replaces the whole list and
 * triggers a single refresh.
 */
package com.branovia.live.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.fragment.HomeStyleFragment;
import com.zalsatec.ykds.sys.utils.AsyncImageLoader;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在播放的节目宫格适配器：每格为台标、频道名、当前节目与进度（进度条 id 为 seekBar）。
 * 点击换台，长按打开频道对话框。
 */
public class PlayProgramAdapter extends ArrayAdapter<ChannelInfo> {

	private LayoutInflater mInflater;

	private HomeStyleFragment mFragment;

	private ChannelUtils mChannelUtils;

	private AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();

	/** 换台时显示正在发送的号码 */
	private TextView mShowCtrNum;

	public PlayProgramAdapter(Activity activity, List<ChannelInfo> channelInfos, HomeStyleFragment fragment) {
		// The list is copied, so updateData's clear and addAll never change the caller's list; it
		// must not be null.
		super(activity, R.layout.adapter_play_program_item, new ArrayList<ChannelInfo>(channelInfos));
		mInflater = LayoutInflater.from(activity);
		mFragment = fragment;
		mChannelUtils = new ChannelUtils(activity);
	}

	public void setTextView(TextView textView) {
		mShowCtrNum = textView;
	}

	/** 换成新的节目列表 */
	public void updateData(List<ChannelInfo> channelInfos) {
		// Notifications are suspended so that clear and addAll do not each refresh the grid.
		// ArrayAdapter's notifyDataSetChanged at the end refreshes once and turns automatic
		// notification back on.
		setNotifyOnChange(false);
		clear();
		// A null list simply empties the grid.
		if (channelInfos != null) {
			addAll(channelInfos);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChannelInfo channelInfo = getItem(position);
		View view = convertView;
		HolderView holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.adapter_play_program_item, parent, false);
			holder = new HolderView();
			holder.icon = (ImageView) view.findViewById(R.id.channel_icon);
			holder.name = (TextView) view.findViewById(R.id.channel_name);
			holder.program = (TextView) view.findViewById(R.id.channel_program);
			holder.progress = (ProgressBar) view.findViewById(R.id.seekBar);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		holder.name.setText(channelInfo.getName());
		holder.program.setText(Utility.isEmpty(channelInfo.getCurrTitle()) ? "" : "" + channelInfo.getCurrTitle());
		int progress = DateTools.proressValue(channelInfo.getCurrTime(), channelInfo.getCurrDuration());
		// Values outside 0..100 are shown as 0; for example, -5 and 120 both give an empty bar.
		holder.progress.setProgress(progress >= 0 && progress <= 100 ? progress : 0);

		final String url = channelInfo.getIcon();
		// The logo is cleared and the row tagged with its url before loading, so a reused cell
		// shows no previous logo.
		holder.icon.setImageBitmap(null);
		holder.icon.setTag(url);
		if (!Utility.isEmpty(url)) {
			mAsyncImageLoader.loadBitmap(holder.icon, url, new AsyncImageLoader.ImageCallBack() {
				@Override
				public void imageLoad(View imageView, Bitmap bitmap) {
					// The bitmap is applied only if the cell still carries the url this request
					// was made for.
					if (bitmap != null && url.equals(imageView.getTag())) {
						((ImageView) imageView).setImageBitmap(bitmap);
					}
				}
			});
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChannelUtils.sendChannel(channelInfo, mShowCtrNum);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mFragment.openLiveDialog(channelInfo);
				return true;
			}
		});
		return view;
	}

	private class HolderView {
		ImageView icon;
		TextView name;
		TextView program;
		ProgressBar progress;
	}
}
