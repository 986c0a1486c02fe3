/*
 * MD5 helper that rethrows the checked digest and encoding exceptions as RuntimeException.
 */
package com.zalsatec.ykds.sys.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密
 */
public class MD5Encrypt {

	/**
	 * 字符串（UTF-8）的 MD5，32 位小写十六进制
	 */
	public static String encryptStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte into 0..255 before formatting, so byte
				// -1 becomes "ff", and %02x pads 10 to "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
