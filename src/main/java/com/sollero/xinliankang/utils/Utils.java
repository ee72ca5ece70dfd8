/*
 * Static helpers: a hex MD5 of a string's UTF-8 bytes, a mobile number pattern check and a Luhn
 * check for card numbers.
 */
package com.sollero.xinliankang.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * Exactly 11 digits: a 1, then 3 to 9, then nine more digits.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 32位小写MD5 */
	public static String getMd5Value(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask maps negative bytes to 0–255, so -1 prints as "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 中国大陆手机号 */
	public static boolean isMobileNO(String mobiles) {
		return MOBILE.matcher(mobiles).matches();
	}

	/** 银行卡号: 末位为Luhn校验位 */
	public static boolean checkBankCard(String cardId) {
		// Anything other than two or more digits returns false.
		if (!cardId.matches("\\d{2,}")) {
			return false;
		}
		int sum = 0;
		for (int i = cardId.length() - 1, n = 0; i >= 0; i--, n++) {
			int d = cardId.charAt(i) - '0';
			if (n % 2 == 1) {
				// n counts from the rightmost digit, and every odd n is doubled. Example:
				// "79927398713" sums to 70, so it passes.
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}
}
