/*
 * Checks registration input against two precompiled patterns, and each method returns true only
 * when the whole string matches.
 */
package com.branovia.live.utils;

import java.util.regex.Pattern;

/**
 * 注册信息的格式校验
 */
public class RegexUtil {
	/** 用户名：2 到 16 位汉字、字母、数字或下划线 */
	private static final Pattern USER_NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,16}$");
	/** 密码：6 到 16 位字母、数字或英文符号，不含空白 */
	private static final Pattern USER_PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,16}$");

	public static boolean validationUserNickName(String nickName) {
		// Example: "ab" passes with 2 characters, while "a" fails.
		return USER_NICK_NAME.matcher(nickName).matches();
	}

	public static boolean validationUserPassword(String password) {
		return USER_PASSWORD.matcher(password).matches();
	}
}
