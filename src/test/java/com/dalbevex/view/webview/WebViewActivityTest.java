/*
 * Tests the in-app web page screen against the test server. Its title, URL, zoom and exit
 * animation come from a WebBean passed as an extra. Links on the server's own site load in place,
 * while other links go to the browser. The script bridge registered as "android" sends page
 * actions to app screens depending on login state. open builds the screen for the server's
 * activity page and bridge fetches that interface, while next and toast wait for the effects of
 * calls that reach the server. The last test swaps in a recording WeChat API to inspect the shared
 * message.
 */
package com.dalbevex.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalbevex.ServerTest;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.base.BaseApplication;
import com.dalbevex.bean.view.webview.WebBean;
import com.dalbevex.view.Screens;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.index.integral.order.OrderActivity;
import com.dalbevex.view.login.LoginActivity;
import com.dalbevex.view.recharge.RechargeActivity;
import com.dalbevex.view.register.RegisterActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivityTest extends ServerTest {

	private WebViewActivity open(boolean zoom) {
		WebBean bean = new WebBean();
		bean.title = "新手活动";
		bean.url = server.base + "page/activity";
		// RIGHT_OUT picks the exit animation that the first test expects when the page is closed
		// with the back button.
		bean.type = BaseActivity.RIGHT_OUT;
		bean.isZoom = zoom;
		return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra(WebViewActivity.BEAN_KEY, bean)).setup().get();
	}

	/** What the page's script calls as "android". */
	private static JSObject bridge(WebViewActivity page) {
		return (JSObject) shadowOf(page.mWebView).getJavascriptInterface("android");
	}

	/**
	 * Consumes the next started screen, so successive calls see successive screens.
	 */
	private static String next(WebViewActivity page) throws InterruptedException {
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	private static void toast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void thePageShowsItsTitleAndAddressZoomsWhenAskedAndLeavesWithItsAnimation() {
		WebViewActivity page = open(true);
		assertEquals("新手活动", page.mTitleView.getText().toString());
		assertEquals(server.base + "page/activity", shadowOf(page.mWebView).getLastLoadedUrl());
		assertTrue(page.mWebView.getSettings().supportZoom());
		assertFalse(open(false).mWebView.getSettings().supportZoom());
		page.findViewById(R.id.layout_left).performClick();
		assertTrue(page.isFinishing());
		assertEquals(R.anim.activity_slide_right_out, shadowOf(page).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void linksOfThePageSiteStayInsideAndOtherSitesOpenInTheBrowser() {
		WebViewActivity page = open(false);
		// The client is called directly, as a tapped link would call it, and a link under the
		// server's base address is loaded in the same view.
		shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, server.base + "page/service");
		assertEquals(server.base + "page/service", shadowOf(page.mWebView).getLastLoadedUrl());
		shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "https://example.org/");
		// A foreign address leaves the last loaded URL unchanged and instead starts a VIEW intent
		// carrying that address.
		assertEquals(server.base + "page/service", shadowOf(page.mWebView).getLastLoadedUrl());
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.org/", browser.getDataString());
	}

	@Test
	public void loggedOutTheBridgeLeadsToRegisterAndLogin() throws Exception {
		WebViewActivity page = open(false);
		bridge(page).goRegister();
		assertEquals(RegisterActivity.class.getName(), next(page));
		page = open(false);
		bridge(page).goRecharge();
		assertEquals(LoginActivity.class.getName(), next(page));
		// After login the main screen's tab position is 1 and the page has finished.
		bridge(page).login();
		assertEquals(LoginActivity.class.getName(), next(page));
		assertEquals(1, IndexActivity.position);
		assertTrue(page.isFinishing());
	}

	@Test
	public void loggedInTheBridgeChecksTheRealNameBeforeRechargeAndAuthentication() throws Exception {
		// Logged in, register and login only answer with toasts, while recharge opens its screen
		// directly.
		Screens.login();
		WebViewActivity page = open(false);
		bridge(page).goRegister();
		assertEquals("您已登录，无需注册", ShadowToast.getTextOfLatestToast());
		bridge(page).login();
		assertEquals("您已登录", ShadowToast.getTextOfLatestToast());
		bridge(page).goRecharge();
		assertEquals(RechargeActivity.class.getName(), next(page));
		bridge(page).goAuthentication();
		// The server's user has a real name, so the first authentication call is turned away;
		// removing realName from that record makes the next call open the authentication screen.
		toast("已实名认证，不需要再次实名认证了");
		((JsonObject) server.state.getAsJsonArray("users").get(0)).remove("realName");
		bridge(page).goAuthentication();
		assertEquals(AuthenticationActivity.class.getName(), next(page));
		// goInvest leaves the main screen's tab position at 2 and finishes the page.
		bridge(page).goInvest();
		assertEquals(2, IndexActivity.position);
		assertTrue(page.isFinishing());
	}

	/** A page's goods (C1001) go to their order. */
	@Test
	public void exchangeAsksTheServerForTheGoodsOfALoggedInUser() throws Exception {
		WebViewActivity page = open(false);
		// An empty goods code gives the unknown-goods toast once the main looper runs the posted
		// work.
		bridge(page).exchange("");
		ShadowLooper.idleMainLooper();
		assertEquals("商品未知", ShadowToast.getTextOfLatestToast());
		// A logged-out user is sent to login; after Screens.login the same code leads to the order
		// screen.
		bridge(page).exchange("C1001");
		assertEquals(LoginActivity.class.getName(), next(page));
		Screens.login();
		bridge(page).exchange("C1001");
		assertEquals(OrderActivity.class.getName(), next(page));
	}

	@Test
	public void sharingSendsTheLinkWithItsPictureToWeChat() throws Exception {
		List<BaseReq> sent = new ArrayList<>();
		// A recording IWXAPI replaces the app's instance, so each request sent to WeChat is kept
		// in sent for inspection.
		BaseApplication.mIWXAPI = new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean isWXAppSupportAPI() {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				return sent.add(req);
			}
		};
		WebViewActivity page = open(false);
		// The share window opens only after the picture is fetched, and the shade appearing marks
		// it as up.
		bridge(page).share(server.base + "img/invite.png", server.base + "page/share", "邀请好友", "");
		waitFor(() -> page.findViewById(R.id.show_view).getVisibility() == View.VISIBLE);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The moments button sends to the timeline scene and closes the window.
		window.getContentView().findViewById(R.id.share_wechatmoments).performClick();
		assertFalse(window.isShowing());
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("邀请好友", req.message.title);
		// no description: the link stands for it
		assertEquals(server.base + "page/share", req.message.description);
		assertEquals(server.base + "page/share", req.message.mediaObject.webpageUrl);
		// thumbData holds the fetched picture as bytes, so a non-empty array shows the image was
		// downloaded and attached.
		assertTrue(req.message.thumbData.length > 0);

		// closed before the picture arrives: no share window over the closed page
		ActivityController<WebViewActivity> closed = Robolectric.buildActivity(WebViewActivity.class, page.getIntent()).setup();
		bridge(closed.get()).share(server.base + "img/invite.png", server.base + "page/share", "邀请好友", "");
		// The screen is destroyed right after share is called, before the picture download can
		// finish.
		closed.pause().stop().destroy();
		// Waiting until the bean has its image shows the download did finish, so a shade that is
		// still hidden proves the window was not opened late.
		waitFor(() -> closed.get().mWebPageShareBean.image != null);
		assertEquals(View.GONE, closed.get().findViewById(R.id.show_view).getVisibility());
	}
}
