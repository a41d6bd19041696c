/*
 * Follows an experience bid on project P1002 by user 10001. Investing is refused until a voucher
 * is chosen on the card-select screen, whose result is handed back. The server then records a paid
 * investment of the voucher's value.
 */
package com.dalbevex.view.experience;

import static com.dalbevex.Lists.list;
import static com.dalbevex.view.Screens.find;
import static com.dalbevex.view.Screens.lastInvestment;
import static com.dalbevex.view.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dalbevex.ServerTest;
import com.dalbevex.view.Screens;
import com.dalbevex.view.card.CardSelectActivity;
import com.google.gson.JsonObject;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ExperienceInvestActivityTest extends ServerTest {

	@Test
	public void anExperienceBidNeedsAVoucherAndInvestsItsValue() throws Exception {
		Screens.login();
		Intent intent = new Intent().putExtra(ExperienceInvestActivity.Id_Key, "P1002");
		ExperienceInvestActivity bid = Robolectric.buildActivity(ExperienceInvestActivity.class, intent).setup().get();
		waitFor(() -> "体验金专享".equals(text(bid, R.id.text_project_title)));
		assertEquals("体验标", text(bid, R.id.text_center));
		bid.findViewById(R.id.button_invest).performClick();
		// Without a voucher, the invest button only shows a toast.
		assertEquals("请选择体验金券后再投资", ShadowToast.getTextOfLatestToast());
		bid.findViewById(R.id.layout_right).performClick();
		assertEquals(ExperienceProjectDetailsActivity.class.getName(), shadowOf(bid).getNextStartedActivity().getComponent().getClassName());

		bid.findViewById(R.id.layout_voucher).performClick();
		Intent select = shadowOf(bid).getNextStartedActivity();
		CardSelectActivity card = Robolectric.buildActivity(CardSelectActivity.class, select).setup().get();
		ListView vouchers = list(card.findViewById(R.id.list_voucher));
		// One voucher is listed for this user, and tapping its row sets the select screen's
		// result.
		waitFor(() -> vouchers.getAdapter().getCount() == 1);
		vouchers.getAdapter().getView(0, null, vouchers).findViewById(R.id.voucher_layout).performClick();
		// The select screen's request code is passed as the result code that the bid screen
		// receives.
		shadowOf(bid).receiveResult(select, CardSelectActivity.CardSelectRequestCode, shadowOf(card).getResultIntent());
		// The voucher's 10000 is shown with a thousands separator.
		assertEquals("10,000 元 体验金券", text(bid, R.id.text_voucher));

		bid.findViewById(R.id.button_invest).performClick();
		waitFor(bid::isFinishing);
		assertEquals("投资成功", ShadowToast.getTextOfLatestToast());
		JsonObject investment = lastInvestment(server);
		assertEquals("P1002", investment.get("borrowId").getAsString());
		assertEquals("paid", investment.get("status").getAsString());
		assertEquals(10000, investment.get("investMoney").getAsDouble(), 0);
		// The project's invested total of 130000 includes the 10000 just invested, and voucher
		// V1003 carries the status string USEED.
		assertEquals(130000, find(server, "projects", "borrowId", "P1002").get("invested").getAsDouble(), 0);
		assertEquals("USEED", find(server, "vouchers", "id", "V1003").get("voucherStatus").getAsString());
		// The user's balance is read after the bid and is expected at 50000.
		assertEquals(50000, find(server, "users", "userId", "10001").get("balance").getAsDouble(), 0);
	}
}
