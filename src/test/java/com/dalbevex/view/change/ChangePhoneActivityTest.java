/*
 * Checks the change-phone screen of user 10001, opened fresh before each test. getCode asks the
 * server for a code and waits until the loading dialog closes. sentCode reads that code back from
 * the server's state, and sure types a code, taps confirm and expects an error that the screen
 * shows at once. The checks show which errors the screen raises itself and which come back from
 * the server.
 */
package com.dalbevex.view.change;

import static com.dalbevex.view.Screens.text;
import static com.dalbevex.view.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.Screens;
import com.dalbevex.view.index.account.minemessage.MineMessageActivity;
import com.dalbevex.view.login.LoginActivity;
import com.google.gson.JsonParser;
import com.zenvarel.yiquan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ChangePhoneActivityTest extends ServerTest {

	private ChangePhoneActivity change;

	@Before
	public void open() {
		Screens.login();
		change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
	}

	/** Asks for a code for the mobile typed and waits for the reply. */
	private void getCode(String mobile) throws InterruptedException {
		type(change, R.id.edit_phone, mobile);
		change.findViewById(R.id.button_message).performClick();
		waitFor(() -> !change.mLoadingDialog.isShowing());
	}

	private String sentCode(String mobile) {
		// Codes are stored under the mobile followed by ":4", so one is found only after getCode
		// for the same number.
		return server.state.getAsJsonObject("msgCodes").get(mobile + ":4").getAsString();
	}

	private void sure(String code, int error) {
		type(change, R.id.edit_code, code);
		change.findViewById(R.id.button_sure).performClick();
		assertEquals(change.getString(error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theNewNumberIsShownAndLogsInInsteadOfTheOld() throws Exception {
		ActivityController<MineMessageActivity> mine = Robolectric.buildActivity(MineMessageActivity.class).setup();
		assertEquals("138****8000", text(change, R.id.text_phone));
		getCode("13700137000");
		// After a code is sent, the button counts down from 60 and cannot be tapped.
		assertEquals("60" + change.getString(R.string.get_code_time), text(change, R.id.button_message));
		assertFalse(change.findViewById(R.id.button_message).isClickable());
		type(change, R.id.edit_code, sentCode("13700137000"));
		change.findViewById(R.id.button_sure).performClick();
		waitFor(change::isFinishing);
		assertEquals(change.getString(R.string.change_phone_success), ShadowToast.getTextOfLatestToast());
		assertEquals("13700137000", SharedpreferencesTools.getInstance(change).getStringValue("phonenum"));
		// Pausing and resuming the profile screen opened earlier makes it show the new number,
		// masked.
		mine.pause().resume();
		assertEquals("137****7000", text(mine.get(), R.id.text_phone));

		SharedpreferencesTools.getInstance(change).clear();
		// With the saved login cleared, the old number no longer logs in, while the new one logs
		// in as the same user 10001.
		Screens.logIn("13800138000", "abc123");
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		LoginActivity login = Screens.logIn("13700137000", "abc123");
		waitFor(() -> "10001".equals(SharedpreferencesTools.getInstance(login).getStringValue("userid")));
	}

	@Test
	public void formErrorsAndRefusedMobiles() throws Exception {
		String[] mobiles = {"", "1370013700", "13800138000"};
		int[] errors = {R.string.err_null_phone, R.string.err_style_phone, R.string.err_same_phone};
		// An empty, a ten-digit and an unchanged number are each refused with their own toast,
		// shown at once.
		for (int i = 0; i < errors.length; i++) {
			type(change, R.id.edit_phone, mobiles[i]);
			change.findViewById(R.id.button_message).performClick();
			assertEquals(change.getString(errors[i]), ShadowToast.getTextOfLatestToast());
		}
		type(change, R.id.edit_phone, "13700137000");
		// Confirming before any code was asked for gives err_get_code, not the empty-code error
		// seen later.
		sure("", R.string.err_get_code);

		server.state.getAsJsonArray("users").add(JsonParser.parseString("{userId: '10002', mobile: '13900139000'}"));
		getCode("13900139000");
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		// The refused request leaves the button reading get_code, with no countdown started.
		assertEquals(change.getString(R.string.get_code), text(change, R.id.button_message));

		getCode("13700137000");
		type(change, R.id.edit_phone, "13600136000");
		// A code sent to one mobile is refused once the field holds another mobile.
		sure(sentCode("13700137000"), R.string.err_old_new_phone);
		type(change, R.id.edit_phone, "13700137000");
		sure("", R.string.err_null_code);
		// Whichever of the two codes differs from the one sent is typed, so the code is always
		// wrong.
		type(change, R.id.edit_code, "000000".equals(sentCode("13700137000")) ? "111111" : "000000");
		change.findViewById(R.id.button_sure).performClick();
		waitFor(() -> "验证码错误，请重新获取".equals(ShadowToast.getTextOfLatestToast()));

		// registered by someone else after the code was sent: the server refuses the change
		server.state.getAsJsonArray("users").add(JsonParser.parseString("{userId: '10003', mobile: '13700137000'}"));
		type(change, R.id.edit_code, sentCode("13700137000"));
		change.findViewById(R.id.button_sure).performClick();
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		// The first user's mobile is unchanged on the server.
		assertEquals("13800138000", server.state.getAsJsonArray("users").get(0).getAsJsonObject().get("mobile").getAsString());
	}
}
