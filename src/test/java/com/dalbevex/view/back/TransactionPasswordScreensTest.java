/*
 * Walks the screens for resetting and recovering a transaction password, checking the toast each
 * tap gives and whether the screen finishes or starts the next one. It runs under plain
 * Robolectric with no server. Each step's screen is built from the intent the previous one
 * started: code, then ID, then new password.
 */
package com.dalbevex.view.back;

import static com.dalbevex.view.Screens.text;
import static com.dalbevex.view.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalbevex.view.reset.transaction.ResetTransactionActivity;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The transaction password screens check what was typed; they send nothing. */
@RunWith(RobolectricTestRunner.class)
public class TransactionPasswordScreensTest {

	/** Taps the button and returns the toast it gave, or null. */
	private static String tap(Activity screen, int button) {
		// Clearing the toasts first means null can only mean this tap showed none, not that an
		// earlier toast is being reported.
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void resetChecksOldNewAndConfirmThenCloses() {
		ResetTransactionActivity reset = Robolectric.buildActivity(ResetTransactionActivity.class).setup().get();
		assertEquals("请输入原交易密码", tap(reset, R.id.button_sure));
		type(reset, R.id.edit_old_password, "abc123");
		type(reset, R.id.edit_new_password, "123456");
		// Digits alone break the letters-and-digits rule, so the new password is refused before
		// the confirmation is compared.
		assertEquals("新交易密码须为6-16位字母和数字的组合", tap(reset, R.id.button_sure));
		type(reset, R.id.edit_new_password, "abc456");
		type(reset, R.id.edit_new_conform_password, "abc457");
		assertEquals("两次输入的新交易密码不一致", tap(reset, R.id.button_sure));
		assertFalse(reset.isFinishing());
		type(reset, R.id.edit_new_conform_password, "abc456");
		// With all three fields valid, the screen closes without any toast.
		assertNull(tap(reset, R.id.button_sure));
		assertTrue(reset.isFinishing());
	}

	@Test
	public void findingItGoesFromTheCodeToTheIdToTheNewPassword() {
		BackTransactionCodeActivity code = Robolectric.buildActivity(BackTransactionCodeActivity.class,
				new Intent().putExtra("phone_num", "13800138000")).setup().get();
		// The mobile from the phone_num extra is shown with its middle four digits masked.
		assertEquals("验证码已发送至手机138****8000，请注意查收", text(code, R.id.text_phone_prompt));
		assertEquals("请输入验证码", tap(code, R.id.button_next));
		type(code, R.id.edit_code, "123456");
		// A six-digit code is accepted with no reply to wait for, and the code screen finishes as
		// it starts the ID screen.
		tap(code, R.id.button_next);
		assertTrue(code.isFinishing());
		Intent next = shadowOf(code).getNextStartedActivity();
		assertEquals(BackTransactionIdActivity.class.getName(), next.getComponent().getClassName());

		BackTransactionIdActivity id = Robolectric.buildActivity(BackTransactionIdActivity.class, next).setup().get();
		type(id, R.id.edit_true_name, "张伟");
		// Thirteen digits fail the length check before the check digit is looked at; the 18-digit
		// number with a wrong last digit then fails on it.
		type(id, R.id.edit_id, "1101051949123");
		assertEquals("身份证号应为15位或18位", tap(id, R.id.button_next));
		type(id, R.id.edit_id, "110105194912310021");
		assertEquals("身份证号不正确", tap(id, R.id.button_next));
		type(id, R.id.edit_id, "11010519491231002X");
		tap(id, R.id.button_next);
		assertTrue(id.isFinishing());
		next = shadowOf(id).getNextStartedActivity();
		assertEquals(BackTransactionPasswordActivity.class.getName(), next.getComponent().getClassName());

		BackTransactionPasswordActivity password = Robolectric.buildActivity(BackTransactionPasswordActivity.class, next).setup().get();
		type(password, R.id.edit_password, "abc123");
		type(password, R.id.edit_conform_password, "abc124");
		assertEquals("两次输入的交易密码不一致", tap(password, R.id.button_complete));
		assertFalse(password.isFinishing());
		type(password, R.id.edit_conform_password, "abc123");
		tap(password, R.id.button_complete);
		assertTrue(password.isFinishing());
	}
}
