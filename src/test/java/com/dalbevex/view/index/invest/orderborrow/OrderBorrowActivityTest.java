/*
 * Tests the order-borrow screen, where a logged-in user picks a type, a term with its rate, an
 * amount and a day from four drop-downs and posts an order that the server stores in markBorrows.
 * pick opens a header's popup, checks that the dimming view shows with it, taps a row built by the
 * adapter, then checks that both the popup and the dimming view are gone. The second test adds a
 * type with empty lists to check that nothing from the type picked before lingers and that posting
 * is refused.
 */
package com.dalbevex.view.index.invest.orderborrow;

import static com.dalbevex.view.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalbevex.ServerTest;
import com.dalbevex.view.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderBorrowActivityTest extends ServerTest {

	private OrderBorrowActivity order;

	/** Opens the drop-down under the header and picks its row. */
	private void pick(int header, int row) {
		order.findViewById(header).performClick();
		// The popup is looked up through the application shadow as the latest one shown.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		assertEquals(View.VISIBLE, order.findViewById(R.id.dismissview).getVisibility());
		ListView list = window.getContentView().findViewById(R.id.list_menu);
		// The click goes to the row's inner layout_item_menu, on a row built fresh by the adapter.
		list.getAdapter().getView(row, null, list).findViewById(R.id.layout_item_menu).performClick();
		assertTrue(!window.isShowing());
		assertEquals(View.GONE, order.findViewById(R.id.dismissview).getVisibility());
	}

	@Test
	public void anOrderIsMadeFromTheFourDropDowns() throws Exception {
		Screens.login();
		order = Robolectric.buildActivity(OrderBorrowActivity.class).setup().get();
		waitFor(() -> "房贷标".equals(text(order, R.id.text_option)));
		assertEquals("3个月 10.0%", text(order, R.id.text_time_profit));
		assertEquals("5万", text(order, R.id.text_money));
		assertEquals("当天", text(order, R.id.text_time));
		// The default order is 3 months at 10% on 5万: 50,000 × 10% × 3 / 12 = 1250.00 of profit.
		assertEquals("到期收益：1250.00元，可获积分1500", text(order, R.id.text_profit));

		pick(R.id.layout_money, 1);
		assertEquals("10万", text(order, R.id.text_money));
		// At 10万 the profit line hides and a recharge prompt shows, and posting is refused for a
		// low balance.
		assertEquals(View.GONE, order.findViewById(R.id.text_profit).getVisibility());
		assertEquals(View.VISIBLE, order.findViewById(R.id.layout_recharge).getVisibility());
		order.findViewById(R.id.button_post).performClick();
		assertEquals("您的余额不足，请充值!", ShadowToast.getTextOfLatestToast());

		// Changing the type resets the term, rate and amount to the new type's first options.
		pick(R.id.layout_option, 1);
		assertEquals("普通标", text(order, R.id.text_option));
		assertEquals("30 天 8.0%", text(order, R.id.text_time_profit));
		assertEquals("1万", text(order, R.id.text_money));
		assertEquals(View.VISIBLE, order.findViewById(R.id.text_profit).getVisibility());
		pick(R.id.layout_time_profit, 0);
		pick(R.id.layout_money, 1);
		pick(R.id.layout_time, 2);
		assertEquals("后天", text(order, R.id.text_time));
		Screens.type(order, R.id.edit_remarks, "下午联系");
		order.findViewById(R.id.button_post).performClick();
		// A successful post finishes the screen, so the test waits for that before reading the
		// toast.
		waitFor(order::isFinishing);
		assertEquals("约标成功", ShadowToast.getTextOfLatestToast());

		JsonArray orders = server.state.getAsJsonArray("markBorrows");
		JsonObject made = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("10001", made.get("userId").getAsString());
		assertEquals("T2", made.get("borrowTypeId").getAsString());
		assertEquals("D21", made.get("deadlineId").getAsString());
		assertEquals("2.0", made.get("borrowMoney").getAsString());
		assertEquals("后天", made.get("day").getAsString());
		assertEquals("下午联系", made.get("remark").getAsString());
	}

	@Test
	public void aTypeWithoutTermsOrAmountsKeepsNoneOfTheTypeBefore() throws Exception {
		// Adds a third type, T3, whose amount and term lists are empty.
		server.state.getAsJsonArray("markBorrowOptions").add(JsonParser.parseString(
				"{borrowTypeId: 'T3', borrowTypeName: '车贷标', borrowMoneyList: [], deadlineList: []}"));
		Screens.login();
		order = Robolectric.buildActivity(OrderBorrowActivity.class).setup().get();
		waitFor(() -> "房贷标".equals(text(order, R.id.text_option)));
		pick(R.id.layout_option, 2);
		// Both texts must be empty, so nothing carries over from the previous type.
		assertEquals("", text(order, R.id.text_time_profit) + text(order, R.id.text_money));
		order.findViewById(R.id.button_post).performClick();
		assertEquals("请选择期限与收益!", ShadowToast.getTextOfLatestToast());
		// markBorrows still holds only its single seeded order, so the refused post never reached
		// the server.
		assertEquals(1, server.state.getAsJsonArray("markBorrows").size());
	}
}
