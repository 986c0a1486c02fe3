/*
 * Base activity that gives every subclass two broadcast subscriptions and a requested screen
 * orientation. The RotationBroadcastReceiver listens for RotationFragmentActivity.NOTI_ROTATION
 * from onCreate until onDestroy. The ChangeConnBroadcastReceiver listens for
 * "com.zalsatec.ykds.con_type" only between onResume and onPause.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.receiver.ChangeConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.receiver.RotationBroadcastReceiver;
import com.zalsatec.ykds.sys.utils.Utility;

public class RotationActivity extends Activity{
	
	protected String TAG = RotationActivity.class.getSimpleName();
	private RotationBroadcastReceiver mRotationBroadcastReceiver;
	private ChangeConnBroadcastReceiver audioPlugReceiver = null;
	
	/**
	 * 关于切换耳机插拔转屏问题的解决方案：
	 * 将在基类content里面注册广播可以再不影响其它类的情况下，一次监听所有继承此基类
	 * 的子类。
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mRotationBroadcastReceiver = new RotationBroadcastReceiver();
		// The action string comes from RotationFragmentActivity, so all three rotation base
		// classes listen on the same broadcast.
		registerReceiver(mRotationBroadcastReceiver, new IntentFilter(RotationFragmentActivity.NOTI_ROTATION));
		
		YkanSDKManager.setRequestedOrientationByScreenReverse(this);
	}
	
	@Override
	protected void onDestroy() {
		// 屏幕方向改变的广播
		if (!Utility.isEmpty(mRotationBroadcastReceiver)) {
			// Paired with the registration in onCreate, and done before super.onDestroy.
			unregisterReceiver(mRotationBroadcastReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		if (!Utility.isEmpty(audioPlugReceiver)) {
			// Each pause removes the receiver registered by the latest resume, so the connection
			// action is only heard while this activity is in the foreground.
			unregisterReceiver(audioPlugReceiver);
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerHeadsetPlugReceiver();
	}
	
	
	//****************************耳机插拔动态注册广播接收者**********************************//
	/**
	 * 动态注册广播,用于监听耳机的拔插事件(会自动通知各个手机调用系统重力感应的获取数据的通道发生改变)
	 * 当接收到耳机拔插事件广播的时候，设置一下标识变量
	 */
	private void registerHeadsetPlugReceiver() {
		// A fresh receiver replaces the field on every resume, so onPause always unregisters the
		// instance that is currently registered.
		audioPlugReceiver = new ChangeConnBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalsatec.ykds.con_type");
		registerReceiver(audioPlugReceiver, intentFilter);
	}
	
}
