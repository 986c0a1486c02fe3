/*
 * Shows a four-button light remote panel and turns each press into a light key command.
 * onActivityCreated inflates the layout into the base fragment's mLinearLayout, finds the buttons
 * in initView, and then attaches one shared click listener and one shared long-click listener in
 * binderEvent, so the buttons must exist before the listeners are set. A click maps the button id
 * to a YKLightRemoteControlDataKey and calls onClickEvent, then sendNormalCommand. A long press
 * also tags the view with an on or off drawable from drawabeSet before calling onLongClickEvent
 * and LongClik.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.YKLightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

public class LightV4ControlFrament extends ControlFragment {
	private static final String TAG = LightV4ControlFrament.class
			.getSimpleName();
	private CustomButton power;
	private CustomButton poweroff;
	private CustomButton wpower;
	private CustomButton wpoweroff;


	public LightV4ControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}

	/**
	 * Android recreates fragments through a public no-argument constructor, so this one has to
	 * exist even though it sets nothing.
	 */
	public LightV4ControlFrament() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		LayoutInflater factory = mActivity.getLayoutInflater();
		// The buttons are inflated into the base fragment's container, and initView and
		// binderEvent run after this because both need those buttons.
		View mainView = factory.inflate(R.layout.yk_ctrl_light_bluetooth_control_view_4, mLinearLayout);
		
		initView(mainView);
		binderEvent();
	}
	
	protected void initView(View parentView){
		power = (CustomButton) parentView.findViewById(R.id.power);
		poweroff = (CustomButton) parentView.findViewById(R.id.power_off);
		wpower = (CustomButton) parentView.findViewById(R.id.wpower);
		wpoweroff = (CustomButton) parentView.findViewById(R.id.wpower_off);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.power:
				key = YKLightRemoteControlDataKey.POWER.getKey();
				break;
			case R.id.power_off:
				key = YKLightRemoteControlDataKey.POWEROFF.getKey();
				break;
			case R.id.wpower:
				key = YKLightRemoteControlDataKey.WPOWER.getKey();
				break;
			case R.id.wpower_off:
				key = YKLightRemoteControlDataKey.WPOWEROFF.getKey();
				break;
			}

			// Commands are sent only when key is non-empty according to Utility.isEmpty, and
			// onClickEvent always runs before sendNormalCommand.
			if (!Utility.isEmpty(key)) {
				onClickEvent(key);
				sendNormalCommand(v, key);
			}
		}
	};

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			Logger.i("wave", "onLongClick:v.getId():"+v.getId());
			switch (v.getId()) {
			case R.id.power:
				key = YKLightRemoteControlDataKey.POWER.getKey();
				// Each "on" button (power, wpower) is tagged with the "light_color_on" drawable
				// and each "off" button with "light_color_off", and LongClik then receives the
				// tagged view.
				v.setTag(drawabeSet.get("light_color_on"));
				break;
			case R.id.power_off:
				key = YKLightRemoteControlDataKey.POWEROFF.getKey();
				v.setTag(drawabeSet.get("light_color_off"));
				break;
			case R.id.wpower:
				key = YKLightRemoteControlDataKey.WPOWER.getKey();
				v.setTag(drawabeSet.get("light_color_on"));
				break;
			case R.id.wpower_off:
				key = YKLightRemoteControlDataKey.WPOWEROFF.getKey();
				v.setTag(drawabeSet.get("light_color_off"));
				break;
			}

			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				// resText is passed as the base fragment currently holds it, because this listener
				// never assigns it.
				LongClik(v, key, resText);
			}
			// Returning true consumes the long press, so Android does not also deliver a click for
			// the same touch.
			return true;
		}
	};


	private void binderEvent() {
		power.setOnClickListener(mOnClickListener);
		poweroff.setOnClickListener(mOnClickListener);
		wpower.setOnClickListener(mOnClickListener);
		wpoweroff.setOnClickListener(mOnClickListener);

		power.setOnLongClickListener(onLongClickListener);
		poweroff.setOnLongClickListener(onLongClickListener);
		wpower.setOnLongClickListener(onLongClickListener);
		wpoweroff.setOnLongClickListener(onLongClickListener);
	}

	@Override
	public void setEnable(boolean flag) {
		power.setEnabled(flag);
		poweroff.setEnabled(flag);
		wpower.setEnabled(flag);
		wpoweroff.setEnabled(flag);
	}

	@Override
	public void initOSMViews() {
		// osmViews is cleared first so repeated calls do not add the same buttons twice. Only
		// power and poweroff are added, each with the same drawable tag its long press sets.
		osmViews.clear();
		power.setTag(drawabeSet.get("light_color_on"));
		osmViews.add(power);
		poweroff.setTag(drawabeSet.get("light_color_off"));
		osmViews.add(poweroff);
	}
}
