/*
 * Drives the receipt-address screens of user 10001 against a server whose state each test reads
 * and edits directly. openList waits until the list shows as many rows as the server holds
 * addresses. Screens the list starts are built from its recorded intents, and backOnTheList pauses
 * and resumes the list so it reloads after them. settle waits until no HTTP call is running and
 * then drains the main looper, so replies reach the views before the next check.
 */
package com.dalbevex.view.address;

import static com.dalbevex.view.Screens.find;
import static com.dalbevex.view.Screens.text;
import static com.dalbevex.view.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.dalbevex.Lists;
import com.dalbevex.ServerTest;
import com.dalbevex.base.BaseApplication;
import com.dalbevex.view.Screens;
import com.dalbevex.view.address.list.AddressListActivity;
import com.dalbevex.view.index.integral.order.OrderActivity;
import com.dalbevex.widget.province.WheelView;
import com.google.gson.JsonParser;
import com.zenvarel.yiquan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The receipt addresses of user 10001, who starts with one, the default: 张伟, 北京市 北京市 朝阳区 建国路88号. */
public class AddressTest extends ServerTest {

	private ActivityController<AddressListActivity> listController;
	private AddressListActivity list;

	@Before
	public void loggedIn() {
		Screens.login();
		// isRefush is static, so it is cleared before each test in case a value set earlier would
		// carry over.
		AddressListActivity.isRefush = false;
	}

	private void openList(Intent intent) throws Exception {
		listController = Robolectric.buildActivity(AddressListActivity.class, intent).setup();
		list = listController.get();
		// Counting against the server rather than a fixed number waits out the first load,
		// whatever the test added to the state.
		waitFor(() -> Lists.count(list.findViewById(R.id.address_list)) == server.state.getAsJsonArray("addresses").size());
	}

	private View row(int i) {
		return Lists.row(list.findViewById(R.id.address_list), i);
	}

	/** Lets the requests under way answer. */
	private static void settle() throws Exception {
		waitFor(() -> BaseApplication.getOkHttpClient().getDispatcher().getRunningCallCount() == 0);
		// Idling the looper afterwards runs the work that the replies posted to it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Back on the list after another screen, which reloads when flagged. */
	private void backOnTheList() throws Exception {
		listController.pause().resume();
		settle();
	}

	private static PopupWindow picker() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void pick(int province, int city, int area) {
		// Each wheel is set by index before confirming; in the first test 3, 1, 1 picks the
		// district stored as 440305.
		View window = picker().getContentView();
		((WheelView) window.findViewById(R.id.id_province)).setCurrentItem(province);
		((WheelView) window.findViewById(R.id.id_city)).setCurrentItem(city);
		((WheelView) window.findViewById(R.id.id_district)).setCurrentItem(area);
		window.findViewById(R.id.button_complete).performClick();
	}

	@Test
	public void anAddressIsAddedWithThePickedAreaAndEdited() throws Exception {
		openList(new Intent());
		assertEquals("北京市 北京市 朝阳区 建国路88号", Lists.text(row(0), R.id.text_address));
		assertEquals("默认地址", Lists.text(row(0), R.id.default_text));
		list.findViewById(R.id.layout_right).performClick();
		// Robolectric only records started intents, so the add screen is built from the one the
		// list started.
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		settle();
		add.findViewById(R.id.text_region).performClick();
		assertTrue(picker().isShowing());
		pick(3, 1, 1);
		assertEquals("广东省 深圳市 南山区", text(add, R.id.text_region));
		type(add, R.id.edit_consignee, "李娜");
		// Ten digits fail the mobile check, so the save stops at a format toast.
		type(add, R.id.edit_phone, "1390000111");
		type(add, R.id.edit_address, "科技园1号");
		add.findViewById(R.id.layout_right).performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edit_phone, "13900001111");
		add.findViewById(R.id.layout_right).performClick();
		waitFor(add::isFinishing);
		assertEquals("440305", find(server, "addresses", "receiver", "李娜").get("areaId").getAsString());
		backOnTheList();
		assertEquals("广东省 深圳市 南山区 科技园1号", Lists.text(row(1), R.id.text_address));
		// A new address is not the default: its row offers set-as-default, and after editing its
		// server status is still 0.
		assertEquals("设为默认", Lists.text(row(1), R.id.default_text));

		row(1).findViewById(R.id.address_update).performClick();
		Intent editing = shadowOf(list).getNextStartedActivity();
		UpdateAddressActivity edit;
		synchronized (server) {
			// the server answers nothing meanwhile: the picker is filled from what the add screen cached
			edit = Robolectric.buildActivity(UpdateAddressActivity.class, editing).setup().get();
			assertEquals("李娜", text(edit, R.id.edit_consignee));
			assertEquals("广东省 深圳市 南山区", text(edit, R.id.text_region));
			edit.findViewById(R.id.text_region).performClick();
			assertTrue(picker().isShowing());
			picker().dismiss();
		}
		type(edit, R.id.edit_address, "科技园2号");
		edit.findViewById(R.id.layout_right).performClick();
		waitFor(edit::isFinishing);
		backOnTheList();
		assertEquals("广东省 深圳市 南山区 科技园2号", Lists.text(row(1), R.id.text_address));
		assertEquals(0, find(server, "addresses", "receiver", "李娜").get("status").getAsInt());
	}

	@Test
	public void tappingAnAddressMakesItTheDefaultAndDeletingTheDefaultPassesItOn() throws Exception {
		// A second, non-default address is put on the server before the list opens.
		server.state.getAsJsonArray("addresses").add(JsonParser.parseString("{id: '1002', userId: '10001', receiver: '李娜', "
				+ "mobile: '13900001111', areaId: '310104', detailAddress: '衡山路1号', zipCode: '', status: 0}"));
		openList(new Intent());
		row(1).findViewById(R.id.address_layout).performClick();
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// Changing the default is a server round trip, so the new label is awaited before the old
		// row is checked.
		waitFor(() -> "默认地址".equals(Lists.text(row(1), R.id.default_text)));
		assertEquals("设为默认", Lists.text(row(0), R.id.default_text));
		// The unchanged street shows that setting the default does not rewrite the address's other
		// fields.
		assertEquals("衡山路1号", find(server, "addresses", "id", "1002").get("detailAddress").getAsString());

		row(1).findViewById(R.id.address_delete).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Deleting the default leaves one row, and the server gives default status 1 to address
		// 1001.
		waitFor(() -> Lists.count(list.findViewById(R.id.address_list)) == 1);
		assertEquals("默认地址", Lists.text(row(0), R.id.default_text));
		assertEquals(1, find(server, "addresses", "id", "1001").get("status").getAsInt());
	}

	@Test
	public void anAddressPickedForAnOrderIsKept() throws Exception {
		server.state.getAsJsonArray("addresses").remove(0);
		ActivityController<OrderActivity> orderController = Robolectric.buildActivity(OrderActivity.class).setup();
		OrderActivity order = orderController.get();
		waitFor(() -> "请填写您的收货地址".equals(text(order, R.id.text_address)));
		order.findViewById(R.id.layout_address).performClick();
		ShadowActivity.IntentForResult picking = shadowOf(order).getNextStartedActivityForResult();
		orderController.pause();
		// JsonObject.add replaces the addresses member, so the list loads two addresses after the
		// order screen saw none.
		server.state.add("addresses", JsonParser.parseString("[{id: '1001', userId: '10001', receiver: '张伟', mobile: '13800138000', "
				+ "areaId: '110105', detailAddress: '建国路88号', zipCode: '', status: 1}, {id: '1002', userId: '10001', "
				+ "receiver: '李娜', mobile: '13900001111', areaId: '310104', detailAddress: '衡山路1号', zipCode: '', status: 0}]"));
		// Opened with the intent the order screen started for a result, the list is in picking
		// mode: delete is hidden and tapping a row finishes the list.
		openList(picking.intent);
		assertEquals(View.GONE, row(1).findViewById(R.id.address_delete).getVisibility());
		row(1).findViewById(R.id.address_layout).performClick();
		assertTrue(list.isFinishing());
		// The list's result is handed to the order screen, then resume and settle let any reload
		// finish before the check.
		shadowOf(order).receiveResult(picking.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		orderController.resume();
		settle();
		// Here the region parts are joined without spaces, and the picked address 1002 is kept
		// while the order screen stays open.
		assertEquals("上海市上海市徐汇区 衡山路1号", text(order, R.id.text_address));
		assertEquals("1002", order.getAddress().id);
		assertFalse(order.isFinishing());
	}
}
