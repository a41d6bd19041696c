/*
 * Tests the two-tab message screen: notices sit in child 0 of message_main and messages in child
 * 1, and the layout_right button appears only on the message tab. logIn stores the user id in
 * preferences, puts the test's messages array into server.state and returns that user's
 * JsonObject, adding a user when none matches. message appends entries to the same array. The test
 * holds the very objects the server state holds, so it can later wait on fields such as
 * readMessages that the app's requests fill in.
 */
package com.dalbevex.view.message;

import static com.dalbevex.Lists.count;
import static com.dalbevex.Lists.pull;
import static com.dalbevex.Lists.row;
import static com.dalbevex.Lists.shownEmpty;
import static com.dalbevex.Lists.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevex.ServerTest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvarel.yiquan.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MessageActivityTest extends ServerTest {

	private ActivityController<MessageActivity> controller;
	private final JsonArray messages = new JsonArray();

	@After
	public void close() {
		// destroy runs only while MessageActivity.getInstance is non-null, so a test whose screen
		// is no longer registered is not torn down again.
		if (MessageActivity.getInstance != null) {
			controller.destroy();
		}
	}

	private JsonObject logIn(String userId) {
		SharedpreferencesTools.getInstance(RuntimeEnvironment.getApplication()).setStringValue("userid", userId);
		// Gson keeps a reference to the added array, so messages appended after logIn are still
		// part of server.state.
		server.state.add("messages", messages);
		// An existing user with this id is returned as is, so its stored fields, such as welcomed,
		// stay in force.
		for (int i = 0; i < server.state.getAsJsonArray("users").size(); i++) {
			if (server.state.getAsJsonArray("users").get(i).getAsJsonObject().get("userId").getAsString().equals(userId)) {
				return server.state.getAsJsonArray("users").get(i).getAsJsonObject();
			}
		}
		// An unknown id gets a new user with a fixed mobile; the first test relies on such a user
		// getting two welcome messages.
		JsonObject user = JsonParser.parseString("{userId: '" + userId + "', mobile: '13900139000'}").getAsJsonObject();
		server.state.getAsJsonArray("users").add(user);
		return user;
	}

	/**
	 * A null userId leaves the field out, making a message for everyone; in the second test M1
	 * (for 10001) and M2 (no userId) show for user 10001 while M3 (for 80002) does not, giving two
	 * rows.
	 */
	private void message(String id, int msgType, String time, String userId) {
		messages.add(JsonParser.parseString("{messageId: '" + id + "', msgType: " + msgType + ", title: '标题" + id + "', content: '内容" + id
				+ "', createTime: '" + time + "'" + (userId == null ? "" : ", userId: '" + userId + "'") + "}"));
	}

	/**
	 * The controller is kept so that close and the first test can destroy this screen.
	 */
	private MessageActivity open(Intent intent) {
		controller = Robolectric.buildActivity(MessageActivity.class, intent).setup();
		return controller.get();
	}

	/**
	 * The message page may not exist until its radio is clicked, which is why the waits on tab 1
	 * check for null first.
	 */
	private static View tab(MessageActivity activity, int index) {
		return ((ViewGroup) activity.findViewById(R.id.message_main)).getChildAt(index);
	}

	@Test
	public void readingAMessageMarksItReadAndItsBackLeadsToTheMessageTab() throws Exception {
		JsonObject user = logIn("80002");
		message("M1", MessageActivity.MessageType, "2026-01-01 09:00:00", null);
		MessageActivity activity = open(null);
		// A user with no notices gets the empty view on the notice tab, and the all-read button
		// stays hidden there.
		waitFor(() -> shownEmpty(tab(activity, 0)));
		assertEquals(View.GONE, activity.findViewById(R.id.layout_right).getVisibility());

		activity.findViewById(R.id.radio_message).performClick();
		// the two welcome messages of a new user, then the one to everyone
		waitFor(() -> tab(activity, 1) != null && count(tab(activity, 1)) == 3);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_right).getVisibility());
		// Index 2 is the message for everyone, after the two welcome rows; a visible layout_read
		// marks it unread.
		View row = row(tab(activity, 1), 2);
		assertEquals("标题M1", text(row, R.id.text_title));
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout_read).getVisibility());
		row.findViewById(R.id.mian_layout).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The list screen is destroyed before the details screen is built from the captured
		// intent.
		controller.destroy();
		MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, intent).setup().get();
		assertEquals("内容M1", text(details.getWindow().getDecorView(), R.id.notice_details));
		// The read mark is recorded by a server call, so the test waits until M1 appears in the
		// user's readMessages.
		waitFor(() -> user.has("readMessages") && user.getAsJsonArray("readMessages").contains(JsonParser.parseString("M1")));

		details.findViewById(R.id.layout_left).performClick();
		Intent back = shadowOf(details).getNextStartedActivity();
		// The back button restarts MessageActivity with Position_Key set to MessageType, so the
		// reopened screen shows the message tab, where M1 no longer has its unread mark.
		assertEquals(MessageActivity.MessageType, back.getIntExtra(MessageActivity.Position_Key, -1));
		MessageActivity again = open(back);
		waitFor(() -> tab(again, 1) != null && count(tab(again, 1)) == 3);
		assertEquals(View.GONE, row(tab(again, 1), 2).findViewById(R.id.layout_read).getVisibility());
	}

	@Test
	public void allReadClearsEveryUnreadMarkAndNoticesPageByEight() throws Exception {
		// welcomed set to true keeps user 10001 from getting welcome messages, so the message tab
		// holds exactly M1 and M2.
		logIn("10001").addProperty("welcomed", true);
		for (int i = 1; i <= 9; i++) {
			message("N" + i, MessageActivity.NoticeType, "2026-01-0" + i + " 09:00:00", null);
		}
		message("M1", MessageActivity.MessageType, "2026-02-01 09:00:00", "10001");
		message("M2", MessageActivity.MessageType, "2026-02-02 09:00:00", null);
		message("M3", MessageActivity.MessageType, "2026-02-03 09:00:00", "80002");
		MessageActivity activity = open(null);
		// Nine notices give a first page of eight, newest first, so N9 heads the list; the pull
		// below loads the ninth.
		waitFor(() -> count(tab(activity, 0)) == 8);
		assertEquals("标题N9", text(row(tab(activity, 0), 0), R.id.text_title));
		pull(tab(activity, 0), false);
		waitFor(() -> count(tab(activity, 0)) == 9);

		activity.findViewById(R.id.radio_message).performClick();
		waitFor(() -> tab(activity, 1) != null && count(tab(activity, 1)) == 2);
		// A single all-read click clears the unread mark on both rows.
		activity.findViewById(R.id.layout_right).performClick();
		waitFor(() -> row(tab(activity, 1), 0).findViewById(R.id.layout_read).getVisibility() == View.GONE
				&& row(tab(activity, 1), 1).findViewById(R.id.layout_read).getVisibility() == View.GONE);
	}
}
