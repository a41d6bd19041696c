/*
 * Opens ProjectDetailsActivity for project P1003 and walks its radio tabs: introduction, related
 * documents, risk text, investment records, honour roll, and two web pages in the pager. tab
 * clicks a radio and then looks up the view that page shows, and list-page rows are built through
 * each adapter's getView with no recycled view. The last line opens a second screen to check that
 * the first_layout overlay is shown only on the first open.
 */
package com.dalbevex.view.projectdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalbevex.Lists.list;
import static com.dalbevex.view.Screens.text;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.ServerTest;
import com.dalbevex.bean.view.webview.WebBean;
import com.dalbevex.view.webview.WebViewActivity;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProjectDetailsActivityTest extends ServerTest {

	private ProjectDetailsActivity open() {
		// The intent has no component; buildActivity sets the target class, so only the Id_Key
		// extra matters.
		Intent intent = new Intent().putExtra(ProjectDetailsActivity.Id_Key, "P1003");
		return Robolectric.buildActivity(ProjectDetailsActivity.class, intent).setup().get();
	}

	private View tab(ProjectDetailsActivity details, int radio, int view) {
		details.findViewById(radio).performClick();
		return details.findViewById(view);
	}

	@Test
	public void eachTabShowsTheProjectsData() throws Exception {
		ProjectDetailsActivity details = open();
		assertEquals(View.VISIBLE, details.findViewById(R.id.first_layout).getVisibility());
		// The intro texts come from mDetailsResBean, so the test waits for that response before
		// reading them.
		waitFor(() -> details.mDetailsResBean != null);
		assertTrue(text(details, R.id.text_introduce).startsWith("稳盈003为普通标，借款金额500,000.00元，期限3个月"));
		assertEquals("企业法人及实际控制人提供连带责任保证。", text(details, R.id.text_buy));

		ListView about = list(tab(details, R.id.radio_2, R.id.about_list));
		assertEquals(2, about.getAdapter().getCount());
		View contract = about.getAdapter().getView(0, null, about);
		assertEquals("借款合同范本", text(contract, R.id.text_data_name));
		contract.findViewById(R.id.layout_about).performClick();
		Intent web = shadowOf(details).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The contract link is built from server.base plus the project's borrowId and handed to
		// WebViewActivity in a WebBean.
		assertEquals(server.base + "page/contract?borrowId=P1003", ((WebBean) web.getSerializableExtra("bean_key")).url);

		assertTrue(((TextView) tab(details, R.id.radio_3, R.id.text_risk)).getText().toString().startsWith("平台实地考察"));

		ListView records = list(tab(details, R.id.radio_4, R.id.list_recorder));
		waitFor(() -> records.getAdapter().getCount() == 2);
		View newest = records.getAdapter().getView(0, null, records);
		assertEquals("5,000.00元", text(newest, R.id.text_money));
		// The investor's mobile keeps its first three and last four digits, with the middle
		// masked.
		assertEquals("138****8000", text(newest, R.id.text_phone));
		assertEquals("投资成功", text(newest, R.id.text_state));

		ListView honours = list(tab(details, R.id.radio_5, R.id.honorroll_list));
		waitFor(() -> honours.getAdapter().getCount() == 3);
		View fast = honours.getAdapter().getView(0, null, honours);
		ListView fastUsers = fast.findViewById(R.id.roll_user_list);
		// The first honour-roll section lists the first investment; row 2 shows the not-yet-full
		// message because this project has not filled.
		assertEquals("首笔投资 20,000.00元", text(fastUsers.getAdapter().getView(0, null, fastUsers), R.id.text_roll));
		View last = honours.getAdapter().getView(2, null, honours);
		assertEquals("项目尚未满标", text(last, R.id.nodate_text));

		// Both of the last radios are clicked so that the pager has created both WebViews before
		// their children are scanned.
		details.findViewById(R.id.radio_6).performClick();
		details.findViewById(R.id.radio_7).performClick();
		// the electronic protocol and the risk statement are the pager's two WebViews
		ViewGroup pager = details.findViewById(R.id.project_pager);
		StringBuilder urls = new StringBuilder();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof WebView) {
				// Each loaded url is followed by a space, so the space at the end of each expected
				// url makes the match exact and rejects a longer borrow id that merely starts with
				// P1003.
				urls.append(shadowOf((WebView) pager.getChildAt(i)).getLastLoadedUrl()).append(' ');
			}
		}
		assertTrue(urls.toString(), urls.toString().contains(server.base + "page/protocol?borrowId=P1003 ")
				&& urls.toString().contains(server.base + "page/risk?borrowId=P1003 "));

		// A second screen for the same project no longer shows the overlay.
		assertEquals(View.GONE, open().findViewById(R.id.first_layout).getVisibility());
	}
}
