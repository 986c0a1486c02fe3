/*
 * Builds the air purifier remote panel inside the inherited ControlFragment container and turns
 * presses into commands through the base class. After the host activity exists, it inflates the
 * layout, binds six fixed buttons and a grid of extra keys, and labels and enables the buttons
 * through inherited helpers. A press on a button maps its view id to an
 * AirPurifierRemoteControlDataKey value, then goes through onClickEvent and sendNormalCommand. A
 * long press also records a label, drawable tag and target view before calling LongClik. The
 * inherited key, resText and tempBtn fields are shared by all four listeners and written on each
 * press.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirPurifierRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

public class AirPurifierControlFrament extends ControlFragment {
	private static final String TAG = AirPurifierControlFrament.class.getSimpleName();
	/**
	 * Grid of extra keys filled by mExpandAdapter; binderEvent gives it both item click and item
	 * long-click listeners.
	 */
	private NoScrollGridView expandGridView;
	private CustomButton windSpeedBtn;// 风速
	private CustomButton sleppBtn;
	private CustomButton disinfectBtn;// 消毒
	private CustomButton anionBtn;
	private CustomButton powerBtn;// power
	private CustomButton timerBtn;// timer
	private ExpandAdapter mExpandAdapter;

	/**
	 * Public no-argument constructor, which Android needs so it can re-create the fragment itself.
	 */
	public AirPurifierControlFrament() {
		super();
	}

	/**
	 * Suppresses the lint check against fragments with non-default constructors; this one hands
	 * the RemoteControl to ControlFragment.
	 */
	@SuppressLint("ValidFragment")
	public AirPurifierControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Inflation happens here rather than in onCreateView because it uses mActivity's inflater
		// and attaches the result to the inherited mLinearLayout; the layout id is looked up by
		// name at run time.
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater
				.inflate(
						ResourceManager.getIdByName(mActivity,
								ResourceManager.layout,
								"yk_ctrl_air_purifier_bluetooth_control_view"),
						mLinearLayout);
		// Order matters: initView must fill the button and grid fields before initClass labels the
		// buttons and sets the adapter, and before binderEvent attaches listeners to them.
		initView(view);
		initClass();
		binderEvent();
	}

	private void initClass() {
		setKeyName();
		// The adapter is built from mControlUtil, and both grid listeners read their command keys
		// from its getExpandKeys() list by position.
		mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
		expandGridView.setAdapter(mExpandAdapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.e(TAG, "onStart");
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
		Utility.onEventEnd(mActivity, "rc_learing_stbpanelout");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initView(View view) {
		// Each view id here is resolved by its resource name through ResourceManager.
		windSpeedBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "wind_speed_btn"));
		sleppBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "slepp_btn"));
		disinfectBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "disinfect_btn"));
		anionBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "anion_btn"));
		powerBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "power_btn"));
		timerBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "timer_btn"));

		expandGridView = (NoScrollGridView) view
				.findViewById(ResourceManager.getIdByName(mActivity,
						ResourceManager.id, "stb_gv"));

	}

	private void binderEvent() {
		windSpeedBtn.setOnClickListener(mOnClickListener);
		sleppBtn.setOnClickListener(mOnClickListener);
		disinfectBtn.setOnClickListener(mOnClickListener);
		anionBtn.setOnClickListener(mOnClickListener);
		powerBtn.setOnClickListener(mOnClickListener);
		timerBtn.setOnClickListener(mOnClickListener);

		windSpeedBtn.setOnLongClickListener(onLongClickListener);
		sleppBtn.setOnLongClickListener(onLongClickListener);
		disinfectBtn.setOnLongClickListener(onLongClickListener);
		anionBtn.setOnLongClickListener(onLongClickListener);
		powerBtn.setOnLongClickListener(onLongClickListener);
		timerBtn.setOnLongClickListener(onLongClickListener);

		expandGridView.setOnItemClickListener(mExpandClickListener);
		expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
	}

	private void setKeyName() {
		// Custom labels are applied only when the control data carries a non-empty key name, and
		// only to the four text buttons; power and timer are left as laid out.
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(windSpeedBtn,
					AirPurifierRemoteControlDataKey.FANSPEED.getKey(),
					mControlUtil);
			initKeyName(sleppBtn,
					AirPurifierRemoteControlDataKey.SLEEP.getKey(), mControlUtil);
			initKeyName(disinfectBtn,
					AirPurifierRemoteControlDataKey.STERILIZE.getKey(),
					mControlUtil);
			initKeyName(anionBtn,
					AirPurifierRemoteControlDataKey.ANION.getKey(), mControlUtil);
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// key is the inherited field shared with the other listeners; this chain writes it
			// only when the id matches one of the six buttons.
			int id = v.getId();
			if (id == R.id.wind_speed_btn) {
				key = AirPurifierRemoteControlDataKey.FANSPEED.getKey();
			} else if (id == R.id.slepp_btn) {
				key = AirPurifierRemoteControlDataKey.SLEEP.getKey();
			} else if (id == R.id.disinfect_btn) {
				key = AirPurifierRemoteControlDataKey.STERILIZE.getKey();
			} else if (id == R.id.anion_btn) {
				key = AirPurifierRemoteControlDataKey.ANION.getKey();
			} else if (id == R.id.power_btn) {
				key = AirPurifierRemoteControlDataKey.POWER.getKey();
			} else if (id == R.id.timer_btn) {
				key = AirPurifierRemoteControlDataKey.TIMER.getKey();
			}

			if (!Utility.isEmpty(key)) {
				onClickEvent(key);
				sendNormalCommand(v, key);
			}
		}
	};

	/**
	 * 长按事件
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			Logger.i("wave", "onLongClick:v.getId():" + v.getId());
			int id = v.getId();
			// Each branch stores the key, tags the view with a drawable from drawabeSet and
			// records a label in resText. The four text buttons use "small_square" and also become
			// tempBtn. Timer and power use their own drawables and the marker text "flag", and
			// leave tempBtn unchanged.
			if (id == R.id.wind_speed_btn) {
				key = AirPurifierRemoteControlDataKey.FANSPEED.getKey();
				v.setTag(drawabeSet.get("small_square"));
				resText = windSpeedBtn.getText().toString();
				tempBtn = windSpeedBtn;
			} else if (id == R.id.slepp_btn) {
				key = AirPurifierRemoteControlDataKey.SLEEP.getKey();
				v.setTag(drawabeSet.get("small_square"));
				resText = sleppBtn.getText().toString();
				tempBtn = sleppBtn;
			} else if (id == R.id.disinfect_btn) {
				key = AirPurifierRemoteControlDataKey.STERILIZE.getKey();
				v.setTag(drawabeSet.get("small_square"));
				resText = disinfectBtn.getText().toString();
				tempBtn = disinfectBtn;
			} else if (id == R.id.anion_btn) {
				key = AirPurifierRemoteControlDataKey.ANION.getKey();
				v.setTag(drawabeSet.get("small_square"));
				resText = anionBtn.getText().toString();
				tempBtn = anionBtn;
			} else if (id == R.id.timer_btn) {
				key = AirPurifierRemoteControlDataKey.TIMER.getKey();
				v.setTag(drawabeSet.get("purifier_timer"));
				resText = "flag";
			} else if (id == R.id.power_btn) {
				key = AirPurifierRemoteControlDataKey.POWER.getKey();
				v.setTag(drawabeSet.get("purifier_power"));
				resText = "flag";
			}
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			// Consumed, so no click follows this long press.
			return true;
		}
	};

	private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			// The grid position indexes the adapter's expand-key list directly, so that list must
			// match the order of the grid cells; getRcdKey gives the key sent for that cell.
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			Logger.e(TAG, "key:" + key);
			sendNormalCommand(view, key);
		}
	};

	private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			// The label and tag come from the cell's inner key_btn TextView, and that TextView,
			// not the whole cell, is what tempBtn and LongClik receive.
			TextView keyTv = (TextView) view.findViewById(ResourceManager
					.getIdByName(mActivity, ResourceManager.id, "key_btn"));
			resText = keyTv.getText().toString();
			keyTv.setTag(drawabeSet.get("small_square"));
			tempBtn = keyTv;
			LongClik(keyTv, key, resText);
			return true;
		}
	};

	@Override
	public void setEnable(boolean enabled) {
		// Only the six fixed buttons are toggled; the expand grid is left as it is.
		windSpeedBtn.setEnabled(enabled);
		sleppBtn.setEnabled(enabled);
		disinfectBtn.setEnabled(enabled);
		anionBtn.setEnabled(enabled);
		powerBtn.setEnabled(enabled);
		timerBtn.setEnabled(enabled);
	}

	@Override
	public void initOSMViews() {
		// Clearing first means repeated calls never add powerBtn twice; the list ends up holding
		// only the power button, tagged with the purifier_power drawable.
		osmViews.clear();
		powerBtn.setTag(drawabeSet.get("purifier_power"));
		osmViews.add(powerBtn);
	}
}
