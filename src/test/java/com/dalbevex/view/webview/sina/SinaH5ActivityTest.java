/*
 * Tests the payment page screen, which wraps the payment service's web flow and returns a result
 * code to its caller. open logs in and starts the screen with a SinaBean whose isCallBack picks
 * the mode. With 0, requestUrl is an HTML form loaded as data, and reaching callbackUrl makes the
 * screen ask the server for the order's status. With 1, requestUrl is loaded as an address and
 * reaching callbackUrl counts as success. Leaving through the back button asks for confirmation
 * and reports cancel.
 */
package com.dalbevex.view.webview.sina;

import static com.dalbevex.view.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.dalbevex.ServerTest;
import com.dalbevex.view.Screens;
import com.google.gson.JsonObject;
import com.zenvarel.yiquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The payment page in front of the payment service, which stands outside: only a test sets an order paid. */
public class SinaH5ActivityTest extends ServerTest {

	private SinaH5Activity open(int isCallBack, String requestUrl, String callbackUrl) {
		Screens.login();
		SinaH5Activity.SinaBean bean = new SinaH5Activity.SinaBean();
		bean.isCallBack = isCallBack;
		bean.requestUrl = requestUrl;
		bean.callbackUrl = callbackUrl;
		bean.source = SinaH5Activity.Source_Type_Invest;
		return Robolectric.buildActivity(SinaH5Activity.class, new Intent().putExtra(SinaH5Activity.Bean_Key, bean)).setup().get();
	}

	/** The payment service's page goes on to this address. */
	private void arrive(SinaH5Activity page, String url) {
		WebViewClient client = shadowOf(page.mWebView).getWebViewClient();
		// The client must return false, so the web view goes on loading the address whatever the
		// screen does with it.
		assertFalse(client.shouldOverrideUrlLoading(page.mWebView, url));
	}

	private int result(SinaH5Activity page) {
		// Gives 0 when the screen set no result code.
		return shadowOf(page).getResultIntent().getIntExtra(SinaH5Activity.Sina_Response_Key, 0);
	}

	@Test
	public void theReturnAddressIsQueriedUnpaidUntilTheTestSetsThePaymentPaid() throws Exception {
		// The orderId matches the one in the return address, so the screen's status query finds
		// this record.
		JsonObject order = new JsonObject();
		order.addProperty("investId", "ITEST");
		order.addProperty("userId", "10001");
		order.addProperty("borrowId", "P1003");
		order.addProperty("investMoney", 1000.0);
		order.addProperty("status", "unpaid");
		order.addProperty("orderId", "OTEST");
		server.state.getAsJsonArray("investments").add(order);
		String form = "<html><body><form action=\"" + server.base + "page/pay\"></form></body></html>";
		String back = server.base + "page/return?orderId=OTEST&transType=Invest";

		SinaH5Activity unpaid = open(0, form, back);
		assertEquals("投资", text(unpaid, R.id.text_center));
		assertEquals(form, shadowOf(unpaid.mWebView).getLastLoadDataWithBaseURL().data);
		arrive(unpaid, back);
		waitFor(unpaid::isFinishing);
		// The query sees status unpaid, so the screen finishes with the fail code and a toast.
		assertEquals(SinaH5Activity.Sina_Response_Fail, result(unpaid));
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

		// Changing the same record in server.state is enough, because the next query reads the
		// paid status.
		order.addProperty("status", "paid");
		SinaH5Activity paid = open(0, form, back);
		arrive(paid, back);
		waitFor(paid::isFinishing);
		assertEquals(SinaH5Activity.Sina_Response_Success, result(paid));
	}

	@Test
	public void withoutAQueryTheReturnAddressIsSuccessAndLeavingIsCancel() throws Exception {
		String pay = server.base + "page/pay?orderId=O1&transType=Invest";
		String back = server.base + "page/return?orderId=O1&transType=Invest";
		SinaH5Activity page = open(1, pay, back);
		assertEquals(pay, shadowOf(page.mWebView).getLastLoadedUrl());
		// An address other than the callback keeps the page open.
		arrive(page, server.base + "page/pay?step=2");
		assertFalse(page.isFinishing());
		arrive(page, back);
		assertTrue(page.isFinishing());
		assertEquals(SinaH5Activity.Sina_Response_Success, result(page));

		SinaH5Activity left = open(1, pay, back);
		left.findViewById(R.id.layout_left).performClick();
		// Cancelling the confirmation dialog closes it and keeps the page open, while confirming
		// with button_clear finishes the page with the cancel code.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_cancle).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(left.isFinishing());
		left.findViewById(R.id.layout_left).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_clear).performClick();
		assertTrue(left.isFinishing());
		assertEquals(SinaH5Activity.Sina_Response_Cancle, result(left));
	}
}
