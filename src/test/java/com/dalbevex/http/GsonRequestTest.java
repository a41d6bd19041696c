/*
 * Sends login requests through GsonRequest to the server started by ServerTest and checks the
 * message code and bean that reach the handler for a success, a wrong password and an unreachable
 * server. It also checks that SignTools can encrypt and decrypt a long body. Each test waits until
 * the first reply is recorded.
 */
package com.dalbevex.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalbevex.ServerTest;
import com.dalbevex.bean.http.request.login.LoginReqBean;
import com.dalbevex.bean.http.response.BaseResponseBean;
import com.dalbevex.bean.http.response.ResponseCurrencyBean;
import com.dalbevex.bean.http.response.login.LoginResBean;
import com.dalbevex.tool.SignTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class GsonRequestTest extends ServerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Message> replies = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The message is copied because the Looper recycles the original after handleMessage
			// returns, which would clear its fields.
			replies.add(Message.obtain(msg));
		}
	};

	private void login(String password) throws Exception {
		LoginReqBean bean = new LoginReqBean(context);
		bean.mobile = "13800138000";
		bean.password = password;
		// The same handler is passed in both handler places, so success and failure replies alike
		// end up in replies. 100002 is the code expected back as what on success.
		GsonRequest.getInstance(context).sendPost(SignTools.getSignStr(bean), handler, handler, 100002, LoginResBean.class, context);
		// waitFor fails the test with "timed out" if no reply comes before it gives up.
		waitFor(() -> !replies.isEmpty());
	}

	@Test
	public void loginReachesTheHandlerWithTheUser() throws Exception {
		login("abc123");
		assertEquals(100002, replies.get(0).what);
		assertEquals("10001", ((LoginResBean) replies.get(0).obj).userId);
	}

	@Test
	public void wrongPasswordGives99902WithTheServersMessage() throws Exception {
		login("abc124");
		// A wrong password is expected to give code 99902, and the server's own message is passed
		// along in resMsg.
		assertEquals(99902, replies.get(0).what);
		assertEquals("账号或密码错误", ((BaseResponseBean) replies.get(0).obj).resMsg);
	}

	@Test
	public void noServerGivesTheNetworkError() throws Exception {
		// With the server stopped before the request, the call cannot connect, and the network
		// error code 99904 is expected.
		server.stop();
		login("abc123");
		assertEquals(99904, replies.get(0).what);
	}

	/** A body far longer than one RSA block goes through SignTools' encryption and back. */
	@Test
	public void signToolsRoundTripsALongBody() throws Exception {
		BaseResponseBean bean = new BaseResponseBean();
		// new char[1000] is all '\0', so this builds 1000 copies of one CJK character, which is
		// 3000 bytes in UTF-8.
		bean.resMsg = new String(new char[1000]).replace('\0', '泉');
		ResponseCurrencyBean signed = new ResponseCurrencyBean();
		// The signed string travels in resMsg, and the test expects getDecryptBean to recover the
		// original text from it.
		signed.resMsg = SignTools.getSignStr(bean);
		assertEquals(bean.resMsg, SignTools.getDecryptBean(BaseResponseBean.class, context, signed, handler).resMsg);
	}
}
