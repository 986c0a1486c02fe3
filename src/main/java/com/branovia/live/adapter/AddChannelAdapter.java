/*
 * Lists channels that can be added. Each row shows the channel name, plus an added icon when the
 * channel's isExistLocal flag is set. Clicking a row toggles the channel in local storage: it is
 * deleted by id, or saved as a one-element list through updateOrSvae. The row then flips the flag,
 * calls YKanDataUtils.editToHome with 1102 and redraws. The flag on ChannelInfo is the only thing
 * the row reads, so it must change together with the stored data.
 */
package com.branovia.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.branovia.live.utils.YKanDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加频道列表适配器：每行为频道名，本地已有的频道显示已添加图标。
 * 点击一行在本地添加或删除该频道，并标记首页需要刷新（1102）。
 */
public class AddChannelAdapter extends ArrayAdapter<ChannelInfo> {

	private Activity mActivity;

	private LayoutInflater mInflater;

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	public AddChannelAdapter(Activity activity, List<ChannelInfo> channelInfos) {
		super(activity, R.layout.adapter_add_channel_item, channelInfos);
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChannelInfo channelInfo = getItem(position);
		View view = convertView;
		// Recycled rows keep no holder, so both child views are looked up on every bind.
		if (view == null) {
			view = mInflater.inflate(R.layout.adapter_add_channel_item, parent, false);
		}
		TextView name = (TextView) view.findViewById(R.id.add_channel_name);
		ImageView added = (ImageView) view.findViewById(R.id.add_channel_added);
		name.setText(channelInfo.getName());
		if (channelInfo.isExistLocal()) {
			added.setImageResource(R.drawable.toggle_add);
		} else {
			// The image is cleared explicitly so a recycled row that last showed an added channel
			// does not keep the icon.
			added.setImageDrawable(null);
		}
		// A new listener is set on each bind and captures this position's channelInfo, so a
		// recycled row never acts on the item it showed before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (channelInfo.isExistLocal()) {
					mChannelInfoBusinessManage.delete(channelInfo.getId());
					channelInfo.setExistLocal(false);
				} else {
					// updateOrSvae takes a list, so the single channel is wrapped in one.
					List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
					channelInfos.add(channelInfo);
					mChannelInfoBusinessManage.updateOrSvae(channelInfos);
					channelInfo.setExistLocal(true);
				}
				YKanDataUtils.editToHome(1102, mActivity);
				// Redrawing makes the icon follow the flag that was just changed.
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
