/*
 * Fills a grid with one square cell per DeviceType, showing its name and an icon whose drawable
 * name comes from the yk_ctrl_type array. The constructor reads the stored device_code and finds
 * the matching yk_ctrl_model_type entry, which gives the type ids this device supports. getView
 * then shows those ids at full opacity with white text and all other ids half transparent. It also
 * stores a boolean in the name view's tag, so later code can tell supported cells from unsupported
 * ones.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.DeviceType;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.Arrays;
import java.util.List;

public class SelectDeviceTypeAdapter extends BaseAdapter {

	private String TAG = SelectDeviceTypeAdapter.class.getSimpleName();
	/** 上下文 */
	private Context mContext;
	/** 界面动态加载器 */
	private LayoutInflater inflater;
	/** 设备类别集合 */
	private List<DeviceType> arrayDeviceType;
	/**
	 * Usable row width: the screen width minus 2, divided by three in getView to size square
	 * cells.
	 */
	private int width;
	/**
	 * Stored code that is matched against the part before the colon of each yk_ctrl_model_type
	 * entry.
	 */
	private String deviceCode;
	/**
	 * Type ids supported by this device, as strings; stays null when no entry matches deviceCode.
	 */
	private String[] deviceType;

	/**
	 * 构造设备类别适配器
	 */
	public SelectDeviceTypeAdapter(Context context,
			List<DeviceType> arrayDeviceType) {
		super();
		this.mContext = context;
		this.arrayDeviceType = arrayDeviceType;
		inflater = LayoutInflater.from(mContext);
		// For example, a 1080-pixel-wide screen gives 1078, so each cell is 1078 / 3 = 359 pixels
		// square.
		width = UiUtility.getWidth(context) - 2;
		deviceCode = YKanDataUtils.getKeyStrValue(mContext, "device_code");
		// Must run after deviceCode is read, because it matches entries against it.
		getAllType();
	}

	/**
	 * 获取设备类别数量
	 */
	@Override
	public int getCount() {
		return arrayDeviceType.size();
	}

	/**
	 * 获取设备类别数据
	 */
	@Override
	public Object getItem(int position) {
		return arrayDeviceType.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		// 加载页面
		if (convertView == null) {
			convertView = inflater.inflate(ResourceManager.getIdByName(
					mContext, ResourceManager.layout,
					"yk_ctrl_adapter_device_type"), null);
		}
		// Set on every call, recycled views included, so that three cells fill a row.
		convertView.setLayoutParams(new AbsListView.LayoutParams(width / 3,
				width / 3));
		TextView tvDeviceTypeId = (TextView) convertView.findViewById(ResourceManager
				.getIdByName(mContext, ResourceManager.id, "tv_device_type_id"));
		TextView tvDeviceTypeName = (TextView) convertView.findViewById(ResourceManager
				.getIdByName(mContext, ResourceManager.id,
						"tv_device_type_name"));
		ImageView labelbtn = (ImageView) convertView.findViewById(ResourceManager
				.getIdByName(mContext, ResourceManager.id, "btn_label"));
		labelbtn.setVisibility(View.VISIBLE);
		DeviceType mDeviceType = arrayDeviceType.get(position);
		// The header text appears only on the first cell, and only when that item's id is 1; every
		// other cell hides it, which also clears it from a recycled view.
		if (position == 0 && "1".equals(mDeviceType.getId() + "")) {
			tvDeviceTypeId.setText(R.string.switch_tv);
			tvDeviceTypeId.setVisibility(View.VISIBLE);
		} else {
			tvDeviceTypeId.setVisibility(View.GONE);
		}
		// The id is kept on the view as a string for later lookup.
		tvDeviceTypeId.setTag(mDeviceType.getId() + "");
		Logger.i(TAG, " id:" + mDeviceType.getId());

		tvDeviceTypeName.setText(mDeviceType.getTypename());

		// A failed resource lookup here is logged, and the cell is still returned with whatever
		// was set before the failure.
		try {
			labelbtn.setBackgroundResource(ResourceManager.getIdByName(
					mContext, ResourceManager.drawable,
					"yk_ctrl_d_" + getTypeName(mDeviceType.getId() + "")));
			tvDeviceTypeName.setTextColor(mContext.getResources().getColor(
					ResourceManager.getIdByName(mContext, ResourceManager.color,
							"color_half_white")));
			Drawable drawable = labelbtn.getBackground();

			// Resets to the unsupported look first, so a recycled view never keeps a previous
			// item's white text or full alpha.
			tvDeviceTypeName.setTag(false);
			// 126 of 255 is roughly half opacity.
			drawable.setAlpha(126);
			if(!Utility.isEmpty(deviceType)){
				for (int i = 0; i < deviceType.length; i++) {
					// Compares as strings, e.g. id 5 becomes "5".
					if (deviceType[i].equals(mDeviceType.getId() + "")) {
						tvDeviceTypeName.setTextColor(mContext.getResources()
								.getColor(android.R.color.white));
						tvDeviceTypeName.setTag(true);
						drawable.setAlpha(255);
						break;
					}
				}
			}
			
		} catch (Exception e) {
			Logger.i(TAG, " error:" + e.getMessage());
		}
		return convertView;
	}

	/**
	 * Each entry is read as "code:id,id,...", and the first entry whose code equals deviceCode
	 * supplies the id list. For example, "abc:1,3" with deviceCode "abc" gives {"1","3"}. Later
	 * entries are not examined.
	 */
	private void getAllType() {
		String[] modelTypes = mContext.getResources().getStringArray(
				ResourceManager.getIdByName(mContext, ResourceManager.array,
						"yk_ctrl_model_type"));
		for (int i = 0; i < modelTypes.length; i++) {
			String[] type = modelTypes[i].split(":");
			if(type[0].equals(deviceCode)){
				deviceType = type[1].split(",");
				return;
			}
		}
	}

	/**
	 * Returns the text after the first comma of the first yk_ctrl_type entry that starts with id.
	 * For example, id "2" and entry "2,abc" give "abc". With no match it returns "", which leaves
	 * the drawable name as just "yk_ctrl_d_".
	 */
	private String getTypeName(String id) {
		String type = "";
		List<String> arrayDeviceType = Arrays.asList(mContext.getResources()
				.getStringArray(ResourceManager.getIdByName(mContext,
						ResourceManager.array, "yk_ctrl_type")));
		for (int i = 0; i < arrayDeviceType.size(); i++) {
			if (arrayDeviceType.get(i).startsWith(id)) {
				type = arrayDeviceType.get(i).split(",")[1];
				break;
			}
		}
		return type;
	}
}
