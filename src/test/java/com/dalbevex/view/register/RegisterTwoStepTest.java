/*
 * Tests the two-step registration: RegisterPhoneActivity takes the mobile and optional invite
 * code, requests an SMS code and then finishes while starting RegisterCodeActivity. That screen
 * takes the code and password and registers, then finishes and starts AuthenticationActivity. sms
 * reads the code the server stored for the mobile. Form errors on each screen are checked through
 * the toast each bad input raises.
 */
package com.dalbevex.view.register;

import static com.dalbevex.view.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTwoStepTest extends ServerTest {

	private String sms(String mobile) {
		// Key is the mobile joined with type 1; the code changes when a new one is sent.
		return server.state.getAsJsonObject("msgCodes").get(mobile + ":1").getAsString();
	}

	/**
	 * Only a valid mobile reaches the server; success both finishes the phone screen and starts
	 * the next one.
	 */
	private Intent codeScreenFor(String mobile) throws Exception {
		RegisterPhoneActivity phone = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
		type(phone, R.id.edit_phone, mobile);
		phone.findViewById(R.id.button_getcode).performClick();
		waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
		assertTrue(phone.isFinishing());
		return shadowOf(phone).getNextStartedActivity();
	}

	@Test
	public void phoneThenCodeWithAResentCodeRegisters() throws Exception {
		Intent next = codeScreenFor("13900139000");
		// The code itself is not passed on, so the code screen must get its code from the user.
		assertNull(next.getStringExtra("msgcode_key"));
		RegisterCodeActivity code = Robolectric.buildActivity(RegisterCodeActivity.class, next).setup().get();
		Button resend = code.findViewById(R.id.button_code);
		// A fresh code screen starts a 60-second countdown and keeps the resend button
		// unclickable.
		assertEquals("60" + code.getString(R.string.get_code_time), resend.getText().toString());
		assertFalse(resend.isClickable());

		String first = sms("13900139000");
		// performClick calls the listener even on an unclickable view, so a new code is requested
		// and awaited as a changed stored value.
		resend.performClick();
		waitFor(() -> !first.equals(sms("13900139000")));
		type(code, R.id.edit_code, sms("13900139000"));
		type(code, R.id.edit_password, "pass1234");
		// Register is clicked only while no loading dialog is up and the wait ends once one is
		// showing, so a click made while an earlier request is still running is simply retried.
		waitFor(() -> {
			if (!code.mLoadingDialog.isShowing()) {
				code.findViewById(R.id.button_register).performClick();
			}
			return code.mLoadingDialog.isShowing();
		});
		waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
		assertEquals(AuthenticationActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
		assertTrue(code.isFinishing());
		// The new user is 10002 and is stored second, after the existing user.
		assertEquals("10002", SharedpreferencesTools.getInstance(code).getStringValue("userid"));
		assertEquals("13900139000", server.state.getAsJsonArray("users").get(1).getAsJsonObject().get("mobile").getAsString());
	}

	@Test
	public void eachStepShowsItsFormErrors() throws Exception {
		RegisterPhoneActivity phone = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
		// Each row pairs a mobile with an invite code; a valid mobile with a five-digit invite
		// code shows that the invite code is checked before the mobile.
		String[][] phoneAndInvite = {{"13900139000", "12345"}, {"", ""}, {"1390013900", "123456"}};
		int[] errors = {R.string.err_style_invest, R.string.err_null_phone, R.string.err_style_phone};
		for (int i = 0; i < errors.length; i++) {
			type(phone, R.id.edit_phone, phoneAndInvite[i][0]);
			type(phone, R.id.edit_invest, phoneAndInvite[i][1]);
			phone.findViewById(R.id.button_getcode).performClick();
			assertEquals(phone.getString(errors[i]), ShadowToast.getTextOfLatestToast());
		}
		type(phone, R.id.edit_phone, "13800138000");
		type(phone, R.id.edit_invest, "");
		phone.findViewById(R.id.button_getcode).performClick();
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		// This screen is built directly with a phone_num extra and no code was sent, so a
		// well-formed submission gets the wrong-code reply.
		RegisterCodeActivity code = Robolectric.buildActivity(RegisterCodeActivity.class,
				new Intent().putExtra("phone_num", "13900139000")).setup().get();
		String[][] codeAndPassword = {{"", "pass1234"}, {"123456", ""}, {"123456", "pass"}};
		errors = new int[] {R.string.err_null_code, R.string.err_null_password, R.string.err_password_style};
		for (int i = 0; i < errors.length; i++) {
			type(code, R.id.edit_code, codeAndPassword[i][0]);
			type(code, R.id.edit_password, codeAndPassword[i][1]);
			code.findViewById(R.id.button_register).performClick();
			assertEquals(code.getString(errors[i]), ShadowToast.getTextOfLatestToast());
		}
		type(code, R.id.edit_password, "pass1234");
		code.findViewById(R.id.button_register).performClick();
		waitFor(() -> "验证码错误，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code leaves the screen open so that the user can retry.
		assertFalse(code.isFinishing());
	}
}
