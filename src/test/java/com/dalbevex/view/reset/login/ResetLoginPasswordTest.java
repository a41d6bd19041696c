/*
 * Drives the forgotten-password and change-password flows screen by screen against the test
 * server. The phone screen requests an SMS code, codeScreen opens the code screen it started and
 * types the code read from server.state, and the code screen submits the new password. The first
 * test starts from login and follows the saved user id, gesture setup and the main screen, then
 * proves that only the new password logs in. The second starts with a phone number and a stored
 * gesture, where success closes both screens at once. The third walks through form validation and
 * the server's refusals.
 */
package com.dalbevex.view.reset.login;

import static com.dalbevex.view.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.Screens;
import com.dalbevex.view.gesture.GestureSetActivity;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.login.LoginActivity;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ResetLoginPasswordTest extends ServerTest {

	/**
	 * Reads the centre text of the title bar, which differs between the two ways the phone screen
	 * is opened.
	 */
	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.text_center)).getText().toString();
	}

	/** Asks for the code on the phone screen, opens the code screen it starts and types the SMS the server sent. */
	private ResetLoginPasswordCodeActivity codeScreen(ResetLoginPasswordPhoneActivity phone, int msgType) throws Exception {
		phone.findViewById(R.id.button_getcode).performClick();
		// The code screen is started only after the server accepts the request, so the test waits
		// for it before taking the intent.
		waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
		Intent next = shadowOf(phone).getNextStartedActivity();
		// The message type picks which stored code applies: 2 in the forgotten-password flow from
		// login, 3 when the password is changed with a known phone number.
		assertEquals(msgType, next.getIntExtra(ResetLoginPasswordCodeActivity.TypeKey, 0));
		ResetLoginPasswordCodeActivity code = Robolectric.buildActivity(ResetLoginPasswordCodeActivity.class, next).setup().get();
		// server.state keeps each sent code under "<phone>:<type>", so the key is built from the
		// phone extra the code screen received plus the same type.
		type(code, R.id.edit_code, server.state.getAsJsonObject("msgCodes").get(
				code.getIntent().getStringExtra("phone_num") + ":" + msgType).getAsString());
		return code;
	}

	@Test
	public void foundFromLoginOnlyTheNewPasswordLogsIn() throws Exception {
		ResetLoginPasswordPhoneActivity phone = Robolectric.buildActivity(ResetLoginPasswordPhoneActivity.class).setup().get();
		// Opened with no extras, the phone screen is the forgotten-password variant: it shows the
		// back-to-login title and hides the masked-phone row, so the number must be typed.
		assertEquals(phone.getString(R.string.backlogin), title(phone));
		assertEquals(View.GONE, phone.findViewById(R.id.layout_phone).getVisibility());
		type(phone, R.id.edit_phone, "13800138000");
		ResetLoginPasswordCodeActivity code = codeScreen(phone, 2);
		type(code, R.id.edit_password, "new456");
		code.findViewById(R.id.button_sure).performClick();
		waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
		// Success shows a toast, stores the returned user id and starts gesture setup for a
		// result.
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("10001", SharedpreferencesTools.getInstance(code).getStringValue("userid"));
		ShadowActivity.IntentForResult gesture = shadowOf(code).getNextStartedActivityForResult();
		assertEquals(GestureSetActivity.class.getName(), gesture.intent.getComponent().getClassName());
		// Feeding back Set_Success under Set_Request_Code lets the code screen finish itself and
		// the phone screen and open the main screen, so the assertions below depend on this
		// result.
		shadowOf(code).receiveResult(gesture.intent, GestureSetActivity.Set_Request_Code, new Intent().putExtra("set_code", GestureSetActivity.Set_Success));
		assertTrue(code.isFinishing() && phone.isFinishing());
		assertEquals(IndexActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());

		// Clearing preferences logs the user out, so both logins below go through the server: the
		// old password must now be refused and the new one accepted.
		SharedpreferencesTools.getInstance(code).clear();
		Screens.logIn("13800138000", "abc123");
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		LoginActivity login = Screens.logIn("13800138000", "new456");
		waitFor(() -> "10001".equals(SharedpreferencesTools.getInstance(login).getStringValue("userid")));
	}

	@Test
	public void changedFromPersonalInfoWithAGestureSetClosesAtOnce() throws Exception {
		// A stored user id and gesture make success close both screens without starting gesture
		// setup.
		SharedpreferencesTools prefs = SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication());
		prefs.setStringValue("userid", "10001");
		prefs.setStringValue("gesture", "0125");
		ResetLoginPasswordPhoneActivity phone = Robolectric.buildActivity(ResetLoginPasswordPhoneActivity.class,
				new Intent().putExtra("phone_num", "13800138000")).setup().get();
		assertEquals(phone.getString(R.string.resetlogin), title(phone));
		// The phone extra is shown masked, keeping the first three and last four digits, and the
		// row for typing a number is hidden.
		assertEquals("138****8000", ((TextView) phone.findViewById(R.id.text_phone)).getText().toString());
		assertEquals(View.GONE, phone.findViewById(R.id.layout_edit_phone).getVisibility());
		ResetLoginPasswordCodeActivity code = codeScreen(phone, 3);
		assertEquals("修改登录密码", title(code));
		type(code, R.id.edit_password, "new456");
		code.findViewById(R.id.button_sure).performClick();
		waitFor(code::isFinishing);
		assertTrue(phone.isFinishing());
		// The new password is checked in the server's own user record, not in the app.
		assertEquals("new456", server.state.getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
	}

	@Test
	public void formErrorsAndRefusedCodes() throws Exception {
		ResetLoginPasswordPhoneActivity phone = Robolectric.buildActivity(ResetLoginPasswordPhoneActivity.class).setup().get();
		// Validation is checked in order: an empty number, then a ten-digit number that fails the
		// format check, then a well-formed number the server does not know.
		phone.findViewById(R.id.button_getcode).performClick();
		assertEquals(phone.getString(R.string.err_null_phone), ShadowToast.getTextOfLatestToast());
		type(phone, R.id.edit_phone, "1380013800");
		phone.findViewById(R.id.button_getcode).performClick();
		assertEquals(phone.getString(R.string.err_style_phone), ShadowToast.getTextOfLatestToast());
		type(phone, R.id.edit_phone, "13900139000");
		phone.findViewById(R.id.button_getcode).performClick();
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

		// without a code from the phone screen the code screen asks for one itself; refused, there is none to check
		ResetLoginPasswordCodeActivity code = Robolectric.buildActivity(ResetLoginPasswordCodeActivity.class,
				new Intent().putExtra("phone_num", "13900139000").putExtra(ResetLoginPasswordCodeActivity.TypeKey, 2)).setup().get();
		// The loading dialog closing marks the end of that request, so the click below sees its
		// outcome.
		waitFor(() -> !code.mLoadingDialog.isShowing());
		code.findViewById(R.id.button_sure).performClick();
		assertEquals(code.getString(R.string.err_get_code), ShadowToast.getTextOfLatestToast());

		// CodeKey set to true tells the screen a code was already sent, so it goes straight to
		// checking the form.
		ResetLoginPasswordCodeActivity given = Robolectric.buildActivity(ResetLoginPasswordCodeActivity.class,
				new Intent().putExtra("phone_num", "13800138000").putExtra(ResetLoginPasswordCodeActivity.CodeKey, true)
						.putExtra(ResetLoginPasswordCodeActivity.TypeKey, 2)).setup().get();
		// Each row pairs with the error at the same index: a missing code, a missing password,
		// then a password the style check rejects.
		String[][] codeAndPassword = {{"", "new456"}, {"123456", ""}, {"123456", "123456"}};
		int[] errors = {R.string.err_null_code, R.string.err_null_password, R.string.err_password_style};
		for (int i = 0; i < errors.length; i++) {
			type(given, R.id.edit_code, codeAndPassword[i][0]);
			type(given, R.id.edit_password, codeAndPassword[i][1]);
			given.findViewById(R.id.button_sure).performClick();
			assertEquals(given.getString(errors[i]), ShadowToast.getTextOfLatestToast());
		}
		// The code left as "123456" passes the form, but the server refuses a code it never sent,
		// so the screen stays open.
		type(given, R.id.edit_password, "new456");
		given.findViewById(R.id.button_sure).performClick();
		waitFor(() -> "验证码错误，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(given.isFinishing());
	}
}
