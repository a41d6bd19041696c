/*
 * Tests the recharge screen and the first-recharge screen. open waits until the shown balance
 * matches, so the balance request has been answered before any input is typed. Invalid amounts are
 * refused by toast without creating an order. For a valid amount the screen starts SinaH5Activity
 * with a SinaBean. The test then feeds back results for unpaid, cancelled, in-progress and paid
 * states, and checks that only a paid order raises the balance, once, and records a flow and a
 * bank card.
 */
package com.dalbevex.view.recharge;

import static com.dalbevex.view.Screens.text;
import static com.dalbevex.view.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

public class RechargeActivityTest extends ServerTest {

	private RechargeActivity open(String balance) throws Exception {
		RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		waitFor(() -> balance.equals(text(screen, R.id.text_balance)));
		return screen;
	}

	/**
	 * answer plays the payment screen's reply: the result carries only a status under
	 * Sina_Response_Key.
	 */
	private void answer(RechargeActivity screen, Intent pay, int status) {
		shadowOf(screen).receiveResult(pay, SinaH5Activity.Sina_Request_Code, new Intent().putExtra(SinaH5Activity.Sina_Response_Key, status));
	}

	@Test
	public void theAmountMustBeAPositiveSumOfCents() throws Exception {
		Screens.login();
		RechargeActivity screen = open("50,000.00");
		assertEquals("138****8000", text(screen, R.id.text_account));
		// Each pair is an input and the toast it must raise; "1.005" has a third decimal, so it is
		// not a whole number of cents.
		String[][] refused = {{"", "充值金额不能为空"}, {"0", "充值金额需要大于0元"}, {"1.005", "充值金额需为0.01元的整数倍"}, {"abc", "输入不合法！"}};
		for (String[] amount : refused) {
			type(screen, R.id.edit_money, amount[0]);
			screen.findViewById(R.id.button_rechange).performClick();
			assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
		}
		// No refused amount may have reached the server as an order.
		assertFalse(server.state.has("orders"));
	}

	@Test
	public void aRechargeRaisesTheBalanceOnlyOncePaidAndBindsACard() throws Exception {
		// A new user starts with a zero balance, which makes the later rise to 100 easy to check.
		JsonObject user = Screens.loginNewUser(server, "李娜");
		RechargeActivity screen = open("0.00");
		type(screen, R.id.edit_money, "100");
		screen.findViewById(R.id.button_rechange).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent pay = shadowOf(screen).getNextStartedActivity();
		SinaH5Activity.SinaBean bean = pay.getParcelableExtra(SinaH5Activity.Bean_Key);
		JsonObject order = Screens.find(server, "orders", "transType", "Recharge");
		assertEquals(0, bean.isCallBack);
		assertEquals(SinaH5Activity.Source_Type_Recharge, bean.source);
		assertTrue(bean.requestUrl.contains("action=\"" + server.base + "page/pay\""));
		// The callback url carries the order id the server created, so the return page can find
		// this order.
		assertEquals(server.base + "page/return?orderId=" + order.get("orderId").getAsString() + "&transType=Recharge", bean.callbackUrl);

		// While the order is unpaid, the return intent fed back to the screen gives a failure
		// toast and keeps the typed amount.
		Intent unpaid = Screens.returnFromPaymentPage(pay);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		shadowOf(screen).receiveResult(pay, SinaH5Activity.Sina_Request_Code, unpaid);
		assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
		assertEquals("100", text(screen, R.id.edit_money));
		answer(screen, pay, SinaH5Activity.Sina_Response_Cancle);
		assertEquals("充值取消", ShadowToast.getTextOfLatestToast());
		// The in-progress status clears the amount field, yet the balance stays 0 because the
		// order is still unpaid.
		answer(screen, pay, SinaH5Activity.Sina_Response_Doing);
		assertEquals("提示：充值进行中，请稍后刷新", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(screen, R.id.edit_money));
		assertEquals(0, user.get("balance").getAsDouble(), 0);

		// Only after the order is marked paid in server.state does the same return path give
		// success and a refreshed balance.
		order.addProperty("status", "paid");
		shadowOf(screen).receiveResult(pay, SinaH5Activity.Sina_Request_Code, Screens.returnFromPaymentPage(pay));
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> "100.00".equals(text(screen, R.id.text_balance)));
		// A second return for the same paid order leaves the balance at 100, so credit is given
		// only once.
		Screens.returnFromPaymentPage(pay);
		assertEquals(100, user.get("balance").getAsDouble(), 0);
		assertEquals("+", Screens.find(server, "flows", "userId", "10002").get("tradeMode").getAsString());
		// The first paid recharge also leaves a plus-side flow and a masked bank card for user
		// 10002.
		assertEquals("6217 **** **** 9000", Screens.find(server, "bankCards", "userId", "10002").get("bankNo").getAsString());
	}

	@Test
	public void theFirstRechargeScreenOnlyCloses() {
		// FirstRechargeActivity needs no server: its complete button just finishes the screen.
		FirstRechargeActivity screen = Robolectric.buildActivity(FirstRechargeActivity.class).setup().get();
		assertEquals("充值", text(screen, R.id.text_center));
		screen.findViewById(R.id.button_complete).performClick();
		assertTrue(screen.isFinishing());
	}
}
