/*
 * Computes MD5 digests as lowercase hex. Strings are encoded as UTF-8 first, so the same text
 * hashes the same whatever the platform's default charset is.
 */
package com.zalsatec.ykds.ctrl.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名与摘要
 */
public class Encrypt {

	/**
	 * 请求签名：参数值、标识号、机型与时间拼成的串的 MD5
	 */
	public static String encryptSpecial(String pSrc) {
		return encodeByMD5(pSrc.getBytes(Charset.forName("UTF-8")));
	}

	/**
	 * 字节数组的 MD5，32 位小写十六进制
	 */
	public static String encodeByMD5(byte[] pData) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(pData);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps the byte unsigned and %02x pads it: byte -1 becomes "ff"
				// and byte 10 becomes "0a". A 16-byte digest therefore always gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
