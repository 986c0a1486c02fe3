// Stand-in for the JPush SDK's cn.jpush.android.data.JPushLocalNotification (JPush is not on Maven
// Central), written from its callers in this project: holds what a local notification is made of.
package cn.jpush.android.data;

public class JPushLocalNotification {
	private long builderId;
	private long notificationId;
	private long broadcastTime;
	private String extras;
	private String content;

	/** 通知样式 */
	public void setBuilderId(long builderId) {
		this.builderId = builderId;
	}

	public long getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public long getBroadcastTime() {
		return broadcastTime;
	}

	/** 通知时间，毫秒 */
	public void setBroadcastTime(long broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	public String getExtras() {
		return extras;
	}

	/** 附加字段，JSON 文本 */
	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "id=" + notificationId + " builder=" + builderId + " time=" + broadcastTime
				+ " content=" + content + " extras=" + extras;
	}
}
