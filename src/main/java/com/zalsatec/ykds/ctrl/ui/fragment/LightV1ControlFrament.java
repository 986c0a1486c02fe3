/*
 * Shows a simpler light remote panel with open, close and emergency buttons, inflated into the
 * inherited mLinearLayout once the host activity exists. Clicks on open and close map to
 * YKLightRemoteControlDataKey power-on and power-off keys, stored in the inherited key field and
 * sent. Long presses on those two buttons also set a drawabeSet tag before passing the key to
 * LongClik.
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

public class LightV1ControlFrament extends ControlFragment {
	
	private final static String TAG = LightV1ControlFrament.class.getSimpleName();
	
	/**
	 * Looked up in initView; all three get a click listener and are covered by setEnable.
	 */
	private CustomButton closeBtn, openBtn, emergencySwitch;

	public LightV1ControlFrament() {
		super();
	}

	public LightV1ControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// The layout is referenced directly through R.layout, and passing mLinearLayout as root
		// attaches it there and returns that container.
		View view = inflater.inflate(R.layout.yk_ctrl_light_bluetooth_control_view_1,
				mLinearLayout);
		
		initView(view);
		
		// binderEvent needs the buttons that initView has just found.
		binderEvent();
	}

	protected void initView(View view) {
		openBtn = (CustomButton) view.findViewById(R.id.open_btn);
		closeBtn = (CustomButton) view.findViewById(R.id.close_btn);
		emergencySwitch = (CustomButton) view.findViewById(R.id.emergency_switch);
		
		
	}

	
	private void binderEvent() {
		openBtn.setOnClickListener(mOnClickListener);
		closeBtn.setOnClickListener(mOnClickListener);
		emergencySwitch.setOnClickListener(mOnClickListener);
		
		// Long-click handling is registered only for the open and close buttons.
		openBtn.setOnLongClickListener(onLongClickListener);
		closeBtn.setOnLongClickListener(onLongClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The view id picks the key: open_btn gives POWER's key and close_btn gives POWEROFF's
			// key.
			switch (v.getId()) {
			case R.id.open_btn:
				key = YKLightRemoteControlDataKey.POWER.getKey();
				break;
			case R.id.close_btn:
				key = YKLightRemoteControlDataKey.POWEROFF.getKey();
				break;
			default:
				break;
			}
			
			// A command is sent only when key is non-empty, first through onClickEvent and then
			// through sendNormalCommand.
			if(!Utility.isEmpty(key) ) {
				onClickEvent(key);
				sendNormalCommand(v, key);
			}
		}
	};

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			
			Logger.i("wave", "onLongClick:v.getId():"+v.getId());
			int id = v.getId();
			// Each button is tagged with its own drawabeSet entry, "open" or "close"; resText is
			// not set here, so LongClik receives whatever the inherited field currently holds.
			if (id == R.id.open_btn) {
				key = YKLightRemoteControlDataKey.POWER.getKey();
				v.setTag(drawabeSet.get("open"));
			} else if (id == R.id.close_btn) {
				key = YKLightRemoteControlDataKey.POWEROFF.getKey();
				v.setTag(drawabeSet.get("close"));
			} 
			
			if(!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			// Returning true consumes the long press, so no normal click follows it.
			return true;
		}
	};
	
	
	@Override
	public void setEnable(boolean enabled) {
		openBtn.setEnabled(enabled);
		closeBtn.setEnabled(enabled);
		emergencySwitch.setEnabled(enabled);
	}
	
	@Override
	public void initOSMViews() {
		// The list is cleared and then refilled with the open and close buttons, each carrying the
		// same tag as on long press.
		osmViews.clear();
		
		openBtn.setTag(drawabeSet.get("open"));
		osmViews.add(openBtn);
		closeBtn.setTag(drawabeSet.get("close"));
		osmViews.add(closeBtn);
	}
}
