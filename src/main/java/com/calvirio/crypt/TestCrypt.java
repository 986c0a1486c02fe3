/*
 * Holds an empty main, so running it does nothing.
 */
package com.calvirio.crypt;

public class TestCrypt {

	public static void main(String[] args) {
	}

}
