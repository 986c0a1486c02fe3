/*
 * Receives JPush broadcasts and only logs registration, unregistration, custom-message and
 * notification-received events. When the user opens a notification, onReceive parses the extra
 * JSON into a push type and a value, and forward() maps them to an activity intent. That intent
 * gets the "forward" extra and FLAG_ACTIVITY_NEW_TASK and is started through a Handler, after a
 * delay only for web links.
 */
package com.branovia.live.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.branovia.live.R;
import com.branovia.live.activity.ChannelProgramDetailsActivity;
import com.branovia.live.activity.GuessingActivity;
import com.branovia.live.activity.SplashActivity;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import org.json.JSONObject;

/**
 * 自定义推送接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static String TAG = "MyReceiver";
	/**
	 * JSON keys read from the notification extra: the push type, the target value and an optional
	 * extra field.
	 */
	public static String PUSH_KEY = "push_type";
	public static String PUSH_VALUE = "content_id";

	public static String PUSH_VALUE_EX = "content_ex";
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
	    // Expects extras on every intent, because a null bundle would throw here before any action
	    // is checked.
	    Logger.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundle.toString());

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {	
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.d(TAG, "接收Registration Id : " + regId);
						
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {	
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.d(TAG, "接收UnRegistration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Logger.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Logger.d(TAG, "接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Logger.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Logger.d(TAG, "用户点击打开了通知");
			try {
				// The extra JSON needs push_type (string or integer) and content_id; content_ex may
				// be missing (a reminder set in SubscribleView has none). A missing key or a
				// non-numeric push_type throws, and the tap is logged and dropped. Any other
				// push_type form leaves key at 0.
				String extra = (String)bundle.get(JPushInterface.EXTRA_EXTRA);
				JSONObject jsonObject = new JSONObject(extra);
				Object type = jsonObject.get(PUSH_KEY);
				int key = 0;
				if(type instanceof String){
					key = Integer.parseInt((String)type);
				}else if(type instanceof Integer){
					key = (Integer) type;
				}
				String value = jsonObject.getString(PUSH_VALUE);
				// optString gives an empty string when the key is missing, unlike getString above,
				// which throws.
				String content_ex = jsonObject.optString(PUSH_VALUE_EX);
				Logger.i("wave","push: key:"+key+" value:"+value);
				forward(context, key, value, content_ex);
			}catch (Exception exp){
				Logger.e("wave","exception:"+exp.getMessage());
			}
		} else {
			Logger.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}
	
	/**
	 * Maps key to a target. 2 and 3 open the guessing page with value as its url, 4, 5, 6 and 8
	 * open the splash page or a web page, and 9 opens channel program details. Keys outside these
	 * cases, 0 included, leave intent null.
	 */
	private void forward(final Context ctx,int key,String value,String content_ex){

		Intent intent = null;
		long delay = 0;
		switch (key){
			case 2:
			case 3:
				intent = new Intent(ctx,GuessingActivity.class);
				intent.putExtra("url",value);

				String version = ctx.getResources().getString(R.string.standard_version);
				// topShow is false only when the standard_version string resource is exactly "20".
				// Every other value gives true.
				intent.putExtra("topShow",!"20".equals(version));
				intent.putExtra("push",true);
                Logger.e(TAG,"id"+value);
				break;
			case 4:
			case 5:
			case 6:
			case 8:
                Logger.e(TAG,"id"+value);
				if(value.contains("http")){
					Intent intentSplash = new Intent(ctx,SplashActivity.class);
					intentSplash.putExtra("forward","homepage");
					intentSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intentSplash);

					// 等待启动页打开后再跳转网页
					// The web page is started 10 s (10*1000 ms) later from the main thread, so the
					// splash page is open by then and onReceive returns at once.
					delay = 10*1000;
					intent = new Intent(ctx,WebViewActivity.class);
					intent.putExtra(WebViewActivity.HIDE_HEADER, ctx.getResources().getString(R.string.app_name));
					intent.putExtra(WebViewActivity.URL_PARAM,value);
				}else{
					intent = new Intent(ctx,SplashActivity.class);
				}

				break;
			case 9:
				intent = new Intent(ctx,ChannelProgramDetailsActivity.class);
				// Value format is "programId;channelId". For example, "123;45" gives 123 and 45,
				// while "123" gives 123 and channelId 0. A non-numeric part throws
				// NumberFormatException, which the catch in onReceive logs.
				String[] args = value.split(";");
				intent.putExtra("channelProgramId",Integer.parseInt(args[0]));
				intent.putExtra("channelId",args.length > 1 ? Integer.parseInt(args[1]) : 0);
				intent.putExtra("push",true);
                Logger.e(TAG,"id"+value);
				break;
		}
		if(!Utility.isEmpty(intent)) {
			// Every target, the delayed web page included, is tagged with forward=homepage.
			intent.putExtra("forward","homepage");
			// Needed because ctx comes from a receiver, not an Activity, and Android requires a
			// new task to start an activity from such a context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			final Intent started = intent;
			// The Handler is bound to the calling thread's looper. With delay 0, used by all cases
			// except web links, the start runs on the next pass of that loop.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ctx.startActivity(started);
				}
			}, delay);
		}
	}
}
