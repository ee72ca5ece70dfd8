/*
 * Checks Utils by example: MD5 digests as 32 lowercase hex digits, 11-digit mobile numbers with a
 * valid prefix, and Luhn-checked card numbers.
 */
package com.sollero.xinliankang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {
	@Test
	public void md5IsThirtyTwoLowercaseHexDigits() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Utils.getMd5Value("123456"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.getMd5Value(""));
	}

	@Test
	public void mobileNumbersAreMainlandOnes() {
		assertTrue(Utils.isMobileNO("13800138000"));
		assertTrue(Utils.isMobileNO("19912345678"));
		assertFalse(Utils.isMobileNO("12800138000"));
		assertFalse(Utils.isMobileNO("1380013800"));
		assertFalse(Utils.isMobileNO("138001380001"));
		assertFalse(Utils.isMobileNO("1380013800a"));
	}

	@Test
	public void bankCardsNeedTheirLuhnCheckDigit() {
		// For 4111111111111111, doubling every second digit from the right gives 8 + 7×2 = 22, and
		// the other eight 1s give 8, so the sum is 30, a multiple of 10; ending in 2 gives 31 and
		// fails.
		assertTrue(Utils.checkBankCard("6222020200112345679"));
		assertTrue(Utils.checkBankCard("4111111111111111"));
		assertFalse(Utils.checkBankCard("4111111111111112"));
		assertFalse(Utils.checkBankCard("41111111a1111111"));
		assertFalse(Utils.checkBankCard(""));
	}
}
