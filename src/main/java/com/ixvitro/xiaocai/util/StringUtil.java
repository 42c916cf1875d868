/*
 * Null-or-zero-length check for strings; a string of only spaces counts as non-empty.
 */
package com.ixvitro.xiaocai.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 判断字符串是否为null或""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
