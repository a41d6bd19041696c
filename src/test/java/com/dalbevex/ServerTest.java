package com.dalbevex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.dalbevex.base.BaseApplication;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.index.account.card.MyCardInvestListActivity;
import com.dalbevex.view.index.account.more.MoreActivity;
import com.dalbevex.view.index.integral.order.OrderActivity;
import com.dalbevex.view.login.LoginActivity;
import com.dalbevex.view.message.MessageActivity;
import com.dalbevex.view.reset.login.ResetLoginPasswordPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Runs each test against a fresh stand-in server, at the address that the app's SERVER_URL setting names. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(Uri.parse(GsonRequest.getServerUrl(RuntimeEnvironment.getApplication())).getPort());
	}

	/**
	 * Lets the requests still under way answer (a late reply would reach a screen of this test during
	 * the next one), stops the server and clears what screens keep of themselves in statics.
	 */
	@After
	public void stopServer() throws InterruptedException {
		waitFor(() -> BaseApplication.getOkHttpClient().getDispatcher().getRunningCallCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
		IndexActivity.getInstance = null;
		IndexActivity.position = 0;
		LoginActivity.getInstance = null;
		MessageActivity.getInstance = null;
		MoreActivity.getInstance = null;
		MyCardInvestListActivity.getInstance = null;
		OrderActivity.getInstance = null;
		ResetLoginPasswordPhoneActivity.getInstance = null;
	}

	/** Lets the network threads answer and the main looper run what they post, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
