/*
 * Checks the real-name screen for a new user 10002 who has no real name yet. It covers the
 * screen's own checks on name and ID number, a refusal from the server, a successful verification
 * recorded on the server, and cancelling. The screen is opened through createIntent with 553, and
 * complete types both fields and taps the button.
 */
package com.dalbevex.view.authentication;

import static com.dalbevex.view.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalbevex.ServerTest;
import com.dalbevex.view.Screens;
import com.google.gson.JsonObject;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AuthenticationActivityTest extends ServerTest {

	private AuthenticationActivity open() {
		return Robolectric.buildActivity(AuthenticationActivity.class,
				AuthenticationActivity.createIntent(RuntimeEnvironment.getApplication(), 553)).setup().get();
	}

	private void complete(AuthenticationActivity screen, String name, String id) {
		type(screen, R.id.edit_truename, name);
		type(screen, R.id.edit_provinceid, id);
		screen.findViewById(R.id.button_complete).performClick();
	}

	@Test
	public void theNameAndIdAreCheckedInOrderAndTheServerRefusesAnIdAlreadyVerified() throws Exception {
		JsonObject user = Screens.loginNewUser(server, null);
		AuthenticationActivity screen = open();
		// The checks run in order, so each row supplies what the earlier rows complained of: the
		// name, then the ID, then its length, then its check digit.
		String[][] refused = {{"", "", "请输入真实姓名"}, {"李娜", "", "请输入身份证号"},
				{"李娜", "1101051990", "身份证号应为15位或18位"}, {"李娜", "110105199003071230", "身份证号不正确"}};
		for (String[] entry : refused) {
			complete(screen, entry[0], entry[1]);
			assertEquals(entry[2], ShadowToast.getTextOfLatestToast());
		}
		// A lowercase x passes the screen's checks, so the refusal comes from the server, and the
		// user gains no real name.
		complete(screen, "李娜", "11010519491231002x");
		waitFor(() -> "该身份证号已被认证".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertFalse(user.has("realName"));
	}

	@Test
	public void aRightNameAndIdVerifyTheUserAndCancellingReportsCancel() throws Exception {
		JsonObject user = Screens.loginNewUser(server, null);
		AuthenticationActivity screen = open();
		complete(screen, "李娜", "110105199003071239");
		waitFor(screen::isFinishing);
		// The result code is the 553 given to createIntent, and the extra reports success.
		assertEquals(553, shadowOf(screen).getResultCode());
		assertEquals(AuthenticationActivity.Authentication_Success,
				shadowOf(screen).getResultIntent().getIntExtra(AuthenticationActivity.Authentication_Key, 0));
		assertEquals("李娜", user.get("realName").getAsString());
		assertEquals("110105199003071239", user.get("idCard").getAsString());

		AuthenticationActivity cancelled = open();
		// The right-hand button cancels, finishing at once with the cancel extra.
		cancelled.findViewById(R.id.layout_right).performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(AuthenticationActivity.Authentication_Cancle,
				shadowOf(cancelled).getResultIntent().getIntExtra(AuthenticationActivity.Authentication_Key, 0));
	}
}
