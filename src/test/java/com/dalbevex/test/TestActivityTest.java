/*
 * Opens TestActivity against the server started by ServerTest. It checks that the list holds 48
 * entries, the first being an image address under the server's base, and that the first row's
 * image is replaced by the picture the server sends. It then checks that the login button starts
 * LoginActivity.
 */
package com.dalbevex.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalbevex.ServerTest;
import com.dalbevex.view.login.LoginActivity;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TestActivityTest extends ServerTest {

	@Test
	public void theMenuOpensTheScreenItNamesAndShowsTheServersPictures() throws Exception {
		TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
		ListView list = menu.findViewById(R.id.listview);
		assertEquals(48, list.getAdapter().getCount());
		assertEquals(server.base + "img/1.png", list.getAdapter().getItem(0));
		// getView with no convertView builds a new row that is not attached to the list. Its
		// ImageView still gets the picture once it loads.
		ImageView first = list.getAdapter().getView(0, null, list).findViewById(R.id.imageview);
		// the server's placeholder is 64 by 32, the launcher icon shown while it loads square
		waitFor(() -> first.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 64);
		menu.findViewById(R.id.login_button).performClick();
		// Under Robolectric the started activity is only recorded as an Intent, so the test checks
		// the class that the Intent names.
		assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
