/*
 * Tests the voucher screen's three pager tabs (usable, used, overdue) and the project list that a
 * cash voucher opens, against vouchers and projects placed in the test server's state. Lists load
 * eight rows at first. A pull with false appends the next page, and a pull after the last page
 * produces the no-more-data toast. logIn stores the login preferences and voucher builds one
 * voucher record.
 */
package com.dalbevex.view.index.account.card;

import static com.dalbevex.Lists.count;
import static com.dalbevex.Lists.pull;
import static com.dalbevex.Lists.row;
import static com.dalbevex.Lists.shownEmpty;
import static com.dalbevex.Lists.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.invest.InvestActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class MyCardActivityTest extends ServerTest {

	/**
	 * Writes the given user id together with a fixed phone number, the two values the screens read
	 * as the login.
	 */
	private void logIn(String userId) {
		SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication()).setStringValue("userid", userId);
		SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication()).setStringValue("phonenum", "13900139000");
	}

	@Test
	public void aNewUsersWelcomeCashVoucherLeadsToInvestingInTheProjectsThatTakeIt() throws Exception {
		// A new user with only an id and a mobile number gets no seeded vouchers. Any rows in the
		// usable list, four expected at 222, come from the server's own handling of that user.
		server.state.getAsJsonArray("users").add(JsonParser.parseString("{userId: '80002', mobile: '13900139000'}"));
		logIn("80002");
		MyCardActivity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		View use = cards.findViewById(R.id.list_voucher);
		waitFor(() -> count(use) == 4);
		assertEquals("￥ 20", text(row(use, 0), R.id.text_voucher_value));
		assertEquals("还有30天失效", text(row(use, 0), R.id.text_voucher_invalid_time));
		cards.findViewById(R.id.financial_radio_overdue).performClick();
		// Pager children are ordered usable, used, overdue, so child 2 holds the overdue list.
		View overdue = ((ViewGroup) cards.findViewById(R.id.card_pager)).getChildAt(2).findViewById(R.id.list_voucher);
		waitFor(() -> shownEmpty(overdue));

		// Clicking the first voucher's layout starts the list of projects that take it. The intent
		// is kept so the next screen can be built from it.
		row(use, 0).findViewById(R.id.voucher_layout).performClick();
		Intent intent = shadowOf(cards).getNextStartedActivity();
		assertEquals(MyCardInvestListActivity.class.getName(), intent.getComponent().getClassName());
		JsonArray projectList = server.state.getAsJsonArray("projects");
		// Six deep copies of project index 2 are added with ids PX1 to PX6. They are added before
		// the list activity is built, so its first query includes them.
		for (int i = 1; i <= 6; i++) {
			JsonObject copy = projectList.get(2).getAsJsonObject().deepCopy();
			copy.addProperty("borrowId", "PX" + i);
			projectList.add(copy);
		}
		MyCardInvestListActivity projects = Robolectric.buildActivity(MyCardInvestListActivity.class, intent).setup().get();
		View list = projects.findViewById(R.id.invest_list);
		// the open projects that take cash vouchers: P1001, P1003, P1004 and the six copies of P1003
		waitFor(() -> count(list) == 8);
		pull(list, false);
		waitFor(() -> count(list) == 9);
		assertEquals("新手标(新手专享001)", text(row(list, 0), R.id.text_title));
		row(list, 1).findViewById(R.id.layout_item_invest).performClick();
		Intent invest = shadowOf(projects).getNextStartedActivity();
		assertEquals(InvestActivity.class.getName(), invest.getComponent().getClassName());
		// The second row is P1003, so its id is passed under borrowId_key.
		assertEquals("P1003", invest.getStringExtra("borrowId_key"));
	}

	@Test
	public void eachTabListsItsVouchersEightAPageAndAnExpiredOneIsOverdue() throws Exception {
		logIn("10001");
		// Marking the first user as welcomed keeps the counts to the eleven seeded vouchers.
		server.state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("welcomed", true);
		JsonArray vouchers = new JsonArray();
		// Ten days ahead keeps C1 to C9 and D1 in date. X1, dated yesterday, counts as overdue
		// despite its CANUSE status.
		String future = LocalDate.now().plusDays(10).toString();
		for (int i = 1; i <= 9; i++) {
			vouchers.add(voucher("C" + i, "CANUSE", future));
		}
		vouchers.add(voucher("X1", "CANUSE", LocalDate.now().minusDays(1).toString()));
		vouchers.add(voucher("D1", "USEED", future));
		server.state.add("vouchers", vouchers);
		MyCardActivity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		ViewGroup pager = cards.findViewById(R.id.card_pager);
		View use = pager.getChildAt(0).findViewById(R.id.list_voucher), used = pager.getChildAt(1).findViewById(R.id.list_voucher),
				overdue = pager.getChildAt(2).findViewById(R.id.list_voucher);

		waitFor(() -> count(use) == 8);
		pull(use, false);
		// Nine usable vouchers: eight on the first page and one after the pull.
		waitFor(() -> count(use) == 9);
		pull(use, false);
		// A second pull has no further rows, so only the no-more-data toast appears.
		waitFor(() -> cards.getString(R.string.list_nomore_data).equals(ShadowToast.getTextOfLatestToast()));
		cards.findViewById(R.id.financial_radio_useed).performClick();
		waitFor(() -> count(used) == 1);
		cards.findViewById(R.id.financial_radio_overdue).performClick();
		waitFor(() -> count(overdue) == 1);
		assertEquals("已失效", text(row(overdue, 0), R.id.text_voucher_invalid_time));
	}

	/**
	 * Every voucher built here belongs to user 10001 and is a cash voucher with voucherName 10.
	 * Only the id, status and end date vary.
	 */
	private static JsonElement voucher(String id, String status, String endDate) {
		return JsonParser.parseString("{id: '" + id + "', userId: '10001', rewardType: 'CASH_VOUCHER', voucherStatus: '" + status
				+ "', voucherName: 10, rewardUseType: '现金券', endDate: '" + endDate + "', useDate: ''}");
	}
}
