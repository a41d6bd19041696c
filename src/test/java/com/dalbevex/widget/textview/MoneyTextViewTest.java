/*
 * Checks that setSymbolText groups thousands, rounds to at most four decimals and drops trailing
 * zeros: "1234567.50000" shows as "1,234,567.5", and "0.123456" rounds up to "0.1235" with its
 * leading zero kept.
 */
package com.dalbevex.widget.textview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoneyTextViewTest {

	@Test
	public void amountsAreGroupedWithUpToFourDecimalsAndALeadingZero() {
		MoneyTextView money = new MoneyTextView(RuntimeEnvironment.getApplication());
		money.setSymbolText("1234567.50000");
		assertEquals("1,234,567.5", money.getText().toString());
		money.setSymbolText("0.123456");
		assertEquals("0.1235", money.getText().toString());
	}
}
