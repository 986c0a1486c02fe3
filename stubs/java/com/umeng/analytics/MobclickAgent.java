// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is not served by
// Maven Central. Only the member the app calls; it sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/**
	 * Called just before the app ends its process. Nothing is collected here, so nothing is saved.
	 */
	public static void onKillProcess(Context context) {
	}
}
