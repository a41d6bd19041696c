/*
 * Checks VerificationTools, IdcardValidatorTools and UrlTools as plain static calls, with no
 * screen or server, by feeding fixed inputs and comparing them with expected answers; each test
 * covers one kind of rule.
 */
package com.dalbevex.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VerificationToolsTest {

	@Test
	public void loginRules() {
		assertTrue(VerificationTools.isNull(null));
		assertTrue(VerificationTools.isNull("  "));
		assertFalse(VerificationTools.isNull("a"));

		// Eleven digits beginning 13 pass, while one digit short, a 12 prefix or a letter each
		// fail.
		assertTrue(VerificationTools.isMobile("13800138000"));
		assertFalse(VerificationTools.isMobile("1380013800"));
		assertFalse(VerificationTools.isMobile("12800138000"));
		assertFalse(VerificationTools.isMobile("1380013800a"));

		// A password needs six to sixteen characters mixing letters and digits, so five
		// characters, letters only, digits only, a symbol or seventeen characters are all refused.
		assertTrue(VerificationTools.pswIsLegitimate("abc123"));
		assertFalse(VerificationTools.pswIsLegitimate("abc12"));
		assertFalse(VerificationTools.pswIsLegitimate("abcdefgh"));
		assertFalse(VerificationTools.pswIsLegitimate("12345678"));
		assertFalse(VerificationTools.pswIsLegitimate("abc123!"));
		assertFalse(VerificationTools.pswIsLegitimate("abc1234567890abcd"));
	}

	@Test
	public void idNumbers() {
		// The 18-digit form with a final X and the 15-digit form both pass; a wrong check digit,
		// an impossible or future birth date and sixteen digits each fail.
		assertTrue(IdcardValidatorTools.isValidatedAllIdcard("11010519491231002X"));
		assertTrue(IdcardValidatorTools.isValidatedAllIdcard("110105491231002"));
		assertFalse("check digit", IdcardValidatorTools.isValidatedAllIdcard("110105194912310021"));
		assertFalse("no such date", IdcardValidatorTools.isValidatedAllIdcard("110105194902301234"));
		assertFalse("future date", IdcardValidatorTools.isValidatedAllIdcard("110105209912310029"));
		assertFalse("15 digits, no such date", IdcardValidatorTools.isValidatedAllIdcard("110105491331002"));
		assertFalse("length", IdcardValidatorTools.isValidatedAllIdcard("1101051949123100"));
	}

	@Test
	public void emailAndZipRules() {
		assertTrue(VerificationTools.isEmail("li.ming@example.com.cn"));
		assertFalse(VerificationTools.isEmail("li.ming@example"));
		assertFalse(VerificationTools.isEmail("li ming@example.com"));
		assertTrue(VerificationTools.isZipCode("100083"));
		assertFalse(VerificationTools.isZipCode("10008"));
		assertFalse(VerificationTools.isZipCode("10008a"));
	}

	@Test
	public void moneyFormattingAndEstimate() {
		// addSeparator drops a .0 fraction, while doubleAddSeparator keeps two places and gives
		// 0.00 for an empty string.
		assertEquals("1,234,567", VerificationTools.addSeparator("1234567"));
		assertEquals("5,000", VerificationTools.addSeparator("5000.0"));
		assertEquals("1,234.50", VerificationTools.doubleAddSeparator("1234.5"));
		assertEquals("0.00", VerificationTools.doubleAddSeparator(""));
		assertEquals("37.50", VerificationTools.getTwoDouble(37.499999));
		// These values match simple interest: 10000 × 12% ÷ 12 × 3 months = 300, and 10000 × 7.3%
		// ÷ 365 × 30 days = 60.
		assertEquals(300.0, VerificationTools.getEstimate(10000, 12, 3, "月", "MONTHINTEREST"), 1e-9);
		assertEquals(60.0, VerificationTools.getEstimate(10000, 7.3, 30, "天", "RTCAPITALINTEREST"), 1e-9);
		assertEquals("138****8000", VerificationTools.getEncryptionPhone("13800138000"));
	}

	@Test
	public void urlQuery() {
		// The %20 decodes to a space, and the #top fragment is dropped from orderId and not
		// counted, which leaves two entries.
		Map<String, String> query = UrlTools.URLRequest("http://localhost:18080/page/return?transType=Recharge&orderId=R%201#top");
		assertEquals("Recharge", query.get("transType"));
		assertEquals("R 1", query.get("orderId"));
		assertEquals(2, query.size());
	}
}
