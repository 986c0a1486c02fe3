/*
 * ActivityGroup counterpart of RotationActivity. It registers the same rotation and
 * "com.zalsatec.ykds.con_type" receivers and requests the orientation through YkanSDKManager. Here
 * both receivers are registered once in onCreate and released together in onDestroy, so the
 * connection receiver keeps listening while the group is paused. onPause and onResume add nothing
 * beyond the superclass calls.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.app.ActivityGroup;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.receiver.ChangeConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.receiver.RotationBroadcastReceiver;
import com.zalsatec.ykds.sys.utils.Utility;

public class RotationActivityGroup extends ActivityGroup {
	
	protected String TAG = RotationFragmentActivity.class.getSimpleName();
	private RotationBroadcastReceiver mRotationBroadcastReceiver;
	private ChangeConnBroadcastReceiver audioPlugReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mRotationBroadcastReceiver = new RotationBroadcastReceiver();
		// Uses the action constant declared on RotationFragmentActivity, so this group reacts to
		// the same rotation broadcast as the other base classes.
		registerReceiver(mRotationBroadcastReceiver, new IntentFilter(RotationFragmentActivity.NOTI_ROTATION));
		
		/**
		 * 设置重力感应的开关(需要由demo的开发者自行在有需要的地方注册)
		 */
		YkanSDKManager.setRequestedOrientationByScreenReverse(this);
		
		/**
		 * 关于切换耳机插拔转屏问题的解决方案：
		 * 将在基类content里面注册广播可以再不影响其它类的情况下，一次监听所有继承此基类
		 * 的子类。
		 */
		registerHeadsetPlugReceiver();
	}
	
	@Override
	protected void onDestroy() {
		// 屏幕方向改变的广播
		if (!Utility.isEmpty(mRotationBroadcastReceiver)) {
			unregisterReceiver(mRotationBroadcastReceiver);
		}
		if (!Utility.isEmpty(audioPlugReceiver)) {
			// Both unregister calls depend on the registrations done in onCreate, where each
			// receiver is registered exactly once per instance.
			unregisterReceiver(audioPlugReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	//****************************耳机插拔动态注册广播接收者**********************************//
	/**
	 * 动态注册广播,用于监听耳机的拔插事件(会自动通知各个手机调用系统重力感应的获取数据的通道发生改变)
	 * 当接收到耳机拔插事件广播的时候，设置一下标识变量
	 */
	private void registerHeadsetPlugReceiver() {
		// Called only from onCreate, so one receiver instance serves the whole lifetime of the
		// group.
		audioPlugReceiver = new ChangeConnBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalsatec.ykds.con_type");
		registerReceiver(audioPlugReceiver, intentFilter);
	}
	
}
