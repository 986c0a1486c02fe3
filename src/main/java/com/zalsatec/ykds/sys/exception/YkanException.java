/*
 * Unchecked exception that can carry the HttpBaseData of a failed request, so callers can read its
 * code, error text and request. One constructor also logs these details as it is built; the others
 * only wrap a message or a cause.
 */
package com.zalsatec.ykds.sys.exception;

import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 遥看程序异常
 * 
 */
public class YkanException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private HttpBaseData httpbaseData;

	public HttpBaseData getHttpbaseData() {
		return httpbaseData;
	}

	public void setHttpbaseData(HttpBaseData httpbaseData) {
		this.httpbaseData = httpbaseData;
	}

	/**
	 * Sets no message, so getMessage returns null and the details live only in httpbaseData.
	 */
	public YkanException(HttpBaseData httpbaseData) {
		this.httpbaseData = httpbaseData;
	}

	public YkanException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	/**
	 * Logs at once under the given tag. httpbaseData must not be null here, or building the log
	 * line throws NullPointerException.
	 */
	public YkanException(String tag,String msg,HttpBaseData httpbaseData){
		super(msg);
		this.httpbaseData = httpbaseData;
		Logger.e(tag, msg + " Http code = " + httpbaseData.getCode() +" msg = "+httpbaseData.getError()+" request = "+httpbaseData.getRequest());
	}

	public YkanException(Throwable throwable) {
		 super(throwable);
	}

	/**
	 * Prints only the carried data, not the message or the cause.
	 */
	@Override
	public String toString() {
		return "ChannelProgramException [httpbaseData=" + httpbaseData + "]";
	}
}
