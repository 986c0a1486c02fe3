// Stand-in for the JPush push SDK's cn.jpush.android.api.JPushInterface (JPush is not on Maven
// Central), written from its callers in this project. No push service is reached: the broadcast
// names are this stand-in's own. A local notification is recorded in SENT and shown at once
// (dated at its time; no alarm waits for it); opened, it sends the app the notification-opened
// broadcast with its extras, as the push service does.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JPushInterface {

	/** 推送广播的 action，MyReceiver 按这些名字分辨 */
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.ACTION_REGISTRATION_ID";
	public static final String ACTION_UNREGISTER = "cn.jpush.android.api.ACTION_UNREGISTER";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.ACTION_MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.ACTION_NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.ACTION_NOTIFICATION_OPENED";

	/** 广播里的 extra 键 */
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.api.EXTRA_REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.api.EXTRA_MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.api.EXTRA_NOTIFICATION_ID";
	/** 附加字段，JSON 文本 */
	public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA_EXTRA";

	/** 收到的请求，如 "add id=3 time=... content=... extras=..."、"remove id=3" */
	public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * 预约一条本地通知
	 */
	public static void addLocalNotification(Context context, JPushLocalNotification notification) {
		SENT.add("add " + notification);
		int id = (int) notification.getNotificationId();
		Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
				.putExtra(EXTRA_NOTIFICATION_ID, id).putExtra(EXTRA_EXTRA, notification.getExtras());
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("jpush", "推送", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "jpush");
		} else {
			builder = new Notification.Builder(context);
		}
		manager.notify(id, builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentText(notification.getContent()).setWhen(notification.getBroadcastTime()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_UPDATE_CURRENT)).build());
	}

	/**
	 * 取消 id 为 notificationId 的本地通知
	 */
	public static void removeLocalNotification(Context context, long notificationId) {
		SENT.add("remove id=" + notificationId);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) notificationId);
	}
}
