/*
 * Tests the "more" screen after Screens.login. open() builds the screen and waits for the customer
 * number from the server. next() takes the latest started intent, and toast() waits for a given
 * toast text. The tests cover the help page, the dialler, saving the WeChat picture, the version
 * check and download, feedback posting, cache clearing and logout.
 */
package com.dalbevex.view.index.account.more;

import static com.dalbevex.view.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalbevex.ServerTest;
import com.dalbevex.bean.view.webview.WebBean;
import com.dalbevex.tool.AppTools;
import com.dalbevex.view.Screens;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.officialwc.OfficialWeiChatActivity;
import com.dalbevex.view.opinion.OpinionActivity;
import com.dalbevex.view.webview.WebViewActivity;
import com.google.gson.JsonObject;
import com.zenvarel.yiquan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class MoreActivityTest extends ServerTest {

	@Before
	public void login() {
		Screens.login();
	}

	private MoreActivity open() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// The screen counts as loaded once the customer number from the server is shown.
		waitFor(() -> "400-800-8888".equals(text(more, R.id.text_customer)));
		return more;
	}

	/**
	 * Removes and returns the latest started intent, so each call moves on to the next start.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Waits until the most recent toast shows exactly the given text.
	 */
	private static void toast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theRowsOpenHelpTheDiallerAndTheWeChatPictureWhichSaves() throws Exception {
		MoreActivity more = open();
		assertEquals("yiquanjinrong", text(more, R.id.text_weixin_no));
		assertEquals("V1.0.0", text(more, R.id.text_version));
		more.findViewById(R.id.layout_help).performClick();
		// The help row passes a serialized WebBean carrying the title and the server's help page
		// URL.
		WebBean help = (WebBean) next(more).getSerializableExtra(WebViewActivity.BEAN_KEY);
		assertEquals("帮助中心", help.title);
		assertEquals(server.base + "page/help", help.url);
		more.findViewById(R.id.layout_customer).performClick();
		Intent dial = next(more);
		// The dial intent carries the shown number as a tel: URI.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-8888", dial.getDataString());
		more.findViewById(R.id.layout_weixin).performClick();
		Intent weixin = next(more);
		assertEquals(server.base + "img/qr.png", weixin.getStringExtra(OfficialWeiChatActivity.mImageUrlKey));
		OfficialWeiChatActivity qr = Robolectric.buildActivity(OfficialWeiChatActivity.class, weixin).setup().get();
		// The right-hand button saves the picture as weixin_yiquan.png in the screen's bitmap
		// cache. The check at 625 needs the file to be non-empty.
		qr.findViewById(R.id.layout_right).performClick();
		toast("添加成功");
		assertTrue(new File(qr.getBitmapCache(), "weixin_yiquan.png").length() > 0);
	}

	@Test
	public void theVersionRowDownloadsANewerVersionOnly() throws Exception {
		JsonObject version = server.state.getAsJsonObject("appInfo").getAsJsonObject("version");
		// A server version of 1.0.0 equals the installed V1.0.0, so only the up-to-date toast
		// appears.
		version.addProperty("versionNo", "1.0.0");
		open().findViewById(R.id.layout_version).performClick();
		toast("当前已是最新版本");

		// With 1.1.0 on the server, a fresh screen shows the update dialog naming that version.
		version.addProperty("versionNo", "1.1.0");
		MoreActivity more = open();
		more.findViewById(R.id.layout_version).performClick();
		assertEquals("发现1.1.0新版本", text(more.mUpdateDialog.getWindow().getDecorView(), R.id.version_name));
		more.mUpdateDialog.findViewById(R.id.button_update).performClick();
		assertTrue(more.mDownloaddialog.isShowing());
		waitFor(() -> "下载完毕正在安装".equals(text(more.mDownloaddialog.getWindow().getDecorView(), R.id.text_progress)));
		Intent install = next(more);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("1.1.0.apk", apk.getName());
		// The downloaded file is expected to be exactly 6 x 1024 x 1024 = 6,291,456 bytes.
		assertEquals(6 * 1024 * 1024, apk.length());
	}

	@Test
	public void feedbackNeedsTextAndIsKeptForTheUser() throws Exception {
		MoreActivity more = open();
		more.findViewById(R.id.layout_opinion).performClick();
		OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class, next(more)).setup().get();
		// Text made only of spaces counts as empty and is rejected.
		Screens.type(opinion, R.id.edit_opinion, "  ");
		opinion.findViewById(R.id.button_post).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// The surrounding spaces are trimmed before the text is saved, as the check at 663
		// expects.
		Screens.type(opinion, R.id.edit_opinion, " 希望增加到账提醒 ");
		opinion.findViewById(R.id.button_post).performClick();
		toast("提交成功");
		assertTrue(opinion.isFinishing());
		JsonObject kept = server.state.getAsJsonArray("feedbacks").get(0).getAsJsonObject();
		assertEquals("10001", kept.get("userId").getAsString());
		assertEquals("希望增加到账提醒", kept.get("content").getAsString());
	}

	@Test
	public void clearingTheCacheShowsTheNewSizeAndLogoutForgetsTheUser() throws Exception {
		// 2048 bytes in the cache directory should read as 2048 / 1024 = 2.00KB.
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[2048]);
		}
		MoreActivity more = open();
		assertEquals("2.00KB", text(more, R.id.text_cache));
		more.findViewById(R.id.layout_clear).performClick();
		// The clear only runs after its button is pressed in the confirmation dialog that appears.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_clear).performClick();
		toast("缓存已清空");
		assertEquals("0B", text(more, R.id.text_cache));
		assertFalse(cached.exists());

		more.findViewById(R.id.button_logout).performClick();
		assertFalse(AppTools.hasUserId(more));
		// Logout leaves IndexActivity's static position at 1 and closes the screen.
		assertEquals(1, IndexActivity.position);
		assertTrue(more.isFinishing());
	}
}
