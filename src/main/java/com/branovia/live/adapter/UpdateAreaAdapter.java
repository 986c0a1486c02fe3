/*
 * Binds a list of areas to rows and lets the user pick one as the current area. getView marks the
 * row whose name equals the "gps" entry that YKanDataUtils.getServiceGPS returns, and gives each
 * row a click listener that runs selectArea. selectArea saves the city with its parent's name,
 * redraws the list so the mark moves, and may start a ProviderThread. That thread reports back
 * through mHandler, which either saves the operator directly or hands mHandler to a
 * ProviderDialog.
 */
package com.branovia.live.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovia.live.R;
import com.branovia.live.entities.Area;
import com.branovia.live.services.business.BusinessArea;
import com.branovia.live.utils.ProviderDialog;
import com.branovia.live.utils.ProviderThread;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 城市列表适配器：每行为城市名，当前保存的城市显示选中图标。点击一行即把该城市存为当前地区；
 * selectProvider 为 true 时接着查询该城市的运营商：只有一个时直接保存，多个时弹出运营商选择框。
 */
public class UpdateAreaAdapter extends ArrayAdapter<Area> {

	/** ProviderDialog 选定运营商后发来的消息 */
	private static final int PROVIDER_SELECTED = 104;

	/**
	 * The context for every data call and toast, and the starting point that getTopActivity walks
	 * up from.
	 */
	private Activity mActivity;

	private LayoutInflater mInflater;

	/**
	 * Fixed at construction; when false, a click only saves the area and no operator lookup runs.
	 */
	private boolean mSelectProvider;

	/**
	 * Builds an adapter that never looks up operators.
	 */
	public UpdateAreaAdapter(Activity activity, List<Area> areas) {
		this(activity, areas, false);
	}

	public UpdateAreaAdapter(Activity activity, List<Area> areas, boolean selectProvider) {
		super(activity, R.layout.adapter_update_area_item, areas);
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		mSelectProvider = selectProvider;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Area area = getItem(position);
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.adapter_update_area_item, parent, false);
		}
		TextView name = (TextView) view.findViewById(R.id.area_item_name);
		ImageView selected = (ImageView) view.findViewById(R.id.area_item_selected);
		name.setText(area.getAreaName());
		// This is read again on every bind, so after selectArea saves a new city and calls
		// notifyDataSetChanged, the mark moves to the new row; a row with a null name is never
		// marked.
		String city = YKanDataUtils.getServiceGPS(mActivity).get("gps");
		if (area.getAreaName() != null && area.getAreaName().equals(city)) {
			selected.setImageResource(R.drawable.toggle_add);
		} else {
			// A recycled convertView can still carry the mark from another row, so the image has
			// to be cleared here.
			selected.setImageDrawable(null);
		}
		// A fresh listener is set on each bind so a recycled row never keeps the area of the row
		// it showed before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectArea(area);
			}
		});
		return view;
	}

	/** 把城市（及其省份）存为当前地区 */
	private void selectArea(Area area) {
		YKanDataUtils.areaStart(true, mActivity);
		// The parent is looked up by id as a string; if no row matches, the province name is saved
		// as an empty string.
		Area parentArea = new BusinessArea(mActivity).getAreaByID("" + area.getAreaParent());
		YKanDataUtils.locationGPS(area.getAreaName(), parentArea != null ? parentArea.getAreaName() : "",
				area.getId(), area.getAreaParent(), mActivity);
		notifyDataSetChanged();
		if (mSelectProvider) {
			// The thread gets mHandler, so its result messages are handled below.
			new ProviderThread(mActivity, mHandler, area.getId()).start();
		}
	}

	/** 选择框要用最外层的 Activity 显示（列表可能在 ActivityGroup 的子页里） */
	private Activity getTopActivity() {
		Activity activity = mActivity;
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		return activity;
	}

	/**
	 * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
	 * creates the adapter.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ProviderThread.ADD_CLASS_PROVIDER_SUCESS:
				// The thread's success message carries the operator list in obj; arg1 is passed on
				// unchanged to the dialog.
				List<Operators> operators = (List<Operators>) msg.obj;
				if (Utility.isEmpty(operators)) {
					UiUtility.showToast(mActivity, "该地区没有运营商");
				} else if (operators.size() > 1) {
					// This handler is handed to the dialog so the user's choice can come back here
					// as a message; with a single operator, the else branch saves it without
					// asking.
					new ProviderDialog(getTopActivity(), operators, msg.arg1, this).show();
				} else {
					YKanDataUtils.provider(mActivity, operators.get(0));
					YKanDataUtils.editToHome(1109, mActivity);
				}
				break;
			case ProviderThread.ADD_CLASS_PROVIDER_ERROR:
				UiUtility.showToast(mActivity, "没有查询到运营商");
				break;
			case PROVIDER_SELECTED:
				YKanDataUtils.editToHome(1109, mActivity);
				break;
			default:
				break;
			}
		}
	};
}
