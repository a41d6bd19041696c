/*
 * Tests the one-screen registration flow. getCode types a mobile and requests an SMS code, waiting
 * for the loading dialog to close. sms reads back the code the server stored for that mobile.
 * submit fills code, password and invite code and clicks register. A good registration starts
 * gesture setup for a result and then authentication; the new account then logs in with its
 * password. Form errors are checked in the order the screen checks them, and no user may be added.
 */
package com.dalbevex.view.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.Screens;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.dalbevex.view.gesture.GestureSetActivity;
import com.dalbevex.view.login.LoginActivity;
import com.dalbevex.view.webview.WebViewActivity;
import com.dalbevex.bean.view.webview.WebBean;
import com.zenvarel.yiquan.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends ServerTest {

	/**
	 * Rebuilt before each test, so every test starts with empty fields.
	 */
	private RegisterActivity reg;

	@Before
	public void open() {
		reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) reg.findViewById(id)).setText(text);
	}

	/** The SMS that the stand-in server "sent": its latest code for this mobile and type. */
	private String sms(String mobile) {
		// The key joins the mobile and type 1; when no code has been stored, get returns null and
		// getAsString throws.
		return server.state.getAsJsonObject("msgCodes").get(mobile + ":1").getAsString();
	}

	private void getCode(String mobile) throws Exception {
		type(R.id.edit_account, mobile);
		reg.findViewById(R.id.button_message).performClick();
		// The loading dialog closing marks the end of the code request, whatever its outcome.
		waitFor(() -> !reg.mLoadingDialog.isShowing());
	}

	private void submit(String code, String password, String invite) {
		type(R.id.edit_message_code, code);
		type(R.id.edit_password, password);
		type(R.id.edit_invest_code, invite);
		reg.findViewById(R.id.button_register).performClick();
	}

	@Test
	public void registerSetsGestureAuthenticatesAndTheNewAccountLogsIn() throws Exception {
		// Register stays unclickable until the agreement box is checked.
		assertTrue(!reg.findViewById(R.id.button_register).isClickable());
		((CheckBox) reg.findViewById(R.id.rule_box)).setChecked(true);
		getCode("13900139000");
		// The invite code given is an existing user's mobile, and the server records that user,
		// 10001, as invitedBy.
		submit(sms("13900139000"), "pass1234", "13800138000");
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		ShadowActivity.IntentForResult gesture = shadowOf(reg).getNextStartedActivityForResult();
		assertEquals(GestureSetActivity.class.getName(), gesture.intent.getComponent().getClassName());
		assertEquals(GestureSetActivity.Set_Request_Code, gesture.requestCode);
		// The new account is the second user in server.state, after the existing one.
		JsonObject user = server.state.getAsJsonArray("users").get(1).getAsJsonObject();
		assertEquals(user.get("userId").getAsString(), SharedpreferencesTools.getInstance(reg).getStringValue("userid"));
		assertEquals("10001", user.get("invitedBy").getAsString());
		// Each new user gets a six-character invite code of their own.
		assertEquals(6, user.get("inviteCode").getAsString().length());

		// A successful gesture result makes the screen start authentication for a result.
		shadowOf(reg).receiveResult(gesture.intent, GestureSetActivity.Set_Request_Code, new Intent().putExtra("set_code", GestureSetActivity.Set_Success));
		ShadowActivity.IntentForResult auth = shadowOf(reg).getNextStartedActivityForResult();
		assertEquals(AuthenticationActivity.class.getName(), auth.intent.getComponent().getClassName());
		assertEquals(AuthenticationActivity.AuthenticationRequestCode.mRegisterCode, auth.requestCode);
		shadowOf(reg).receiveResult(auth.intent, AuthenticationActivity.AuthenticationRequestCode.mRegisterCode,
				new Intent().putExtra("authentication_key", AuthenticationActivity.Authentication_Success));
		assertEquals("实名认证成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.isFinishing());

		// Preferences are cleared so that the login below must fetch the new user's id from the
		// server rather than find it stored.
		SharedpreferencesTools.getInstance(reg).clear();
		LoginActivity login = Screens.logIn("13900139000", "pass1234");
		waitFor(() -> user.get("userId").getAsString().equals(SharedpreferencesTools.getInstance(login).getStringValue("userid")));
	}

	@Test
	public void cancelledAuthenticationIsToldAndClosesTheScreen() {
		// onActivityResult is called directly with mRegisterCode also as the result code; only the
		// authentication_key extra decides the outcome.
		reg.onActivityResult(AuthenticationActivity.AuthenticationRequestCode.mRegisterCode, AuthenticationActivity.AuthenticationRequestCode.mRegisterCode,
				new Intent().putExtra("authentication_key", AuthenticationActivity.Authentication_Cancle));
		assertEquals("实名认证取消！", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.isFinishing());
	}

	@Test
	public void theAgreementOpensItsPageAndStoresTheHeadPicture() throws Exception {
		reg.findViewById(R.id.text_rules).performClick();
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		Intent page = shadowOf(reg).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.base + "page/service", ((WebBean) page.getSerializableExtra("bean_key")).url);
		// The default 5 is not returned, so the screen stored -1 under sex_key.
		assertEquals(-1, SharedpreferencesTools.getInstance(reg).getIntValue("sex_key", 5));
	}

	@Test
	public void formErrorsComeInTheOrderTheCodeChecks() throws Exception {
		String[] expected = {
				reg.getString(R.string.err_null_phone), reg.getString(R.string.err_style_phone),
				reg.getString(R.string.err_get_code)};
		type(R.id.edit_account, "");
		reg.findViewById(R.id.button_register).performClick();
		assertEquals(expected[0], ShadowToast.getTextOfLatestToast());
		// "12800138000" is refused for style while "13900139000" passes, reaching the
		// no-code-requested error.
		type(R.id.edit_account, "12800138000");
		reg.findViewById(R.id.button_register).performClick();
		assertEquals(expected[1], ShadowToast.getTextOfLatestToast());
		type(R.id.edit_account, "13900139000");
		reg.findViewById(R.id.button_register).performClick();
		assertEquals(expected[2], ShadowToast.getTextOfLatestToast());

		// Asking for a code for a registered mobile is refused by the server.
		getCode("13800138000");
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		getCode("13900139000");
		String code = sms("13900139000");
		// Changing the mobile after a code was sent for another is refused before any request.
		type(R.id.edit_account, "13900139001");
		submit(code, "pass1234", "");
		assertEquals(reg.getString(R.string.err_old_new_phone), ShadowToast.getTextOfLatestToast());
		type(R.id.edit_account, "13900139000");
		submit("", "pass1234", "");
		assertEquals(reg.getString(R.string.err_null_code), ShadowToast.getTextOfLatestToast());
		// Picks a six-digit code certain to differ from the real one.
		submit(code.equals("000000") ? "000001" : "000000", "pass1234", "");
		waitFor(() -> "验证码错误，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
		submit(code, "", "");
		assertEquals(reg.getString(R.string.err_null_password), ShadowToast.getTextOfLatestToast());
		submit(code, "12345678", "");
		assertEquals(reg.getString(R.string.err_password_style), ShadowToast.getTextOfLatestToast());
		// A five-character invite code is refused for style; the six-character one reaches the
		// server and is not found.
		submit(code, "pass1234", "12345");
		assertEquals(reg.getString(R.string.err_investcode_style), ShadowToast.getTextOfLatestToast());
		submit(code, "pass1234", "ABCDEF");
		waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
		// None of the refused attempts added a user.
		assertEquals(1, server.state.getAsJsonArray("users").size());
	}
}
