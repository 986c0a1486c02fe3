/*
 * Fragment that shows a pull-to-refresh list of Guessing items for one tag. Items arrive through
 * newInstance or the constructor and through updateData. The adapter is built in onAttach when
 * items already exist; otherwise onCreateView posts message 2016 so the handler builds it. Later
 * 2016 messages append only items whose link, cut at the first "&r", differs from every current
 * item's link. Clicking an item stores its link and either asks for login or opens
 * ShowBarcodeContentActivity with it. RefreshThead fetches all items, keeps those matching the tag
 * id and posts them, then posts 2018.
 */
package com.branovia.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.branovia.live.R;
import com.branovia.live.activity.ShowBarcodeContentActivity;
import com.branovia.live.adapter.GuessAdapter;
import com.branovia.live.cache.ContextData;
import com.branovia.live.entities.Guessing;
import com.branovia.live.entities.TagInfo;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.branovia.live.utils.ScmUtility;
import com.branovia.live.weiget.PullToRefreshListView2;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动
 */
public class InteractiveFrament extends Fragment {
	private static final String KEY_CONTENT = "ProgramInteractiveFrament:Content";
	private static final String TAG = "ProgramInteractiveFrament";
	private PullToRefreshListView2 mListView;
	private GuessAdapter mGuessAdapter;
	private Activity mActivity;
	ChannelInfoBusinessManage mChannelInfoBusinessManage;
	private TagInfo mInfo;
	List<Guessing> mGuessing;
	int cid =0;

	public InteractiveFrament() {
	}

	public InteractiveFrament(TagInfo tagInfo, List<Guessing> guessing) {

		this();

		Logger.e(TAG, "newInstance");

		// The list is stored only with a non-null tagInfo; a null tagInfo leaves both fields null.
		if (tagInfo != null) {
			mInfo = tagInfo;
			mGuessing = guessing;
		}

	}

	public static InteractiveFrament newInstance(TagInfo tagInfo,
			List<Guessing> guessing) {
		Logger.e(TAG, "newInstance");
		InteractiveFrament fragment = new InteractiveFrament();
		if (tagInfo != null) {
			fragment.mInfo = tagInfo;
			fragment.mGuessing = guessing;
		}

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
		mActivity = activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		// The adapter is made here only when items were already supplied; otherwise it is created
		// later by the handler.
		if (!Utility.isEmpty(mGuessing)) {
			Logger.e("TabInteractiveFragment", "" + mGuessing);
			mGuessAdapter = new GuessAdapter(mActivity, mGuessing);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mInfo = (TagInfo) savedInstanceState
					.getSerializable(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.e(TAG, "onCreateView");
		View viewGuess = inflater.inflate(R.layout.fragment_guess, null, true);

		mListView = (PullToRefreshListView2) viewGuess
				.findViewById(R.id.guess_listView);

		// Without an adapter, an empty 2016 is posted; its obj is null, and the handler builds the
		// adapter from mGuessing if that list is non-empty.
		if(mGuessAdapter !=null){
			mListView.setAdapter(mGuessAdapter);
			binderListener();
		} else{
			mHandler.sendEmptyMessage(2016);
		}
		return viewGuess;

	}

	public void binderListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Utility.onEvent(mActivity,"interaction_detail");
				Guessing mGuessing = (Guessing) parent
						.getItemAtPosition(position);
				if (mGuessing != null) {
					String url = mGuessing.getLinks();
					Logger.e("InteractiveFrament：url", url);

					ContextData contextData = ContextData
							.instanceContextData(mActivity);
					// The link is stored under "barcodeContent" before the login check, so both
					// branches leave it in ContextData.
					contextData.addBusinessData("barcodeContent", url);
					if (!contextData.isLogin()) {
						ScmUtility.createisLoginDialog(mActivity,
								"loginPageFromBarcode");
					} else {
						Intent _intent = new Intent(mActivity, ShowBarcodeContentActivity.class);
						_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						_intent.putExtra("GUESS_URL", url);
						startActivity(_intent);
					}

				}

			}

		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2015:
				List<Guessing> tempGuessing = new ArrayList<Guessing>();
				Guessing temp = new Guessing();
				break;
			case 2016:

				if (mListView != null) {

					// While no adapter exists, msg.obj is ignored and the adapter is built from
					// mGuessing. updateData sets mGuessing first, so its list is still used.
					if (Utility.isEmpty(mGuessAdapter)) {
						if (!Utility.isEmpty(mGuessing)) {
							mGuessAdapter = new GuessAdapter(mActivity,
									mGuessing);

							mListView.setAdapter(mGuessAdapter);

						}
					} else {
						List<Guessing> _newGuessing;

						List<Guessing> _Guessing = new ArrayList<Guessing>();

						// With an adapter, only items from msg.obj that match nothing in mGuessing
						// are added. For example, current "a?x=1&r=5" matches new "a?x=1&r=9", so
						// that item is skipped.
						_newGuessing = (List<Guessing>) msg.obj;
						if (!Utility.isEmpty(_newGuessing)) {

							_Guessing = ObjectEquals(_newGuessing, mGuessing);
						}
						for (Guessing _guessing : _Guessing) {

							mGuessAdapter.add(_guessing);
						}

						mGuessAdapter.notifyDataSetChanged();
						// mGuessing becomes the whole new list, not the union, so the next
						// comparison is made against this list only; it is set even when msg.obj
						// was empty.
						mGuessing = _newGuessing;

					}

					// The item listener is bound again on every 2016 message, including the first,
					// which creates the adapter.
					binderListener();

				}

				break;
			case 2018:
				// RefreshThead posts this after each fetch, whether or not the fetch succeeded.
				mListView.onRefreshComplete();
				break;
			}

		}
	};

	/**
	 * Returns true for a null item, which ObjectEquals then drops, or when some list item has the
	 * same link up to its first "&r", which also matches "&ref". For example, "a&ref=1" and
	 * "a&r=2" both cut to "a". List items with empty links are skipped.
	 */
	private static boolean isObjectEquals(Guessing guessing,
			List<Guessing> mListGuessing) {
		boolean flag = false;
		if (guessing != null) {
			int rIndex = 0;
			if (!Utility.isEmpty(guessing.getLinks()))
				rIndex = guessing.getLinks().indexOf("&r");
			if (rIndex < 0) {
				rIndex = guessing.getLinks().length();
			}
			String _guessing = Utility.isEmpty(guessing.getLinks()) ? ""
					: guessing.getLinks().substring(0, rIndex);

			for (Guessing _guess : mListGuessing) {

				String link = _guess.getLinks();

				if (Utility.isEmpty(link)) {
					continue;
				}

				// compare the part of the link before "&r"
				rIndex = link.indexOf("&r");
				if (rIndex < 0) {
					rIndex = link.length();
				}
				if (link.subSequence(0, rIndex).equals(_guessing)) {
					flag = true;
					break;
				}
			}

		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Keeps, in their original order, the items of guessings that have no match in mListGuessing.
	 */
	public static List<Guessing> ObjectEquals(List<Guessing> guessings,
			List<Guessing> mListGuessing) {
		List<Guessing> list = new ArrayList<Guessing>();
		for (Guessing guessing : guessings) {
			boolean flag = isObjectEquals(guessing, mListGuessing);
			if (!flag) {
				list.add(guessing);
			}
		}
		return list;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only mInfo survives recreation through this key; mGuessing is not saved.
		outState.putSerializable(KEY_CONTENT, mInfo);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	class RefreshThead extends Thread {
		@Override
		public void run() {
			try {
				List<Guessing> mGuessing = mChannelInfoBusinessManage
						.requestGuessing();
				List<Guessing> tempGuessing = new ArrayList<Guessing>();
				// Filtering runs only when both the fetched list and mInfo are non-empty;
				// otherwise nothing is posted except 2018.
				if (!Utility.isEmpty(mGuessing)&&!Utility.isEmpty(mInfo)) {
					for (Guessing guessing : mGuessing) {
						Logger.i(TAG, " guessing tag:" + guessing.getTag()
								+ " mInfo tag:" + mInfo.getId());
						// The match is a substring test: id 3 also matches a tag of "13".
						if (guessing.getTag().contains(mInfo.getId() + "")) {
							tempGuessing.add(guessing);
						}
					}
				}
				if (!Utility.isEmpty(tempGuessing)) {
					mHandler.sendMessage(mHandler.obtainMessage(
							2016,
							tempGuessing));
				}
				// 2018 is posted after the 2016 message, so the list is updated before the refresh
				// ends; a YkanException posts only 2018.
				mHandler.sendEmptyMessage(2018);
			} catch (YkanException e) {
				mHandler.sendEmptyMessage(2018);
			}

		}
	}

	public void updateData(List<Guessing> guessings) {
		// Items replace mGuessing only while no adapter exists; otherwise the handler compares
		// them against mGuessing and appends the new ones.
		if (mGuessAdapter == null) {
			mGuessing = guessings;
		}
		Message message = new Message();
		message.obj = guessings;
		message.what = 2016;
		// 发送消息更新界面
		mHandler.sendMessage(message);
	}
}
