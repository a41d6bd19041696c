package com.dalbevex.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VerificationToolsTest {

	@Test
	public void loginRules() {
		assertTrue(VerificationTools.isNull(null));
		assertTrue(VerificationTools.isNull("  "));
		assertFalse(VerificationTools.isNull("a"));

		assertTrue(VerificationTools.isMobile("13800138000"));
		assertFalse(VerificationTools.isMobile("1380013800"));
		assertFalse(VerificationTools.isMobile("12800138000"));
		assertFalse(VerificationTools.isMobile("1380013800a"));

		assertTrue(VerificationTools.pswIsLegitimate("abc123"));
		assertFalse(VerificationTools.pswIsLegitimate("abc12"));
		assertFalse(VerificationTools.pswIsLegitimate("abcdefgh"));
		assertFalse(VerificationTools.pswIsLegitimate("12345678"));
		assertFalse(VerificationTools.pswIsLegitimate("abc123!"));
		assertFalse(VerificationTools.pswIsLegitimate("abc1234567890abcd"));
	}
}
