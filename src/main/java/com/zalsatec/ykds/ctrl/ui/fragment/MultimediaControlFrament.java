/*
 * Shows a multimedia remote panel with direction, OK, playback, next/previous and GPS buttons, and
 * sends the matching key for each press. onActivityCreated inflates a layout looked up by name
 * into mLinearLayout, finds the buttons in initView, and may relabel the OK button in initClass
 * before binderEvent attaches the shared listeners. The base class holds key, resText, tempBtn,
 * drawabeSet and osmViews, and the listeners write them before handing off. A click sends the key
 * through onClickEvent and sendNormalCommand. A long press also sets a view tag, resText and
 * sometimes tempBtn before calling onLongClickEvent and LongClik.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.MultimediaRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

public class MultimediaControlFrament extends ControlFragment {
	private static final String TAG = AudioControlFrament.class.getSimpleName();
	
	private CustomButton okBtn;
	private CustomButton leftBtn;
	private CustomButton rightBtn;
	private CustomButton upBtn;
	private CustomButton downBtn;
	private CustomButton playBtn;
	private CustomButton previousBtn;
	private CustomButton nextBtn;
	   private CustomButton gpsBtn;
	
	public MultimediaControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}

	/**
	 * Android recreates fragments through this public no-argument constructor.
	 */
	public MultimediaControlFrament() {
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
		// The layout and the button ids are resolved by name through ResourceManager at runtime
		// rather than through fixed R constants.
		View mainView = factory.inflate(ResourceManager.getIdByName(mActivity,ResourceManager.layout,
				"yk_ctrl_multimedia_bluetooth_control_view"), mLinearLayout);
		
		initView(mainView);
		// initClass has to follow initView because setKeyName relabels okBtn, and binderEvent
		// needs every button to be found already.
		initClass();
		binderEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each time the fragment pauses, Utility is told that the named event has ended.
		Utility.onEventEnd(mActivity, "rc_learing_dvdpanelout");
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The play, pause and back ids map to DVDRemoteControlDataKey values. Every other id
			// maps to a MultimediaRemoteControlDataKey value.
			if (id == R.id.play_btn) {
				key = DVDRemoteControlDataKey.PLAY.getKey();

			} else if (id == R.id.pause_btn) {
				key = DVDRemoteControlDataKey.PAUSE.getKey();

			} else if (id == R.id.back_btn) {
				key = DVDRemoteControlDataKey.BACK.getKey();

			} else if (id == R.id.up_btn) {
				key = MultimediaRemoteControlDataKey.UP.getKey();

			} else if (id == R.id.left_btn) {
				key = MultimediaRemoteControlDataKey.LEFT.getKey();

			} else if (id == R.id.down_btn) {
				key = MultimediaRemoteControlDataKey.DOWN.getKey();

			} else if (id == R.id.right_btn) {
				key = MultimediaRemoteControlDataKey.RIGHT.getKey();

			} else if (id == R.id.ok_btn) {
				key = MultimediaRemoteControlDataKey.OK.getKey();

			} else if (id == R.id.next_btn) {
				key = MultimediaRemoteControlDataKey.NEXT.getKey();

			} else if (id == R.id.previous_btn) {
				key = MultimediaRemoteControlDataKey.PREVIOUS.getKey();

			} else if (id == R.id.gps_btn) {
				key = MultimediaRemoteControlDataKey.GPS.getKey();

			}

			if (!Utility.isEmpty(key)){
				// The chosen key is logged before it is dispatched, which records what each press
				// actually sent.
				Logger.e(TAG,"key:" + key);
				onClickEvent(key);
				sendNormalCommand(v, key);
			}
		}
	};

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {

			int id = v.getId();
			if (id == R.id.play_btn) {
				key = DVDRemoteControlDataKey.PLAY.getKey();
				v.setTag(drawabeSet.get("play"));
				// Icon-only buttons pass the fixed text "flag" as resText, paired with the
				// drawable tag chosen for that button.
				resText = "flag";

			} else if (id == R.id.pause_btn) {
				key = DVDRemoteControlDataKey.PAUSE.getKey();
				v.setTag(drawabeSet.get("pause"));
				resText = "flag";

			} else if (id == R.id.back_btn) {
				key = DVDRemoteControlDataKey.BACK.getKey();
				v.setTag(drawabeSet.get("backbtn"));
				resText = "flag";

			} else if (id == R.id.up_btn) {
				key = MultimediaRemoteControlDataKey.UP.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";

			} else if (id == R.id.left_btn) {
				key = MultimediaRemoteControlDataKey.LEFT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";

			} else if (id == R.id.down_btn) {
				key = MultimediaRemoteControlDataKey.DOWN.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";

			} else if (id == R.id.right_btn) {
				key = MultimediaRemoteControlDataKey.RIGHT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";

			} else if (id == R.id.ok_btn) {
				key = MultimediaRemoteControlDataKey.OK.getKey();
				v.setTag(drawabeSet.get("ok"));
				// OK passes its own current label as resText and records itself in tempBtn, unlike
				// the icon buttons.
				resText = okBtn.getText().toString();
				tempBtn = okBtn;

			}else if (id == R.id.next_btn) {
					// A long press on next uses the same multimedia NEXT key as a plain click.
					key = MultimediaRemoteControlDataKey.NEXT.getKey();
					v.setTag(drawabeSet.get("next"));
					resText = "flag";

			} else if (id == R.id.previous_btn) {
				key = MultimediaRemoteControlDataKey.PREVIOUS.getKey();
				v.setTag(drawabeSet.get("previous"));
				resText = "flag";

			} else if (id == R.id.gps_btn) {
				key = MultimediaRemoteControlDataKey.GPS.getKey();
				// GPS follows the same pattern as OK, using its label and tempBtn, but sets no
				// tag, so the view keeps whatever tag it already had.
				resText = gpsBtn.getText().toString();
				tempBtn = gpsBtn;

			}

			if (!Utility.isEmpty(key)){
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			// Returning true consumes the long press, so no click is delivered for the same touch.
			return true;
		}
	};

	protected void initClass() {
		setKeyName();
	}

	protected void initView(View parentView){
		okBtn = (CustomButton)parentView.findViewById(ResourceManager.getIdByName(mActivity,ResourceManager.id,
				"ok_btn"));
		leftBtn = (CustomButton)parentView.findViewById(ResourceManager.getIdByName(mActivity,ResourceManager.id,
				"left_btn"));
		rightBtn = (CustomButton)parentView.findViewById(ResourceManager.getIdByName(mActivity,ResourceManager.id,
				"right_btn"));
		upBtn = (CustomButton)parentView.findViewById(ResourceManager.getIdByName(mActivity,ResourceManager.id,
				"up_btn"));
		downBtn = (CustomButton)parentView.findViewById(ResourceManager.getIdByName(mActivity,ResourceManager.id,
				"down_btn"));
		playBtn = (CustomButton)parentView.findViewById(ResourceManager.getIdByName(mActivity,ResourceManager.id,
				"play_btn"));
		previousBtn = (CustomButton)parentView.findViewById(ResourceManager.getIdByName(mActivity,ResourceManager
				.id,
				"previous_btn"));
		nextBtn = (CustomButton)parentView.findViewById(ResourceManager.getIdByName(mActivity,ResourceManager.id
				,
				"next_btn"));

	       gpsBtn = (CustomButton) parentView.findViewById(ResourceManager
                .getIdByName(mActivity, ResourceManager.id, "gps_btn"));
	}

	private void setKeyName() {
		// okBtn is relabelled only when the control data carries a non-empty key name, and this
		// uses initKeyName with the DVD OK key and mControlUtil.
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(okBtn,
					DVDRemoteControlDataKey.OK.getKey(), mControlUtil);
		}
	}

	private void binderEvent() {
		// Every button gets the same click and long-click listener. A view holds one listener of
		// each kind, so setting the same listener again leaves it unchanged.
		okBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		playBtn.setOnClickListener(mOnClickListener);
		previousBtn.setOnClickListener(mOnClickListener);
		nextBtn.setOnClickListener(mOnClickListener);
	    gpsBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		previousBtn.setOnLongClickListener(onLongClickListener);
		playBtn.setOnLongClickListener(onLongClickListener);
		previousBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		nextBtn.setOnLongClickListener(onLongClickListener);
	    gpsBtn.setOnLongClickListener(onLongClickListener);
	}

	@Override
	public void setEnable(boolean flag) {
		// okBtn, the four direction buttons, play, previous and next are enabled or disabled
		// together.
		okBtn.setEnabled(flag);
		leftBtn.setEnabled(flag);
		rightBtn.setEnabled(flag);
		upBtn.setEnabled(flag);
		downBtn.setEnabled(flag);
		playBtn.setEnabled(flag);
		previousBtn.setEnabled(flag);
		nextBtn.setEnabled(flag);
	}

	@Override
	public void initOSMViews() {
		// osmViews is cleared first so repeated calls do not duplicate entries. Only nextBtn is
		// added, tagged with the same "next" drawable that its long press sets.
		osmViews.clear();
		nextBtn.setTag(drawabeSet.get("next"));
		osmViews.add(nextBtn);
	}

}
