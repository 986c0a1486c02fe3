/*
 * Static helpers for the crypt classes. They check input characters, convert between comma lists
 * and int arrays, and convert between bytes and uppercase hex.
 */
package com.calvirio.crypt;

import java.util.regex.Pattern;

public class CryptUtils 
{	
	public static boolean matcherDecodeNum(String src)
	{
		// Decode input must be non-empty letters and digits; encode input may also hold commas.
		return Pattern.matches("[a-zA-Z0-9]+", src);
	}
	
	public static boolean matcherEncodeNum(String src)
	{
		return Pattern.matches("[a-zA-Z0-9,]+", src);
	}
	
	/** 
	  * 功能:将,分隔的字符串,例如 0,1,2,值转化成整型集合
	 */
	public static int[] String2Int(String _s)
	{
		String[] s = _s.split(",");// “,”符，对串进行 分割。
		int iLen = s.length;
		int[] aCMD = new int[iLen];
		for (int i = 0; i < s.length; i++)
		{
			// Non-numeric entries become 0: "5,a,7" gives [5,0,7].
			aCMD[i] = CInt(s[i], 0);
		}
		return aCMD;
	}
	
	public static int CInt(String str, int iDefault)
	{
		int iR;
		try
		{
			iR = Integer.parseInt(str);
		}
		catch (NumberFormatException e)
		{
			iR = iDefault;
		}
		return iR;
	}
	
	/**
	 * 功能: 将整型数组转换成，隔开的字符串 例如0,2,3<br/>
	 */
	public static String int2Str(int[] _a)
	{
		String s = "";
		for (int i = 0; i < _a.length; i++)
		{
			// A comma is added only after the first number, because s is empty only before it.
			if (s.equals(""))
			{
				s = (s + _a[i]);
			}
			else
			{
				s = (s + "," + _a[i]);
			}
		}
		return s;
	}
	
	/** 
	  * 功能:将byte数组转换成string字符串<br/> 
	 */
	public static String bytesToHexString(byte[] src)
	{
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0)
		{
			// Returns null, not an empty string, for null or empty input.
			return null;
		}
		for (int i = 0; i < src.length; i++)
		{
			// Masks to unsigned and pads to two digits: byte -1 gives FF, 10 gives 0A.
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v).toUpperCase();
			if (hv.length() < 2)
			{
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
	
	/** 
	  * 功能:获取缓冲区 的字节数据<br/> 
	 */
	public static byte getBufferValue(String hexValue,char data1,char data2)
	{
		int hexIndexValue1 = hexValue.indexOf(data1);
		int hexIndexValue2 = hexValue.indexOf(data2);
		byte temp = 0x00;
		// Characters missing from hexValue give 0, the same as a real 00 byte; 'E','8' gives 14 *
		// 16 + 8 = 232, stored as byte -24.
		if (hexIndexValue1 >= 0 && hexIndexValue2 >= 0)
		{
			temp = (byte) (hexIndexValue1 * 16 + hexIndexValue2);
			return temp;
		}
		else
		{
			return 00;
		}
	}
	
	/** 
	 * 功能:获得大数据获得<br/> 
	 */
	public static int getBigValue(String hexValue,String enCode,int start)
	{
		char data1 = enCode.charAt((start + 1) * 2);// 是偶数
		char data2 = enCode.charAt((start + 1) * 2 + 1);
		char data3 = enCode.charAt((start + 2) * 2);// 是偶数
		char data4 = enCode.charAt((start + 2) * 2 + 1);
		byte buffer1=CryptUtils.getBufferValue(hexValue, data1, data2);
		byte buffer2=CryptUtils.getBufferValue(hexValue, data3, data4);
		// Big-endian value of the two bytes after start.
		return (buffer1&0xFF)*256+(buffer2&0xFF);
	}
}
