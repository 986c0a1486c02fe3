// Stand-in for com.uei.control.ResultCode of the UEI QuickSet SDK (text of a result code); not the vendor's code.
package com.uei.control;

public class ResultCode {

	public static String getString(int code) {
		return "result code " + code;
	}
}
