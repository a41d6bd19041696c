/*
 * Tests the password dialog that guards project P1005 and the investment it unlocks. Before each
 * test, the user is logged in and the dialog is built on a details activity with verified::add as
 * its callback, so any id it reports lands in verified; then the dialog is shown. enter types a
 * password and presses confirm. The first test holds the server's lock to catch the status shown
 * while waiting. The second checks that a right password reports P1005, and that the invest screen
 * then fills in a fixed amount and spends the whole balance.
 */
package com.dalbevex.view.index.invest.orderborrow;

import static com.dalbevex.view.Screens.find;
import static com.dalbevex.view.Screens.lastInvestment;
import static com.dalbevex.view.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.ServerTest;
import com.dalbevex.view.Screens;
import com.dalbevex.view.experience.ExperienceProjectDetailsActivity;
import com.dalbevex.view.orderborrow.OrderBorrowInvestActivity;
import com.dalbevex.view.webview.sina.SinaH5Activity;
import com.zenvarel.yiquan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The password in front of a 预热标 (category 5), and the investment it opens. */
public class PasswordDialogTest extends ServerTest {

	/**
	 * Gathers every id the dialog reports; staying empty means the dialog never accepted a
	 * password.
	 */
	private final List<String> verified = new ArrayList<>();
	private PasswordDialog dialog;
	private TextView status;

	@Before
	public void show() {
		Screens.login();
		dialog = new PasswordDialog(Robolectric.buildActivity(ExperienceProjectDetailsActivity.class).setup().get(), verified::add);
		dialog.setBorrowId("P1005");
		dialog.show();
		status = dialog.findViewById(R.id.text_status);
	}

	private void enter(String password) {
		((TextView) dialog.findViewById(R.id.passwordInputView)).setText(password);
		dialog.findViewById(R.id.button_confirm).performClick();
	}

	@Test
	public void aWrongPasswordShowsTheVerifyingStatusThenTheError() throws Exception {
		// Five digits are refused by the dialog itself with the incomplete-password message,
		// before the server is asked.
		enter("24681");
		assertEquals("请输入完整的密码", status.getText().toString());
		synchronized (server) { // holds the server's answer while the dialog waits for it
			enter("135790");
			waitFor(() -> "..".equals(status.getText().toString()));
		}
		waitFor(() -> "您输入的密码错误！".equals(status.getText().toString()));
		// A wrong password also clears the input.
		assertEquals("", text(dialog.getWindow().getDecorView(), R.id.passwordInputView));
		// After 600 ms of real time and an idle main looper, the error is still shown, the dialog
		// stays open and no id has been reported.
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您输入的密码错误！", status.getText().toString());
		assertTrue(dialog.isShowing());
		assertTrue(verified.isEmpty());
	}

	@Test
	public void theRightPasswordOpensTheProjectToItsFixedInvestment() throws Exception {
		// A balance of 300,000 covers the fixed investment, which leaves 0 afterwards.
		find(server, "users", "userId", "10001").addProperty("balance", 300000.0);
		Intent intent = new Intent().putExtra(OrderBorrowInvestActivity.Id_Key, "P1005");
		OrderBorrowInvestActivity before = Robolectric.buildActivity(OrderBorrowInvestActivity.class, intent).setup().get();
		waitFor(() -> "约标005".equals(text(before, R.id.text_project_title)));
		View main = before.findViewById(R.id.mian_layout); // the keyboard opens: the page scrolls, not its pull wrapper
		main.layout(main.getLeft(), main.getTop(), main.getRight(), main.getBottom() / 4);
		assertEquals(0, before.findViewById(R.id.scrollview).getScrollY());
		before.findViewById(R.id.button_invest).performClick();
		// Investing before the password is verified is refused with a toast asking for it.
		waitFor(() -> "请先输入约标密码".equals(ShadowToast.getTextOfLatestToast()));

		enter("246810");
		waitFor(() -> !dialog.isShowing());
		assertEquals("[P1005]", verified.toString());

		// A fresh screen opened after verification shows the amount fixed at 300,000. Its estimate
		// of 42000.00 is 14% of that amount.
		OrderBorrowInvestActivity invest = Robolectric.buildActivity(OrderBorrowInvestActivity.class, intent).setup().get();
		waitFor(() -> "约标005".equals(text(invest, R.id.text_project_title)));
		assertEquals("300,000元", text(invest, R.id.edit_invest_money));
		assertEquals("42000.00元", text(invest, R.id.text_estimate_profit));
		invest.findViewById(R.id.button_invest).performClick();
		waitFor(() -> shadowOf(invest).peekNextStartedActivity() != null);
		assertEquals(SinaH5Activity.class.getName(), shadowOf(invest).getNextStartedActivity().getComponent().getClassName());
		assertEquals(300000, lastInvestment(server).get("investMoney").getAsDouble(), 0);
		assertEquals("P1005", lastInvestment(server).get("borrowId").getAsString());
		assertEquals(0, find(server, "users", "userId", "10001").get("balance").getAsDouble(), 0);
	}
}
