/*
 * Checks where the launch screen leads. On a first start it opens the three-page introduction,
 * whose last page's button opens the main screen and records the start by setting "1.0.0start_up"
 * to 1. Once that value is 1, the launcher goes straight to the main screen. launch builds the
 * launcher and waits out its delay, so each test takes several seconds.
 */
package com.dalbevex.view.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.introduce.IntroduceActivity;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SetupActivityTest extends ServerTest {

	/** Runs the launcher and waits out its splash (about four seconds) for the screen it opens. */
	private Intent launch() throws Exception {
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		// The fixed sleep covers most of the splash delay before the wait for the started screen
		// begins.
		Thread.sleep(3000);
		waitFor(() -> shadowOf(setup).peekNextStartedActivity() != null);
		return shadowOf(setup).getNextStartedActivity();
	}

	@Test
	public void aFirstStartGoesThroughTheIntroToTheMainScreen() throws Exception {
		Intent next = launch();
		assertEquals(IntroduceActivity.class.getName(), next.getComponent().getClassName());
		IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, next).setup().get();
		ViewPager pager = intro.findViewById(R.id.introduce_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// Moving to the last page should give its dot the checked drawable and make the enter
		// button on that page visible.
		pager.setCurrentItem(2);
		ImageView lastDot = (ImageView) ((LinearLayout) intro.findViewById(R.id.layout_point)).getChildAt(2);
		assertEquals(R.drawable.lun_check, shadowOf(lastDot.getDrawable()).getCreatedFromResId());
		View button = pager.getChildAt(2).findViewById(R.id.introduce_button);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals(IndexActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, SharedpreferencesTools.getInstance(intro).getIntValue("1.0.0start_up"));
	}

	@Test
	public void aLaterStartGoesStraightToTheMainScreen() throws Exception {
		// Setting the flag the introduction writes makes the launcher treat this as a later start.
		SharedpreferencesTools.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setIntValue("1.0.0start_up", 1);
		assertEquals(IndexActivity.class.getName(), launch().getComponent().getClassName());
	}
}
