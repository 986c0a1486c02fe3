/*
 * Shows the rcName of each RemoteControl, one per row. setFnames swaps in a new list and forces a
 * redraw. Rows are recycled, but the name TextView is looked up by resource name on every bind.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.List;

/**
 * 遥控器列表适配器, 每行显示遥控器名称
 */
public class RemoteControlAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<RemoteControl> fnames;

	public RemoteControlAdapter(Context context, List<RemoteControl> fnames) {
		this.mContext = context;
		this.fnames = fnames;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 更换列表数据并刷新
	 */
	public void setFnames(List<RemoteControl> fnames) {
		// Replaces the list reference. notifyDataSetChanged then makes the list view call getCount
		// and getView again for the new data.
		this.fnames = fnames;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fnames.size();
	}

	@Override
	public Object getItem(int position) {
		return fnames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(ResourceManager.getIdByName(mContext, ResourceManager.layout,
					"yk_ctrl_adapter_rcdmodel"), parent, false);
		}
		// There is no holder, so findViewById runs on every bind, both for recycled rows and for
		// new ones.
		TextView name = (TextView) convertView.findViewById(ResourceManager.getIdByName(mContext,
				ResourceManager.id, "rcdmodel_name"));
		name.setText(fnames.get(position).getRcName());
		return convertView;
	}
}
