/*
 * Builds a remote-control panel for a DVD-style audio device, turning taps on its buttons into key
 * codes that the inherited ControlFragment methods send or learn. When the activity is created,
 * onActivityCreated inflates the layout into mLinearLayout, initView looks up each view by
 * resource name, initClass relabels the OK button, and binderEvent attaches one shared click
 * listener and one shared long-click listener. Both listeners map the view id to a key and write
 * it into the inherited key field; the long-click path also writes resText and tempBtn. initView
 * must run before setKeyName, binderEvent, setEnable and initOSMViews, because they all use the
 * view fields without null checks.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

public class AudioControlFrament extends ControlFragment {

	/**
	 * Log tag; the click listener logs each key it sends under it.
	 */
	private static final String TAG = AudioControlFrament.class.getSimpleName();
	
	/**
	 * Icon-style buttons; each one found in initView is passed to the listeners, and its long
	 * press sends "flag" rather than a label.
	 */
	private CustomButton openingContractBtn ,backBtn,okBtn,leftBtn,rightBtn,upBtn,downBtn,menuBtn,muteBtn,playBtn,previousBtn,fastForwardBtn;
	/**
	 * Text-labelled views; on a long press the listener passes their current text on as resText
	 * and stores the view in tempBtn.
	 */
	private TextView power,stopBtn,signal;
	/**
	 * Volume buttons use projector key codes rather than DVD key codes.
	 */
	private Button volumeAddBtn,volumeReduceBtn;
	
	/**
	 * Builds a panel bound to the given remote, which is passed unchanged to the superclass.
	 */
	public AudioControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}
	
	/**
	 * No-argument form, needed because Android recreates fragments through a public no-argument
	 * constructor.
	 */
	public AudioControlFrament(){
		super();
	}
	
	/**
	 * Shared short-press handler: picks a key from the view id, then reports it with onClickEvent
	 * before sending it with sendNormalCommand. For example, a tap on mute_btn sets key to
	 * DVDRemoteControlDataKey.MUTE.getKey() and, if that is not empty, logs and sends it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Ids are compared with compile-time R.id constants, while initView finds the views by
			// name, so the layout names must resolve to the same ids.
			int id =  v.getId();
			if(id == R.id.power){
				key = DVDRemoteControlDataKey.POWER.getKey();
			}
			else if(id == R.id.stop_btn){
				key = DVDRemoteControlDataKey.STOP.getKey();
			}
			else if(id == R.id.play_btn){
				key = DVDRemoteControlDataKey.PLAY.getKey();
			}
			
			else if(id == R.id.pause_btn){
				key = DVDRemoteControlDataKey.PAUSE.getKey();
			}
			
			else if(id == R.id.back_btn){
				key = DVDRemoteControlDataKey.BACK.getKey();
			}
			
			else if(id == R.id.opening_contract_btn){
				// The open/close tray button sends the SWICTH key.
				key = DVDRemoteControlDataKey.SWICTH.getKey();
				
			}
			
			else if(id == R.id.up_btn){
				key = DVDRemoteControlDataKey.UP.getKey();
			}
			
			else if(id == R.id.left_btn){
				key = DVDRemoteControlDataKey.LEFT.getKey();
			}
			
			else if(id == R.id.down_btn){
				key = DVDRemoteControlDataKey.DOWN.getKey();
			}
			
			else if(id == R.id.right_btn){
				key = DVDRemoteControlDataKey.RIGHT.getKey();
			}
			
			else if(id == R.id.ok_btn){
				key = DVDRemoteControlDataKey.OK.getKey();
			}
			
			else if(id == R.id.menu_btn){
				key = DVDRemoteControlDataKey.MENU.getKey();
			}
			
			else if(id == R.id.mute_btn){
				key = DVDRemoteControlDataKey.MUTE.getKey();
			}
			
			else if(id == R.id.signal){
				key = DVDRemoteControlDataKey.SIGNAL.getKey();
			}
			
			else if(id == R.id.fast_forward_btn){
				key = DVDRemoteControlDataKey.FF.getKey();
			}
			
			else if(id == R.id.volume_add_btn){
				// Volume up and down are the only branches that take their key from
				// ProjectorRemoteControlDataKey.
				key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
			}
			else if(id == R.id.volume_reduce_btn){
				key = ProjectorRemoteControlDataKey.VOL_SUB.getKey();
			}
			
			else if(id == R.id.previous_btn){
				key = DVDRemoteControlDataKey.PRE.getKey();
			}
			
			// key is an inherited field, so an id that matches no branch leaves whatever value it
			// already held; nothing is sent only when that value is empty.
			if (!Utility.isEmpty(key)) {
				Logger.e(TAG, "key:" + key);
				onClickEvent(key);
				sendNormalCommand(v,key);
			}
		}
	};
	
	/**
	 * Shared long-press handler: picks the same key as the click handler, tags the view with a
	 * drawable from drawabeSet, and sets resText before calling onLongClickEvent and LongClik.
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			int id =  v.getId();
			if(id == R.id.power){
				key = DVDRemoteControlDataKey.POWER.getKey();
				// For the text-labelled views (power, ok, signal, stop), resText takes the view's
				// current text and tempBtn takes the view itself; every other branch sets resText
				// to the literal "flag" and leaves tempBtn unchanged.
				v.setTag(drawabeSet.get("app_square"));
				resText = power.getText().toString();
				tempBtn = power;
			}
			else if(id == R.id.play_btn){
				key = DVDRemoteControlDataKey.PLAY.getKey();
				v.setTag(drawabeSet.get("play"));
				resText = "flag";
			}
			
			else if(id == R.id.pause_btn){
				key = DVDRemoteControlDataKey.PAUSE.getKey();
				v.setTag(drawabeSet.get("pause"));
				resText = "flag";
			}
			
			else if(id == R.id.back_btn){
				key = DVDRemoteControlDataKey.BACK.getKey();
				v.setTag(drawabeSet.get("backbtn"));
				resText = "flag";
			}
			
			else if(id == R.id.opening_contract_btn){
				key = DVDRemoteControlDataKey.SWICTH.getKey();
				
				v.setTag(drawabeSet.get("opening_contract"));
				resText = "flag";
			}
			
			else if(id == R.id.up_btn){
				key = DVDRemoteControlDataKey.UP.getKey();
				// All four arrow keys share the "stand" drawable.
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
			}
			
			else if(id == R.id.left_btn){
				key = DVDRemoteControlDataKey.LEFT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
			}
			
			else if(id == R.id.down_btn){
				key = DVDRemoteControlDataKey.DOWN.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
			}
			
			else if(id == R.id.right_btn){
				key = DVDRemoteControlDataKey.RIGHT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
			}
			
			else if(id == R.id.ok_btn){
				key = DVDRemoteControlDataKey.OK.getKey();
				v.setTag(drawabeSet.get("ok"));
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
			}
			
			else if(id == R.id.menu_btn){
				key = DVDRemoteControlDataKey.MENU.getKey();
				v.setTag(drawabeSet.get("menu"));
				resText = "flag";
			}
			
			else if(id == R.id.mute_btn){
				key = DVDRemoteControlDataKey.MUTE.getKey();
				v.setTag(drawabeSet.get("mute"));
				resText = "flag";
			}
			
			else if(id == R.id.signal){
				key = DVDRemoteControlDataKey.SIGNAL.getKey();
				v.setTag(drawabeSet.get("app_square"));
				resText = signal.getText().toString();
				tempBtn = signal;
			}
			
			else if(id == R.id.fast_forward_btn){
				key = DVDRemoteControlDataKey.FF.getKey();
				v.setTag(drawabeSet.get("fast_forward"));
				resText = "flag";
			}
			
			else if(id == R.id.stop_btn){
				key = DVDRemoteControlDataKey.STOP.getKey();
				v.setTag(drawabeSet.get("app_square"));
				resText = stopBtn.getText().toString();
				tempBtn = stopBtn;
			}
			else if(id == R.id.volume_add_btn){
				key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
				// Volume tags reuse the "ship_type_add" and "ship_type_down" drawables;
				// initOSMViews gives volumeAddBtn the same tag.
				v.setTag(drawabeSet.get("ship_type_add"));
				resText = "flag";
			}
			else if(id == R.id.volume_reduce_btn){
				key = ProjectorRemoteControlDataKey.VOL_SUB.getKey();
				v.setTag(drawabeSet.get("ship_type_down"));
				resText = "flag";
			}
			else if(id == R.id.previous_btn){
				key = DVDRemoteControlDataKey.PRE.getKey();
				v.setTag(drawabeSet.get("previous"));
				resText = "flag";
			}
			
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key,resText);
			}
			// Returning true consumes the long press, so Android does not also deliver a click
			// when the finger lifts.
			return true;
		}
	};
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
 
    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Inflating with mLinearLayout as the root attaches the layout to it and returns that
		// root, so the lookups in initView search inside it.
		LayoutInflater inflater = mActivity.getLayoutInflater();
	View view = inflater.inflate(ResourceManager.getIdByName(mActivity,
					ResourceManager.layout, "yk_ctrl_audio_bluetooth_control_view"), mLinearLayout);
	
		// Order matters: setKeyName reads okBtn and binderEvent dereferences every view, so both
		// need initView to have filled the fields first.
		initView(view);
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
		
		// Reports through Utility.onEventEnd that the event named "rc_learing_dvdpanelout" ends
		// whenever the panel pauses.
		Utility.onEventEnd(mActivity, "rc_learing_dvdpanelout");
	}

	/**
	 * Only step of class setup; it applies any stored key name.
	 */
	protected void initClass() {
		setKeyName();
	}

	/**
	 * Resolves each id by name through ResourceManager and casts it to the field's type, so a
	 * layout view of another type fails here with a ClassCastException.
	 */
	protected void initView(View view) {
		openingContractBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id,
						"opening_contract_btn"));
		
		backBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "back_btn"));
		
		okBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "ok_btn"));
		
		leftBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "left_btn"));
		
		rightBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "right_btn"));
		
		upBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "up_btn"));
		
		downBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "down_btn"));
		
		menuBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "menu_btn"));
		
		muteBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "mute_btn"));
		
		stopBtn = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "stop_btn"));
		
		playBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "play_btn"));
		
		previousBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "previous_btn"));
		
		power = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "power"));
		
		signal = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "signal"));
		
		fastForwardBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "fast_forward_btn"));
		
		volumeAddBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "volume_add_btn"));
		
		volumeReduceBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity,
				ResourceManager.id, "volume_reduce_btn"));
	}

	/**
	 * Relabels only the OK button, and only when the control data carries a non-empty key name.
	 */
	private void setKeyName() {
		if(!Utility.isEmpty(mControlUtil.getControlData().getKeyName())){
			initKeyName(okBtn, DVDRemoteControlDataKey.OK.getKey(), mControlUtil);
		}
		
	}

	/**
	 * Every view gets both listeners; some long-click listeners are set twice, and the later call
	 * just replaces the same listener.
	 */
	private void binderEvent() {
		openingContractBtn.setOnClickListener(mOnClickListener);
		backBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		menuBtn.setOnClickListener(mOnClickListener);
		muteBtn.setOnClickListener(mOnClickListener);
		stopBtn.setOnClickListener(mOnClickListener);
		playBtn.setOnClickListener(mOnClickListener);
		previousBtn.setOnClickListener(mOnClickListener);
		fastForwardBtn.setOnClickListener(mOnClickListener);
		power.setOnClickListener(mOnClickListener);
		signal.setOnClickListener(mOnClickListener);
		
		openingContractBtn.setOnLongClickListener(onLongClickListener);
		backBtn.setOnLongClickListener(onLongClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		previousBtn.setOnLongClickListener(onLongClickListener);
		menuBtn.setOnLongClickListener(onLongClickListener);
		muteBtn.setOnLongClickListener(onLongClickListener);
		stopBtn.setOnLongClickListener(onLongClickListener);
		playBtn.setOnLongClickListener(onLongClickListener);
		previousBtn.setOnLongClickListener(onLongClickListener);
		power.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		signal.setOnLongClickListener(onLongClickListener);
		fastForwardBtn.setOnLongClickListener(onLongClickListener);
		
		volumeAddBtn.setOnClickListener(mOnClickListener);
		volumeReduceBtn.setOnClickListener(mOnClickListener);
		
		volumeAddBtn.setOnLongClickListener(onLongClickListener);
		volumeReduceBtn.setOnLongClickListener(onLongClickListener);
	}

	/**
	 * Enables or disables all seventeen view fields together, so the panel is either fully usable
	 * or fully locked.
	 */
	@Override
	public void setEnable(boolean isEnabled) {
		openingContractBtn.setEnabled(isEnabled);
		backBtn.setEnabled(isEnabled);
		okBtn.setEnabled(isEnabled);
		leftBtn.setEnabled(isEnabled);
		rightBtn.setEnabled(isEnabled);
		upBtn.setEnabled(isEnabled);
		downBtn.setEnabled(isEnabled);
		menuBtn.setEnabled(isEnabled);
		muteBtn.setEnabled(isEnabled);
		playBtn.setEnabled(isEnabled);
		previousBtn.setEnabled(isEnabled);
		fastForwardBtn.setEnabled(isEnabled);
		
		power.setEnabled(isEnabled);
		signal.setEnabled(isEnabled);
		stopBtn.setEnabled(isEnabled);
		
		volumeAddBtn.setEnabled(isEnabled);
		volumeReduceBtn.setEnabled(isEnabled);
	}
	
	/**
	 * Rebuilds osmViews from scratch with exactly power and volume-up, tagging each with the
	 * drawable its long press would also use.
	 */
	@Override
	public void initOSMViews() {
	// Clearing first keeps repeated calls from adding the same views twice.
	osmViews.clear();
	power.setTag(drawabeSet.get("app_square"));
	osmViews.add(power);
	volumeAddBtn.setTag(drawabeSet.get("ship_type_add"));
	osmViews.add(volumeAddBtn);
	}
}
