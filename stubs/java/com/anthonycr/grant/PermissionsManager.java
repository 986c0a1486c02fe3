// Stand-in for the anthonycr "grant" permissions helper library (not on Maven Central),
// written from its callers in this project: every requested permission is granted at once.
package com.anthonycr.grant;

import android.app.Activity;

public class PermissionsManager {

	private static final PermissionsManager INSTANCE = new PermissionsManager();

	public static PermissionsManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Grants what is asked: calls action.onGranted() right away, on the caller's thread.
	 */
	public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionsResultAction action) {
		action.onGranted();
	}
}
