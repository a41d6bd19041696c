/*
 * Tests the personal-information screen after Screens.login. The ActivityController is kept so
 * tests can pause and resume the screen, and setup waits until the account name has arrived. One
 * test follows the payment-password flow: the set row starts the payment H5 page for a result, and
 * the server records an unpaid order. Loading the callback URL finishes that page, and passing its
 * result back once the order is paid turns the set row into update and find rows. The other test
 * opens each row's screen and checks that the gesture switches follow the stored gesture and
 * show_gesture preferences.
 */
package com.dalbevex.view.index.account.minemessage;

import static com.dalbevex.view.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.Screens;
import com.dalbevex.view.address.list.AddressListActivity;
import com.dalbevex.view.bankcard.BankCardActivity;
import com.dalbevex.view.bindEmail.BindEmailActivity;
import com.dalbevex.view.change.ChangePhoneActivity;
import com.dalbevex.view.gesture.GestureSetActivity;
import com.dalbevex.view.gesture.GestureVerifyActivity;
import com.dalbevex.view.nickname.NickNameActivity;
import com.dalbevex.view.reset.login.ResetLoginPasswordPhoneActivity;
import com.dalbevex.view.webview.sina.SinaH5Activity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvarel.yiquan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MineMessageActivityTest extends ServerTest {

	private SharedpreferencesTools prefs;
	/**
	 * Kept as a field because the tests pause and resume the same activity instance.
	 */
	private ActivityController<MineMessageActivity> controller;
	private MineMessageActivity mine;

	@Before
	public void open() throws Exception {
		Screens.login();
		prefs = SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(MineMessageActivity.class).setup();
		mine = controller.get();
		waitFor(() -> "理财达人".equals(text(mine, R.id.text_account)));
	}

	/**
	 * Returns the visibility of the view with the given id in the current screen.
	 */
	private int shown(int id) {
		return mine.findViewById(id).getVisibility();
	}

	@Test
	public void itShowsTheServersDataAndSetsThePaymentPasswordThroughThePaymentPage() throws Exception {
		assertEquals(R.drawable.my_head_man, shadowOf(((ImageView) mine.findViewById(R.id.image_head)).getDrawable()).getCreatedFromResId());
		// The stored phone 13800138000 appears with its middle four digits masked.
		assertEquals("138****8000", text(mine, R.id.text_phone));
		waitFor(() -> shown(R.id.text_authentication) == View.VISIBLE);
		assertEquals(View.GONE, shown(R.id.layout_authentication_go));
		// The server's profile is also cached as text under mine_message_key.
		assertTrue(prefs.getStringValue("mine_message_key").contains("理财达人"));
		assertEquals(View.VISIBLE, shown(R.id.layout_set_transaction));
		assertEquals(View.GONE, shown(R.id.layout_update_transaction));

		mine.findViewById(R.id.layout_set_transaction).performClick();
		// peek leaves the request queued, so getNextStartedActivityForResult on the next line
		// still returns it.
		waitFor(() -> shadowOf(mine).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult pay = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals(SinaH5Activity.Sina_Request_Code, pay.requestCode);
		SinaH5Activity.SinaBean bean = pay.intent.getParcelableExtra(SinaH5Activity.Bean_Key);
		assertEquals(SinaH5Activity.Source_Type_Transaction, bean.source);
		JsonArray orders = server.state.getAsJsonArray("orders");
		// The last order in the list is the one created by this click.
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("set", order.get("operType").getAsString());
		assertEquals("unpaid", order.get("status").getAsString());
		// The request URL and the callback URL share the same order and transaction-type query.
		String query = "?orderId=" + order.get("orderId").getAsString() + "&transType=Transaction";
		assertEquals(server.base + "page/pay-password" + query, bean.requestUrl);
		assertEquals(server.base + "page/return" + query, bean.callbackUrl);

		SinaH5Activity page = Robolectric.buildActivity(SinaH5Activity.class, pay.intent).setup().get();
		// For the callback URL, the page's web client returns false and finishes the page.
		assertFalse(shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, bean.callbackUrl));
		assertTrue(page.isFinishing());
		// The order is marked paid before the result is delivered, so the screen's follow-up check
		// finds it paid.
		order.addProperty("status", "paid");
		// receiveResult is placed between pause and resume, as when the screen comes back from
		// another activity.
		controller.pause();
		shadowOf(mine).receiveResult(pay.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		controller.resume();
		assertEquals("支付密码操作成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> shown(R.id.layout_update_transaction) == View.VISIBLE);
		assertEquals(View.VISIBLE, shown(R.id.layout_find_transaction));
		assertEquals(View.GONE, shown(R.id.layout_set_transaction));
	}

	@Test
	public void eachRowOpensItsScreenAndTheGestureRowsFollowTheStoredGesture() throws Exception {
		// Each entry pairs a row id with the activity that row should start.
		Object[][] rows = {{R.id.layout_account, NickNameActivity.class}, {R.id.layout_email, BindEmailActivity.class},
				{R.id.layout_address, AddressListActivity.class}, {R.id.layout_my_card_set, BankCardActivity.class},
				{R.id.layout_change_phone, ChangePhoneActivity.class}, {R.id.layout_update_login, ResetLoginPasswordPhoneActivity.class}};
		for (Object[] row : rows) {
			mine.findViewById((Integer) row[0]).performClick();
			// peek reads the most recently started intent and keeps it queued, so each row is
			// checked against its own start.
			assertEquals(((Class<?>) row[1]).getName(), shadowOf(mine).peekNextStartedActivity().getComponent().getClassName());
		}
		// getNext takes the last queued intent, the one for the login-password reset screen, which
		// carries the phone number.
		assertEquals("13800138000", shadowOf(mine).getNextStartedActivity().getStringExtra("phone_num"));
		mine.findViewById(R.id.layout_authentication).performClick();
		waitFor(() -> "已认证，无需再次认证".equals(ShadowToast.getTextOfLatestToast()));

		// Without a stored gesture, the row that controls showing the gesture line stays hidden.
		assertEquals(View.GONE, shown(R.id.layout_gesture_line));
		mine.findViewById(R.id.check_gesture).performClick();
		ShadowActivity.IntentForResult set = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals(GestureSetActivity.class.getName(), set.intent.getComponent().getClassName());
		assertEquals(GestureSetActivity.Set_Request_Code, set.requestCode);

		// Storing a gesture and show_gesture, then pausing and resuming, makes the screen read
		// them again.
		prefs.setStringValue("gesture", "0124");
		prefs.setBooleanValue("show_gesture", true);
		controller.pause().resume();
		assertEquals(View.VISIBLE, shown(R.id.layout_gesture_line));
		assertEquals(View.VISIBLE, shown(R.id.layout_update_gesture));
		assertEquals(R.drawable.switch_open, shadowOf(mine.findViewById(R.id.check_gesture).getBackground()).getCreatedFromResId());
		CheckBox show = mine.findViewById(R.id.check_gesture_line);
		assertTrue(show.isChecked());
		show.performClick();
		// Unchecking the box writes false to show_gesture.
		assertFalse(prefs.getBooleanValue("show_gesture"));
		// With a gesture stored, the switch now starts verification under
		// Verify_Request_Code_Second instead of the set screen.
		mine.findViewById(R.id.check_gesture).performClick();
		ShadowActivity.IntentForResult close = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals(GestureVerifyActivity.class.getName(), close.intent.getComponent().getClassName());
		assertEquals(GestureVerifyActivity.Verify_Request_Code_Second, close.requestCode);
	}
}
