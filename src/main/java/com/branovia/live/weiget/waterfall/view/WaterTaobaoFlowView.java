/*
 * Shows one product ad in a waterfall list, with the picture underneath and the price and title
 * laid over it. The caller sets the ad, the item width and the handler, then calls
 * startViewThread. That method fills in the text and starts a thread that fetches the picture file
 * and decodes a sampled bitmap. On the UI thread the image is then sized and message 1 is posted
 * to the handler. recycle frees the bitmap, and Reload decodes it again if it is gone.
 */
package com.branovia.live.weiget.waterfall.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.entities.TaoBaoAdverPic;
import com.branovia.live.entities.TaobaoAdver;
import com.branovia.live.utils.BitmapTools;
import com.branovia.live.waterfall.util.CacheFetch;
import com.branovia.live.waterfall.util.CacheUtils;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.File;

public class WaterTaobaoFlowView extends FrameLayout implements
		View.OnClickListener, FlowView<TaobaoAdver> {
	/**
	 * Kept so the loader threads can cast it to Activity for the display size and runOnUiThread,
	 * so the view must be created with an Activity context.
	 */
	private final Context mContext;
	/** 显示广告图片 */
	ImageView mImageView;
	/**
	 * Written by the loader threads and read on the UI thread; recycle and Reload both test it for
	 * null.
	 */
	Bitmap bitmap;
	/** 实际加载高度 */
	int layoutHeight;
	/** 条目宽度 */
	private int mItemWidth;
	/** 当前列索引 */
	private int columnIndex;
	/** 当前行索引 */
	private int rowIndex;
	/** taobao价格标签 */
	TextView mPrice;
	/** taobao*描述 标签 */
	TextView mTitle;
	/** 淘宝对象 */
	private TaobaoAdver mTaobaoAdver;
	/** 处理Handler */
	private Handler viewHandler;

	public WaterTaobaoFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public WaterTaobaoFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public WaterTaobaoFlowView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * The image view is added before the inflated item layout, so in this FrameLayout the price
	 * and title are drawn on top of the picture.
	 */
	private void init() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);

		mImageView = new ImageView(getContext());
		mImageView.setAdjustViewBounds(true);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mImageView.setOnClickListener(this);
		// 初始化 width 和 height
		FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLayoutParams.setMargins(0, 2, 0, 2);
		mImageView.setLayoutParams(mLayoutParams);
		addView(mImageView);
		// 将商品条目添加到
		View view = mLayoutInflater.inflate(R.layout.water_item_taobao, null);
		mPrice = (TextView) view.findViewById(R.id.taobao_price);
		mTitle = (TextView) view.findViewById(R.id.taobao_title);
		// A marquee scrolls only while the view is focused or selected, so the title is made
		// single-line and focusable in touch mode.
		mTitle.setFocusableInTouchMode(true);
		mTitle.setSingleLine();
		mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		addView(view);
	}

	public TaobaoAdver getTaobaoAdver() {
		return mTaobaoAdver;
	}

	/**
	 * Returns the ad's taobao id as an int, or 0 when no ad is set; a NumberFormatException from
	 * the conversion also leaves it at 0.
	 */
	@Override
	public int getId() {
		int result = 0;
		if (mTaobaoAdver != null) {
			try {
				result = Utility.CInt(mTaobaoAdver.getTaobaoId(), 0);
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Returns the ad's picture object, or null when no ad is set.
	 */
	@Override
	public AdverInterface getObjectType() {
		AdverInterface advInterface = null;
		if (mTaobaoAdver != null) {
			advInterface = mTaobaoAdver.getTaoBaoAdverPic();
		}
		return advInterface;
	}

	@Override
	public void setAdverType(TaobaoAdver e) {
		mTaobaoAdver = e;
	}

	/**
	 * The text is set on the calling thread, so this must run on the UI thread; with no ad set it
	 * does nothing.
	 */
	@Override
	public void startViewThread() {

		if (mTaobaoAdver != null) {
			mPrice.setText(mTaobaoAdver.getPrice());
			mTitle.setText(mTaobaoAdver.getTitle());
			TaoBaoItemThread mTaoBaoItemThread = new TaoBaoItemThread();
			mTaoBaoItemThread.start();
		}

	}

	private class TaoBaoItemThread extends Thread {

		@Override
		public void run() {
			super.run();
			if (mTaobaoAdver != null) {
				TaoBaoAdverPic mTaoBaoAdverPic = mTaobaoAdver
						.getTaoBaoAdverPic();
				if (mTaoBaoAdverPic != null) {
					File file = CacheFetch.dowanLoadBitmap(getContext(),
							mTaoBaoAdverPic.getTaobaoSrcUrl());

					Display display = ((Activity) mContext).getWindowManager()
							.getDefaultDisplay();
					// The decode target is the item width times half the screen height; for
					// example, a width of 360 on a 1920-pixel-high display gives 360 * 960 =
					// 345600.
					int halfH = display.getHeight() / 2;
					bitmap = BitmapTools.decodeSampledBitmapFromResource(
							file.getPath(), mItemWidth * halfH);
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (bitmap != null) {
								int bitmapWidth = bitmap.getWidth();
								int bitmapHeight = bitmap.getHeight();
								LayoutParams mLayoutParams = (LayoutParams) mImageView
										.getLayoutParams();
								// Scales the bitmap height to the item width, keeping the aspect
								// ratio; an 800x600 bitmap at width 360 gives 360 * 600 / 800 =
								// 270, with integer division truncating.
								layoutHeight = getItemWidth() * bitmapHeight
										/ bitmapWidth;

								// New params with the item width and the computed height are built
								// only when the image view has none; otherwise the existing params
								// are set again unchanged.
								if (mLayoutParams == null) {
									mLayoutParams = new LayoutParams(
											getItemWidth(), layoutHeight);
								}
								mImageView.setLayoutParams(mLayoutParams);
								mImageView.setImageBitmap(bitmap);

								// The handler from setViewHandler gets what=1, arg1 = bitmap
								// width, arg2 = layoutHeight, obj = this view, so it must be set
								// before loading.
								Handler mHandler = getViewHandler();
								Message m = mHandler.obtainMessage(1,
										bitmapWidth, layoutHeight,
										WaterTaobaoFlowView.this);
								mHandler.sendMessage(m);
							}
						};

					});
				}

			}

		}

	}

	@Override
	public View getCurrView() {
		return this;
	}

	/** 重新加载 */
	@Override
	public void Reload() {
		if (bitmap == null) {
			ReloadImageThread myReload = new ReloadImageThread();
			myReload.start();
		}
	}

	/** 主要用户释放 当前view占用的内存资源 */
	@Override
	public void recycle() {
		// The image view is cleared first so it never draws a bitmap after it has been recycled.
		mImageView.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {// 不等于null 并且没有被回收的时候
			bitmap.recycle();
			bitmap = null;
		}
	}

	class ReloadImageThread extends Thread {
		@Override
		public void run() {
			if (mTaobaoAdver != null) {
				TaoBaoAdverPic mTaoBaoAdverPic = mTaobaoAdver
						.getTaoBaoAdverPic();
				if (mTaoBaoAdverPic != null) {
					File file = CacheFetch.dowanLoadBitmap(getContext(),
							mTaoBaoAdverPic.getTaobaoSrcUrl());
					// Decodes with the same sampling target as the first load; neither layoutHeight
					// nor the handler is updated.
					Display display = ((Activity) mContext).getWindowManager()
							.getDefaultDisplay();
					int halfH = display.getHeight() / 2;
					bitmap = BitmapTools.decodeSampledBitmapFromResource(
							file.getPath(), mItemWidth * halfH);
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							if (bitmap != null) {
								mImageView.setImageBitmap(bitmap);
							} else {
								// Logs when the decode produced no bitmap; the image stays empty.
								CacheUtils.Debug("bitmap->" + null);
							}
						}
					});
				}
			}
		}
	}

	@Override
	public int getItemWidth() {
		return mItemWidth;
	}

	@Override
	public Handler getViewHandler() {
		return viewHandler;
	}

	@Override
	public FlowView<TaobaoAdver> setViewHandler(Handler handler) {
		this.viewHandler = handler;
		return this;
	}

	@Override
	public void setItemWidth(int itemWidth) {
		this.mItemWidth = itemWidth;
	}

	@Override
	public int getColumnIndex() {
		return columnIndex;
	}

	@Override
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;

	}

	@Override
	public int getRowIndex() {
		return rowIndex;

	}

	@Override
	public void setRowIndex(int rownIndex) {
		this.rowIndex = rownIndex;
	}

	@Override
	public int getViewHeight() {
		// Stays 0 until the first load has finished its UI-thread step.
		return this.layoutHeight;
	}

}
