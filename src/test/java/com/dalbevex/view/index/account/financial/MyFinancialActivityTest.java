/*
 * Tests the investment screen's three tabs, which sort the user's investments by the state of
 * their project: bidding, being paid back and paid back. The @Before step logs in through
 * Screens.login and hands the investments array to the server state. invest() appends records for
 * user 10001 to that array before each test builds the activity. Each list shows eight rows, and a
 * pull loads the next page until the no-more-data toast.
 */
package com.dalbevex.view.index.account.financial;

import static com.dalbevex.Lists.count;
import static com.dalbevex.Lists.pull;
import static com.dalbevex.Lists.row;
import static com.dalbevex.Lists.shownEmpty;
import static com.dalbevex.Lists.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalbevex.ServerTest;
import com.dalbevex.view.Screens;
import com.dalbevex.view.paymentplan.PaymentPlanActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenvarel.yiquan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyFinancialActivityTest extends ServerTest {

	/**
	 * JUnit creates a new test instance for each test, so every test starts with an empty array.
	 */
	private final JsonArray investments = new JsonArray();

	@Before
	public void logIn() {
		Screens.login();
		server.state.add("investments", investments);
	}

	/**
	 * Builds one investment record for user 10001 from its id, project, amount, time and payment
	 * status.
	 */
	private void invest(String id, String borrowId, int money, String time, String status) {
		investments.add(JsonParser.parseString("{investId: '" + id + "', userId: '10001', borrowId: '" + borrowId + "', investMoney: "
				+ money + ", investTime: '" + time + "', status: '" + status + "'}"));
	}

	@Test
	public void eachTabListsTheInvestmentsOfItsProjectStatusEightAPage() throws Exception {
		for (int i = 1; i <= 9; i++) {
			// Builds "2026-12-0" + i, which is a valid day only while i stays at 9 or below.
			// Amounts run 100 to 900.
			invest("B" + i, "P1003", 100 * i, "2026-12-0" + i + " 10:00:00", "paid");
		}
		// The unpaid investment on the same project is not counted: the bidding tab holds only the
		// nine paid ones.
		invest("U1", "P1003", 5000, "2026-12-10 10:00:00", "unpaid");
		// R1 is on P1007, the only record expected under the being-paid-back tab.
		invest("R1", "P1007", 20000, "2026-10-08 10:00:00", "paid");
		MyFinancialActivity activity = Robolectric.buildActivity(MyFinancialActivity.class).setup().get();
		View bid = activity.findViewById(R.id.bid_list), pay = activity.findViewById(R.id.pay_list), payed = activity.findViewById(R.id.payed_list);

		waitFor(() -> count(bid) == 8);
		assertEquals("普通标(稳盈003)", text(row(bid, 0), R.id.text_type));
		// The first row is B9 with 900, the investment with the latest time.
		assertEquals("900", text(row(bid, 0), R.id.text_amount));
		pull(bid, false);
		waitFor(() -> count(bid) == 9);
		pull(bid, false);
		waitFor(() -> activity.getString(R.string.list_nomore_data).equals(ShadowToast.getTextOfLatestToast()));
		// The final pull adds nothing, so the count stays at nine.
		assertEquals(9, count(bid));

		activity.findViewById(R.id.financial_radio_pay).performClick();
		waitFor(() -> count(pay) == 1);
		assertEquals("普通标(稳盈007)", text(row(pay, 0), R.id.text_type));
		activity.findViewById(R.id.financial_radio_payed).performClick();
		// No seeded investment is on a paid-back project, so that tab shows its empty view.
		waitFor(() -> shownEmpty(payed));
	}

	@Test
	public void aRowBeingPaidBackOpensItsPaymentPlan() throws Exception {
		invest("R1", "P1007", 20000, "2026-10-08 10:00:00", "paid");
		MyFinancialActivity activity = Robolectric.buildActivity(MyFinancialActivity.class).setup().get();
		View pay = activity.findViewById(R.id.pay_list);
		activity.findViewById(R.id.financial_radio_pay).performClick();
		waitFor(() -> count(pay) == 1);

		// Clicking the row's main layout starts the payment plan. It passes the investment id, the
		// project id and the project type name.
		row(pay, 0).findViewById(R.id.layout_main).performClick();
		Intent plan = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentPlanActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals("R1", plan.getStringExtra(PaymentPlanActivity.Invest_Id_Key));
		assertEquals("P1007", plan.getStringExtra(PaymentPlanActivity.Borrow_Id_Key));
		assertEquals("普通标", plan.getStringExtra(PaymentPlanActivity.Type_Name_Key));
	}
}
