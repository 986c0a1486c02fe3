/*
 * Downloads the content list of one column once, on a background thread started in onCreate, and
 * shows it as a grid of thumbnail-and-name cells. The column and the app id travel in the
 * arguments bundle, so a fragment rebuilt by the system through the empty constructor gets the
 * same values. The worker thread only sends messages. mHandler swaps in the new list and refreshes
 * the adapter on the thread that created the handler, so the adapter never reads a list that is
 * being changed.
 */
package com.zalsatec.ykds.ctrl.wifi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branovia.live.R;
import com.zalsatec.ykds.sys.utils.AsyncImageLoader;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * WifiTabFragment 选项卡的一页：电视应用 tvAppid 在栏目 WifiContentStyle 下的内容，以缩略图加名称的网格显示
 */
public class WifiContentFragment extends Fragment {
	private static final String TAG = WifiContentFragment.class.getSimpleName();
	private static final String ARG_STYLE = "wifi_content_style";
	private static final String ARG_TV_APPID = "tv_appid";

	/**
	 * Message codes for mHandler. A download that throws is also reported as DATA_EMPTY, so an
	 * empty result and a failure show the same toast.
	 */
	public final int DOWNLOAD_CONTENT_SUCESS = 1;// 下载栏目内容成功
	public final int DATA_EMPTY = 3;// 数据为空

	private Activity mActivity;
	private List<WifiContent> mWifiContents = new ArrayList<WifiContent>();
	private ContentAdapter mContentAdapter;
	private AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();

	/**
	 * 系统重建页面时使用，参数从 getArguments 恢复
	 */
	public WifiContentFragment() {
	}

	/**
	 * The values go through setArguments rather than fields, so they survive the system recreating
	 * the fragment.
	 */
	public WifiContentFragment(WifiContentStyle wifiContentStyle, int tvAppid) {
		Bundle args = new Bundle();
		args.putSerializable(ARG_STYLE, wifiContentStyle);
		args.putInt(ARG_TV_APPID, tvAppid);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContentAdapter = new ContentAdapter();
		final WifiContentStyle style = (WifiContentStyle) getArguments().getSerializable(ARG_STYLE);
		final int tvAppid = getArguments().getInt(ARG_TV_APPID);
		// mActivity is already set at this point, because onAttach runs before onCreate.
		final WifiSmartDataServiceImpl service = new WifiSmartDataServiceImpl(mActivity);
		// 只在创建时下载一次，页面视图重建时沿用已下载的内容
		new Thread() {
			@Override
			public void run() {
				try {
					List<WifiContent> contents = service.getWifiContents(tvAppid, style.getId());
					if (Utility.isEmpty(contents)) {
						mHandler.sendEmptyMessage(DATA_EMPTY);
					} else {
						// The list travels in msg.obj and is cast back in handleMessage.
						mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_CONTENT_SUCESS, contents));
					}
				} catch (Exception e) {
					Logger.e(TAG, "error:" + e.getMessage());
					mHandler.sendEmptyMessage(DATA_EMPTY);
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_CONTENT_SUCESS:
				// The whole list is replaced, not appended to. After construction this is the only
				// place mWifiContents is assigned.
				mWifiContents = (List<WifiContent>) msg.obj;
				mContentAdapter.notifyDataSetChanged();
				break;
			case DATA_EMPTY:
				Toast.makeText(mActivity, "数据下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yk_ctrl_fragment_wifi_content,
				container, false);
		GridView gridView = (GridView) view.findViewById(R.id.wifi_content_gv);
		// The adapter is created in onCreate and outlives the view, so a rebuilt grid shows the
		// items already loaded without a new download.
		gridView.setAdapter(mContentAdapter);
		return view;
	}

	private class ContentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mWifiContents.size();
		}

		@Override
		public Object getItem(int position) {
			return mWifiContents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.yk_ctrl_adapter_wifi_content, parent, false);
			}
			WifiContent content = mWifiContents.get(position);
			TextView name = (TextView) convertView.findViewById(R.id.wifi_content_name);
			ImageView img = (ImageView) convertView.findViewById(R.id.wifi_content_img);
			name.setText(content.getName());
			// Clearing first stops a recycled cell from showing the previous item's picture while
			// the new one loads.
			img.setImageBitmap(null);
			// 复用的视图以 tag 记下当前要显示的图片，先前的下载晚到时不再覆盖
			String url = Utility.isEmpty(content.getThumbImgs()) ? null
					: content.getThumbImgs().get(0).getThumb_url();
			img.setTag(url);
			// Items with no thumbnail get no load, and their image stays empty.
			if (!Utility.isEmpty(url)) {
				mAsyncImageLoader.loadBitmap(img, url, new AsyncImageLoader.ImageCallBack() {
					@Override
					public void imageLoad(View imageView, Bitmap bitmap) {
						// Example: a cell reused for item 9 has its tag changed to item 9's URL.
						// Item 2's late bitmap then fails the equals check and is dropped.
						if (bitmap != null && url.equals(imageView.getTag())) {
							((ImageView) imageView).setImageBitmap(bitmap);
						}
					}
				});
			}
			return convertView;
		}
	}
}
