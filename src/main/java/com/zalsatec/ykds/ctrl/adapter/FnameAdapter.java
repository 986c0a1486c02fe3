/*
 * Binds a list of Results to rows of a brand list. Each row is inflated once and its two TextViews
 * are kept in a ViewHolder in the view tag. Layout and ids are looked up by name through
 * ResourceManager. A group header shows only on the first row whose sortLetters starts with the
 * same character, and getPositionForSection finds that row by a linear scan. The adapter keeps the
 * caller's list by reference, so the order of that list decides where headers appear.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.List;

/**
 * 品牌列表适配器: 按 sortLetters 分组, 每组第一项上方显示组的字母
 */
public class FnameAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<Results> fnames;

	public FnameAdapter(Context context, List<Results> fnames) {
		this.mContext = context;
		this.fnames = fnames;
		inflater = LayoutInflater.from(context);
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
		ViewHolder holder;
		// The layout is inflated and the TextViews found only for a new row; a recycled row
		// already carries its holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(ResourceManager.getIdByName(mContext, ResourceManager.layout,
					"yk_ctrl_adapter_fname"), parent, false);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(ResourceManager.getIdByName(mContext,
					ResourceManager.id, "catalog"));
			holder.name = (TextView) convertView.findViewById(ResourceManager.getIdByName(mContext,
					ResourceManager.id, "fname"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Results result = fnames.get(position);
		// sortLetters must hold at least one character, because charAt(0) is used to find the
		// group's first row.
		String letters = result.getSortLetters();
		// 每组的第一项显示组名, "@" 组是热门品牌
		if (position == getPositionForSection(letters.charAt(0))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText("@".equals(letters) ? "热门品牌" : letters);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		// 热门品牌的名称带有 "@" 前缀, 显示时去掉
		String name = result.getName();
		holder.name.setText(name.startsWith("@") ? name.substring(1) : name);
		return convertView;
	}

	/**
	 * 第一个首字母为 section 的位置, 没有时返回 -1
	 */
	public int getPositionForSection(int section) {
		// The scan runs on every getView, so it costs O(n) per row. For sortLetters A, A, B,
		// section 'B' returns 2, so only row 2 shows the B header and row 1 hides the A header.
		for (int i = 0; i < fnames.size(); i++) {
			if (fnames.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	static class ViewHolder {
		TextView catalog;
		TextView name;
	}
}
