/*
 * Checked exception with a message, thrown when a device search cannot start.
 */
package com.zalsatec.wifi.exception;

public class WifiSearchException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public WifiSearchException(String msg) {
		super(msg);		
	}
}
