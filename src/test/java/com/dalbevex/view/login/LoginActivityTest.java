/*
 * Drives the login screen under Robolectric against the server that ServerTest provides. Each test
 * builds a fresh LoginActivity. submit fills the account and password fields and clicks the login
 * button. A good login is judged by the activity it starts and the user id and mobile it leaves in
 * SharedpreferencesTools. Bad input is judged by the latest toast: format errors are read at once,
 * and the wrong-password reply is awaited because it comes back from the server.
 */
package com.dalbevex.view.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.gesture.GestureSetActivity;
import com.zenvarel.yiquan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTest {

	private LoginActivity login;

	@Before
	public void open() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// submit looks them up by id.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void submit(String account, String password) {
		((EditText) login.findViewById(R.id.edit_account)).setText(account);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.button_login).performClick();
	}

	@Test
	public void loginStoresTheUserAndOpensGestureSetup() throws Exception {
		submit("13800138000", "abc123");
		// The login reply is asynchronous, so the test polls before reading the started activity;
		// peek leaves the intent queued for the getNextStartedActivity call on the next line.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(GestureSetActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("10001", SharedpreferencesTools.getInstance(login).getStringValue("userid"));
		assertEquals("13800138000", SharedpreferencesTools.getInstance(login).getStringValue("phonenum"));
	}

	@Test
	public void eachFormErrorAndAWrongPasswordIsShown() throws Exception {
		// The first four cases are refused before any request: "1380013800" is one digit short of
		// the accepted eleven-digit number, and "abcdef" is refused for style while "abc123",
		// which mixes letters and digits, passes.
		submit("", "abc123");
		assertEquals(login.getString(R.string.err_null_phone), ShadowToast.getTextOfLatestToast());
		submit("1380013800", "abc123");
		assertEquals(login.getString(R.string.err_style_phone), ShadowToast.getTextOfLatestToast());
		submit("13800138000", "");
		assertEquals(login.getString(R.string.err_null_password), ShadowToast.getTextOfLatestToast());
		submit("13800138000", "abcdef");
		assertEquals(login.getString(R.string.err_password_style), ShadowToast.getTextOfLatestToast());
		submit("13800138000", "abc124");
		// Only this case reaches the server, so its toast is awaited rather than read, and no
		// activity may have been started.
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(login).peekNextStartedActivity());
	}
}
