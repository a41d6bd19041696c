package com.dalbevex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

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
		Context app = RuntimeEnvironment.getApplication();
		String url = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
				.metaData.getString("SERVER_URL");
		server = StandInServer.start(Uri.parse(url).getPort());
	}

	@After
	public void stopServer() {
		server.stop();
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
