/*
 * Shows a light remote-control panel: once the host activity exists it inflates a layout into the
 * inherited mLinearLayout, finds six command buttons and a color grid, loads this remote's
 * RemoteControlData rows to fill the grid, and attaches click and long-click listeners. Each
 * button click maps the view id to a LightRemoteControlDataKey, stores it in the inherited key
 * field and sends it. Grid clicks send the tapped row's rcdKey instead. Long clicks also record
 * the target view, its label and a drawabeSet tag in inherited fields before calling LongClik.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.adapter.LightColorAdapter;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

public class LightControlFrament extends ControlFragment {
	
	private final static String TAG = LightControlFrament.class.getSimpleName();
	
	private CustomButton fourhBtn, eightBtn, onBtn, offBtn, modeBtn, multiColorBtn;
	private GridView ligthGridView;
	private LightColorAdapter mLightColorAdapter;
	/**
	 * Rows for the current remote, loaded in initClass and handed to LightColorAdapter; grid
	 * positions index into the adapter's list of them.
	 */
	private List<RemoteControlData> mRemoteControlDatas;
	private BusinessRemoteControlData mBusinessRemoteControlData;

	/**
	 * The no-argument form is the one Android calls when it recreates a fragment.
	 */
	public LightControlFrament() {
		super();
	}

	public LightControlFrament(RemoteControl mRemoteControl) {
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
		// inflate with a non-null root attaches the layout to mLinearLayout and returns that
		// container, so the lookups in initView search the whole container.
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(ResourceManager.getIdByName(mActivity, ResourceManager.layout,
				"yk_ctrl_light_bluetooth_control_view"), mLinearLayout);
		
		// Order matters: initClass sets the adapter on ligthGridView found by initView, and
		// binderEvent needs every view already looked up.
		initView(view);
		
		initClass();
		
		binderEvent();
	}

	/**
	 * Views are found by resource name here, but the listeners compare against R.id constants, so
	 * these names must resolve to the same ids for clicks to be recognised.
	 */
	protected void initView(View view) {
		onBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "on_btn"));
		offBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
				"off_btn"));
		fourhBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
				"fourh_btn"));
		eightBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
				"eighth_btn"));
		modeBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
				"mode_btn"));
		multiColorBtn = (CustomButton) view.findViewById(R.id.multi_color_btn);
		ligthGridView = (GridView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
				"ligth_color_gv"));
		
	}

	protected void initClass() {
		mBusinessRemoteControlData = new BusinessRemoteControlData(mActivity);
		// The grid shows the rows returned for this remote; the adapter is attached right after so
		// the grid has data before any listener is bound.
		mRemoteControlDatas = mBusinessRemoteControlData.getListRemoteControlDataByDeviceId(mRemoteControl);

		mLightColorAdapter = new LightColorAdapter(mActivity, mRemoteControlDatas);
		
		ligthGridView.setAdapter(mLightColorAdapter);
		
		setKeyName();
	}
	
	

	private void setKeyName() {
		
		// Labels are applied only when the control data has a non-empty key name; each button is
		// paired with the LightRemoteControlDataKey it sends and passed to the inherited
		// initKeyName.
		if(!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(onBtn, LightRemoteControlDataKey.POWER.getKey(), mControlUtil);
			initKeyName(offBtn, LightRemoteControlDataKey.POWEROFF.getKey(), mControlUtil);
			initKeyName(fourhBtn, LightRemoteControlDataKey.H4.getKey(), mControlUtil);
			initKeyName(eightBtn, LightRemoteControlDataKey.H8.getKey(), mControlUtil);
			initKeyName(modeBtn, LightRemoteControlDataKey.MODE.getKey(), mControlUtil);
			initKeyName(multiColorBtn, LightRemoteControlDataKey.MULTICOLOR.getKey(), mControlUtil);
		}
	}
	
	private void binderEvent() {
		// One shared listener serves all six buttons and tells them apart by view id.
		onBtn.setOnClickListener(mOnClickListener);
		offBtn.setOnClickListener(mOnClickListener);
		fourhBtn.setOnClickListener(mOnClickListener);
		eightBtn.setOnClickListener(mOnClickListener);
		modeBtn.setOnClickListener(mOnClickListener);
		multiColorBtn.setOnClickListener(mOnClickListener);
		ligthGridView.setOnItemClickListener(mLightColorClickListener);
		
		// Long presses go to a separate listener, which prepares the inherited state that LongClik
		// reads.
		onBtn.setOnLongClickListener(onLongClickListener);
		offBtn.setOnLongClickListener(onLongClickListener);
		fourhBtn.setOnLongClickListener(onLongClickListener);
		eightBtn.setOnLongClickListener(onLongClickListener);
		modeBtn.setOnLongClickListener(onLongClickListener);
		multiColorBtn.setOnLongClickListener(onLongClickListener);
		ligthGridView.setOnItemLongClickListener(mLightColorLongClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Example: tapping off_btn sets key to POWEROFF's key, which is then passed first to
			// onClickEvent and then to sendNormalCommand together with the tapped view.
			int id = v.getId();
			if (id == R.id.on_btn) {
				key = LightRemoteControlDataKey.POWER.getKey();
			} else if (id == R.id.off_btn) {
				key = LightRemoteControlDataKey.POWEROFF.getKey();
			} else if (id == R.id.fourh_btn) {
				key = LightRemoteControlDataKey.H4.getKey();
			} else if (id == R.id.eighth_btn) {
				key = LightRemoteControlDataKey.H8.getKey();
			} else if (id == R.id.mode_btn) {
				key = LightRemoteControlDataKey.MODE.getKey();
			} else if (id == R.id.multi_color_btn) {
				key = LightRemoteControlDataKey.MULTICOLOR.getKey();
			}
			
			// Nothing is sent when key is empty.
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
			// Every branch tags the view with the drawabeSet entry "tv_figure" and stores the
			// button's current label in resText and the button in tempBtn, so these inherited
			// fields are set before LongClik runs.
			if (id == R.id.on_btn) {
				key = LightRemoteControlDataKey.POWER.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = onBtn.getText().toString();
				tempBtn = onBtn;
			} else if (id == R.id.off_btn) {
				key = LightRemoteControlDataKey.POWEROFF.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = offBtn.getText().toString();
				tempBtn = offBtn;
			} else if (id == R.id.fourh_btn) {
				key = LightRemoteControlDataKey.H4.getKey();
				resText = fourhBtn.getText().toString();
				v.setTag(drawabeSet.get("tv_figure"));
				tempBtn = fourhBtn;
			} else if (id == R.id.eighth_btn) {
				key = LightRemoteControlDataKey.H8.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = eightBtn.getText().toString();
				tempBtn = eightBtn;
			} else if (id == R.id.mode_btn) {
				key = LightRemoteControlDataKey.MODE.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = modeBtn.getText().toString();
				tempBtn = modeBtn;
			} else if (id == R.id.multi_color_btn) {
				key = LightRemoteControlDataKey.MULTICOLOR.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = multiColorBtn.getText().toString();
				tempBtn = multiColorBtn;
			}
			
			if(!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			// Returning true consumes the long press, so Android does not also deliver a normal
			// click for it.
			return true;
		}
	};
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.i("wave"+TAG, "deviceId:"+deviceId);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private AdapterView.OnItemClickListener mLightColorClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Example: tapping the third cell (position 2) reads row 2 of the adapter's list and
			// sends its rcdKey; this path does not go through onClickEvent.
			String key = mLightColorAdapter.getmRemoteControlDatas().get(position).getRcdKey();
			sendNormalCommand(view, key);
		}
	};
	
	private AdapterView.OnItemLongClickListener mLightColorLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Writes the shared key field, unlike the short-click path, which uses a local
			// variable.
			key = mLightColorAdapter.getmRemoteControlDatas().get(position).getRcdKey();
			
			ImageView keyTv = (ImageView) view.findViewById(ResourceManager.getIdByName(mActivity,
					ResourceManager.id, "color_img"));
			// The cell's color_img image, not the whole cell, becomes the long-click target,
			// tagged with the "light_color_key" drawabeSet entry.
			keyTv.setTag(drawabeSet.get("light_color_key"));
			tempBtn = keyTv;
			// The cell shows an image rather than text, so the fixed string "flag" is passed where
			// buttons pass their label.
			resText = "flag";
			LongClik(keyTv, key, resText);
			
			return true;
		}
	};

	@Override
	public void setEnable(boolean enabled) {
		// Enables or disables the six buttons together.
		onBtn.setEnabled(enabled);
		offBtn.setEnabled(enabled);
		fourhBtn.setEnabled(enabled);
		eightBtn.setEnabled(enabled);
		modeBtn.setEnabled(enabled);
		multiColorBtn.setEnabled(enabled);
		
	}

	@Override
	public void initOSMViews() {
		// Clearing first keeps repeated calls from adding the same buttons twice; only the on and
		// off buttons are registered, each tagged with "tv_figure".
		osmViews.clear();
		
		onBtn.setTag(drawabeSet.get("tv_figure"));
		osmViews.add(onBtn);
		offBtn.setTag(drawabeSet.get("tv_figure"));
		osmViews.add(offBtn);
	}
	
}
