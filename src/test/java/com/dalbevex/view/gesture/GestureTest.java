/*
 * Drives the gesture-lock screens with synthetic touch sequences on the lock view, then checks the
 * status text, the stored preference and the activity result. The @Before step writes a user id
 * and phone number to the shared preferences, so each test runs as a logged-in user. The tests
 * then set a pattern twice, verify it, use up the wrong-attempt limit and press each exit button.
 * A pattern is stored as the digits of its cells in drawing order, so cells 0, 1, 2, 5 become
 * "0125".
 */
package com.dalbevex.view.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.zenvarel.yiquan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GestureTest extends ServerTest {

	private SharedpreferencesTools prefs;

	@Before
	public void loggedIn() {
		prefs = SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication());
		prefs.setStringValue("userid", "10001");
		prefs.setStringValue("phonenum", "13800138000");
	}

	/** Draws through the given points (0-8, left to right, top to bottom) with one finger. */
	private static void draw(Activity screen, int... points) {
		View lock = screen.findViewById(R.id.gestureLockView);
		// A cell is a third of the shorter side, so the 3x3 grid is square and centred. A 300x450
		// view gives cells of 100 and a vertical offset of (450-300)/2 = 75.
		float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
		long now = SystemClock.uptimeMillis();
		// The loop runs points.length + 1 times: DOWN on the first point, MOVE on each later one,
		// and an extra pass that repeats the last point as UP.
		for (int i = 0; i <= points.length; i++) {
			// The Math.min clamp is what lets the extra UP pass reuse the final point without
			// going past the array.
			int p = points[Math.min(i, points.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share the down time "now" and get event times now+i in order. The x and y
			// values are the centre of column p % 3 and row p / 3, so p = 5 lands in column 2, row
			// 1.
			lock.dispatchTouchEvent(MotionEvent.obtain(now, now + i, action,
					(lock.getWidth() - 3 * cell) / 2 + (p % 3 + 0.5f) * cell,
					(lock.getHeight() - 3 * cell) / 2 + (p / 3 + 0.5f) * cell, 0));
		}
	}

	private static String state(Activity screen) {
		return ((TextView) screen.findViewById(R.id.text_state)).getText().toString();
	}

	/**
	 * Checks that the verify screen finished with Verify_Request_Code as its result code. Returns
	 * the response extra, or 0 if the result intent lacks it.
	 */
	private static int verifyCode(Activity screen) {
		assertTrue(screen.isFinishing());
		assertEquals(GestureVerifyActivity.Verify_Request_Code, shadowOf(screen).getResultCode());
		return shadowOf(screen).getResultIntent().getIntExtra(GestureVerifyActivity.Verify_Response_Code_Key, 0);
	}

	@Test
	public void aGestureDrawnTwiceIsStoredAndThenVerified() throws Exception {
		GestureSetActivity set = Robolectric.buildActivity(GestureSetActivity.class).setup().get();
		// Three cells fall under the four-cell minimum, so nothing is recorded.
		draw(set, 0, 1, 2);
		assertEquals("绘制的个数不能低于4个", state(set));
		// The first valid drawing is held, and the screen asks for it again.
		draw(set, 0, 1, 2, 5);
		assertEquals("请再次确认手势密码", state(set));
		// A second drawing that differs is rejected. The next drawing at 69 matches the held one,
		// so "0125" is saved.
		draw(set, 0, 1, 2, 4);
		assertEquals("两次密码输入不一致！", state(set));
		draw(set, 0, 1, 2, 5);
		assertEquals("0125", prefs.getStringValue("gesture"));
		assertEquals(GestureSetActivity.Set_Request_Code, shadowOf(set).getResultCode());
		assertEquals(GestureSetActivity.Set_Success, shadowOf(set).getResultIntent().getIntExtra("set_code", 0));

		GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
		// A fresh verify screen checks against the stored "0125". The wrong pattern leaves four of
		// the five tries.
		draw(verify, 0, 1, 2, 4);
		assertEquals("密码错误，还可以再绘制4次", state(verify));
		draw(verify, 0, 1, 2, 5);
		assertEquals(GestureVerifyActivity.Verify_Success, verifyCode(verify));
	}

	@Test
	public void fiveWrongPatternsFailTheVerification() {
		prefs.setStringValue("gesture", "0125");
		GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
		// Four wrong tries keep the screen open. The fifth at 89 shows the toast and ends with
		// Verify_Fail.
		for (int i = 0; i < 4; i++) {
			draw(verify, 8, 7, 6, 3);
		}
		assertTrue(!verify.isFinishing());
		draw(verify, 8, 7, 6, 3);
		assertEquals("错误次数超过5次，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(GestureVerifyActivity.Verify_Fail, verifyCode(verify));
	}

	@Test
	public void forgetOtherAndBackReturnTheirCodesUnderTheServersHeadPicture() throws Exception {
		prefs.setStringValue("gesture", "0125");
		// Each entry pairs a button id with the response code that button should return.
		int[][] buttonAndCode = {
				{R.id.button_forget, GestureVerifyActivity.Forget_Gesture},
				{R.id.button_other, GestureVerifyActivity.Other_Login},
				{R.id.layout_back, GestureVerifyActivity.Cancle_Login}};
		for (int[] pair : buttonAndCode) {
			// Each button gets a new activity whose intent carries type_key 1. With that extra,
			// the back layout is shown, as the check at 104 expects.
			GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class,
					GestureVerifyActivity.getIntent(RuntimeEnvironment.getApplication(), GestureVerifyActivity.Verify_Request_Code).putExtra("type_key", 1)).setup().get();
			assertEquals(View.VISIBLE, verify.findViewById(R.id.layout_back).getVisibility());
			verify.findViewById(pair[0]).performClick();
			assertEquals(pair[1], verifyCode(verify));
		}
		// Built without type_key, this screen hides the back layout, as asserted at 112.
		GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
		// The head image is only checked once sex_key has become 1. The expected drawable is then
		// the male picture.
		waitFor(() -> prefs.getIntValue("sex_key", -1) == 1);
		ImageView head = verify.findViewById(R.id.image_head);
		assertEquals(R.drawable.my_head_man, shadowOf(head.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, verify.findViewById(R.id.layout_back).getVisibility());
	}
}
