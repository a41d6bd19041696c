/*
 * Tests the repayment plan shown for one investment. Before each test the user logs in and the
 * test's investments array is put into server.state. open appends an investment with the fixed id
 * I1 and starts PaymentPlanActivity with the invest id, borrow id and type name as extras. The
 * assertions read the header (project name, total profit, end date) and each row's date,
 * principal/interest text and paid state.
 */
package com.dalbevex.view.paymentplan;

import static com.dalbevex.Lists.count;
import static com.dalbevex.Lists.row;
import static com.dalbevex.Lists.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dalbevex.ServerTest;
import com.dalbevex.view.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenvarel.yiquan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class PaymentPlanActivityTest extends ServerTest {

	private final JsonArray investments = new JsonArray();

	@Before
	public void logIn() {
		Screens.login();
		server.state.add("investments", investments);
	}

	private PaymentPlanActivity open(String userId, String borrowId, int money, String time, String voucherId) {
		// Every call reuses the id I1, so a second open in one test needs the earlier entry
		// removed first.
		investments.add(JsonParser.parseString("{investId: 'I1', userId: '" + userId + "', borrowId: '" + borrowId + "', investMoney: " + money
				+ ", investTime: '" + time + "', voucherId: '" + voucherId + "', status: 'paid'}"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentPlanActivity.class)
				.putExtra(PaymentPlanActivity.Invest_Id_Key, "I1").putExtra(PaymentPlanActivity.Borrow_Id_Key, borrowId)
				.putExtra(PaymentPlanActivity.Type_Name_Key, "普通标");
		return Robolectric.buildActivity(PaymentPlanActivity.class, intent).setup().get();
	}

	@Test
	public void monthlyInterestComesEachMonthAndThePrincipalWithTheLast() throws Exception {
		// 12.5% + a used 0.5% rate voucher on 12000 for 6 months: 780, 130 a month; two months have passed.
		server.state.getAsJsonArray("vouchers").add(JsonParser.parseString("{id: 'VR', userId: '10001', rewardType: 'RATE_VOUCHER', "
				+ "voucherStatus: 'USEED', voucherName: 0.5, rewardUseType: '', endDate: '2026-01-01', useDate: '2026-01-01'}"));
		// Starting two months and a day back puts two repayment dates in the past: rows 0 and 1
		// show paid and row 2 does not.
		LocalDate start = LocalDate.now().minusMonths(2).minusDays(1);
		// The 0.5 voucher raises the rate to 13%: 12000 × 13% × 6/12 = 780, and 780 / 6 = 130 for
		// each monthly row.
		PaymentPlanActivity plan = open("10001", "P1007", 12000, start + " 10:00:00", "VR");
		View root = plan.getWindow().getDecorView(), list = plan.findViewById(R.id.list_paymentplan);
		waitFor(() -> count(list) == 6);

		assertEquals("(稳盈007)", text(root, R.id.text_mark_name));
		assertEquals("780", text(root, R.id.text_profit));
		assertEquals("到期时间：" + start.plusMonths(6), text(root, R.id.text_end));
		// Rows show principal/interest; every row before the last repays no principal.
		assertEquals("0/130", text(row(list, 0), R.id.text_principal));
		assertEquals("已到账", text(row(list, 1), R.id.text_state));
		assertEquals("未到账", text(row(list, 2), R.id.text_state));
		assertEquals(start.plusMonths(6).toString(), text(row(list, 5), R.id.text_time));
		// The last row carries the whole principal, formatted with a grouping comma, together with
		// that month's interest.
		assertEquals("12,000/130", text(row(list, 5), R.id.text_principal));
	}

	@Test
	public void principalAndInterestComeTogetherAtTheEndAndOnlyTheUsersOwnPlanShows() throws Exception {
		// Project P1008 pays principal and interest at once, so there is a single row, dated one
		// month after the invest time, and its interest is shown rounded to two decimals.
		View list = open("10001", "P1008", 10000, "2026-08-01 10:00:00", "").findViewById(R.id.list_paymentplan);
		waitFor(() -> count(list) == 1);
		assertEquals("2026-09-01", text(row(list, 0), R.id.text_time));
		assertEquals("10,000/91.67", text(row(list, 0), R.id.text_principal));
		assertEquals("已到账", text(row(list, 0), R.id.text_state));

		// Dropping the first investment lets the second open add an I1 owned by user 80002; the
		// logged-in user gets a not-found toast instead of a plan.
		investments.remove(0);
		open("80002", "P1008", 10000, "2026-08-01 10:00:00", "");
		waitFor(() -> "投资记录不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
