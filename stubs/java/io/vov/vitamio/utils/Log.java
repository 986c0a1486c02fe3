// Stand-in for Vitamio's io.vov.vitamio.utils.Log (Vitamio is not on Maven Central),
// written from its callers in this project: passes messages on to android.util.Log.
package io.vov.vitamio.utils;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
