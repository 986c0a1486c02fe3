// Stand-in for the anthonycr "grant" permissions helper library (not on Maven Central),
// written from its callers in this project.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

	/** All requested permissions were granted. */
	public abstract void onGranted();

	/** The given permission was denied. */
	public abstract void onDenied(String permission);
}
