package com.dalbevex.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.login.LoginActivity;
import com.dalbevex.view.webview.sina.SinaH5Activity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvarel.yiquan.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** What the screen tests of projects and investing share. */
public final class Screens {

	/** Acts as user 10001, as LoginActivity leaves it. */
	public static void login() {
		SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication()).setStringValue("userid", "10001");
		SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication()).setStringValue("phonenum", "13800138000");
	}

	/** Logs in on a new login screen, as a user types it. */
	public static LoginActivity logIn(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_account, mobile);
		type(login, R.id.edit_password, password);
		login.findViewById(R.id.button_login).performClick();
		return login;
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}


	/** The first object of a server list whose member has the value. */
	public static JsonObject find(StandInServer server, String list, String member, String value) {
		for (JsonElement element : server.state.getAsJsonArray(list)) {
			if (value.equals(element.getAsJsonObject().get(member).getAsString())) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** The last investment the server recorded. */
	public static JsonObject lastInvestment(StandInServer server) {
		return server.state.getAsJsonArray("investments").get(server.state.getAsJsonArray("investments").size() - 1).getAsJsonObject();
	}

	/** Acts as a new user 10002 (mobile 13900139000, balance 0, no cards), verified under realName unless it is null. */
	public static JsonObject loginNewUser(StandInServer server, String realName) {
		JsonObject user = new JsonObject();
		user.addProperty("userId", "10002");
		user.addProperty("mobile", "13900139000");
		user.addProperty("balance", 0.0);
		if (realName != null) {
			user.addProperty("realName", realName);
		}
		server.state.getAsJsonArray("users").add(user);
		SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication()).setStringValue("userid", "10002");
		SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication()).setStringValue("phonenum", "13900139000");
		return user;
	}

	/** Opens the payment page that the intent starts, lets it reach its return address and gives what it answers its caller. */
	public static Intent returnFromPaymentPage(Intent pay) throws InterruptedException {
		SinaH5Activity page = Robolectric.buildActivity(SinaH5Activity.class, pay).setup().get();
		SinaH5Activity.SinaBean bean = pay.getParcelableExtra(SinaH5Activity.Bean_Key);
		shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, bean.callbackUrl);
		ServerTest.waitFor(page::isFinishing);
		return shadowOf(page).getResultIntent();
	}
}
