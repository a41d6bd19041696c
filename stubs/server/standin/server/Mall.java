/*
 * Part of the stand-in server (see StandInServer): the requests of the integral mall.
 *
 * - commodities[]: {commodityId, commodityName, commodityType ("COMMODITY" goods, sent to an address;
 *   "VOUCHER" a voucher product, which gives the voucher of its rewardType, voucherName, rewardUseType and
 *   validDays), intergalNum (price), inventoryNum (stock), exchangeNum, commodityDetail, picture}. An area asks
 *   for commodityType "COMMODITY" (the goods) or "" (the virtual products: all the others).
 * - exchanges[]: {orderNumber, userId, commodityId, integralNum, createTime, exchangeStatus, orderStatus
 *   (goods only), receiptAddressId and leaveMsg (goods only)}.
 * - integralRecords[]: {userId, createTime, status ("GET" earned, "USE" spent), integral, recordDesc, investId
 *   (what an investment earned) or orderNumber (what an exchange spent)}.
 * - users[].integral: the usable integral. An investment that counts (see Mine) earns the app's rule,
 *   one point per 100 yuan per term unit (day or month), rounded down; it is credited with its record the
 *   first time the integral is looked at after it counts (the data file's investments have their records).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.str;

final class Mall {

	private static final String GOODS = "COMMODITY";

	static void register(Map<String, StandInServer.Handler> handlers) {
		handlers.put("IntegralArea", Mall::integralArea);
		handlers.put("CommodityDetails", (server, req) -> {
			JsonObject reply = new JsonObject();
			reply.add("commodity", shown(server, commodity(server, str(req, "commodityId"))));
			return reply;
		});
		handlers.put("Exchange", Mall::exchange);
		handlers.put("ExchangeRecord", Mall::exchangeRecord);
		handlers.put("IntegralRecord", Mall::integralRecord);
	}

	/** The user's usable integral, after crediting what the investments that count have earned. */
	static long integral(StandInServer server, JsonObject user) throws StandInServer.Refusal {
		long integral = user.has("integral") ? user.get("integral").getAsLong() : 0;
		List<JsonObject> records = server.rows("integralRecords", user);
		for (JsonObject invest : Mine.investments(server, user)) {
			if (records.stream().noneMatch(r -> str(r, "investId").equals(str(invest, "investId")))) {
				JsonObject project = Projects.find(server, str(invest, "borrowId"));
				long earned = (long) Math.floor(invest.get("investMoney").getAsDouble() * project.get("borrowDuration").getAsInt() / 100);
				record(server, user, "GET", earned, str(invest, "investTime"), "投资" + str(project, "borrowName")).addProperty("investId", str(invest, "investId"));
				integral += earned;
			}
		}
		user.addProperty("integral", integral);
		return integral;
	}

	// ---------------------------------------------------------------- handlers

	private static JsonObject integralArea(StandInServer server, JsonObject req) {
		boolean goods = GOODS.equals(str(req, "commodityType"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement item : server.state.getAsJsonArray("commodities")) {
			if (goods == GOODS.equals(str(item.getAsJsonObject(), "commodityType"))) {
				rows.add(shown(server, item.getAsJsonObject()));
			}
		}
		return StandInServer.page(rows, req);
	}

	private static JsonObject exchange(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		JsonObject commodity = commodity(server, str(req, "commodityId"));
		boolean goods = GOODS.equals(str(commodity, "commodityType"));
		JsonObject address = server.rows("addresses", user).stream()
				.filter(a -> str(a, "id").equals(str(req, "receiptAddressId"))).findFirst().orElse(null);
		long price = commodity.get("intergalNum").getAsLong();
		if (goods && address == null) {
			throw new StandInServer.Refusal("收货地址不存在");
		} else if (commodity.get("inventoryNum").getAsInt() <= 0) {
			throw new StandInServer.Refusal("该商品已兑完");
		} else if (integral(server, user) < price) {
			throw new StandInServer.Refusal("积分不足");
		}
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		user.addProperty("integral", user.get("integral").getAsLong() - price);
		commodity.addProperty("inventoryNum", commodity.get("inventoryNum").getAsInt() - 1);
		commodity.addProperty("exchangeNum", commodity.get("exchangeNum").getAsInt() + 1);
		JsonArray exchanges = server.state.getAsJsonArray("exchanges");
		JsonObject exchange = new JsonObject();
		exchange.addProperty("orderNumber", String.format("DH%06d", exchanges.size() + 1));
		exchange.addProperty("userId", str(user, "userId"));
		exchange.addProperty("commodityId", str(commodity, "commodityId"));
		exchange.addProperty("integralNum", price);
		exchange.addProperty("createTime", now);
		exchange.addProperty("exchangeStatus", "兑换成功");
		if (goods) {
			exchange.addProperty("orderStatus", "待发货");
			exchange.addProperty("receiptAddressId", str(address, "id"));
			exchange.addProperty("leaveMsg", str(req, "leaveMsg"));
		} else {
			Mine.grantVoucher(server, user, commodity);
		}
		exchanges.add(exchange);
		record(server, user, "USE", price, now, "兑换" + str(commodity, "commodityName")).add("orderNumber", exchange.get("orderNumber"));
		JsonObject reply = new JsonObject();
		reply.add("commodityType", commodity.get("commodityType"));
		return reply;
	}

	private static JsonObject exchangeRecord(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject exchange : newestFirst(server.rows("exchanges", server.user(req)))) {
			JsonObject commodity = commodity(server, str(exchange, "commodityId"));
			JsonObject row = new JsonObject();
			for (String name : new String[] {"orderNumber", "exchangeStatus", "integralNum", "orderStatus", "createTime"}) {
				row.addProperty(name, str(exchange, name));
			}
			row.addProperty("commodityName", str(commodity, "commodityName"));
			row.addProperty("commodityType", str(commodity, "commodityType"));
			row.addProperty("commodityUrl", picture(server, commodity, "small"));
			rows.add(row);
		}
		return StandInServer.page(rows, req);
	}

	private static JsonObject integralRecord(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		long integral = integral(server, user);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject record : newestFirst(server.rows("integralRecords", user))) {
			JsonObject row = new JsonObject();
			for (String name : new String[] {"createTime", "status", "integral", "recordDesc"}) {
				row.addProperty(name, str(record, name));
			}
			rows.add(row);
		}
		JsonObject reply = StandInServer.page(rows, req);
		reply.addProperty("canuseNum", String.valueOf(integral));
		return reply;
	}

	// ---------------------------------------------------------------- helpers

	static JsonObject commodity(StandInServer server, String commodityId) throws StandInServer.Refusal {
		for (JsonElement item : server.state.getAsJsonArray("commodities")) {
			if (str(item.getAsJsonObject(), "commodityId").equals(commodityId)) {
				return item.getAsJsonObject();
			}
		}
		throw new StandInServer.Refusal("商品不存在");
	}

	/** A commodity as replies show it. */
	private static JsonObject shown(StandInServer server, JsonObject commodity) {
		JsonObject shown = new JsonObject();
		for (String name : new String[] {"commodityId", "commodityName", "commodityType", "intergalNum", "inventoryNum", "exchangeNum", "commodityDetail"}) {
			shown.addProperty(name, str(commodity, name));
		}
		shown.addProperty("smallImgUrl", picture(server, commodity, "small"));
		shown.addProperty("middleImgUrl", picture(server, commodity, "middle"));
		shown.addProperty("bigImgUrl", picture(server, commodity, "big"));
		shown.addProperty("commodityDetailUrl", server.base + "page/commodity?commodityId=" + str(commodity, "commodityId"));
		return shown;
	}

	static String picture(StandInServer server, JsonObject commodity, String size) {
		return server.base + "img/" + str(commodity, "picture") + "-" + size + ".png";
	}

	private static List<JsonObject> newestFirst(List<JsonObject> list) {
		list.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
		return list;
	}

	private static JsonObject record(StandInServer server, JsonObject user, String status, long integral, String time, String desc) {
		JsonObject record = new JsonObject();
		record.addProperty("userId", str(user, "userId"));
		record.addProperty("createTime", time);
		record.addProperty("status", status);
		record.addProperty("integral", integral);
		record.addProperty("recordDesc", desc);
		server.state.getAsJsonArray("integralRecords").add(record);
		return record;
	}
}
