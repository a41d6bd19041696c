/*
 * Tests the invest tab's list: paging driven by drags, and the round trip through the filter
 * screen, under a screen 3000dp tall. pull sends a synthetic down, move and up gesture to the pull
 * wrapper, and choose taps one option inside a filter grid. The filter screen is built from the
 * intent the tab starts for a result, and its result is handed back with receiveResult.
 */
package com.dalbevex.view.index.invest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.ServerTest;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.index.invest.filter.FilterUpdateActivity;
import com.google.gson.JsonObject;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "h3000dp")
public class InvestFragmentTest extends ServerTest {

	/** A drag on the list, down (refresh) for dy > 0, up (load more) for dy < 0. */
	private static void pull(View view, float dy) {
		// All three events share the down time t, with the move and the up 10 and 20 ms later. y
		// starts at 500 and ends at 500 + dy, so a dy of -300 is an upward drag that ends at y
		// 200.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 500 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
	}

	/** The grid's option at this position, checked by a tap. */
	private static void choose(FilterUpdateActivity filter, int grid, int position) {
		((ViewGroup) ((ViewGroup) filter.findViewById(grid)).getChildAt(position)).getChildAt(0).performClick();
	}

	@Test
	public void theListPagesAndFilters() throws Exception {
		// three more beginners' projects: eleven in all, two pages of eight
		for (int i = 1; i <= 3; i++) {
			// Deep copies of the first project are given new ids P1101 to P1103, so the copies
			// don't share state with the original.
			JsonObject copy = server.state.getAsJsonArray("projects").get(0).getAsJsonObject().deepCopy();
			copy.addProperty("borrowId", "P110" + i);
			server.state.getAsJsonArray("projects").add(copy);
		}
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class,
				new Intent().putExtra(IndexActivity.Position_Key, 1)).setup().get();
		View pullList = index.findViewById(R.id.invest_list);
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) pullList).getChildAt(0)).getChildAt(0);
		waitFor(() -> list.getCount() == 8);
		pull(pullList, -300);
		waitFor(() -> list.getCount() == 11);
		pull(pullList, -300);
		// The 11 projects fit in two pages, so a third pull only shows the no-more-data toast.
		waitFor(() -> index.getString(R.string.list_nomore_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, list.getCount());
		// The "query all" link stays hidden while no filter is applied.
		assertEquals(View.GONE, index.findViewById(R.id.text_query_all).getVisibility());

		// 6-9 months of 房月盈 (the house loans): only the open one
		index.findViewById(R.id.image_filter).performClick();
		ShadowActivity.IntentForResult request = shadowOf(index).getNextStartedActivityForResult();
		FilterUpdateActivity filter = Robolectric.buildActivity(FilterUpdateActivity.class, request.intent).setup().get();
		// Position 2 in the term grid and position 2 in the type grid pick the range and kind
		// named in the comment above.
		choose(filter, R.id.grid_term, 2);
		choose(filter, R.id.grid_type, 2);
		filter.findViewById(R.id.button_filter).performClick();
		shadowOf(index).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		waitFor(() -> list.getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("房贷标(安居004)", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
		// The status shows the project's progress as a percentage with two decimals.
		assertEquals("75.00%", ((TextView) row.findViewById(R.id.text_status)).getText().toString());
		assertEquals(View.VISIBLE, index.findViewById(R.id.text_query_all).getVisibility());

		// Clearing the filter reloads the first page of 8 and hides the link again.
		index.findViewById(R.id.text_query_all).performClick();
		waitFor(() -> list.getCount() == 8);
		assertEquals(View.GONE, index.findViewById(R.id.text_query_all).getVisibility());
	}
}
