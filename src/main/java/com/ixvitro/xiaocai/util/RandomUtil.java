/*
 * Builds 10-character strings by drawing each character uniformly from the 62 letters and digits
 * in CHARS.
 */
package com.ixvitro.xiaocai.util;

import java.util.Random;

/**
 * 随机字符串生成
 */
public class RandomUtil {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	private Random random = new Random();

	/**
	 * 生成10位由字母和数字组成的随机字符串
	 */
	public String getTenRandomString() {
		StringBuilder sb = new StringBuilder(10);
		for (int i = 0; i < 10; i++) {
			// nextInt(62) returns 0 to 61, which is always a valid index into CHARS.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
