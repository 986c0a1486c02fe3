/*
 * Drives a camera remote from one power button in three modes: single sends the POWER key on each
 * click, timeDelay counts down tvTime's seconds before sending it, and conyinuous repeats it while
 * the button is held after a long press. The mode buttons set type, and the power button's
 * listeners branch on it. A CameraThread either queues countdown messages for mHandler or loops on
 * sendNormalCommand, and it shares timer, isstop and the inherited longStoped with the UI
 * listeners.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.CameraRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 摄像头控制页面控制界面
 */
public class CameraControlFrament extends ControlFragment {
	private static final String TAG = CameraControlFrament.class
			.getSimpleName();
	// 点按
	private final int single = 1;
	// 延时
	private final int timeDelay = 2;
	// 连拍
	private final int conyinuous = 3;
	private Button powerBtn;
	/**
	 * Current mode, one of single, timeDelay or conyinuous; initView starts it at single and only
	 * the three mode buttons change it.
	 */
	private int type;// 单选择:类型
	private CustomButton singleBtn;
	private CustomButton timeDelayBtn;
	private CustomButton continuousBtn;
	private CustomButton subBtn;
	private CustomButton addBtn;
	private TextView tvTime;
	/**
	 * Delay length in seconds, held between 0 and 20 by the minus and plus buttons and set back to
	 * 10 when a countdown ends or is stopped.
	 */
	private int timer;
	private LinearLayout timeLl;
	private TextView longPrompt;
	/**
	 * True while no countdown is running, so the next delay-mode click starts one; false during a
	 * countdown, so the next click cancels it.
	 */
	private boolean timing = true;
	/**
	 * Checked by the delay loop in CameraThread while it queues messages; the cancel path sets it
	 * false.
	 */
	private boolean isstop = true;
	private CameraThread mCameraThread;

	public CameraControlFrament() {
		super();
	}

	public CameraControlFrament(RemoteControl mRemoteControl) {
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
		// initView must run before binderEvent, because binderEvent attaches listeners to the
		// views initView finds.
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(ResourceManager.getIdByName(mActivity,
				ResourceManager.layout,
				"yk_ctrl_camera_bluetooth_control_view"), mLinearLayout);

		initView(view);
		binderEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.i("wave" + TAG, "deviceId:" + deviceId);

	};

	@Override
	public void onPause() {
		super.onPause();
		Utility.onEventEnd(mActivity, "rc_learing_fanpanelout");
	}

	protected void initView(View view) {
		powerBtn = (Button) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "power_btn"));
		singleBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "single_btn"));
		timeDelayBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "time_delay_btn"));
		continuousBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "continuous_btn"));

		subBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "sub_btn"));
		addBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "add_btn"));
		tvTime = (TextView) view
				.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
						"tv_time"));
		timeLl = (LinearLayout) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "time_ll"));
		longPrompt = (TextView) view.findViewById(ResourceManager.getIdByName(
				mActivity, ResourceManager.id, "long_prompt"));
		type = single;
		// The starting delay is read from tv_time's layout text, which must parse as an integer or
		// parseInt throws.
		timer = Integer.parseInt(tvTime.getText().toString());
	}

	private void binderEvent() {
		powerBtn.setOnClickListener(mOnClickListener);
		singleBtn.setOnClickListener(mOnClickListener);
		timeDelayBtn.setOnClickListener(mOnClickListener);
		continuousBtn.setOnClickListener(mOnClickListener);
		subBtn.setOnClickListener(mOnClickListener);
		addBtn.setOnClickListener(mOnClickListener);

		powerBtn.setOnLongClickListener(longClickListener);
		// The touch listener only records press and release; it returns false, so the click and
		// long-click listeners still get the gesture.
		powerBtn.setOnTouchListener(mCameraOnTouchListener);
	}

	/**
	 * Message 2 carries the number to show in arg1 and the pressed view in obj, so the countdown
	 * thread changes tvTime only through this handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				int time = msg.arg1;
				View v = (View) msg.obj;
				tvTime.setText(time + "");
				// At 0 the shot is sent and the idle state comes back: timing true, timer 10,
				// minus and plus visible.
				if (time == 0) {
					timing = true;
					if (!Utility.isEmpty(key)) {
						sendNormalCommand(v, key);
						timer = 10;
						tvTime.setText(timer + "");
						subBtn.setVisibility(View.VISIBLE);
						addBtn.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		};
	};

	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			int id = v.getId();
			if (id == R.id.power_btn) {
				key = CameraRemoteControlDataKey.POWER.getKey();
				if (type == conyinuous) {
					mCameraThread = new CameraThread(3, v);
					mCameraThread.start();
				}
			}
			// Returning true consumes the long press, so the release does not also run the click
			// listener.
			return true;
		}
	};

	class CameraThread extends Thread {
		int type;
		View view;

		public CameraThread(int type, View view) {
			this.type = type;
			this.view = view;
		};

		public void run() {
			super.run();
			// All steps are queued at once with growing delays. With timer 3, size is 2: i=2 posts
			// 0 after 2000 ms, i=1 posts 1 after 1000 ms, i=0 posts 2 at once, so tvTime shows 2,
			// 1, 0 and the send happens at 0. With timer 0 nothing is posted.
			if(type==timeDelay){
				int  size = timer-1;
				for(int i=size;i>=0&&isstop;i--){
					Logger.e(TAG, "isstop:"+isstop);
					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					msg.arg1 = size-i;
					msg.obj = view;
					mHandler.sendMessageDelayed(msg,i*1000);
				}
			}else{
				// Every type other than timeDelay takes this branch; the long-click listener
				// starts it only in continuous mode.
				int j = 0;
				// Sends the key right away, then every 2 seconds, until ACTION_UP or ACTION_CANCEL
				// sets longStoped.
				while (!longStoped) {
					if (!Utility.isEmpty(key)) {
						sendNormalCommand(view, key);
					}
					try {
						// An interrupt only cuts the current sleep short; the loop keeps running
						// until longStoped is set.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						Logger.i(TAG, "" + e.getMessage());
					}
					j++;
				}	
			}
		}

	};

	protected View.OnTouchListener mCameraOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				longStoped = false;
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// The running loop sees this after its current sleep and exits without another
				// send.
				longStoped = true;
				if (!Utility.isEmpty(mCameraThread)) {
					mHandler.removeCallbacks(mCameraThread);
				}
				break;
			}
			return false;
		}
	};
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// These branches compare against R.id constants, so the names looked up through
			// ResourceManager must resolve to the same ids.
			int id = v.getId();
			if (id == R.id.power_btn) {
				key = CameraRemoteControlDataKey.POWER.getKey();
				// In continuous mode a click sends nothing; there the long press does the sending.
				if (type == single) {
					if (!Utility.isEmpty(key)) {
						sendNormalCommand(v, key);
					}
				} else if (type == timeDelay) {
					// The first click hides minus and plus for the length of the countdown and
					// starts the thread with type 2.
					if(timing){
						timing = false;
						isstop = true;
						//发送延时指令
						subBtn.setVisibility(View.GONE);
						addBtn.setVisibility(View.GONE);
						mCameraThread = new CameraThread(2,v);
						mCameraThread.start();
					}else{
						//点击停止 
						timing = true;
						timer = 10;
						isstop = false;
						tvTime.setText(timer + "");
						subBtn.setVisibility(View.VISIBLE);
						addBtn.setVisibility(View.VISIBLE);
						mHandler.removeCallbacks(mCameraThread);
						mCameraThread = null;
						mHandler.removeMessages(2);
					}
				}

			} else if (id == R.id.single_btn) {
				type = single;
				setVisibility(type);
			} else if (id == R.id.time_delay_btn) {
				type = timeDelay;
				setVisibility(type);
			} else if (id == R.id.continuous_btn) {
				type = conyinuous;
				setVisibility(type);
			} else if (id == R.id.sub_btn) {
				// Minus stops at 0 and plus at 20; the label is rewritten either way.
				if (timer > 0) {
					timer = timer - 1;
				}
				tvTime.setText(timer + "");
			} else if (id == R.id.add_btn) {
				if (timer < 20) {
					timer = timer + 1;
				}
				tvTime.setText(timer + "");
			}
		}
	};

	/**
	 * Shows the timer row only in delay mode and the long-press hint only in continuous mode, and
	 * gives only the chosen mode button the selected background. Choosing delay mode also sets
	 * timing true, so the next power click starts a countdown. Other values change nothing.
	 */
	public void setVisibility(int type) {
		switch (type) {
		case single:
			timeLl.setVisibility(View.GONE);
			longPrompt.setVisibility(View.GONE);
			singleBtn
					.setBackgroundResource(R.drawable.yk_ctrl_selected_small_square);
			timeDelayBtn
					.setBackgroundResource(R.drawable.yk_ctrl_unselected_small_square);
			continuousBtn
					.setBackgroundResource(R.drawable.yk_ctrl_unselected_small_square);
			break;

		case timeDelay:
			timing = true;
			timeLl.setVisibility(View.VISIBLE);
			longPrompt.setVisibility(View.GONE);
			singleBtn
					.setBackgroundResource(R.drawable.yk_ctrl_unselected_small_square);
			timeDelayBtn
					.setBackgroundResource(R.drawable.yk_ctrl_selected_small_square);
			continuousBtn
					.setBackgroundResource(R.drawable.yk_ctrl_unselected_small_square);
			break;
		case conyinuous:
			timeLl.setVisibility(View.GONE);
			longPrompt.setVisibility(View.VISIBLE);
			singleBtn
					.setBackgroundResource(R.drawable.yk_ctrl_unselected_small_square);
			timeDelayBtn
					.setBackgroundResource(R.drawable.yk_ctrl_unselected_small_square);
			continuousBtn
					.setBackgroundResource(R.drawable.yk_ctrl_selected_small_square);
			break;
		default:
			break;
		}

	}
	@Override
	public void setEnable(boolean enabled) {
		powerBtn.setEnabled(enabled);
		singleBtn.setEnabled(enabled);
		timeDelayBtn.setEnabled(enabled);
		continuousBtn.setEnabled(enabled);

		subBtn.setEnabled(enabled);
		addBtn.setEnabled(enabled);
	}
	@Override
	public void initOSMViews() {
		// Rebuilds osmViews with the power button alone, tagged with the camera_power entry of
		// drawabeSet.
		osmViews.clear();
		powerBtn.setTag(drawabeSet.get("camera_power"));
		osmViews.add(powerBtn);
	}
}
