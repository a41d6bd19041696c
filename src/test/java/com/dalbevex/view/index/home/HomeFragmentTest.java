/*
 * Drives the main screen's home tab under Robolectric against the test server's data, first logged
 * out and then logged in. open builds IndexActivity through setup and waits until the project
 * pager's adapter holds items, so every later assertion sees the server's projects. nextScreen
 * reads the next started activity from the shadow and removes it from the queue. The fields hold
 * the controller, activity and pager from the last open, so a test must call open before it uses
 * them.
 */
package com.dalbevex.view.index.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.experience.ExperienceInvestActivity;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.index.account.more.update.UpdateDialog;
import com.dalbevex.view.invest.InvestActivity;
import com.dalbevex.view.login.LoginActivity;
import com.dalbevex.widget.homenotice.HomeNoticeView;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeFragmentTest extends ServerTest {

	/**
	 * Kept so a test can drive the lifecycle itself, as with pause, resume and destroy below.
	 */
	private ActivityController<IndexActivity> controller;
	private IndexActivity index;
	private ViewPager projects;

	private void open() throws Exception {
		controller = Robolectric.buildActivity(IndexActivity.class).setup();
		index = controller.get();
		projects = index.findViewById(R.id.project_pager);
		// The pager's adapter is filled after the server answers, so asserting right after setup
		// could see an empty pager.
		waitFor(() -> projects.getAdapter() != null && projects.getAdapter().getCount() > 0);
	}

	private String nextScreen() {
		// getNextStartedActivity removes the intent it returns, so two calls in a row report two
		// different starts.
		return shadowOf(index).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theHomeTabShowsTheServersProjectsNoticesAndTheUpdate() throws Exception {
		open();
		// the open projects but the pre-heat one (P1005), first the beginners' one
		assertEquals(5, projects.getAdapter().getCount());
		assertEquals("新手标", ((TextView) projects.getChildAt(0).findViewById(R.id.text_project_name)).getText().toString());
		assertEquals("立即投资", ((Button) index.findViewById(R.id.button_invest)).getText().toString());
		ViewGroup notices = (ViewGroup) ((ViewGroup) index.findViewById(R.id.home_notice_horizontalscrollview)).getChildAt(0);
		waitFor(() -> notices.getChildCount() == 3);
		assertEquals("新手专享标每日上新", ((TextView) notices.getChildAt(0).findViewById(R.id.home_notice_item)).getText().toString());
		assertEquals(3, ((ViewGroup) index.findViewById(R.id.layout_index_points)).getChildCount());
		assertEquals(R.drawable.home_message, shadowOf(((ImageView) index.findViewById(R.id.image_message)).getDrawable()).getCreatedFromResId());
		// The update dialog appears after its own server answer. The test searches all shown
		// dialogs for it because the latest dialog could be a different one.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog));
		Dialog update = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).findFirst().get();
		assertEquals("发现1.1.0新版本", ((TextView) update.findViewById(R.id.version_name)).getText().toString());
		// logged out, investing leads to login
		index.findViewById(R.id.button_invest).performClick();
		assertEquals(LoginActivity.class.getName(), nextScreen());

		// the notices scroll, and stop when the screen is gone
		HomeNoticeView bar = index.findViewById(R.id.home_notice_horizontalscrollview);
		waitFor(() -> bar.getScrollX() > 0);
		// Destroys the screen while the bar is scrolling. The real sleeps let any timed scroll
		// step fall due, and idling the main looper runs whatever was posted. The position must
		// not move between the two readings.
		controller.pause().stop().destroy();
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		int stopped = bar.getScrollX();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(stopped, bar.getScrollX());
	}

	@Test
	public void loggedInTheInvestButtonOpensTheScreenOfTheProjectsCategory() throws Exception {
		// Storing a user id in shared preferences before open is what makes the screen act as
		// logged in.
		SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication()).setStringValue("userid", "10001");
		open();
		// two unread messages: the one to everyone and the user's own
		assertEquals(R.drawable.home_message_news, shadowOf(((ImageView) index.findViewById(R.id.image_message)).getDrawable()).getCreatedFromResId());
		index.findViewById(R.id.button_invest).performClick();
		assertEquals(InvestActivity.class.getName(), nextScreen());
		// A pause and resume mimics coming back from the started screen before the next click.
		controller.pause().resume();
		// Page 1 holds a project of another category, and its invest button leads to the
		// experience investment screen.
		projects.setCurrentItem(1);
		assertEquals("立即投资", ((Button) index.findViewById(R.id.button_invest)).getText().toString());
		index.findViewById(R.id.button_invest).performClick();
		assertEquals(ExperienceInvestActivity.class.getName(), nextScreen());
	}
}
