/*
 * Checks the funds-flow list of user 10001. Eight flows are added to the server, the list is paged
 * in by pulling up, and the filter screen's result re-queries it.
 */
package com.dalbevex.view.capitalflow;

import static android.os.Looper.getMainLooper;
import static com.dalbevex.Lists.count;
import static com.dalbevex.Lists.pull;
import static com.dalbevex.Lists.row;
import static com.dalbevex.Lists.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dalbevex.ServerTest;
import com.dalbevex.view.Screens;
import com.dalbevex.view.capitalflow.filter.CapitalFlowFliterActivity;
import com.google.gson.JsonParser;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CapitalFlowActivityTest extends ServerTest {

	@Test
	public void theFlowsArePagedNewestFirstAndTheFilterReQueriesThem() throws Exception {
		Screens.login();
		// These eight join the flows the server already holds, seventeen in all, so a first page
		// of fifteen leaves two for the second pull.
		for (int day = 10; day < 18; day++) {
			server.state.getAsJsonArray("flows").add(JsonParser.parseString("{userId: '10001', transactionTime: '2026-12-" + day
					+ " 08:00:00', tradeMode: '+', transType: '投资返利', money: 1234.5, type: 9}"));
		}
		CapitalFlowActivity screen = Robolectric.buildActivity(CapitalFlowActivity.class).setup().get();
		View list = screen.findViewById(R.id.capital_list);
		waitFor(() -> count(list) == 15);
		assertEquals("投资返利", text(row(list, 0), R.id.text_source));
		// Newest first: the top row is the last flow added, which has the latest time.
		assertEquals("2026-12-17 08:00:00", text(row(list, 0), R.id.text_time));
		// The + trade mode is prefixed to 1234.5, formatted with a separator and two places.
		assertEquals("+1,234.50", text(row(list, 0), R.id.text_money));
		pull(list, false);
		waitFor(() -> count(list) == 17);
		pull(list, false);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

		screen.findViewById(R.id.layout_right).performClick();
		Intent filter = shadowOf(screen).getNextStartedActivity();
		CapitalFlowFliterActivity filterScreen = Robolectric.buildActivity(CapitalFlowFliterActivity.class, filter).setup().get();
		GridView grid = filterScreen.findViewById(R.id.grid_filter);
		// The main looper is idled after checking the second option, so the choice is applied
		// before the filter button reads it.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.check_filter).performClick();
		shadowOf(getMainLooper()).idle();
		filterScreen.findViewById(R.id.button_filter).performClick();
		shadowOf(screen).receiveResult(filter, shadowOf(filterScreen).getResultCode(), shadowOf(filterScreen).getResultIntent());
		// The filtered query returns only the two withdrawal flows, which replace the seventeen
		// rows.
		waitFor(() -> count(list) == 2);
		assertEquals("提现", text(row(list, 0), R.id.text_source));
		assertEquals("-1,000.00", text(row(list, 0), R.id.text_money));
		assertEquals("提现手续费", text(row(list, 1), R.id.text_source));
	}
}
