/*
 * Adapter for a grid of connection-type choices: each cell is a square one third of the screen
 * width, showing the entry's name and an icon. The icon comes from a bundled drawable picked by
 * drive type, then from an optional remote picture loaded asynchronously, and lastly from a fixed
 * headset icon. The constructor's `defautValue` marks which position gets the selected background,
 * and its two negative constants switch to an all-white or recoloured-text style.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.cache.AsyncImageLoader;
import com.branovia.live.cache.ImageCacher;
import com.branovia.live.utils.BitmapTools;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**   
 * 选择驱动的gridview列表适配
 * 
 */
public class DriverAdpater extends ArrayAdapter<AllConType.Contype> {
	private String TAG = DriverAdpater.class.getSimpleName();
	/**
	 * Position to highlight, or `NODV` / `FROMALLCON`; since no position is negative, either
	 * constant means no cell is highlighted.
	 */
	private int defautValue = -1;
	private Context ctx;
	private LayoutInflater mInflater;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Screen width in pixels, read once in the constructor; each cell's side is a third of it.
	 */
	private int w = 0;

	/**
	 * When this is passed in, every cell gets a white background and the text colour is changed.
	 */
	public static final int NODV = -1;
	/**
	 * When this is passed in, only the text colour is changed; backgrounds stay transparent.
	 */
	public static final int FROMALLCON = -2;
	public DriverAdpater(Context context,
			List<AllConType.Contype> resultParams,int defautValue) {
		super(context, R.layout.yk_ctrl_driver_item, resultParams);
		this.ctx = context;
		mInflater = LayoutInflater.from(context);
		asyncImageLoader = new AsyncImageLoader(ctx);
		w = ctx.getResources().getDisplayMetrics().widthPixels;
		this.defautValue = defautValue;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllConType.Contype mContype = getItem(position);
		HodlerView mHodlerView;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.yk_ctrl_driver_item, null);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				// Both branches make the same square cell: on a 1080-pixel-wide screen each cell
				// is 360 by 360, so three fit across a row.
				convertView.setLayoutParams(new ViewGroup.LayoutParams(w / 3, w / 3));
			} else {
				convertView.setLayoutParams(new AbsListView.LayoutParams(w / 3, w / 3));
			}
			initWidget(convertView, mHodlerView);

			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		mHodlerView.name.setText(mContype.getName());
		try {
			@SuppressWarnings("rawtypes")
			Class cls = R.drawable.class;
			// Looks up the drawable field by name at runtime, e.g. drive 2 gives
			// `yk_ctrl_icon_audiotwo`. If the field is missing, the exception is only logged, so a
			// reused cell keeps its previous icon.
			int id = cls.getField("yk_ctrl_icon_" + getResid(mContype)).getInt(null);
			mHodlerView.ivIcon.setImageResource(id);
		} catch (Exception e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}
		// Icons are set in this order: the bundled icon, then the remote picture, then the headset
		// icon. The remote picture is loaded asynchronously and replaces whatever is shown when
		// its callback runs, unless the cell has since been reused or given the headset icon.
		mHodlerView.ivIcon.setTag(null);
		if (!Utility.isEmpty(mContype.getPicUrl())) {
			setImage(mHodlerView.ivIcon, mContype.getPicUrl());
		}
		if(mContype.getName().equals(ctx.getResources().getString(R.string.headset))){
			mHodlerView.ivIcon.setTag(null);
			mHodlerView.ivIcon.setImageResource(R.drawable.yk_ctrl_icon_headset);
		}
		
		// Both background branches run on every call, because a recycled view may still carry the
		// highlight from another position.
		if(position == defautValue)
		{
			convertView.setBackgroundResource(R.drawable.yk_ctrl_bg_gridview_selected);
		}else{
			convertView.setBackgroundResource(android.R.color.transparent);
		}
		
		// Applied after the highlight check, so `NODV` overrides it with white for every cell.
		if(NODV == defautValue){
			convertView.setBackgroundResource(android.R.color.white);
		}
		return convertView;
	}

	/**
	 * Maps drive codes 0, 1 and 2 to icon name suffixes; any other code falls back to "audio", the
	 * same as 1.
	 */
	public String getResid(AllConType.Contype mContype)
	{
		switch (mContype.getDrive()) {
		case 0:
			return "phone";
		case 1:
			return "audio";
		case 2:
			return "audiotwo";
		default:
			break;
		}
		return "audio";
	}
	private void initWidget(View convertView, HodlerView mHodlerView) {
		mHodlerView.name = (TextView) convertView
				.findViewById(R.id.driver_name);
		mHodlerView.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
		// Runs only when a view is first inflated, which is safe because `defautValue` is fixed
		// for the adapter's lifetime.
		if(NODV == defautValue || FROMALLCON == defautValue){
			mHodlerView.name.setTextColor(ctx.getResources().getColor(R.color.driver_text_coloer));
		}
	}

	class HodlerView {
		TextView name;
		ImageView ivIcon;
	}
	/**
	 * The URL stored as the view's tag is the guard the callback checks. A later `setImage` or
	 * `setTag(null)` on the same view makes any earlier pending load discard its result.
	 */
	public void setImage(final ImageView iv, final String url) {

		iv.setTag(url);
		asyncImageLoader.loadDrawable(ImageCacher.EnumImageType.Channel, url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String tag) {
				if (!url.equals(iv.getTag())) {
					return;
				}
				if (!Utility.isEmpty(imageDrawable)) {
					BitmapDrawable bd = (BitmapDrawable) imageDrawable;
					Bitmap bitmap = bd.getBitmap();

					if (!Utility.isEmpty(bitmap)) {
						// 按默认图标尺寸的2/3缩放
						Drawable localdb = ctx.getResources().getDrawable(
								R.drawable.yk_ctrl_icon_audio);
						// Both sizes are passed through `dip2px` and then scaled to two thirds.
						// For example, if `dip2px` turns 90 into 135, the picture is resized to 90
						// by 90.
						int w = localdb.getIntrinsicWidth();
						int h = localdb.getIntrinsicHeight();
						bitmap = BitmapTools.resizeImage(bitmap, Utility.dip2px(ctx, w) * 2 / 3,
								Utility.dip2px(ctx, h) * 2 / 3);
						// 转换位Drawable
						Drawable drawable = new BitmapDrawable(bitmap);
						iv.setImageDrawable(drawable);
					}
				}
			}
		});
	}
}
