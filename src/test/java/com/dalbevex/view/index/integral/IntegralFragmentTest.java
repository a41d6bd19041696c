/*
 * Checks that the main screen opens on the mall tab when the static IndexActivity.position is set
 * before setup. It also checks that the tab shows the logged-in user's integral and the server's
 * two product areas, the last being a voucher area with commodityStatus 0.
 */
package com.dalbevex.view.index.integral;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.ServerTest;
import com.dalbevex.bean.http.response.integral.IntegralHomeResBean;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.index.IndexAdapter;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class IntegralFragmentTest extends ServerTest {

	@Test
	public void theMallTabShowsTheUsersIntegralAndItsAreas() throws Exception {
		SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication()).setStringValue("userid", "10001");
		// another screen asks for the mall tab (1-based) before the main screen resumes
		IndexActivity.position = 3;
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		assertEquals(2, IndexAdapter.currentTab);
		ListView areas = index.findViewById(R.id.category_listview);
		waitFor(() -> areas.getCount() == 2);
		// The user's 1200 integral is shown with a grouping separator, as "1,200".
		assertEquals("1,200", ((TextView) index.findViewById(R.id.text_integral)).getText().toString());
		IntegralHomeResBean.ProductArea last = (IntegralHomeResBean.ProductArea) areas.getAdapter().getItem(1);
		assertEquals("卡券专区", last.title);
		assertEquals(0, last.commodityStatus);
	}
}
