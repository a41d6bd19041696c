/*
 * Checks the nickname screen after Screens.login: a name of spaces only is refused with a toast
 * and the screen stays open, while a padded name is saved trimmed on user 10001 in server.state,
 * and the screen closes once the server has answered.
 */
package com.dalbevex.view.nickname;

import static com.dalbevex.view.Screens.find;
import static com.dalbevex.view.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalbevex.ServerTest;
import com.dalbevex.view.Screens;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NickNameActivityTest extends ServerTest {

	@Test
	public void aNonBlankNicknameIsSavedAndTheScreenCloses() throws Exception {
		Screens.login();
		NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class).setup().get();
		type(nick, R.id.edit_nickname, "   ");
		nick.findViewById(R.id.button_complete).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertFalse(nick.isFinishing());

		// The stored value "小明" has no spaces, so the input is trimmed before it is sent.
		type(nick, R.id.edit_nickname, " 小明 ");
		nick.findViewById(R.id.button_complete).performClick();
		waitFor(nick::isFinishing);
		assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小明", find(server, "users", "userId", "10001").get("nickName").getAsString());
	}
}
