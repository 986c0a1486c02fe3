/*
 * Shows a popup with connection help for one AllConType.Contype. The content is a title built from
 * a string resource and the type's name, the help text, and a local picture chosen by drive number
 * that a remote image from the help data may replace once it loads. The constructor sizes the
 * window, then runs init, setData and setListener in that order, since the later two use the views
 * init finds. The buy button opens the type's shop URL, logs an action and closes the window.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.branovia.live.cache.AsyncImageLoader;
import com.branovia.live.cache.ImageCacher;
import com.branovia.live.utils.BitmapTools;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

public class ConTypePopWindow extends PopupWindow implements View.OnClickListener {
	private String TAG = ConTypePopWindow.class.getSimpleName();
	private Activity mActivity;
	private TextView topCenter;
	private Button buyBtn;
	private TextView descConnect;
	private ImageView mImageView;
	private int w;
	private AllConType.Contype mContype;

	public ConTypePopWindow(Activity mActivity, AllConType.Contype mContype) {
		this.mActivity = mActivity;
		this.mContype = mContype;
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.yk_ctrl_pop_buy_driver, null);
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		w = dm.widthPixels;
		setContentView(view);
		// Width is the screen width less 20 dp in pixels; height is a fixed 400 dp.
		setWidth(w - Utility.dip2px(mActivity, 20));
		setHeight(Utility.dip2px(mActivity, 400));
		setFocusable(true);
		setBackgroundDrawable(mActivity.getResources().getDrawable(
				R.drawable.color_drawable));
		setOutsideTouchable(true);
		init(view);
		setData();
		setListener();
	}

	public void init(View view) {
		view.findViewById(R.id.top_left).setVisibility(View.GONE);
		view.findViewById(R.id.top_right).setVisibility(View.GONE);
		view.findViewById(R.id.iv_indicatorLight).setVisibility(View.GONE);
		topCenter = (TextView) view.findViewById(R.id.top_center);
		topCenter.setTextColor(mActivity.getResources().getColor(R.color.black));
		buyBtn = (Button) view.findViewById(R.id.buy);
		descConnect = (TextView) view.findViewById(R.id.desc_connect);
		mImageView = (ImageView) view.findViewById(R.id.iv);
	}

	public void setData() {
		// A null type leaves the layout defaults; a type with no help shows only the title.
		if (!Utility.isEmpty(mContype)) {
			String title = mActivity.getResources().getString(R.string.insert_ykkj)+" "+ mContype.getName();
			topCenter.setText(title);
			AllConType.Contype.Help mHelp = mContype.getHelp();
			if (!Utility.isEmpty(mHelp)) {
				descConnect.setText(mHelp.getHelpDesc());
				try {
					// The local picture is read by reflection from the R.drawable field named
					// insert_ plus getResid's suffix; if no such field exists, the exception is
					// logged and the layout's image stays.
					int resId = R.drawable.class.getField(
							"insert_" + getResid(mContype)).getInt(null);
					mImageView.setImageResource(resId);
				} catch (Exception e) {
					Logger.e(TAG, "error:" + e.getMessage());
				}
				setImage(mImageView, mHelp.getDesc_img());
			}
		}
	}

	public String getResid(AllConType.Contype mContype) {
		// Drive 2 maps to audiotwo; drive 1 and any other value keep audio.
		String s = "audio";
		switch (mContype.getDrive()) {
		case 1:
			s = "audio";
			break;
		case 2:
			s = "audiotwo";
			break;
		}
		return s;
	}

	public void setImage(final ImageView iv, final String url) {
		// 读缓存
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(mActivity);
		// The callback replaces the local picture only when a non-null drawable with a bitmap
		// comes back, and that drawable must be a BitmapDrawable for the cast to work.
		asyncImageLoader.loadDrawable(ImageCacher.EnumImageType.Channel, url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String tag) {
						if (!Utility.isEmpty(imageDrawable)) {
							BitmapDrawable bd = (BitmapDrawable) imageDrawable;
							Bitmap bitmap = bd.getBitmap();
							if (!Utility.isEmpty(bitmap)) {

								// The downloaded bitmap is scaled to insert_audio's intrinsic size
								// passed through dip2px, whatever the drive type.
								Drawable localdb = mActivity.getResources()
										.getDrawable(R.drawable.insert_audio);
								int w = localdb.getIntrinsicWidth();
								int h = localdb.getIntrinsicHeight();
								Bitmap bp = BitmapTools.resizeImage(bitmap,
										Utility.dip2px(mActivity, w),
										Utility.dip2px(mActivity, h));
								Drawable drawable = new BitmapDrawable(bp);
								iv.setImageDrawable(drawable);
							}
						}
					}
				});
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		super.dismiss();
	}

	public void setListener() {
		buyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the buy button is handled; the log entry records the constant
		// HelpRequestUrl.TAOBAO_URL rather than the shop URL opened.
		case R.id.buy:
			UiUtility.forwardTaoBao(mActivity, "购买遥看控键",
					mContype.getKJShopUrl());
			StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_taobao",
					"url:" + HelpRequestUrl.TAOBAO_URL);
			dismiss();
			break;
		}
	}

}
