/*
 * Channel list adapter used with HomeFragment. getView binds a view holder and shows the name, the
 * current programme title, and the channel number only when it is positive. It also sets a
 * progress value clamped to 0–100, while loadIcon fetches the logo asynchronously and guards
 * recycled rows with the view tag. A click switches channel through ChannelUtils and calls the
 * fragment's addRecent; the digits appear in mShowCtrNum if setTextView supplied one. A long click
 * hands the channel to the fragment's openLiveDialog. updateView swaps refreshed channels in
 * place, matching them by id.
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
import com.branovia.live.fragment.HomeFragment;
import com.zalsatec.ykds.sys.utils.AsyncImageLoader;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 频道列表适配器：每行为台标、频道名、当前节目、进度与频道号。
 * 点击换台并记入最近观看，长按打开频道对话框。
 */
public class ChannelAdapter extends ArrayAdapter<ChannelInfo> {

	private LayoutInflater mInflater;

	private HomeFragment mFragment;

	private ChannelUtils mChannelUtils;

	/**
	 * One loader is shared by every row of this adapter.
	 */
	private AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();

	/** 换台时显示正在发送的号码 */
	private TextView mShowCtrNum;

	public ChannelAdapter(Activity activity, List<ChannelInfo> channelInfos, HomeFragment fragment) {
		super(activity, R.layout.adapter_channel_item, channelInfos);
		mInflater = LayoutInflater.from(activity);
		mFragment = fragment;
		mChannelUtils = new ChannelUtils(activity);
	}

	/**
	 * Call this before rows are clicked. Until then null is passed to sendChannel, and no digits
	 * are shown.
	 */
	public void setTextView(TextView textView) {
		mShowCtrNum = textView;
	}

	/**
	 * 节目已更新的频道：按频道 id 替换列表里的同一频道后刷新
	 */
	public void updateView(List<ChannelInfo> channelInfos) {
		if (Utility.isEmpty(channelInfos)) {
			return;
		}
		for (ChannelInfo channelInfo : channelInfos) {
			// Each incoming channel replaces the first item with the same id, at the same index;
			// channels with no match are dropped, not appended. Example: with ids [5, 7, 9], an
			// update with id 7 removes index 1 and inserts the new object at 1, while an update
			// with id 4 changes nothing.
			for (int i = 0; i < getCount(); i++) {
				if (getItem(i).getId() == channelInfo.getId()) {
					remove(getItem(i));
					insert(channelInfo, i);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChannelInfo channelInfo = getItem(position);
		View view = convertView;
		HolderView holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.adapter_channel_item, parent, false);
			holder = new HolderView();
			holder.icon = (ImageView) view.findViewById(R.id.channel_icon);
			holder.name = (TextView) view.findViewById(R.id.channel_name);
			holder.program = (TextView) view.findViewById(R.id.channel_program);
			holder.control = (TextView) view.findViewById(R.id.channel_control);
			holder.progress = (ProgressBar) view.findViewById(R.id.seekBar);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		holder.name.setText(channelInfo.getName());
		// A null or empty title is shown as an empty string.
		holder.program.setText(Utility.isEmpty(channelInfo.getCurrTitle()) ? "" : "" + channelInfo.getCurrTitle());
		// A control value of 0 or less means there is no remote number, so the field stays blank;
		// sendChannel refuses such channels as well.
		holder.control.setText(channelInfo.getControl() > 0 ? "" + channelInfo.getControl() : "");
		int progress = DateTools.proressValue(channelInfo.getCurrTime(), channelInfo.getCurrDuration());
		// Any value outside 0..100 from proressValue is shown as 0, not clamped to the edge; for
		// example, 130 becomes 0.
		holder.progress.setProgress(progress >= 0 && progress <= 100 ? progress : 0);
		loadIcon(holder.icon, channelInfo.getIcon());

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChannelUtils.sendChannel(channelInfo, mShowCtrNum);
				mFragment.addRecent(channelInfo);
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

	/** 台标：复用的行以 tag 记下要显示的地址，先前的下载晚到时不再覆盖 */
	private void loadIcon(ImageView icon, final String url) {
		// The image is cleared first, so a recycled row does not show the previous channel's logo
		// while the new one loads.
		icon.setImageBitmap(null);
		icon.setTag(url);
		if (!Utility.isEmpty(url)) {
			mAsyncImageLoader.loadBitmap(icon, url, new AsyncImageLoader.ImageCallBack() {
				@Override
				public void imageLoad(View imageView, Bitmap bitmap) {
					// The row's tag is compared with the url captured here. If the row was rebound
					// to another url before this download finished, the late bitmap is dropped.
					if (bitmap != null && url.equals(imageView.getTag())) {
						((ImageView) imageView).setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	private class HolderView {
		ImageView icon;
		TextView name;
		TextView program;
		TextView control;
		ProgressBar progress;
	}
}
