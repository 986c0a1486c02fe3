package com.calvirio.crypt;

/**
 * Failures come back as message strings, not exceptions, so callers must check the result against
 * them.
 */
public interface Crypt
{
	/** 
	  * 功能：解码 - 将编码后的字符串还原
	  * 且一定会返回字符串类型，当错误时，返回自定义错误提示 
	  * @return 解码后的字符串
	 */
	public String decode(String enCode);

	/**
	 * 编码 
	 * 功能：预编码 - 将传入的字符串转换为编码后的字符串
	 * 且一定会返回字符串类型，当错误时，返回自定义错误提示  
	 * @return 编码后的字符串
	 */
	public String encode(String srcCode);

	public void init(Object obj);
	
	public void setFlag(String flag);
}
