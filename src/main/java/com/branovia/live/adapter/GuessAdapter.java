/*
 * Adapter for the interactive list, where each row shows a title and an image loaded
 * asynchronously. The constructor copies the given list, so the adapter's own add, remove and
 * clear calls do not touch the caller's list. Image binding clears the view and tags it with the
 * url, so a late download cannot land on a recycled row that now shows another item.
 */
package com.branovia.live.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.entities.Guessing;
import com.zalsatec.ykds.sys.utils.AsyncImageLoader;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动列表适配器：每行为图片与标题
 */
public class GuessAdapter extends ArrayAdapter<Guessing> {

	private LayoutInflater mInflater;

	private AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();

	public GuessAdapter(Activity activity, List<Guessing> guessings) {
		// The copy requires a non-null guessings list; new ArrayList on null throws.
		super(activity, R.layout.adapter_guess_item, new ArrayList<Guessing>(guessings));
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Guessing guessing = getItem(position);
		View view = convertView;
		HolderView holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.adapter_guess_item, parent, false);
			holder = new HolderView();
			holder.img = (ImageView) view.findViewById(R.id.guess_img);
			holder.title = (TextView) view.findViewById(R.id.guess_title);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		holder.title.setText(guessing.getTitle());
		final String url = guessing.getImg();
		// Cleared and tagged before loading, so a recycled row shows no stale picture.
		holder.img.setImageBitmap(null);
		holder.img.setTag(url);
		if (!Utility.isEmpty(url)) {
			mAsyncImageLoader.loadBitmap(holder.img, url, new AsyncImageLoader.ImageCallBack() {
				@Override
				public void imageLoad(View imageView, Bitmap bitmap) {
					// A bitmap that arrives after the row was rebound to another url is ignored.
					if (bitmap != null && url.equals(imageView.getTag())) {
						((ImageView) imageView).setImageBitmap(bitmap);
					}
				}
			});
		}
		return view;
	}

	private class HolderView {
		ImageView img;
		TextView title;
	}
}
