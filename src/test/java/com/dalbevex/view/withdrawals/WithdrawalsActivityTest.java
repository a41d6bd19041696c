/*
 * Checks that a withdrawal is capped at the balance less the fixed fee. An allowed amount creates
 * a Draw order on the server and opens the payment page with the withdrawal source. Once that
 * order is paid and the page returns, the screen shows success and refreshes the balance.
 */
package com.dalbevex.view.withdrawals;

import static com.dalbevex.view.Screens.text;
import static com.dalbevex.view.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalbevex.ServerTest;
import com.dalbevex.view.Screens;
import com.dalbevex.view.webview.sina.SinaH5Activity;
import com.google.gson.JsonObject;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WithdrawalsActivityTest extends ServerTest {

	@Test
	public void aPersonPaysTheFeeAndMayDrawNoMoreThanTheBalanceLessTheFee() throws Exception {
		Screens.login();
		WithdrawalsActivity screen = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
		waitFor(() -> "50,000.00".equals(text(screen, R.id.text_balance)));
		assertEquals("每笔提现由第三方托管收取手续费2.00元", text(screen, R.id.text_counter));

		// With a 50,000.00 balance and a 2.00 fee, the most allowed is 49,998.00. 49,998.01 is one
		// cent over and is rejected without creating an order, as the missing orders entry shows.
		type(screen, R.id.edit_money, "49998.01");
		screen.findViewById(R.id.button_withdrawals).performClick();
		assertEquals("提现金额不能大于扣除手续费的账户余额", ShadowToast.getTextOfLatestToast());
		assertFalse(server.state.has("orders"));

		type(screen, R.id.edit_money, "49998");
		screen.findViewById(R.id.button_withdrawals).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent pay = shadowOf(screen).getNextStartedActivity();
		assertEquals(SinaH5Activity.Source_Type_Withdrawals, ((SinaH5Activity.SinaBean) pay.getParcelableExtra(SinaH5Activity.Bean_Key)).source);
		JsonObject order = Screens.find(server, "orders", "transType", "Draw");
		assertEquals(2, order.get("fee").getAsDouble(), 0);
		// The order is marked paid before the payment page's result is delivered, so the screen's
		// follow-up check finds it paid.
		order.addProperty("status", "paid");
		shadowOf(screen).receiveResult(pay, SinaH5Activity.Sina_Request_Code, Screens.returnFromPaymentPage(pay));
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
		// 49,998 plus the 2.00 fee uses the whole 50,000.00, leaving 0.00.
		waitFor(() -> "0.00".equals(text(screen, R.id.text_balance)));
	}
}
