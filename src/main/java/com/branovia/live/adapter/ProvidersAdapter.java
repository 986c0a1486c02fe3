/*
 * Operator list for the provider selection page. Each row shows an operator name, plus a selected
 * icon when the name equals the saved provider. When an area id above 0 was given, the saved city
 * id must also match it. The two-argument constructor passes 0, which skips the city comparison.
 */
package com.branovia.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;

import java.util.List;

/**
 * 运营商列表适配器（选择运营商页面）：每行为运营商名称，已选的运营商显示选中图标。
 * 带地区编号时，只有保存的运营商城市就是该地区时才显示选中。
 */
public class ProvidersAdapter extends ArrayAdapter<Operators> {

	private LayoutInflater mInflater;

	private Context mContext;

	private int mAreaId;

	public ProvidersAdapter(Context context, List<Operators> operators) {
		// 0 disables the area condition, so any saved city is accepted.
		this(context, operators, 0);
	}

	public ProvidersAdapter(Context context, List<Operators> operators, int areaId) {
		super(context, R.layout.adapter_providers_item, operators);
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mAreaId = areaId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Operators operators = getItem(position);
		View view = convertView;
		// Recycled rows keep no holder, so the views are looked up on every bind.
		if (view == null) {
			view = mInflater.inflate(R.layout.adapter_providers_item, parent, false);
		}
		TextView name = (TextView) view.findViewById(R.id.provider_item_name);
		ImageView selected = (ImageView) view.findViewById(R.id.provider_item_toggleButton);
		name.setText(operators.getName());
		// Example: with areaId 8 and saved city 8, a matching name is selected. With saved city 3,
		// it is not. A null name is never selected.
		boolean isSelected = operators.getName() != null
				&& operators.getName().equals(YKanDataUtils.getProvider(mContext))
				&& (mAreaId <= 0 || mAreaId == YKanDataUtils.getCityID(mContext));
		if (isSelected) {
			selected.setImageResource(R.drawable.toggle_add);
		} else {
			// Cleared explicitly so a recycled row that showed a selected operator loses the icon.
			selected.setImageDrawable(null);
		}
		return view;
	}
}
