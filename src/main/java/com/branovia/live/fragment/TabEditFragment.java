/*
 * Lists the channels of one category tab so the user can reorder them by dragging and mark each as
 * liked or hidden with two toggles. onAttach takes the category from the host tab's current tag
 * and creates the business objects, and onActivityCreated wires the drop and remove listeners and
 * either reuses the adapter or loads the list on ThreadData, whose result reaches mHandler. A drop
 * moves the item in the adapter and then rewrites channel_sort values through BusinessAreaChannel.
 * Each toggle change calls the channel manager, and every edit calls YKanDataUtils.editToHome with
 * 1102.
 */
package com.branovia.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branovia.live.R;
import com.branovia.live.controls.DialogWheel;
import com.branovia.live.entities.Area;
import com.branovia.live.entities.AreaChannel;
import com.branovia.live.entities.ChannelInfo;
import com.branovia.live.http.ChannelInfoBusinessManage;
import com.branovia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.branovia.live.services.business.BusinessAreaChannel;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.weiget.DragSortController;
import com.branovia.live.weiget.DragSortListView;
import com.branovia.live.weiget.FragmentTabHostView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

public class TabEditFragment extends ListFragment implements
		DialogWheel.OnWhellDataChangeListener {

	public static TabEditFragment newInstance(int headers, int footers) {
		return new TabEditFragment();
	}

	private DragSortController mController;

	EditArrayAdapter adapter;

	private int mAreaId;

	public int dragStartMode = 0;

	public boolean removeEnabled = false;

	public int removeMode = 1;

	public boolean sortEnabled = true;

	public boolean dragEnabled = true;

	private DragSortListView mDslv;

	public DragSortController getController() {
		return mController;
	}

	/**
	 * The controller reads the public flag fields at build time, so changing them only takes
	 * effect for a controller built afterwards, such as in the next onCreateView.
	 */
	public DragSortController buildController(DragSortListView dslv) {

		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setClickRemoveId(R.id.click_remove);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}

	/**
	 * Category of this tab as the host's tab tag string; parsed with Utility.CInt before each
	 * database query and kept across recreation through onSaveInstanceState.
	 */
	String infoTag;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	BusinessAreaChannel mBusinessAreaChannel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		FragmentTabHostView mTabHost = (FragmentTabHostView) activity
				.findViewById(android.R.id.tabhost);
		// The host activity must contain a FragmentTabHostView with id android.R.id.tabhost, since
		// its current tag is read without a null check.
		Logger.e("@@@", "onAttach-->" + mTabHost.getCurrentTabTag());
		infoTag = mTabHost.getCurrentTabTag();
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		mBusinessAreaChannel = new BusinessAreaChannel(getActivity());
		initWidget(activity);
		Area mArea = YKanDataUtils.findArea(activity);
		// When no area is found, mAreaId keeps its default of 0 for the sort queries.
		if (mArea != null)
			mAreaId = mArea.getId();
	}

	private static final String KEY_CONTENT = "EditFragment:Content";

	private void initWidget(Activity mActivity) {
		int logoWidth = (int) mActivity.getResources().getDimension(
				R.dimen.channel_icon_size);
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm); // dm即为当前屏幕的属性
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach runs before onCreate, so a saved tag replaces the one read from the tab host.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			infoTag = (String) savedInstanceState.getSerializable(KEY_CONTENT);
		}
		Logger.e("@@@", "onCreate-->");
	}

	private static final String TAG = "TabEditFragment";
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			Logger.e("@@@", "from:" + from + ";to:" + to);
			// A drop onto its own position changes nothing, neither in the adapter nor in the
			// database.
			if (from != to) {
				ChannelInfo item = adapter.getItem(from);
				adapter.remove(item);
				// The adapter is reordered before the database work, so the list shows the new
				// order even when the update below fails.
				adapter.insert(item, to);
				try {
					int id = item.getId();
					int tag = Utility.CInt(infoTag, 0);
					List<AreaChannel> mAreaChannels = mBusinessAreaChannel
							.getAreaChannelByIdAndSort(mAreaId, tag);
					// The rows are read after the adapter change but before any sort update, so
					// mAreaChannel is the row stored at the target index; for from 2 and to 5 it
					// is the sixth row, and its channel_sort becomes the dragged channel's new
					// value.
					AreaChannel mAreaChannel = mAreaChannels.get(to);
					Logger.d("###", "oldIndex:" + from + "--newIndex:" + to);
					if (to > from) {
						// Moving down calls updateSortSubtractOne over the rows between from and
						// to, then gives the dragged channel the target row's channel_sort.
						mBusinessAreaChannel.updateSortSubtractOne(mAreaId,
								tag, from, to, mAreaChannels);
						mBusinessAreaChannel.updateSortAddOne(mAreaId, id,
								mAreaChannel.getChannel_sort());
					} else if (to < from) {
						// Moving up calls the range form of updateSortAddOne over the rows between
						// to and from, then gives the dragged channel the target row's
						// channel_sort.
						mBusinessAreaChannel.updateSortAddOne(mAreaId, tag,
								from, to, mAreaChannels);
						mBusinessAreaChannel.updateSortAddOne(mAreaId, id,
								mAreaChannel.getChannel_sort());
					}
					YKanDataUtils.editToHome(1102,
							getActivity());
				} catch (Exception e) {
					Logger.e(TAG, e.getMessage());
				}
			}

		}
	};
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		public void remove(int which) {
			// Removal only changes the adapter; the database is not touched here.
			adapter.remove(adapter.getItem(which));
		}
	};
	DragSortListView.DragListener mDragListener = new DragSortListView.DragListener() {

		@Override
		public void drag(int from, int to) {
			Logger.e("@@@", "drag from:" + from + ";to:" + to);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.e("@@@", "onCreateView-->");
		mDslv = (DragSortListView) inflater.inflate(R.layout.dslv_fragment_main,
				container, false);

		mController = buildController(mDslv);
		mDslv.setFloatViewManager(mController);
		mDslv.setOnTouchListener(mController);
		mDslv.setDragEnabled(dragEnabled);
		return mDslv;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A result that arrives after the fragment is detached is dropped, so no adapter is
			// built without a context.
			if (getActivity() == null)
				return;
			List<ChannelInfo> cInfos = (List<ChannelInfo>) msg.obj;
			adapter = new EditArrayAdapter(getActivity(), cInfos);
			// The adapter is replaced on every message, so each load shows exactly the list it
			// delivered.
			mDslv.setAdapter(adapter);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The list is looked up again through getListView so the drop and remove listeners go on
		// the list this fragment is actually showing.
		mDslv = (DragSortListView) getListView();
		mDslv.setDropListener(onDrop);
		mDslv.setRemoveListener(onRemove);
		// A surviving adapter is reused when the view is rebuilt, which keeps the user's
		// reordering without a new query.
		if (adapter != null) {
			mDslv.setAdapter(adapter);
		} else {
			new ThreadData().start();
		}
	}

	private class ThreadData extends Thread {
		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			// The query runs on this background thread; only the handler touches the views.
			msg.obj = mChannelInfoBusinessManage
					.getEditChannleByAreaIdAndType(Utility.CInt(infoTag, 0));
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, infoTag);
	}

	/**
	 * The dialog receives the button, the channel and its list position; registering this fragment
	 * as the listener lets onDataChange write the chosen control back to the item at that
	 * position.
	 */
	void click(final Button btn, final int id, final int position) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChannelInfo mInfo = mChannelInfoBusinessManage
						.getByIdChannelInfo(id);
				if (mInfo != null) {
					YKanDataUtils.editToHome(1102,
							getActivity());
					DialogWheel mDialogWheel = new DialogWheel(getActivity(),
							btn, mInfo, position, 0, "");
					mDialogWheel.show();
					mDialogWheel.setOnWhellDataChangeListener(TabEditFragment.this);
				}
			}
		});
	}

	@Override
	public void onDataChange(int control, int position) {
		if (adapter != null) {
			try {
				ChannelInfo cInfo = adapter.getItem(position);
				// A position outside the adapter throws, and that exception is swallowed.
				cInfo.setControl(control);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Attaches the same listener logic to every button given, each bound to the one channel.
	 */
	void onCheckedChanged(ChannelInfo channelInfo, CompoundButton... btns) {
		for (CompoundButton compoundButton : btns) {
			onCheckedChanged(compoundButton, channelInfo);
		}
	}

	void onCheckedChanged(final CompoundButton mCompoundButton,
			final ChannelInfo channelInfo) {
		mCompoundButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						switch (buttonView.getId()) {
						case R.id.control_edit_item:
							Logger.e("@@@", "love-----");
							YKanDataUtils.editToHome(
									1102,
									getActivity());
							// A non-negative result is the channel's new user-delete state; a
							// negative result means the change failed and the toggle is reverted.
							int isLove = mChannelInfoBusinessManage.changeLove(
									channelInfo, isChecked);
							if (isLove >= 0) {
								channelInfo.setChannelUserDelete(isLove);
							} else {
								// The listener is detached while the toggle is reverted so the
								// programmatic setChecked does not call changeLove again; it is
								// then reattached.
								buttonView.setOnCheckedChangeListener(null);
								buttonView.setChecked(isChecked ? false : true);
								buttonView.setOnCheckedChangeListener(this);
							}
							break;
						case R.id.control_option_item:
							Logger.e("@@@", "hide-----");
							YKanDataUtils.editToHome(
									1102,
									getActivity());
							// Unlike the like toggle, hideChannel is not given the checked state,
							// so the returned value decides the stored state.
							int NOShow = mChannelInfoBusinessManage.hideChannel(channelInfo);
							if (NOShow >= 0) {
								channelInfo.setChannelUserDelete(NOShow);
							} else {
								buttonView.setOnCheckedChangeListener(null);
								buttonView.setChecked(isChecked ? false : true);
								buttonView.setOnCheckedChangeListener(this);
							}
							break;
						default:
							break;
						}
					}
				});
	}

	private class HolderView {
		/**
		 * Only holds the row's views while getView fills them; it is not stored on the row.
		 */
		TextView mTextView;
		ToggleButton mToggleButtonLove, mToggleButtonHide;
	}

	class EditArrayAdapter extends ArrayAdapter<ChannelInfo> {

		LayoutInflater inflater;

		public EditArrayAdapter(Context context,
				List<ChannelInfo> objects) {
			super(context, R.layout.adapter_edit_item, objects);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelInfo cInfo = getItem(position);
			HolderView mHolderView = new HolderView();
			View view = inflater.inflate(R.layout.adapter_edit_item, null);
			mHolderView.mTextView = (TextView) view
					.findViewById(R.id.program_delegate_title_edit_item);
			mHolderView.mToggleButtonLove = (ToggleButton) view
					.findViewById(R.id.control_edit_item);
			mHolderView.mToggleButtonHide = (ToggleButton) view
					.findViewById(R.id.control_option_item);
			mHolderView.mTextView.setText(cInfo.getName());
			cInfo.getControl();
			int type = cInfo.getChannelUserDelete();
			// The user-delete state maps to the toggles: 1 checks like, 3 checks hide, 4 checks
			// both, and any other value leaves both unchecked as inflated.
			switch (type) {
			case 1:
				mHolderView.mToggleButtonLove.setChecked(true);
				break;
			case 3:
				mHolderView.mToggleButtonHide.setChecked(true);
				break;
			case 4:
				mHolderView.mToggleButtonHide.setChecked(true);
				mHolderView.mToggleButtonLove.setChecked(true);
				break;
			default:
				break;
			}
			// Listeners are attached after the initial setChecked calls, so restoring the state
			// does not trigger changeLove or hideChannel.
			onCheckedChanged(cInfo, mHolderView.mToggleButtonHide,
					mHolderView.mToggleButtonLove);
			return view;
		}
	}
}
