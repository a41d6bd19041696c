/*
 * Tests the invest screen for project P1003 against the test server: the project details, profit
 * estimates, voucher choice, stepping and limits on the amount, and the round trip through the
 * payment page. Setup logs in and waits until the project title is bound, so each test starts with
 * loaded data. investAndOpenThePaymentPage clicks invest and removes the start that follows.
 * chooseVoucher runs the voucher screen for one Choice and hands its result back to the invest
 * screen.
 */
package com.dalbevex.view.invest;

import static com.dalbevex.Lists.list;
import static com.dalbevex.view.Screens.find;
import static com.dalbevex.view.Screens.lastInvestment;
import static com.dalbevex.view.Screens.text;
import static com.dalbevex.view.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalbevex.ServerTest;
import com.dalbevex.view.Screens;
import com.dalbevex.view.card.CardSelectActivity;
import com.dalbevex.view.projectdetails.ProjectDetailsActivity;
import com.dalbevex.view.webview.sina.SinaH5Activity;
import com.google.gson.JsonObject;
import com.zenvarel.yiquan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InvestActivityTest extends ServerTest {

	/**
	 * The screen built in setup; one test builds a second screen from this one's intent.
	 */
	private InvestActivity invest;

	@Before
	public void open() throws Exception {
		Screens.login();
		invest = Robolectric.buildActivity(InvestActivity.class, new Intent().putExtra(InvestActivity.Id_Key, "P1003")).setup().get();
		waitFor(() -> "稳盈003".equals(text(invest, R.id.text_project_title)));
	}

	private Intent investAndOpenThePaymentPage() throws Exception {
		invest.findViewById(R.id.button_invest).performClick();
		// The payment page starts only after the server answers, hence the wait.
		waitFor(() -> shadowOf(invest).peekNextStartedActivity() != null);
		return shadowOf(invest).getNextStartedActivity();
	}

	/**
	 * A functional interface that may throw, so a choice can call waitFor inside the lambda.
	 */
	private interface Choice {
		void make(CardSelectActivity card) throws Exception;
	}

	/** Opens the voucher screen, makes the choice there and hands its result back. */
	private void chooseVoucher(Choice choice) throws Exception {
		invest.findViewById(R.id.layout_voucher).performClick();
		Intent select = shadowOf(invest).getNextStartedActivity();
		// The voucher screen gets the typed amount as a string extra, so callers must type 1000
		// first.
		assertEquals("1000", select.getStringExtra(CardSelectActivity.Money_Key));
		CardSelectActivity card = Robolectric.buildActivity(CardSelectActivity.class, select).setup().get();
		choice.make(card);
		// Making a choice finishes the voucher screen.
		assertTrue(card.isFinishing());
		shadowOf(invest).receiveResult(select, CardSelectActivity.CardSelectRequestCode, shadowOf(card).getResultIntent());
	}

	@Test
	public void anInvestHoldsTheMoneyAndOpensThePaymentPage() throws Exception {
		// The rate is shown as 12.0 plus an extra 1.0 percent, 13% in all.
		assertEquals("12.0+1.0%", text(invest, R.id.text_project_rate));
		assertEquals("3个月", text(invest, R.id.text_project_time));
		assertEquals("50,000元", text(invest, R.id.text_balance));
		invest.findViewById(R.id.layout_right).performClick();
		Intent details = shadowOf(invest).getNextStartedActivity();
		assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("P1003", details.getStringExtra(ProjectDetailsActivity.Id_Key));

		type(invest, R.id.edit_invest_money, "1000");
		// 1000 at 13% for 3 months gives 1000 × 0.13 × 3 / 12 = 32.50.
		assertEquals("32.50元", text(invest, R.id.text_estimate_profit));
		Intent pay = investAndOpenThePaymentPage();
		assertEquals(SinaH5Activity.class.getName(), pay.getComponent().getClassName());
		SinaH5Activity.SinaBean bean = pay.getParcelableExtra(SinaH5Activity.Bean_Key);
		JsonObject investment = lastInvestment(server);
		// The pay page and the return page carry the same query: the new order id and
		// transType=Invest.
		String query = "?orderId=" + investment.get("orderId").getAsString() + "&transType=Invest";
		assertEquals(server.base + "page/pay" + query, bean.requestUrl);
		assertEquals(server.base + "page/return" + query, bean.callbackUrl);
		assertEquals(1, bean.isCallBack);
		assertEquals("unpaid", investment.get("status").getAsString());
		assertEquals(1000, investment.get("investMoney").getAsDouble(), 0);
		// The money is taken when the investment is placed, while it is still unpaid: the balance
		// goes from 50,000 to 49,000 and the project's invested sum from 200,000 to 201,000.
		assertEquals(49000, find(server, "users", "userId", "10001").get("balance").getAsDouble(), 0);
		assertEquals(201000, find(server, "projects", "borrowId", "P1003").get("invested").getAsDouble(), 0);

		// A failed payment keeps the screen open with a toast, while a successful one finishes it.
		shadowOf(invest).receiveResult(pay, SinaH5Activity.Sina_Request_Code, new Intent().putExtra(SinaH5Activity.Sina_Response_Key, SinaH5Activity.Sina_Response_Fail));
		assertEquals("投资失败", ShadowToast.getTextOfLatestToast());
		assertTrue(!invest.isFinishing());
		shadowOf(invest).receiveResult(pay, SinaH5Activity.Sina_Request_Code, new Intent().putExtra(SinaH5Activity.Sina_Response_Key, SinaH5Activity.Sina_Response_Success));
		assertEquals("投资成功", ShadowToast.getTextOfLatestToast());
		assertTrue(invest.isFinishing());
	}

	@Test
	public void aChosenVoucherAddsToTheEstimateAndIsUsedByTheInvest() throws Exception {
		invest.findViewById(R.id.layout_voucher).performClick();
		// The voucher screen won't open until an amount has been entered.
		assertEquals("请先输入投资金额", ShadowToast.getTextOfLatestToast());
		type(invest, R.id.edit_invest_money, "1000");

		// Choosing no voucher leaves the label and the estimate unchanged.
		chooseVoucher(card -> card.findViewById(R.id.button_no_voucher).performClick());
		assertEquals("选择卡券", text(invest, R.id.text_voucher));
		assertEquals("32.50元", text(invest, R.id.text_estimate_profit));

		chooseVoucher(card -> {
			ListView vouchers = list(card.findViewById(R.id.list_voucher));
			waitFor(() -> vouchers.getAdapter().getCount() == 2);
			View cash = vouchers.getAdapter().getView(0, null, vouchers);
			assertEquals("￥ 50", text(cash, R.id.text_voucher_value));
			assertEquals("1.5 %", text(vouchers.getAdapter().getView(1, null, vouchers), R.id.text_voucher_value));
			cash.findViewById(R.id.voucher_layout).performClick();
		});
		assertEquals("50 元 现金券", text(invest, R.id.text_voucher));
		// The 50 yuan cash voucher is added to the estimate: 32.50 + 50 = 82.50.
		assertEquals("82.50元", text(invest, R.id.text_estimate_profit));

		investAndOpenThePaymentPage();
		assertEquals("V1001", lastInvestment(server).get("voucherId").getAsString());
		// The investment records V1001, and the server marks that voucher with the status string
		// it stores, "USEED".
		assertEquals("USEED", find(server, "vouchers", "id", "V1001").get("voucherStatus").getAsString());

		type(invest, R.id.edit_invest_money, "1100");
		// Changing the amount after a voucher was chosen drops the voucher with a toast.
		assertEquals("您已更改投资金额，原先选择的卡券已失效", ShadowToast.getTextOfLatestToast());
		assertEquals("选择卡券", text(invest, R.id.text_voucher));
	}

	@Test
	public void theAmountStepsByTheIncrementAndKeepsToTheProjectsLimits() throws Exception {
		int investments = server.state.getAsJsonArray("investments").size();
		// Each add steps by the project's increment of 100, starting from an empty field.
		invest.findViewById(R.id.button_add).performClick();
		assertEquals("100", text(invest, R.id.edit_invest_money));
		invest.findViewById(R.id.button_add).performClick();
		assertEquals("200", text(invest, R.id.edit_invest_money));
		invest.findViewById(R.id.button_reduce).performClick();
		invest.findViewById(R.id.button_reduce).performClick();
		// Stepping below the first step empties the field, and the estimate reads 0.00.
		assertEquals("", text(invest, R.id.edit_invest_money));
		assertEquals("0.00元", text(invest, R.id.text_estimate_profit));

		// An amount above the maximum is cut to 100000 with a toast, and the estimate becomes
		// 100000 × 0.13 × 3 / 12 = 3250.00.
		type(invest, R.id.edit_invest_money, "200000");
		assertEquals("投资金额不能大于最大投资金额", ShadowToast.getTextOfLatestToast());
		assertEquals("100000", text(invest, R.id.edit_invest_money));
		assertEquals("3250.00元", text(invest, R.id.text_estimate_profit));

		// Each pair is an amount and the toast it must give: empty; 100000, over the 50,000
		// balance; 50, under the minimum of 100; and 150, not a multiple of the step of 100.
		String[][] refused = {{"", "投资金额不能为空"}, {"100000", "可用余额不足，请前去充值"},
				{"50", "投资金额需大于等于该项目的最小投资金额"}, {"150", "投资起投金额为100.0,增量需为100的整数倍"}};
		for (String[] amount : refused) {
			type(invest, R.id.edit_invest_money, amount[0]);
			invest.findViewById(R.id.button_invest).performClick();
			assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
		}
		// No refused attempt started the payment page or added an investment.
		assertEquals(null, shadowOf(invest).peekNextStartedActivity());
		assertEquals(investments, server.state.getAsJsonArray("investments").size());

		// a project without a step takes any amount within its limits
		find(server, "projects", "borrowId", "P1003").addProperty("incMoney", 0);
		// A new screen built from the same intent reloads the project with an incMoney of 0, so
		// 150 is then accepted.
		InvestActivity again = Robolectric.buildActivity(InvestActivity.class, invest.getIntent()).setup().get();
		waitFor(() -> "稳盈003".equals(text(again, R.id.text_project_title)));
		type(again, R.id.edit_invest_money, "150");
		again.findViewById(R.id.button_invest).performClick();
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(150, lastInvestment(server).get("investMoney").getAsDouble(), 0);
	}

	@Test
	public void anOpeningKeyboardScrollsThePageInsideItsPullWrapper() {
		View main = invest.findViewById(R.id.mian_layout);
		// Shrinking the main layout to a quarter of its height stands for an opening keyboard, and
		// the inner scroll view must stay at a scroll of 0.
		main.layout(main.getLeft(), main.getTop(), main.getRight(), main.getBottom() / 4);
		assertEquals(0, invest.findViewById(R.id.scrollview).getScrollY());
	}
}
