/*
 * Records, for the current remote's power and signal-source keys, a binding to a TV remote the
 * user picks, together with that TV's matching key. The constructor uses the current remote's
 * device type to choose the key names. openBindWindow lists the stored TV remotes, marks the one
 * already bound, and shows a popup whose rows act as single-choice toggles. The shared field
 * control carries the chosen TV from a row's listener to the confirm button. Confirm writes
 * "bind;<tvId>;<tvKey>" entries to the database and to the in-memory control data, broadcasts an
 * update and closes the popup.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class BindPopupWindow {
	private String TAG = BindPopupWindow.class.getSimpleName();

	private Activity mActivity;

	private View viewChannelAction;

	/**
	 * The window and the views found inside it are created on the first openBindWindow call and
	 * reused on every later call.
	 */
	private PopupWindow window;

	private ListView tvList;

	private Button confirm;

	private RemoteControl mRemoteControl;

	private List<TVControl> mTVControl;

	private TVAdapter tvAdapter;

	/**
	 * Currently selected TV entry. It is set when a stored binding matches or a row is toggled on,
	 * and cleared whenever a row's toggle runs. Confirm refuses to save while it is empty.
	 */
	private TVControl control;

	private ControlUtil mControlUtil;

	private BusinessRemoteControlData businessControlData;

	private BusinessRemoteControl mBRC;

	private RelativeLayout tvNobind;

	private RelativeLayout tvRbind;

	/**
	 * Storage key under which the power binding is saved. The constructor's switch sets it, so it
	 * stays null for any device type that the switch does not list.
	 */
	private String keyPower;

	private String keyPowerName;

	private String keySigal;

	private String keySigalName;

	public BindPopupWindow(Activity act, RemoteControl mRemoteControl, ControlUtil mControlUtil) {
		this.mActivity = act;
		this.mRemoteControl = mRemoteControl;
		this.mControlUtil = mControlUtil;
		businessControlData = new BusinessRemoteControlData(mActivity);
		mBRC = new BusinessRemoteControl(act);
		// rcSBType is parsed from a string, so a non-numeric value throws NumberFormatException
		// here. Types 1, 4 and 11 share the STB key set, 3 uses DVD keys and 10 uses Box keys. Any
		// other number leaves all four key fields null.
		int type = Integer.parseInt(mRemoteControl.getRcSBType());

		switch (type) {
			case 1:
			case 4:
			case 11:
				keyPower = STBRemoteControlDataKey.TVPOWER.getKey();
				keyPowerName = STBRemoteControlDataKeyCH.TVPOWER.getKey();
				keySigal = STBRemoteControlDataKey.SIGNAL.getKey();
				keySigalName = STBRemoteControlDataKeyCH.SIGNAL.getKey();

				break;
			case 3:
				keyPower = DVDRemoteControlDataKey.TVPOWER.getKey();
				keyPowerName = DVDRemoteControlDataKeyCH.TVPOWER.getKey();
				keySigal = DVDRemoteControlDataKey.SIGNAL.getKey();
				keySigalName = DVDRemoteControlDataKeyCH.SIGNAL.getKey();

				break;
			case 10:
				keyPower = BoxRemoteControlDataKey.TVPOWER.getKey();
				keyPowerName = BoxRemoteControlDataKeyCH.TVPOWER.getKey();
				keySigal = BoxRemoteControlDataKey.SIGNAL.getKey();
				keySigalName = BoxRemoteControlDataKeyCH.SIGNAL.getKey();

				break;
		}

	}

	public void openBindWindow(View view) {
		// 获取电视的控制器进行遥控绑定时使用
		List<RemoteControl> mRc = mBRC.getRemoteControlList(null);
		// The list is rebuilt on each call, so the rows reflect the database as it is at that
		// moment.
		mTVControl = new ArrayList<>();
		TVControl tvControl;
		for (RemoteControl remoteControl : mRc) {

			// 首先拿到当前控制设备的识别码
			String connType = mRemoteControl.getConnType();
			// The code comes from the current remote's connection type, not from the looped entry,
			// so it is the same on every pass. When it is not "3", no TV is listed at all.
			String code = DeviceDriverManager.instanceDriverManager().getDriverCode(connType);
			// 只有识别码为"3"的设备才列出电视遥控器
			if ("3".equals(code)) {
				int type = Integer.parseInt(remoteControl.getRcSBType());
				// Only entries of device type 2 are offered as bindable TVs.
				if (2 == type) {
					// 进入这里意味着，遍历到的控制器是电视的遥控器，返回结果，是否选中绑定
					tvControl = new TVControl(remoteControl.getRcId(), remoteControl.getRcName(), false);
					RemoteControlData rcData = businessControlData.getRemoteControlDataByDeviceIdAndKey(mRemoteControl, keyPower);
					if (!Utility.isEmpty(rcData)) {
						String value = rcData.getRcdValue();
						// A stored value such as "bind;42;<key>" splits into three parts. Part 1,
						// "42", is compared with this TV's id, so only the TV named there starts
						// checked and becomes the preselected control.
						if (!Utility.isEmpty(value) && value.startsWith("bind") && value.split(";")[1].equals(remoteControl.getRcId())) {
							tvControl.isBinding = true;
							control = tvControl;
						}
					}
					mTVControl.add(tvControl);
				}
			}
		}

		if (window == null) {
			// 初始化窗体
			viewChannelAction = View.inflate(mActivity.getApplicationContext(), R.layout.tv_bind, null);
			// 屏幕的宽
			int width = mActivity.getResources().getDisplayMetrics().widthPixels;
			// For example, a screen 1080 pixels wide gives a 720 x 580 popup: two thirds of the
			// width, and half the width plus 40.
			int height = width / 2 + 40;
			window = new PopupWindow(viewChannelAction, width * 2 / 3, height);
			// A focusable window lets the popup take key input. An outside-touchable window with a
			// background drawable closes when the user taps outside it.
			window.setFocusable(true);
			window.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_popup_window));
			window.setOutsideTouchable(true);

			tvNobind = (RelativeLayout) viewChannelAction.findViewById(R.id.tv_nobind);
			tvRbind = (RelativeLayout) viewChannelAction.findViewById(R.id.tv_rbind);

			tvList = (ListView) viewChannelAction.findViewById(R.id.tv_list);
			confirm = (Button) viewChannelAction.findViewById(R.id.tv_confirm);

			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(TAG, "confirm.setOnClickListener");
					// Nothing is saved until a TV is selected; the toast asks the user to choose
					// one.
					if (Utility.isEmpty(control)) {
						UiUtility.showToast(mActivity, R.string.tv_device);
					} else {
						// 选中了确定按钮
						// 选中绑定后，只需要修改遥控器的控制数据即可，不需要修改控制器的数据
						// 电视的键码设置为bind;电视的ID;电视的按键code
						// 电源键
						String value = "bind;" + control.id + ";" + TVRemoteControlDataKey.POWER.getKey();
						// An existing row for this remote and key is updated in place. Otherwise a
						// new row is inserted, with the driver code as its type. Either way the
						// same value is put into the in-memory map, so the running control data
						// matches the database without a reload.
						RemoteControlData rcd = businessControlData.getRemoteControlDataByDeviceIdAndKey(mRemoteControl.getRcId(), keyPower);
						if (!Utility.isEmpty(rcd)) {
							// 修改和更新数据库
							rcd.setRcdValue(value);
							rcd.setRcdKeyName(keyPowerName);
							businessControlData.updateRemoteControlDataByID(rcd);
							/**
							 * 对本地内存中的数据更新一下
							 */
							mControlUtil.getControlData().getData().put(keyPower, value);
						} else {
							// 新建和插入数据库
							rcd = new RemoteControlData();
							rcd.setRcdType(DeviceDriverManager.instanceDriverManager().getDriverCode(mRemoteControl.getConnType()));
							rcd.setRcdKeyName(keyPowerName);
							rcd.setRcdValue(value);
							rcd.setRcdKey(keyPower);
							rcd.setRcDeviceId(mRemoteControl.getRcId());
							businessControlData.insertRemoteControlData(rcd);
							/**
							 * 对本地内存中的数据更新一下
							 */
							mControlUtil.getControlData().getData().put(keyPower, value);
						}

						// 信号源
						String value1 = "bind;" + control.id + ";" + TVRemoteControlDataKey.SIGNAL.getKey();
						// The signal-source key gets the same update-or-insert treatment, but its
						// value points at the TV's SIGNAL key instead of POWER.
						RemoteControlData rcd1 = businessControlData.getRemoteControlDataByDeviceIdAndKey(mRemoteControl.getRcId(), keySigal);
						if (!Utility.isEmpty(rcd1)) {
							// 修改和更新数据库
							rcd1.setRcdValue(value1);
							rcd1.setRcdKeyName(keySigalName);
							businessControlData.updateRemoteControlDataByID(rcd1);
							/**
							 * 对本地内存中的数据更新一下
							 */
							mControlUtil.getControlData().getData().put(keySigal, value1);
						} else {
							// 新建和插入数据库
							rcd1 = new RemoteControlData();
							rcd1.setRcdType(DeviceDriverManager.instanceDriverManager().getDriverCode(mRemoteControl.getConnType()));
							rcd1.setRcdKeyName(keySigalName);
							rcd1.setRcdValue(value1);
							rcd1.setRcdKey(keySigal);
							rcd1.setRcDeviceId(mRemoteControl.getRcId());
							businessControlData.insertRemoteControlData(rcd1);
							/**
							 * 对本地内存中的数据更新一下
							 */
							mControlUtil.getControlData().getData().put(keySigal, value1);
						}
						/**
						 * 广播通知更新绑定信息
						 */
						Intent selectDriver = new Intent("com.zalsatec.ykds.headset_plug");
						// Receivers of this action read the status extra; this popup always sends
						// "update_unbind".
						selectDriver.putExtra("headset_plug_status", "update_unbind");
						mActivity.sendBroadcast(selectDriver);
						// 关闭窗体
						window.dismiss();
					}
				}
			});

			tvAdapter = new TVAdapter(mTVControl);
			tvList.setAdapter(tvAdapter);

		}

		// With no TV found, only the no-TV layout is shown; otherwise only the list layout is
		// shown.
		if (Utility.isEmpty(mTVControl)) {
			tvNobind.setVisibility(View.VISIBLE);
			tvRbind.setVisibility(View.GONE);
		} else {
			tvNobind.setVisibility(View.GONE);
			tvRbind.setVisibility(View.VISIBLE);
			tvAdapter.notifyDataSetChanged();
		}
		// 显示窗体
		window.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, -200);
	}

	/**
	 * Turns each TVControl into a row with a name and a toggle. Toggling a row changes the shared
	 * control field of the enclosing window.
	 */
	class TVAdapter extends BaseAdapter {

		private List<TVControl> mTVControl;

		public TVAdapter(List<TVControl> _TVControl) {
			mTVControl = _TVControl;
		}

		public int getCount() {
			return mTVControl.size();
		}

		public Object getItem(int position) {
			return mTVControl.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0, so row ids carry no meaning here.
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.tv_item, null);
			}

			final TVControl rc = mTVControl.get(position);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
			final ToggleButton tbSelected = (ToggleButton) convertView.findViewById(R.id.tv_selected);

			tvName.setText(rc.name);
			// The old listener is removed before setChecked. Otherwise, when a recycled row is
			// reused, the previous row's listener would fire and change the selection.
			tbSelected.setOnCheckedChangeListener(null);
			tbSelected.setChecked(rc.isBinding);

			tbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Clearing every entry first keeps at most one TV marked. Unchecking a row
					// therefore leaves no TV selected and control null.
					for (int i = 0; i < mTVControl.size(); i++) {
						mTVControl.get(i).isBinding = false;
					}
					control = null;
					if (isChecked) {
						mTVControl.get(position).isBinding = true;
						control = rc;
					}
					// Redraws the rows so that any previously checked toggle now shows unchecked.
					notifyDataSetChanged();

				}
			});

			return convertView;
		}

	}

	/**
	 * 将电视的遥控器封装成同样的格式
	 */
	class TVControl {
		public TVControl(String id, String name, boolean isBinding) {
			this.id = id;
			this.name = name;
			this.isBinding = isBinding;
		}

		public String id;
		public String name;
		/**
		 * Whether the row's toggle is drawn checked; getView reads it and the toggle listener
		 * rewrites it.
		 */
		public boolean isBinding;
	}
}
