/*
 * Adapts a list of TvOption items into rows inflated from frament_expiry. A recycled row is reused
 * through a tagged holder that keeps its image view and three text views, and an image requester
 * for face images is set up with the adapter.
 */
package com.branovia.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.entities.TvOption;
import com.branovia.live.utils.impl.RequestImageBitmap;
import com.branovia.live.utils.impl.SdcWithReadWrite;

import java.util.List;

/**
 * @Description 到期提醒列表适配器
 * 
 */
public class ExpiryAdapter extends ArrayAdapter<TvOption> {
	private LayoutInflater mInflater;
	private Context mContext;
	private RequestImageBitmap mRequestImageBitmap;

	public ExpiryAdapter(Context context, List<TvOption> tvOptions) {
		super(context, R.layout.frament_expiry, tvOptions);
		mInflater = LayoutInflater.from(context);
		mContext = context;
		// The default-bitmap callback returns null, so no placeholder bitmap is supplied for face
		// images.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,
				new RequestImageBitmap.ImageViweDefaultBitmap() {

					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TvOption item = getItem(position);
		View view = convertView;
		HodlerView mHodlerView;
		// New rows are inflated and their four views looked up once; recycled rows take the holder
		// from the tag.
		if (view == null) {
			mHodlerView = new HodlerView();
			view = mInflater.inflate(R.layout.frament_expiry, null);
			mHodlerView.mImageView=(ImageView) view.findViewById(R.id.expiry_imageView);
			mHodlerView.mTextViewTitle=(TextView) view.findViewById(R.id.expiry_title);
			mHodlerView.mTextViewRestrain=(TextView) view.findViewById(R.id.expiry_restrain);
			mHodlerView.mTextViewBalance=(TextView) view.findViewById(R.id.expiry_balance);
			view.setTag(mHodlerView);
		}else {
			mHodlerView=(HodlerView) view.getTag();
		}
		return view;
	}
	
	/*
	 * 列表项视图容器
	 */
	private class HodlerView{
		ImageView mImageView;
		TextView mTextViewTitle;
		TextView mTextViewRestrain;
		TextView mTextViewBalance;
	}
}
