/*
 * Shows a projector remote-control panel and turns each key press into a send of a key string from
 * ProjectorRemoteControlDataKey. onActivityCreated inflates the panel and then runs initView,
 * initClass and binderEvent in that order: the later steps use the views that initView finds, and
 * the listeners need the adapter. A short click maps the view id to a key and hands it to the
 * inherited onClickEvent and sendNormalCommand. A long click first stores the key, a drawable tag,
 * a label and sometimes the pressed view in inherited fields, then calls LongClik. An extra grid
 * of keys, backed by ExpandAdapter, follows the same two paths, and the power key can alternate
 * between the on and off codes.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * @ClassName: ProjectorControlFrament	
 * @Description:投影仪遥控器
 */
public class ProjectorControlFrament extends ControlFragment {
	/**
	 * Tag for the Logger calls in this class, and combined with a prefix in onResume.
	 */
	private static final String TAG = ProjectorControlFrament.class.getSimpleName();
	/* 遥控键面内容显示 */
	private TextView signalSource;
	/**
	 * Key views of the custom button type. Each gets the shared click and long-click listeners in
	 * binderEvent.
	 */
	private CustomButton zoomAddBtn, zoomReduceBtn,
			luminanceBtn, backBtn, menuBtn, muteBtn, upBtn, downBtn, okBtn;
	private Button volumeAddBtn, volumeReduceBtn, leftBtn, rightBtn;
	
	/**
	 * Power label. A click sends the code chosen by getProPower, which may alternate, while a long
	 * click always uses the POWER key.
	 */
	private TextView power;
	/**
	 * Boot label. It always sends the BOOT key, with no alternation.
	 */
	private TextView boot;
	
	/**
	 * Grid of extra keys. initClass fills it through mExpandAdapter, and the item's position picks
	 * the key.
	 */
	private NoScrollGridView expandGridView;
	/* 扩展按键适配器 */
	private ExpandAdapter mExpandAdapter;
	// 开关键都存在时交替发送,为true时下次发送开机键
	boolean ison = true;

	/**
	 * Passes the remote being controlled to ControlFragment.
	 */
	public ProjectorControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}

	/**
	 * No-argument constructor, which Android uses when it re-creates the fragment. No
	 * RemoteControl is handed to the superclass here.
	 */
	public ProjectorControlFrament() {

	}

	/**
	 * Only logs the attach after the superclass has handled it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The layout is looked up by name. Because inflate is given a non-null parent, the panel
		// is attached to mLinearLayout and the returned view is that container, so the later
		// findViewById calls search inside it.
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater
				.inflate(
						ResourceManager
								.getIdByName(
										mActivity,
										ResourceManager.layout,
										"yk_ctrl_projector_bluetooth_control_view"),
						mLinearLayout);
		// 初始化控件
		initView(view);
		// 初始实例化要使用的类（对象）
		initClass();
		// 逻辑处理,控件事件监听
		binderEvent();
		// 滚动到顶部附近
		ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview);
		// Scrolls to y = 20 pixels rather than 0, which leaves the view just below the very top.
		scrollView.smoothScrollTo(0, 20);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs the inherited deviceId each time the panel comes back to the front.
		Logger.i("wave" + TAG, "deviceId:" + deviceId);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Calls Utility.onEventEnd with this panel's event name on every pause.
		Utility.onEventEnd(mActivity, "rc_learing_projectorpanelout");

	}

	/**
	 * 
	 * 方法描述：初始化要使用的对象
	 * 
	 */
	protected void initClass() {
		// The adapter is built from the shared mControlUtil. This needs expandGridView, so
		// initView must already have run.
		mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
		expandGridView.setAdapter(mExpandAdapter);
		// Runs after initView because it writes the label of okBtn.
		setKeyName();
	}

	private void setKeyName() {
		// Relabels the OK key only when the control data has a key name. Otherwise the label from
		// the layout stays.
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(okBtn, ProjectorRemoteControlDataKey.OK.getKey(),
					mControlUtil);
		}
	}

	/**
	 * 
	 * 方法描述：初始化所有控件
	 * 
	 */
	protected void initView(View view) {
		// Views are found by resource name through ResourceManager, while the listeners below
		// compare against R.id constants. The layout ids and the R.id names must therefore stay in
		// step, or a key will find no branch.
		signalSource = (TextView) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id,
						"yk_ctrl_signal_source_btn"));
		zoomAddBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "zoom_add_btn"));
		zoomReduceBtn = (CustomButton) view.findViewById(ResourceManager
				.getIdByName(mActivity, ResourceManager.id, "zoom_reduce_btn"));
		volumeAddBtn = (Button) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "volume_add_btn"));
		volumeReduceBtn = (Button) view
				.findViewById(ResourceManager.getIdByName(mActivity,
						ResourceManager.id, "volume_reduce_btn"));
		luminanceBtn = (CustomButton) view
				.findViewById(ResourceManager.getIdByName(mActivity,
						ResourceManager.id, "luminance_btn"));
		backBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "back_btn"));
		menuBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "menu_btn"));
		muteBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "mute_btn"));
		upBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "up_btn"));
		leftBtn = (Button) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "left_btn"));
		downBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "down_btn"));
		rightBtn = (Button) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "right_btn"));
		okBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "ok_btn"));
		
		power = (TextView) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "power"));
		boot = (TextView) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "boot"));
		
		expandGridView = (NoScrollGridView) view
				.findViewById(ResourceManager.getIdByName(mActivity,
						ResourceManager.id, "gv"));
	}

	/**
	 * 
	 * 方法描述：绑定控件事件
	 * 
	 */
	private void binderEvent() {
		// One click listener serves every key and tells them apart by view id.
		upBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		volumeAddBtn.setOnClickListener(mOnClickListener);
		volumeReduceBtn.setOnClickListener(mOnClickListener);
		luminanceBtn.setOnClickListener(mOnClickListener);
		backBtn.setOnClickListener(mOnClickListener);
		menuBtn.setOnClickListener(mOnClickListener);
		muteBtn.setOnClickListener(mOnClickListener);
		signalSource.setOnClickListener(mOnClickListener);
		zoomAddBtn.setOnClickListener(mOnClickListener);
		zoomReduceBtn.setOnClickListener(mOnClickListener);
		
		power.setOnClickListener(mOnClickListener);
		boot.setOnClickListener(mOnClickListener);
		
		// Long presses go to a second shared listener, which records the view's label and drawable
		// before learning or editing the key.
		signalSource.setOnLongClickListener(onLongClickListener);
		luminanceBtn.setOnLongClickListener(onLongClickListener);
		backBtn.setOnLongClickListener(onLongClickListener);
		menuBtn.setOnLongClickListener(onLongClickListener);
		muteBtn.setOnLongClickListener(onLongClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		volumeAddBtn.setOnLongClickListener(onLongClickListener);
		volumeReduceBtn.setOnLongClickListener(onLongClickListener);
		zoomAddBtn.setOnLongClickListener(onLongClickListener);
		zoomReduceBtn.setOnLongClickListener(onLongClickListener);
		
		// The left, right and volume keys also get the touch listener that stops the long-press
		// repeat.
		leftBtn.setOnTouchListener(mOnTouchListener);
		rightBtn.setOnTouchListener(mOnTouchListener);
		volumeAddBtn.setOnTouchListener(mOnTouchListener);
		volumeReduceBtn.setOnTouchListener(mOnTouchListener);
		
		// Power and boot take part in long press but get no touch listener.
		power.setOnLongClickListener(onLongClickListener);
		boot.setOnLongClickListener(onLongClickListener);
		
		// Grid items get their own click and long-click listeners, which read the key from the
		// adapter by position.
		expandGridView.setOnItemClickListener(mExpandClickListener);
		// 自定义条目
		expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
	}

	/** 控件点击事件集合 **/
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// This listener has its own key field, starting as "flag", apart from the fragment-level
		// key that the long-click and grid listeners write. Its value stays from one click to the
		// next.
		String key = "flag";

		@Override
		public void onClick(View v) {
			// Each branch swaps a view id for its key string.
			int id = v.getId();
			if (id == R.id.zoom_add_btn) {
				key = ProjectorRemoteControlDataKey.FOCUS_ADD.getKey();
			} else if (id == R.id.zoom_reduce_btn) {
				key = ProjectorRemoteControlDataKey.FOCUS_SUB.getKey();
			} else if (id == R.id.volume_add_btn) {
				key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
			} else if (id == R.id.volume_reduce_btn) {
				key = ProjectorRemoteControlDataKey.VOL_SUB.getKey();
			} else if (id == R.id.luminance_btn) {
				key = ProjectorRemoteControlDataKey.LIGHTNESS.getKey();
			} else if (id == R.id.back_btn) {
				key = ProjectorRemoteControlDataKey.EXIT.getKey();
			} else if (id == R.id.up_btn) {
				key = ProjectorRemoteControlDataKey.UP.getKey();
			} else if (id == R.id.left_btn) {
				key = ProjectorRemoteControlDataKey.LEFT.getKey();
			} else if (id == R.id.down_btn) {
				key = ProjectorRemoteControlDataKey.DOWN.getKey();
			} else if (id == R.id.right_btn) {
				key = ProjectorRemoteControlDataKey.RIGHT.getKey();
			} else if (id == R.id.ok_btn) {
				key = ProjectorRemoteControlDataKey.OK.getKey();
			} else if (id == R.id.menu_btn) {
				key = ProjectorRemoteControlDataKey.MENU.getKey();
			} else if (id == R.id.mute_btn) {
				key = ProjectorRemoteControlDataKey.MUTE.getKey();
			} else if (id == R.id.yk_ctrl_signal_source_btn) {
				key = ProjectorRemoteControlDataKey.SIGNAL.getKey();
			}
			else if (id == R.id.power) {
				// With both power codes stored, this returns POWER and POWEROFF on alternate
				// presses.
				key = getProPower();
			}
			else if (id == R.id.boot) {
				key = ProjectorRemoteControlDataKey.BOOT.getKey();
			}
			
			// Only a non-empty key is passed on. For example, getProPower returns an empty string
			// when no power code is stored, so a click on power then sends nothing.
			if(!Utility.isEmpty(key)) {
				onClickEvent(key);
				sendNormalCommand(v, key);
			}
		}
	};
	
	/**
	 * Writes the inherited key, resText and tempBtn fields and sets a drawable from drawabeSet as
	 * the view's tag before calling LongClik. The arrow keys pass fixed direction characters as
	 * text. Power, OK, signal source and boot pass their current label and become tempBtn.
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			int id = v.getId();
			if (id == R.id.power) {
				key = ProjectorRemoteControlDataKey.POWER.getKey();
				v.setTag(drawabeSet.get("app_square"));
				resText = power.getText().toString();
				tempBtn = power;
			} else if (id == R.id.zoom_add_btn) {
				key = ProjectorRemoteControlDataKey.FOCUS_ADD.getKey();
				v.setTag(drawabeSet.get("ship_type_up"));
				resText = "flag";
			} else if (id == R.id.zoom_reduce_btn) {
				key = ProjectorRemoteControlDataKey.FOCUS_SUB.getKey();
				v.setTag(drawabeSet.get("ship_type_down"));
				resText = "flag";
			} else if (id == R.id.volume_add_btn) {
				key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
				v.setTag(drawabeSet.get("ship_type_up"));
				resText = "flag";
			} else if (id == R.id.volume_reduce_btn) {
				key = ProjectorRemoteControlDataKey.VOL_SUB.getKey();
				v.setTag(drawabeSet.get("ship_type_down"));
				resText = "flag";
			} else if (id == R.id.luminance_btn) {
				key = ProjectorRemoteControlDataKey.LIGHTNESS.getKey();
				v.setTag(drawabeSet.get("luminance"));
				resText = "flag";
			} else if (id == R.id.back_btn) {
				key = ProjectorRemoteControlDataKey.EXIT.getKey();
				v.setTag(drawabeSet.get("backbtn"));
				resText = "flag";
			} else if (id == R.id.up_btn) {
				key = ProjectorRemoteControlDataKey.UP.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "上";
			} else if (id == R.id.left_btn) {
				key = ProjectorRemoteControlDataKey.LEFT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "左";
			} else if (id == R.id.down_btn) {
				key = ProjectorRemoteControlDataKey.DOWN.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "下";
			} else if (id == R.id.right_btn) {
				key = ProjectorRemoteControlDataKey.RIGHT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "右";
			} else if (id == R.id.ok_btn) {
				key = ProjectorRemoteControlDataKey.OK.getKey();
				v.setTag(drawabeSet.get("ok"));
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
			} else if (id == R.id.menu_btn) {
				key = ProjectorRemoteControlDataKey.MENU.getKey();
				v.setTag(drawabeSet.get("menu"));
				resText = "flag";
			} else if (id == R.id.mute_btn) {
				key = ProjectorRemoteControlDataKey.MUTE.getKey();
				v.setTag(drawabeSet.get("mute"));
				resText = "flag";
			} else if (id == R.id.yk_ctrl_signal_source_btn) {
				key = ProjectorRemoteControlDataKey.SIGNAL.getKey();
				v.setTag(drawabeSet.get("app_square"));
				resText = signalSource.getText().toString();
				tempBtn = signalSource;
			} else if (id == R.id.boot) {
				key = ProjectorRemoteControlDataKey.BOOT.getKey();
				v.setTag(drawabeSet.get("app_square"));
				resText = boot.getText().toString();
				tempBtn = boot;
			}
			
			if(!Utility.isEmpty(key)){
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			// Returning true consumes the long press, so the short-click send does not also fire.
			return true;
		}
	};
	/** expandGridView条目事件 **/
	private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The position indexes the adapter's list of extra keys, and that entry's code is sent
			// at once.
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			Logger.e(TAG, "key:"+key);
			sendNormalCommand(view, key);

		}

	};

	/** expandGridView长按条目事件 **/
	private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			// The label and tag come from the item's inner key_btn view, not the grid cell. That
			// inner view is what LongClik receives.
			TextView keyTv = (TextView) view.findViewById(ResourceManager
					.getIdByName(mActivity, ResourceManager.id, "key_btn"));
			resText = keyTv.getText().toString();
			keyTv.setTag(drawabeSet.get("small_square"));
			tempBtn = keyTv;
			LongClik(keyTv, key, resText);
			return true;
		}

	};

	/**
	 * Chooses which power code to send from the stored control data. Only POWER stored gives
	 * POWER. Only POWEROFF stored gives POWEROFF. Both stored gives POWER, then POWEROFF, then
	 * POWER again, using the ison flag. Neither stored gives an empty string.
	 */
	private String getProPower() {
		// 获取当前红外开关值
		String proPower = "";
		// The data is missing, or neither power code is stored, so nothing can be sent.
		if (Utility.isEmpty(mControlUtil.getControlData())
				|| (Utility.isEmpty(mControlUtil.getControlData().getData()))
				|| (Utility.isEmpty(mControlUtil.getControlData().getData()
						.get(ProjectorRemoteControlDataKey.POWER.getKey())) && Utility
						.isEmpty(mControlUtil.getControlData().getData()
								.get(ProjectorRemoteControlDataKey.POWEROFF
										.getKey())))) {
			proPower = "";
		} else {
			if (!Utility.isEmpty(mControlUtil.getControlData().getData()
					.get(ProjectorRemoteControlDataKey.POWER.getKey()))
					&& Utility.isEmpty(mControlUtil.getControlData().getData()
							.get(ProjectorRemoteControlDataKey.POWEROFF
									.getKey()))) {
				proPower = ProjectorRemoteControlDataKey.POWER.getKey();
			} else if (Utility.isEmpty(mControlUtil.getControlData().getData()
					.get(ProjectorRemoteControlDataKey.POWER.getKey()))
					&& !Utility.isEmpty(mControlUtil.getControlData().getData()
							.get(ProjectorRemoteControlDataKey.POWEROFF
									.getKey()))) {
				proPower = ProjectorRemoteControlDataKey.POWEROFF.getKey();
			} else if (!Utility.isEmpty(mControlUtil.getControlData().getData()
					.get(ProjectorRemoteControlDataKey.POWER.getKey()))
					&& !Utility.isEmpty(mControlUtil.getControlData().getData()
							.get(ProjectorRemoteControlDataKey.POWEROFF
									.getKey()))) {
				// ison starts true, so the first press with both codes stored sends POWER and sets
				// it false. The next press sends POWEROFF and sets it back to true. The flag lives
				// as long as this fragment instance.
				if (ison) {
					proPower = ProjectorRemoteControlDataKey.POWER.getKey();
					ison = false;
				} else {
					proPower = ProjectorRemoteControlDataKey.POWEROFF.getKey();
					ison = true;
				}
			}
		}
		return proPower;
	}

	/**
	 * Turns all 16 fixed keys on or off together. The grid of extra keys is not changed here.
	 */
	@Override
	public void setEnable(boolean enable) {
		zoomAddBtn.setEnabled(enable);
		zoomReduceBtn.setEnabled(enable);
		luminanceBtn.setEnabled(enable);
		backBtn.setEnabled(enable);
		menuBtn.setEnabled(enable);
		muteBtn.setEnabled(enable);
		upBtn.setEnabled(enable);
		downBtn.setEnabled(enable);
		okBtn.setEnabled(enable);
		leftBtn.setEnabled(enable);
		rightBtn.setEnabled(enable);
		volumeAddBtn.setEnabled(enable);
		volumeReduceBtn.setEnabled(enable);
		signalSource.setEnabled(enable);
		power.setEnabled(enable);
		boot.setEnabled(enable);
	}

	/**
	 * Rebuilds the inherited osmViews list so it holds only the power label, tagged with the
	 * app_square drawable.
	 */
	@Override
	public void initOSMViews() {
		osmViews.clear();
		power.setTag(drawabeSet.get("app_square"));
		osmViews.add(power);

	}

}
