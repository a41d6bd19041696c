/*
 * Part of the stand-in server (see StandInServer): the requests of personal info, transaction password, receipt addresses.
 *
 * - The payment password is kept by the payment service: Transaction records an order of "orders"
 *   {orderId, userId, transType "Transaction", operType "set"/"update"/"find", status "unpaid"} and answers
 *   its payment page; the password counts as set (MyMessage isSetPayPwd 1) once a "set" order of the user
 *   is paid, which only a test does.
 * - addresses: {id, userId, receiver, mobile, areaId, detailAddress, zipCode, status (1 = default)}; a user has
 *   at most one default: the first address becomes it, status "1" in an add or update moves it, deleting it
 *   passes it on to the user's first remaining address. Replies name the area, city and province from the
 *   "provinceCityAreas" table.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.str;

final class Personal {

	private static final String[] OPER_TYPES = {"set", "update", "find"};

	static void register(Map<String, StandInServer.Handler> handlers) {
		handlers.put("MyMessage", Personal::myMessage);
		handlers.put("Transaction", Personal::transaction);
		handlers.put("UpdateShortName", Personal::updateShortName);
		handlers.put("ProvinceCityAreas", (server, req) -> {
			JsonObject reply = new JsonObject();
			reply.add("provinces", server.state.getAsJsonArray("provinceCityAreas"));
			return reply;
		});
		handlers.put("ReceiptAddress", Personal::receiptAddress);
		handlers.put("DefaultReceiptAddress", Personal::defaultReceiptAddress);
		handlers.put("AddReceiptAddress", Personal::addReceiptAddress);
		handlers.put("UpdateReceiptAddress", Personal::updateReceiptAddress);
		handlers.put("DeleteReceiptAddress", Personal::deleteReceiptAddress);
	}

	private static JsonObject myMessage(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		JsonObject reply = new JsonObject();
		reply.addProperty("userName", str(user, "nickName").isEmpty() ? StandInServer.masked(str(user, "mobile")) : str(user, "nickName"));
		reply.addProperty("headImg", user.has("headImg") ? user.get("headImg").getAsInt() : -1);
		int set = 0;
		for (JsonObject o : server.rows("orders", user)) {
			if ("Transaction".equals(str(o, "transType"))
					&& "set".equals(str(o, "operType")) && "paid".equals(str(o, "status"))) {
				set = 1;
			}
		}
		reply.addProperty("isSetPayPwd", set);
		return reply;
	}

	private static JsonObject transaction(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		int operType = req.get("operType").getAsInt();
		if (operType < 0 || operType >= OPER_TYPES.length) {
			throw new StandInServer.Refusal("操作类型有误");
		}
		JsonArray orders = server.list("orders");
		String orderId = "T" + (10001 + orders.size());
		JsonObject order = new JsonObject();
		order.addProperty("orderId", orderId);
		order.addProperty("userId", str(user, "userId"));
		order.addProperty("transType", "Transaction");
		order.addProperty("operType", OPER_TYPES[operType]);
		order.addProperty("status", "unpaid");
		orders.add(order);
		String query = "?orderId=" + orderId + "&transType=Transaction";
		JsonObject reply = new JsonObject();
		reply.addProperty("redirectUrl", server.base + "page/pay-password" + query);
		reply.addProperty("returnUrl", server.base + "page/return" + query);
		return reply;
	}

	private static JsonObject updateShortName(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		String name = str(req, "shortName").trim();
		if (name.isEmpty()) {
			throw new StandInServer.Refusal("昵称不能为空");
		}
		user.addProperty("nickName", name);
		return new JsonObject();
	}

	private static JsonObject receiptAddress(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonArray list = new JsonArray();
		for (JsonObject address : server.rows("addresses", server.user(req))) {
			list.add(shown(server, address));
		}
		JsonObject reply = new JsonObject();
		reply.add("receiptAddress", list);
		return reply;
	}

	private static JsonObject defaultReceiptAddress(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject reply = new JsonObject();
		for (JsonObject address : server.rows("addresses", server.user(req))) {
			if (address.get("status").getAsInt() == 1) {
				reply.add("receiptAddress", shown(server, address));
			}
		}
		return reply;
	}

	private static JsonObject addReceiptAddress(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		JsonArray all = server.state.getAsJsonArray("addresses");
		long last = 1000;
		for (JsonElement address : all) {
			last = Math.max(last, Long.parseLong(str(address.getAsJsonObject(), "id")));
		}
		JsonObject address = new JsonObject();
		address.addProperty("id", String.valueOf(last + 1));
		address.addProperty("userId", str(user, "userId"));
		address.addProperty("status", server.rows("addresses", user).isEmpty() ? 1 : 0);
		change(server, user, address, req);
		all.add(address);
		return new JsonObject();
	}

	/** Changes the members the request carries (the set-default request carries only the status). */
	private static JsonObject updateReceiptAddress(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		change(server, user, find(server, user, str(req, "receiptAddressId")), req);
		return new JsonObject();
	}

	private static JsonObject deleteReceiptAddress(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		JsonObject address = find(server, user, str(req, "receiptAddressId"));
		server.state.getAsJsonArray("addresses").remove(address);
		List<JsonObject> rest = server.rows("addresses", user);
		if (address.get("status").getAsInt() == 1 && !rest.isEmpty()) {
			rest.get(0).addProperty("status", 1);
		}
		return new JsonObject();
	}

	// ---------------------------------------------------------------- helpers

	private static JsonObject find(StandInServer server, JsonObject user, String id) throws StandInServer.Refusal {
		for (JsonObject address : server.rows("addresses", user)) {
			if (str(address, "id").equals(id)) {
				return address;
			}
		}
		throw new StandInServer.Refusal("收货地址不存在");
	}

	private static void change(StandInServer server, JsonObject user, JsonObject address, JsonObject req) throws StandInServer.Refusal {
		if (req.has("areaId") && area(server, str(req, "areaId")) == null) {
			throw new StandInServer.Refusal("请选择所在地区");
		}
		String[][] members = {{"receiver", "receiver"}, {"mobileNo", "mobile"}, {"areaId", "areaId"},
				{"detailAddress", "detailAddress"}, {"zipCode", "zipCode"}};
		for (String[] member : members) {
			if (req.has(member[0])) {
				address.addProperty(member[1], str(req, member[0]));
			}
		}
		if ("1".equals(str(req, "status"))) {
			for (JsonObject other : server.rows("addresses", user)) {
				other.addProperty("status", 0);
			}
			address.addProperty("status", 1);
		}
	}

	/** The province, city and area of an area id, or null when the table has no such area. */
	private static JsonObject[] area(StandInServer server, String areaId) {
		for (JsonElement province : server.state.getAsJsonArray("provinceCityAreas")) {
			for (JsonElement city : province.getAsJsonObject().getAsJsonArray("citys")) {
				for (JsonElement area : city.getAsJsonObject().getAsJsonArray("areas")) {
					if (str(area.getAsJsonObject(), "id").equals(areaId)) {
						return new JsonObject[] {province.getAsJsonObject(), city.getAsJsonObject(), area.getAsJsonObject()};
					}
				}
			}
		}
		return null;
	}

	/** An address as replies show it: with the names of its area, city and province, no owner. */
	private static JsonObject shown(StandInServer server, JsonObject address) {
		JsonObject shown = address.deepCopy();
		shown.remove("userId");
		JsonObject[] area = area(server, str(address, "areaId"));
		shown.addProperty("provinceName", str(area[0], "name"));
		shown.addProperty("cityName", str(area[1], "name"));
		shown.addProperty("areaName", str(area[2], "name"));
		return shown;
	}
}
