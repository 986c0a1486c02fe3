/*
 * Shared integer constants: a handler message code and a delay value.
 */
package com.branovia.live.waterfall.util;

public class Constants {
	public static final int HANDLER_WHAT = 1;
	public static final int MESSAGE_DELAY = 200;
}
