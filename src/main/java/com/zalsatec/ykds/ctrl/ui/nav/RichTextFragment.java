/*
 * Shows rich text in a TextView by parsing the fragment's url string as HTML markup and loading
 * any images it references from the network. Loading starts only when the hosting activity
 * broadcasts the loading_richtext action while the TextView is still empty. A DataThread then
 * builds the Spanned text off the UI thread and posts it to mHandler, which sets the text and
 * enables link clicks. The progress dialog helper gets 1 when a load starts and -1 when the result
 * arrives or the fragment is destroyed.
 */
package com.zalsatec.ykds.ctrl.ui.nav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsatec.ykds.ctrl.ui.act.SettingActivity;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class RichTextFragment extends Fragment {

	private String TAG = RichTextFragment.class.getName();
	private Activity mActivity;
	private Button top_right;
	private RelativeLayout rl_act_top;
	public final static String HIDE_HEADER = "hideHeader";
	public final static String PARAMS_URL = "webview_url";
	private String url, headContent;
	private ProgressDialogUtils mDialog;
	private TextView mTextView;
	/**
	 * What-codes for mHandler; only DOWNLOAD_SUCESS is ever posted by DataThread.
	 */
	private final int NETNOTWORK = 1;
	private final int DOWNLOAD_SUCESS = 2;
	/**
	 * Screen height and width in pixels, captured in onCreateView and read by the image getter on
	 * the worker thread.
	 */
	private int h, w;
	private DataThread mDataThread;
	private RichBroadcastReceiver mRichBroadcastReceiver;

	public RichTextFragment() {

	}

	/**
	 * Both values live only in fields, so they are not restored if the fragment is recreated
	 * through the no-argument constructor.
	 */
	public RichTextFragment(String url, String headContent) {
		this.url = url;
		this.headContent = headContent;
		Logger.i(TAG, "url:" + url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered on the activity, so onDestroy must unregister it on the same
		// activity.
		mActivity = getActivity();
		//注册广播
		mRichBroadcastReceiver = new RichBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalsatec.ykds.ctrl.ui.act.loading_richtext");
		mActivity.registerReceiver(mRichBroadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		//解绑
		if (!Utility.isEmpty(mRichBroadcastReceiver)) {
			mActivity.unregisterReceiver(mRichBroadcastReceiver);
		}
		// Assumes onCreateView already ran, because mDialog is only created in initView.
		mDialog.sendMessage(-1);
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(
						ResourceManager.getIdByName(mActivity,
								ResourceManager.layout, "yk_ctrl_richtext"),
						null);
		// Must be set before any load begins, since the image sizing compares against w.
		h = getResources().getDisplayMetrics().heightPixels;
		w = getResources().getDisplayMetrics().widthPixels;
		initTop(view);
		initView(view);
		return view;
	}

	private void initTop(View view) {
		rl_act_top = (RelativeLayout) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "rl_act_top"));
		rl_act_top.setVisibility(View.VISIBLE);
		// An empty headContent hides the whole header bar; otherwise the title and both buttons
		// are set up.
		if (Utility.isEmpty(headContent)) {
			rl_act_top.setVisibility(View.GONE);
		} else {
			rl_act_top.setVisibility(View.VISIBLE);
			TextView top_title = (TextView) rl_act_top
					.findViewById(ResourceManager.getIdByName(mActivity,
							ResourceManager.id, "top_center"));
			top_title.setText(headContent);
			Button top_left = (Button) rl_act_top.findViewById(ResourceManager
					.getIdByName(mActivity, ResourceManager.id, "top_left"));
			top_left.setBackgroundResource(ResourceManager.getIdByName(
					mActivity, ResourceManager.drawable,
					"yk_ctrl_item_menu"));
			top_right = (Button) rl_act_top.findViewById(ResourceManager
					.getIdByName(mActivity, ResourceManager.id, "top_right"));
			top_right.setBackgroundResource(ResourceManager.getIdByName(
					mActivity, ResourceManager.drawable,
					"yk_ctrl_inter_menu"));
			top_right.setVisibility(View.VISIBLE);
			top_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mActivity, SettingActivity.class);
					mActivity.startActivity(it);
				}
			});
		}
	}

	@SuppressLint("ResourceAsColor")
	private void initView(View view) {
		mTextView = (TextView) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "tv"));
		// 给TextView设置字体颜色
		mTextView.setTextColor(mActivity.getResources().getColor(android.R.color.black));
		mDialog = new ProgressDialogUtils(mActivity, getString(ResourceManager
				.getIdByName(mActivity, ResourceManager.string,
						"data_loading")));
	}

	/**
	 * The dialog is signalled before the thread starts, so the handler's -1 always follows a 1.
	 */
	private void startThread() {
		mDialog.sendMessage(1);
		mDataThread = new DataThread();
		mDataThread.start();
	}

	/***
	 * handler处理网络和文本
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case NETNOTWORK:
				mDialog.sendMessage(-1);
				Toast.makeText(mActivity, "没有网络", Toast.LENGTH_SHORT).show();
				break;

			case DOWNLOAD_SUCESS:
				// msg.obj is the Spanned text built by DataThread; LinkMovementMethod makes its
				// link spans clickable.
				mDialog.sendMessage(-1);
				CharSequence test = (CharSequence) msg.obj;
				mTextView.setText(test);
				// mTextView 添加链接点击
				mTextView.setMovementMethod(LinkMovementMethod.getInstance());
				break;
			}
		};
	};

	/***
	 * 开线程数据获取
	 */
	class DataThread extends Thread {
		public void run() {
			super.run();
			// Html.fromHtml calls this getter on the worker thread for every img tag, so each
			// image download blocks that thread in turn.
			Html.ImageGetter imgGetter = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					Drawable drawable = null;
					URL url;
					try {
						url = new URL(source);
						InputStream in = url.openStream();
						try {
							drawable = Drawable.createFromStream(in, "src"); // 获取网路图片
						} finally {
							in.close();
						}
						// A null Drawable tells Html.fromHtml to use its default placeholder for
						// that image.
						if (drawable == null) {
							return null;
						}
						Logger.i(TAG, "h:" + h + "   hh:"
								+ Utility.dip2px(mActivity, drawable.getIntrinsicHeight()));
						// Images at least 70% of screen width fill the full width; for example, w
						// = 1080 gives a threshold of 756, so an 800 px image gets width 1080
						// while its height stays at its dip2px value, not scaled in proportion.
						if (Utility.dip2px(mActivity,
								drawable.getIntrinsicWidth()) >= w * 7 / 10) {
							// 设置drawable的宽高
							drawable.setBounds(
									0,
									0,
									w,
									Utility.dip2px(mActivity,
											drawable.getIntrinsicHeight()));
						} else {

							// 设置drawable的宽高
							drawable
									.setBounds(
											0,
											0,
											Utility.dip2px(mActivity,
													drawable.getIntrinsicWidth()),
											Utility.dip2px(
													mActivity,
													drawable.getIntrinsicHeight()));
						}
					} catch (MalformedURLException e) {
						// On a bad URL or a read error, drawable is still null, so that image
						// falls back to the placeholder.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return drawable;
				}
			};
	
			Logger.i(TAG, "url:" + url);
			// The url field is passed as the HTML source itself, not fetched; every remote image
			// is resolved before this call returns.
			CharSequence test = Html.fromHtml(url, imgGetter, null);
			Message msg = Message.obtain();
			msg.what = DOWNLOAD_SUCESS;
			msg.obj = test;
			// Handing the result over through mHandler keeps the TextView update off the worker
			// thread.
			mHandler.sendMessage(msg);
		}
	}

	protected class RichBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A load starts only while the TextView is empty, so repeated broadcasts after content
			// is shown start no new thread.
			if (Utility.isEmpty(mTextView.getText().toString())) {
				startThread();
			}
		}
	}
}
