/*
 * Shows a popup grid of control connection types for the user to choose from. The constructor
 * sizes the window from the screen width and a fixed dp height. init then loads the type list,
 * removes at most one entry whose drive is 0, and gives that same list to the adapter, so grid
 * positions index it directly. Picking drive 1 or 2 either marks the matching audio driver
 * connected and resets the headset device, or opens a ConTypePopWindow for that type, depending on
 * a stored headset-dialog flag; every pick closes this popup. showAtLocation and dismiss record
 * the open state in CtrlDataUtils, and a buy button opens a shop link and logs the action.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.adapter.DriverAdpater;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.receiver.HeadsetPlugReceiver;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

public class AllConTypePopWindow extends PopupWindow implements
		View.OnClickListener {
	private Activity mActivity;
	private LayoutInflater inflater;
	private GridView listdriver;
	private DriverAdpater driverAdpater;
	private TextView topCenter;
	private Button buyBtn;
	/**
	 * Screen width in pixels, read once in the constructor and used for both the window width and
	 * the grid size in init.
	 */
	private int w;
	private AllConType mAllConType;

	public AllConTypePopWindow(Activity mActivity) {
		super(mActivity);
		this.mActivity = mActivity;
		inflater = LayoutInflater.from(mActivity);
		View view = inflater.inflate(R.layout.yk_ctrl_pop_all_driver, null);
		w = mActivity.getResources().getDisplayMetrics().widthPixels;
		setContentView(view);
		// The window spans the screen width less 20dp converted to pixels, with a fixed 400dp
		// height.
		setWidth(w - Utility.dip2px(mActivity, 20f));
		setHeight(Utility.dip2px(mActivity, 400f));
		setFocusable(true);
		setBackgroundDrawable(mActivity.getResources().getDrawable(
				R.drawable.color_drawable));
		setOutsideTouchable(true);
		init(view);
	}

	public void setTitle(String title) {
		// The title changes only when both the title view and the text are non-empty; otherwise
		// the text set in init stays.
		if (!Utility.isEmpty(topCenter) && !Utility.isEmpty(title)) {
			topCenter.setText(title);
		}
	}

	public void init(View view) {
		view.findViewById(R.id.top_left).setVisibility(View.GONE);
		view.findViewById(R.id.top_right).setVisibility(View.GONE);
		view.findViewById(R.id.iv_indicatorLight).setVisibility(View.GONE);
		topCenter = ((TextView) view.findViewById(R.id.top_center));
		topCenter.setTextColor(mActivity.getResources().getColor(R.color.black));
		listdriver = (GridView) view.findViewById(R.id.listdriver);
		// The grid takes the full screen width at a 480:320 ratio, e.g. w = 1080 gives a height of
		// 1080 * 320 / 480 = 720 pixels, and sits below driver_top.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(w,
				(int) (w * 320.0 / 480.0));
		layout.addRule(RelativeLayout.BELOW, R.id.driver_top);
		listdriver.setLayoutParams(layout);
		topCenter.setText(mActivity.getResources().getString(
				R.string.select_solution));
		buyBtn = (Button) view.findViewById(R.id.buy);
		// The adapter and the item-click listener share this same list, so a grid position maps
		// straight to a Contype.
		mAllConType = getAllConType();
		driverAdpater = new DriverAdpater(mActivity, mAllConType.getResult(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listdriver.setAdapter(driverAdpater);
		setListener();
	}

	public AllConType getAllConType() {
		AllConTypeUtil mAllConTypeUtil = new AllConTypeUtil(mActivity);
		AllConType.Contype temp = null;
		AllConType mAllConType = mAllConTypeUtil.initAllConType();
		if (!Utility.isEmpty(mAllConType)) {
			int size = mAllConType.getResult().size();
			// The loop keeps going after a match, so temp ends up as the last entry with drive 0;
			// for drives 1,0,2,0 it picks index 3, and that single entry is the one removed.
			for (int i = 0; i < size; i++) {
				if (mAllConType.getResult().get(i).getDrive() == 0) {
					temp = mAllConType.getResult().get(i);
				}
			}
		}
		// With no list or no drive-0 entry, temp stays null and the list is returned unchanged.
		if (!Utility.isEmpty(temp)) {
			mAllConType.getResult().remove(temp);
		}
		return mAllConType;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The open flag is set only after the window is shown; dismiss clears it before closing.
		CtrlDataUtils.setIsOpen(mActivity, true);
		Utility.sdcPermissionsPermissions(mActivity);
	}

	@Override
	public void dismiss() {
		CtrlDataUtils.setIsOpen(mActivity, false);
		super.dismiss();
	}

	public void setListener() {
		buyBtn.setOnClickListener(this);
		listdriver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AllConType.Contype mContype = mAllConType.getResult().get(
						position);
				// isOpen is the stored headset-dialog flag. When it is true, the chosen audio
				// driver is marked connected and the headset device reset at once; otherwise a
				// ConTypePopWindow for the type is shown centred on the window's decor view.
				boolean isOpen = CtrlDataUtils.getAlertHeadsetDialog(mActivity);
				switch (mContype.getDrive()) {
				case 1:
					if (isOpen) {
						DriverAudio.CONN_STATUS = true;
						HeadsetPlugReceiver.resetDevice(mActivity, "audio");
					} else {
						ConTypePopWindow popupWindow = new ConTypePopWindow(
								mActivity, mContype);
						popupWindow.showAtLocation(mActivity.getWindow()
								.getDecorView(), Gravity.CENTER, 0, 0);

					}
					break;
				case 2:
					if (isOpen) {
						DriverAudioTwo.CONN_STATUS = true;
						HeadsetPlugReceiver.resetDevice(mActivity, "audiotwo");
					} else {
						ConTypePopWindow popupWindow = new ConTypePopWindow(
								mActivity, mContype);
						popupWindow.showAtLocation(mActivity.getWindow()
								.getDecorView(), Gravity.CENTER, 0, 0);
					}
					break;
				}
				// dismiss runs for every drive value, including ones with no case, so this popup
				// closes and its open flag is cleared after any pick.
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy:
			// The buy button opens the shop URL carried in mAllConType, logs the action and then
			// closes the popup.
			UiUtility.forwardTaoBao(mActivity, "购买遥看控键",
					mAllConType.getShopUrl());
			StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_taobao",
					"url:" + HelpRequestUrl.TAOBAO_URL);
			dismiss();
			break;
		default:
			break;
		}
	}
}
