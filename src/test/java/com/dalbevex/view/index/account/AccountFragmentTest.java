/*
 * Checks the account tab of the index screen in two states. With no stored user id, its radio
 * button starts the login screen and the tab index stays at 0. With a user id, investments and
 * vouchers placed in the test server's state produce formatted totals. The recharge and withdrawal
 * buttons then start either their own screens or real-name authentication, depending on whether
 * the server's user record still has realName.
 */
package com.dalbevex.view.index.account;

import static com.dalbevex.view.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.index.IndexAdapter;
import com.dalbevex.view.login.LoginActivity;
import com.dalbevex.view.recharge.RechargeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AccountFragmentTest extends ServerTest {

	@Test
	public void loggedOutTheAccountTabLeadsToLogin() {
		// This test stores no user id, which is why the account tab redirects to login.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.radio_my).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		// currentTab is read statically, and the failed switch leaves it on the first tab.
		assertEquals(0, IndexAdapter.currentTab);
	}

	@Test
	public void loggedInItShowsTheUsersFiguresAndChecksTheRealNameBeforeMoneyMoves() throws Exception {
		// Only the user id is stored. Investment I3 belongs to user 10002 and must not count
		// toward the figures below.
		SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication()).setStringValue("userid", "10001");
		// 10,000 in a repaid month at 11% and 20,000 for three open months at 12% + 1%
		server.state.add("investments", JsonParser.parseString("[{investId: 'I1', userId: '10001', borrowId: 'P1008', investMoney: 10000},"
				+ "{investId: 'I2', userId: '10001', borrowId: 'P1003', investMoney: 20000},"
				+ "{investId: 'I3', userId: '10002', borrowId: 'P1003', investMoney: 500}]").getAsJsonArray());
		// Only the CANUSE voucher counts, so the card total reads one. The USEED one is left out.
		server.state.add("vouchers", JsonParser.parseString("[{id: 1, userId: '10001', voucherStatus: 'CANUSE', endDate: '2099-12-31'},"
				+ "{id: 2, userId: '10001', voucherStatus: 'USEED', endDate: '2099-12-31'}]").getAsJsonArray());
		// Position_Key 3 opens the index screen directly on the account tab.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class,
				new Intent().putExtra(IndexActivity.Position_Key, 3)).setup().get();
		// Only the balance is awaited. The other labels are asserted directly after it.
		waitFor(() -> "50,000.00".equals(text(index, R.id.text_balance)));
		// 10,000 + 20,000 from I1 and I2. The 500 from the other user is excluded.
		assertEquals("30,000.00", text(index, R.id.text_financial));
		// One repaid month of 10,000 at 11%: 10000 x 0.11 / 12 = 91.67.
		assertEquals("91.67", text(index, R.id.text_profit));
		// Three open months of 20,000 at 12% + 1%: 20000 x 0.13 / 12 x 3 = 650.00.
		assertEquals("650.00", text(index, R.id.text_collect));
		assertEquals("1张", text(index, R.id.text_card));
		assertEquals("0人", text(index, R.id.text_share));

		index.findViewById(R.id.text_recharge).performClick();
		// peek leaves the started intent queued, so getNextStartedActivity on the next line still
		// returns it.
		waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
		assertEquals(RechargeActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		// Removing realName from the first user record makes the withdrawal button start
		// authentication instead.
		JsonArray users = server.state.getAsJsonArray("users");
		((JsonObject) users.get(0)).remove("realName");
		index.findViewById(R.id.text_withdrawals).performClick();
		waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
		assertEquals(AuthenticationActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}
}
