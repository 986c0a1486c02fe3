/*
 * Shows a row of coloured circles, one per light-colour key of a control. The constructor keeps
 * only entries with a value whose key contains "c_", and counts them into `size`. `getView` reads
 * the hex colour after the underscore in the key and turns it into an opaque ARGB int. That colour
 * fills an oval drawable with a half-transparent white outline.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用灯光颜色的数据适应器
 * 
 * 
 */
public class LightColorAdapter extends BaseAdapter {
	private List<RemoteControlData> mRemoteControlDatas = new ArrayList<RemoteControlData>();
	private String TAG = LightColorAdapter.class.getSimpleName();
	private Context mContext;
	/**
	 * Count of entries kept by `getSize`; `getCount` returns this field rather than the list's
	 * size.
	 */
	int size = 0;
	/**
	 * One density-independent pixel converted to pixels, used as the circle's outline width.
	 */
	int strokeWidth = 0;
	private LayoutInflater inflater;

	public LightColorAdapter(Context context,
			List<RemoteControlData> mRcDatas) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		getSize(mRcDatas);
		Logger.e(TAG, "size:" + size);
		strokeWidth = UiUtility.dip2px(context, 1.0F);
	}

	public List<RemoteControlData> getmRemoteControlDatas() {
		return mRemoteControlDatas;
	}

	/**
	 * Replaces the list only; `size` keeps the count from construction.
	 */
	public void setmRemoteControlDatas(
			List<RemoteControlData> mRemoteControlDatas) {
		this.mRemoteControlDatas = mRemoteControlDatas;
	}

	/**
	 * Keeps an entry only when its value is non-empty and its key contains "c_", e.g. a key
	 * "c_00ff00" with a value is kept.
	 */
	private void getSize(List<RemoteControlData> mRcDatas) {
		if (!Utility.isEmpty(mRcDatas)) {
			for (int i = 0, listLength = mRcDatas.size(); i < listLength; i++) {
				if (!Utility.isEmpty(mRcDatas.get(i).getRcdValue())
						&& mRcDatas.get(i).getRcdKey().contains("c_")) {
					size++;
					mRemoteControlDatas.add(mRcDatas.get(i));
					Logger.e(TAG, "key:" + mRcDatas.get(i).getRcdKey());
				}
			}
		}
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return mRemoteControlDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					ResourceManager.getIdByName(mContext, ResourceManager.layout, "yk_ctrl_adapter_light_color"),
					null);
		}
		ImageView colorImg = (ImageView) convertView.findViewById(ResourceManager.getIdByName(
				mContext, ResourceManager.id, "color_img"));
		// Takes the text after the first underscore and prefixes "ff" as the alpha. "c_ff0000"
		// gives "ffff0000", which parses to 0xFFFF0000, opaque red.
		String color = "ff" + (mRemoteControlDatas.get(position).getRcdKey()).split("_")[1];// 用color来控制显示何种颜色
																							// 在此用+"ff"以与rcdkey对应用
		try {
			// 半透明白色描边
			colorImg.setImageDrawable(getGradientDrawable(strokeWidth, 0x80FFFFFF, OxStringtoInt(color)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	public GradientDrawable getGradientDrawable(int strokeWidth,int strokeColor,int fillColor){
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setShape(GradientDrawable.OVAL);
        // Intrinsic size of 100 by 100 pixels; the ImageView's layout decides the final drawn
        // size.
        gd.setSize(100,100);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }
	/**
	 * Parses up to 8 hex digits, with an optional "0x", into an int by OR-ing each digit into its
	 * nibble position. For "ffff0000", the first 'f' is shifted left 28 bits, so eight digits fill
	 * all 32 bits, including the sign bit. More than 8 digits, or any non-hex character, throws.
	 */
	public int OxStringtoInt(String ox) throws Exception {
		String s = ox.toLowerCase();
		if (s.startsWith("0x")) {
			s = s.substring(2, s.length());
		}
		char[] cs = s.toCharArray();
		int ri = 0;
		int oxlen = cs.length;

		if (oxlen > 8) {
			throw new Exception("too lang");
		}
		byte b = 0;
		for (int i = 0; i < oxlen; i++) {
			// Shift for this digit: 4 bits per remaining digit to its right. The largest value,
			// 28, fits in a byte.
			byte left = (byte) ((oxlen - i - 1) * 4);

			char top = cs[i];
			if ('0' <= top && top <= '9') {
				b = (byte) (top - '0');
			} else if ('a' <= top && top <= 'f') {
				b = (byte) (top - 'a' + 10);
			} else if ('A' <= top && top <= 'F') {
				b = (byte) (top - 'A' + 10);
			} else {
				throw new Exception("not a integer ");
			}
			ri |= b << left;
		}

		return ri;
	}

}
