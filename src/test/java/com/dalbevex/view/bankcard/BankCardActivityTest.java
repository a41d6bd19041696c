/*
 * Checks the bank card screen for two users: 10001, whose two cards the server lists, and a new
 * user with no card and no real name. For the new user the recharge button first leads to the
 * real-name screen. That screen's result is fed back to the card screen, and only then does
 * recharge start.
 */
package com.dalbevex.view.bankcard;

import static com.dalbevex.Lists.count;
import static com.dalbevex.Lists.row;
import static com.dalbevex.Lists.shownEmpty;
import static com.dalbevex.Lists.text;
import static com.dalbevex.view.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalbevex.ServerTest;
import com.dalbevex.view.Screens;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.recharge.RechargeActivity;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BankCardActivityTest extends ServerTest {

	@Test
	public void theUsersCardsAreListedAndUnbindingIsANotice() throws Exception {
		Screens.login();
		BankCardActivity screen = Robolectric.buildActivity(BankCardActivity.class).setup().get();
		View list = screen.findViewById(R.id.bank_card_list);
		waitFor(() -> count(list) == 2);
		assertEquals("中国工商银行", text(row(list, 0), R.id.text_bank_name));
		// Card numbers keep their first and last four digits and mask the middle groups.
		assertEquals("6222 **** **** 1234", text(row(list, 0), R.id.text_card_munber));
		// With cards listed the recharge button is hidden; with none it shows, and the right-hand
		// button is hidden instead.
		assertEquals(View.GONE, screen.findViewById(R.id.button_recharge).getVisibility());

		screen.findViewById(R.id.layout_right).performClick();
		// Unbinding only raises a dialog, and confirming it closes the dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutACardTheRechargeButtonLeadsThroughAuthenticationToRecharge() throws Exception {
		Screens.loginNewUser(server, null);
		BankCardActivity screen = Robolectric.buildActivity(BankCardActivity.class).setup().get();
		View list = screen.findViewById(R.id.bank_card_list);
		waitFor(() -> shownEmpty(list));
		assertEquals(View.GONE, screen.findViewById(R.id.layout_right).getVisibility());

		screen.findViewById(R.id.button_recharge).performClick();
		// The tap's outcome arrives asynchronously, so the started intent is awaited.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent verify = shadowOf(screen).getNextStartedActivity();
		// Without a real name, the card screen sends the user to verification first.
		assertEquals(AuthenticationActivity.class.getName(), verify.getComponent().getClassName());
		AuthenticationActivity authentication = Robolectric.buildActivity(AuthenticationActivity.class, verify).setup().get();
		type(authentication, R.id.edit_truename, "李娜");
		type(authentication, R.id.edit_provinceid, "110105199003071239");
		authentication.findViewById(R.id.button_complete).performClick();
		waitFor(authentication::isFinishing);
		// With no main screen running, the authentication screen starts it as it leaves.
		assertEquals(IndexActivity.class.getName(), shadowOf(authentication).getNextStartedActivity().getComponent().getClassName());
		// Handing the verification result back makes the card screen toast the success and start
		// recharge straight away.
		shadowOf(screen).receiveResult(verify, shadowOf(authentication).getResultCode(), shadowOf(authentication).getResultIntent());
		assertEquals("实名认证成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(RechargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Now that the server holds a real name, a second tap goes to recharge without
		// verification.
		screen.findViewById(R.id.button_recharge).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(RechargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
