/*
 * Format checks for form input; each method returns false for null instead of throwing.
 */
package com.ixtabex.inforport.common.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验：手机号、密码、姓名/地址、邮箱
 */
public class PatternUtil {

	/** 11位手机号，1开头 */
	public static boolean checkPhoneNumber(String phone) {
		// Exactly 11 digits starting with 1 pass; a 12-digit string or one with a leading "+86"
		// fails.
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}

	/** 密码为6-20位 */
	public static boolean checkPassword(String password) {
		// Only the length is checked, so any 6 to 20 characters pass, spaces included.
		return password != null && password.length() >= 6 && password.length() <= 20;
	}

	/** 不能包含特殊字符：只允许汉字、字母、数字及空格和 - # ( ) 号 */
	public static boolean checkUesrname(String name) {
		// Full-width parentheses are accepted as well as ASCII ones; an empty string fails because
		// of the +.
		return name != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9 \\-#()（）]+$", name);
	}

	/** 邮箱格式 */
	public static boolean chekEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
