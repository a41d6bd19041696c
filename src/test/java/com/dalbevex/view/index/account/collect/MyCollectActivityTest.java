/*
 * Checks the amounts still to be collected on investments that are being paid back. Three 12,000
 * investments start two months and a day ago, one on each of three projects. Only the project in
 * repayment contributes to the totals and to the four rows of the list. Removing that investment
 * and refreshing then leaves an empty list and a zero total.
 */
package com.dalbevex.view.index.account.collect;

import static com.dalbevex.Lists.count;
import static com.dalbevex.Lists.pull;
import static com.dalbevex.Lists.row;
import static com.dalbevex.Lists.shownEmpty;
import static com.dalbevex.Lists.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class MyCollectActivityTest extends ServerTest {

	@Test
	public void showsWhatIsStillToComeFromTheInvestmentsBeingPaidBack() throws Exception {
		SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication()).setStringValue("userid", "10001");
		// Two months and a day back means two monthly payments have passed. Four of the six
		// remain, with the first unpaid one due at start plus three months.
		LocalDate start = LocalDate.now().minusMonths(2).minusDays(1);
		JsonArray investments = new JsonArray();
		// 12000 at 12.5% for 6 months, two months paid: 4 x 125 interest and the principal to come; the
		// project still bidding and the one paid back add nothing.
		for (String borrowId : new String[] {"P1007", "P1003", "P1008"}) {
			investments.add(JsonParser.parseString("{investId: 'I" + borrowId + "', userId: '10001', borrowId: '" + borrowId
					+ "', investMoney: 12000, investTime: '" + start + " 10:00:00', status: 'paid'}"));
		}
		server.state.add("investments", investments);
		MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		View root = activity.getWindow().getDecorView(), list = activity.findViewById(R.id.mycollect_list);
		// Four remaining instalments of 12000 x 12.5% / 12 = 125 interest each.
		waitFor(() -> count(list) == 4);
		// 12,000 principal plus 4 x 125 = 500 interest.
		assertEquals("12,500.00", text(root, R.id.text_all_collect));
		assertEquals("12,000.00", text(root, R.id.text_collect_principal));
		assertEquals("500.00", text(root, R.id.text_collect_interest));
		assertEquals("到期日期：" + start.plusMonths(3), text(row(list, 0), R.id.text_time));
		// The last row carries the principal with the final month's interest: 12,000 + 125.
		assertEquals("12,125.00", text(row(list, 3), R.id.text_collect));
		// All four rows fit on one page, so a further pull only produces the no-more-data toast.
		pull(list, false);
		waitFor(() -> activity.getString(R.string.list_nomore_data).equals(ShadowToast.getTextOfLatestToast()));

		// Index 0 is the P1007 investment, the only one counted above.
		investments.remove(0);
		// After this pull with true, the list is expected to show empty and the total to fall to
		// 0.00.
		pull(list, true);
		waitFor(() -> shownEmpty(list));
		assertEquals("0.00", text(root, R.id.text_all_collect));
	}
}
