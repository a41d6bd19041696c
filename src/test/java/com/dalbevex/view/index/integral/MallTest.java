/*
 * Exercises the integral mall end to end against the test server: paged area grids, instant
 * voucher exchanges, goods orders with a picked address, refusal when integral is too low, and the
 * record screens. Each test starts logged in. The helpers started, details and successDialog wait
 * for an asynchronous screen start, server data or dialog before they assert. integral reads the
 * user's balance straight from the server state, so a test can check what a screen action changed
 * on the server. Robolectric does not run a started activity by itself, so the tests build the
 * next screen from the captured intent and hand results back with receiveResult.
 */
package com.dalbevex.view.index.integral;

import static com.dalbevex.Lists.count;
import static com.dalbevex.Lists.pull;
import static com.dalbevex.Lists.refreshing;
import static com.dalbevex.Lists.row;
import static com.dalbevex.Lists.text;
import static com.dalbevex.view.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbevex.ServerTest;
import com.dalbevex.bean.http.response.integral.IntegralAreaResBean.Commodity;
import com.dalbevex.bean.view.webview.WebBean;
import com.dalbevex.view.Screens;
import com.dalbevex.view.address.list.AddressListActivity;
import com.dalbevex.view.index.account.card.MyCardActivity;
import com.dalbevex.view.index.integral.area.AreaActivity;
import com.dalbevex.view.index.integral.details.CommodityDetailsActivity;
import com.dalbevex.view.index.integral.dialog.SuccessDialog;
import com.dalbevex.view.index.integral.order.OrderActivity;
import com.dalbevex.view.index.integral.recorder.exchange.ExchangeRecordActivity;
import com.dalbevex.view.index.integral.recorder.integral.IntegralRecordActivity;
import com.dalbevex.view.webview.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvarel.yiquan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** User 10001 has 1200 integral; the goods are C1001-C1009, the voucher products C2001-C2003. */
public class MallTest extends ServerTest {

	@Before
	public void loggedIn() {
		Screens.login();
	}

	/**
	 * Waits until a start is queued, then removes the first queued start and asserts that it
	 * targets the given screen. It fails if that first start goes to another screen. The intent is
	 * returned so its extras can be read.
	 */
	private static Intent started(Activity activity, Class<?> screen) throws InterruptedException {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Builds the details screen for one commodity id and waits until the commodity name view is
	 * non-empty, which is when the server's answer has been bound.
	 */
	private CommodityDetailsActivity details(String commodityId) throws InterruptedException {
		CommodityDetailsActivity details = Robolectric.buildActivity(CommodityDetailsActivity.class,
				new Intent().putExtra(CommodityDetailsActivity.Commodity_Id_Key, commodityId)).setup().get();
		waitFor(() -> !Screens.text(details, R.id.text_commodity).isEmpty());
		return details;
	}

	/**
	 * The latest dialog must be a showing SuccessDialog. Its message is compared exactly, with its
	 * spacing and line break.
	 */
	private static Dialog successDialog(String content) throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(content, ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
		return dialog;
	}

	/**
	 * Reads user 10001's integral from the server state, not from any screen.
	 */
	private long integral() {
		return find(server, "users", "userId", "10001").get("integral").getAsLong();
	}

	@Test
	public void theGoodsAreaShowsEightAPageAtTwoColumnsAndAProductOpensItsPage() throws Exception {
		AreaActivity area = Robolectric.buildActivity(AreaActivity.class,
				new Intent().putExtra(AreaActivity.Title_Key, "实物专区")).setup().get();
		View pulled = area.findViewById(R.id.area_grid);
		// The grid is the first child of the first child of the pull wrapper, so this path depends
		// on the wrapper's own layout.
		GridView grid = (GridView) ((ViewGroup) ((ViewGroup) pulled).getChildAt(0)).getChildAt(0);
		// The first page holds 8 products. Pulling up (false) loads the ninth, and a second pull
		// finds nothing more and shows the no-more-data toast.
		waitFor(() -> grid.getCount() == 8);
		pull(pulled, false);
		waitFor(() -> grid.getCount() == 9);
		pull(pulled, false);
		waitFor(() -> area.getString(R.string.list_nomore_data).equals(ShadowToast.getTextOfLatestToast()));
		// getView builds a fresh row for index 8, the ninth product, instead of reading a laid-out
		// child that may not exist.
		View product = grid.getAdapter().getView(8, null, grid);
		assertEquals("扫地机器人", text(product, R.id.text_name));
		assertEquals("12,000积分", text(product, R.id.text_intergral));
		View image = product.findViewById(R.id.image_area);
		// The picture's height is its width divided by 1.4 and cut to an int; for example, a width
		// of 280 gives 200.
		assertEquals((int) (image.getLayoutParams().width / 1.4f), image.getLayoutParams().height);
		product.findViewById(R.id.area_layout).performClick();
		// The product opens a web page described by the WebBean stored under "bean_key", and the
		// page's url carries the commodity id.
		WebBean page = (WebBean) started(area, WebViewActivity.class).getSerializableExtra("bean_key");
		assertEquals(server.base + "page/commodity?commodityId=C1009", page.url);

		// With Is_Dummy set, the area shows the voucher products, three of them.
		AreaActivity virtual = Robolectric.buildActivity(AreaActivity.class,
				new Intent().putExtra(AreaActivity.Is_Dummy, true)).setup().get();
		GridView vouchers = (GridView) ((ViewGroup) ((ViewGroup) virtual.findViewById(R.id.area_grid)).getChildAt(0)).getChildAt(0);
		waitFor(() -> vouchers.getCount() == 3);
		assertEquals("10元现金券", text(vouchers.getAdapter().getView(0, null, vouchers), R.id.text_name));
	}

	@Test
	public void aVoucherProductIsExchangedAtOnceIntoMyVouchers() throws Exception {
		CommodityDetailsActivity details = details("C2001");
		assertEquals("剩余：500", Screens.text(details, R.id.text_inventory));
		details.findViewById(R.id.button_redeem).performClick();
		// The dialog's see button leads to the user's vouchers screen, checked on the next line.
		successDialog("10元现金券已放入  \"我的卡券\"  \n请点击查看").findViewById(R.id.button_see).performClick();
		started(details, MyCardActivity.class);
		// 1200 minus 900 shows that C2001 cost 300 integral, taken right away.
		assertEquals(900, integral());
		JsonArray vouchers = server.state.getAsJsonArray("vouchers");
		// The new voucher is appended, so it is the last entry.
		JsonObject voucher = vouchers.get(vouchers.size() - 1).getAsJsonObject();
		assertEquals("10001 CASH_VOUCHER 10 CANUSE", voucher.get("userId").getAsString() + " " + voucher.get("rewardType").getAsString()
				+ " " + voucher.get("voucherName").getAsString() + " " + voucher.get("voucherStatus").getAsString());
		// Inventory drops by one, from the 500 shown on the screen to 499.
		assertEquals(499, find(server, "commodities", "commodityId", "C2001").get("inventoryNum").getAsInt());
	}

	@Test
	public void goodsAreOrderedToAPickedAddressWithAMessage() throws Exception {
		// Adds a second address for user 10001, which becomes row 1 of the address list and the
		// address finally ordered to.
		server.state.getAsJsonArray("addresses").add(JsonParser.parseString("{id: '1002', userId: '10001', receiver: '李娜', "
				+ "mobile: '13900001111', areaId: '310104', detailAddress: '衡山路1号', zipCode: '', status: 0}"));
		CommodityDetailsActivity details = details("C1001");
		details.findViewById(R.id.button_redeem).performClick();
		// the commodity crosses to the order page as a parcel, its page and middle picture too
		Parcel parcel = Parcel.obtain();
		// Writing the start intent to a Parcel and reading it back sends the commodity through its
		// Parcelable code, as a real start between screens would.
		started(details, OrderActivity.class).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent sent = Intent.CREATOR.createFromParcel(parcel);
		// Without this class loader the bundle could not rebuild the Commodity when the extra is
		// read.
		sent.setExtrasClassLoader(Commodity.class.getClassLoader());
		Commodity commodity = sent.getParcelableExtra(OrderActivity.Commodity_Bean_Key);
		assertEquals(server.base + "page/commodity?commodityId=C1001", commodity.commodityDetailUrl);
		assertEquals(server.base + "img/goods-cup-middle.png", commodity.middleImgUrl);
		ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, sent).setup();
		OrderActivity order = controller.get();
		// C1001 costs 800, which leaves 1200 - 800 = 400 at the end.
		assertEquals("800", Screens.text(order, R.id.text_pay_integral));
		// The address is fetched from the server, so the test waits for the text.
		waitFor(() -> "北京市北京市朝阳区 建国路88号".equals(Screens.text(order, R.id.text_address)));
		// a pull while offline still ends
		ConnectivityManager network = (ConnectivityManager) order.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network means offline. A pull down (true) must still stop refreshing, and
		// the network is restored afterwards so that the later calls go through.
		shadowOf(network).setActiveNetworkInfo(null);
		pull(order.findViewById(R.id.main_scrollview), true);
		waitFor(() -> !refreshing(order.findViewById(R.id.main_scrollview)));
		shadowOf(network).setActiveNetworkInfo(online);
		order.findViewById(R.id.layout_address).performClick();
		// The address click starts the list screen for a result, and this takes that request.
		ShadowActivity.IntentForResult picking = shadowOf(order).getNextStartedActivityForResult();
		// The order screen is paused while the list screen is in front and resumed after the
		// result is handed back, following a real lifecycle.
		controller.pause();
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, picking.intent).setup().get();
		View addresses = list.findViewById(R.id.address_list);
		waitFor(() -> count(addresses) == 2);
		row(addresses, 1).findViewById(R.id.address_layout).performClick();
		shadowOf(order).receiveResult(picking.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		controller.resume();
		// The message is typed with surrounding spaces, but the stored leaveMsg has none, so the
		// text is trimmed before it is sent.
		Screens.type(order, R.id.edit_message, " 请用顺丰 ");
		order.findViewById(R.id.button_confirm).performClick();
		successDialog("我们将于7个工作日内发出，谢谢您的 参与，详情可在我的兑换中查看。").findViewById(R.id.button_see).performClick();
		started(order, ExchangeRecordActivity.class);
		// Two exchanges already exist, so the new order is numbered DH000003.
		JsonObject exchange = find(server, "exchanges", "orderNumber", "DH000003");
		assertEquals("C1001 1002 请用顺丰 待发货", exchange.get("commodityId").getAsString() + " " + exchange.get("receiptAddressId").getAsString()
				+ " " + exchange.get("leaveMsg").getAsString() + " " + exchange.get("orderStatus").getAsString());
		assertEquals(400, integral());
	}

	@Test
	public void tooLittleIntegralIsRefusedAndNothingChanges() throws Exception {
		// C2003 costs more than the user's 1200 integral, so the redeem is refused with a toast.
		// The integral, the inventory of 100 and the count of two exchanges all stay as they were.
		CommodityDetailsActivity details = details("C2003");
		details.findViewById(R.id.button_redeem).performClick();
		waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1200, integral());
		assertEquals(100, find(server, "commodities", "commodityId", "C2003").get("inventoryNum").getAsInt());
		assertEquals(2, server.state.getAsJsonArray("exchanges").size());
	}

	@Test
	public void theRecordsListTheExchangesAndTheIntegralThatInvestmentsEarnedAndExchangesSpent() throws Exception {
		ExchangeRecordActivity exchanges = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
		View rows = exchanges.findViewById(R.id.recoder_list);
		waitFor(() -> count(rows) == 2);
		// The four row texts are joined into one string, so a single failed assert shows them all.
		assertEquals("充电宝 1,350 订单号：DH000002 已发货", text(row(rows, 0), R.id.text_project_name) + " " + text(row(rows, 0), R.id.text_intergral)
				+ " " + text(row(rows, 0), R.id.text_order) + " " + text(row(rows, 0), R.id.text_order_state));

		// a paid investment of 10000 yuan in the 6-month 稳盈007 earns 600
		server.state.getAsJsonArray("investments").add(JsonParser.parseString("{investId: 'I9001', userId: '10001', borrowId: 'P1007', "
				+ "investMoney: 10000, investTime: '2026-12-16 09:00:00', status: 'paid'}"));
		// The record screen is built after the investment is added, so its fetch includes it. The
		// total is 1200 + 600 = 1,800. Row 0 is the investment's +600, and row 1 is the 1,350
		// spent on an exchange.
		IntegralRecordActivity integral = Robolectric.buildActivity(IntegralRecordActivity.class).setup().get();
		View records = integral.findViewById(R.id.recoder_list);
		waitFor(() -> count(records) == 10);
		assertEquals("1,800", Screens.text(integral, R.id.all_integral));
		assertEquals("+600 投资稳盈007", text(row(records, 0), R.id.text_integral) + " " + text(row(records, 0), R.id.text_source));
		assertEquals("-1,350 兑换充电宝", text(row(records, 1), R.id.text_integral) + " " + text(row(records, 1), R.id.text_source));
	}
}
