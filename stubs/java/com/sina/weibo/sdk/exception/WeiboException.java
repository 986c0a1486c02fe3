// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.exception.WeiboException (the SDK is not on
// Maven Central), written from its callers in this project: a failed Weibo request.
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
