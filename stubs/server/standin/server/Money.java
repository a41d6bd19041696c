/*
 * Part of the stand-in server (see StandInServer): the requests of authentication, bank cards, recharge, withdraw, capital flow.
 *
 * Recharge and Draw only record an order in "orders" ({orderId, userId, transType, money, fee, status "unpaid"})
 * and answer the payment page: a form that submits itself to the payment service (server.base + "page/pay") and
 * the return address that page goes on to. The balance moves when QuerySinaResult finds the order paid, which
 * only a test sets: Payments then settles it once through recharged / drawn here.
 * - flows[]: the user's money movements {userId, transactionTime, tradeMode "+"/"-", transType (the name shown),
 *   money, type}; type is the key of the capital flow filter: 2 提现, 3 充值, 4 投标, 5 放款, 6 还款, 7 转账,
 *   8 存钱罐收益, 9 投资返利, 10 代金券, 12 福利体验券, 13 其他.
 * - bankCards[]: {userId, bankNo, bankName, bankLogo (a picture name), colorType 0 blue, 1 red}; the first paid
 *   recharge of a user without a card binds one.
 * - users[].userType: "PERSON" when absent; a person pays DRAW_FEE for each withdrawal, other types none.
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

final class Money {

	/** What the payment service takes for each withdrawal of a person. */
	private static final double DRAW_FEE = 2.0;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(Map<String, StandInServer.Handler> handlers) {
		handlers.put("Authentication", Money::authentication);
		handlers.put("MyBankCard", Money::myBankCard);
		handlers.put("RechargeAgo", Money::account);
		handlers.put("Recharge", (server, req) -> order(server, req, "Recharge"));
		handlers.put("Draw", (server, req) -> order(server, req, "Draw"));
		handlers.put("FundFlows", Money::fundFlows);
	}

	/** Records the real name: a user verifies once, and an ID number verifies one user only. */
	private static JsonObject authentication(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		if (!str(user, "realName").isEmpty()) {
			throw new StandInServer.Refusal("您已完成实名认证");
		}
		String certNo = str(req, "certNo").toUpperCase();
		for (JsonElement other : server.state.getAsJsonArray("users")) {
			if (certNo.equalsIgnoreCase(str(other.getAsJsonObject(), "idCard"))) {
				throw new StandInServer.Refusal("该身份证号已被认证");
			}
		}
		user.addProperty("realName", str(req, "realName"));
		user.addProperty("idCard", certNo);
		return new JsonObject();
	}

	private static JsonObject myBankCard(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonArray list = new JsonArray();
		for (JsonObject card : server.rows("bankCards", server.user(req))) {
			JsonObject shown = new JsonObject();
			shown.addProperty("bankNo", str(card, "bankNo"));
			shown.addProperty("bankName", str(card, "bankName"));
			shown.addProperty("bankLogoUrl", server.base + "img/" + str(card, "bankLogo") + ".png");
			shown.addProperty("colorType", card.get("colorType").getAsInt());
			list.add(shown);
		}
		JsonObject reply = new JsonObject();
		reply.add("list", list);
		return reply;
	}

	/** The account at the payment service (the masked mobile), the balance, the user type and the withdrawal fee. */
	private static JsonObject account(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		JsonObject reply = new JsonObject();
		reply.addProperty("rechargeAccount", StandInServer.masked(str(user, "mobile")));
		reply.addProperty("availableBalance", user.get("balance").getAsDouble());
		reply.addProperty("userType", userType(user));
		reply.addProperty("fee", fee(user));
		return reply;
	}

	/** Records an unpaid recharge or withdrawal order and answers its payment page. */
	private static JsonObject order(StandInServer server, JsonObject req, String transType) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		if (str(user, "realName").isEmpty()) {
			throw new StandInServer.Refusal("请先实名认证");
		}
		double money;
		try {
			money = Double.parseDouble(str(req, "money"));
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (!(money > 0)) {
			throw new StandInServer.Refusal("金额需要大于0元");
		}
		double fee = "Draw".equals(transType) ? fee(user) : 0;
		if ("Draw".equals(transType) && money + fee > user.get("balance").getAsDouble()) {
			throw new StandInServer.Refusal("提现金额不能大于扣除手续费的账户余额");
		}
		JsonArray orders = server.list("orders");
		String orderId = transType.charAt(0) + String.valueOf(1001 + orders.size());
		JsonObject order = new JsonObject();
		order.addProperty("orderId", orderId);
		order.addProperty("userId", str(user, "userId"));
		order.addProperty("transType", transType);
		order.addProperty("money", money);
		order.addProperty("fee", fee);
		order.addProperty("status", "unpaid");
		order.addProperty("orderTime", LocalDateTime.now().format(TIME));
		orders.add(order);
		JsonObject reply = new JsonObject();
		reply.addProperty("requestUrl", "<html><body onload=\"document.forms[0].submit()\"><form action=\"" + server.base
				+ "page/pay\"><input type=\"hidden\" name=\"orderId\" value=\"" + orderId + "\"><input type=\"hidden\" name=\"transType\" value=\""
				+ transType + "\"><input type=\"hidden\" name=\"money\" value=\"" + money + "\"></form></body></html>");
		reply.addProperty("returnUrl", server.base + "page/return?orderId=" + orderId + "&transType=" + transType);
		return reply;
	}

	/** The user's money movements of the filter's type (0: all), newest first, one page of them. */
	private static JsonObject fundFlows(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		int type = req.get("transactionType").getAsInt();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject flow : server.rows("flows", server.user(req))) {
			if (type == 0 || flow.get("type").getAsInt() == type) {
				JsonObject shown = new JsonObject();
				shown.addProperty("transactionTime", str(flow, "transactionTime"));
				shown.addProperty("tradeMode", str(flow, "tradeMode"));
				shown.addProperty("transType", str(flow, "transType"));
				shown.addProperty("money", String.format("%.2f", flow.get("money").getAsDouble()));
				rows.add(shown);
			}
		}
		rows.sort(Comparator.comparing((JsonObject flow) -> str(flow, "transactionTime")).reversed());
		return StandInServer.page(rows, req);
	}

	/** A paid recharge: the balance goes up, and a user without a card gets the card it was paid with. */
	static void recharged(StandInServer server, JsonObject user, JsonObject order) {
		double money = order.get("money").getAsDouble();
		user.addProperty("balance", user.get("balance").getAsDouble() + money);
		flow(server, user, "+", "充值", money, 3);
		if (server.rows("bankCards", user).isEmpty()) {
			String mobile = str(user, "mobile");
			JsonObject card = new JsonObject();
			card.addProperty("userId", str(user, "userId"));
			card.addProperty("bankNo", "6217 **** **** " + mobile.substring(Math.max(0, mobile.length() - 4)));
			card.addProperty("bankName", "充值银行卡");
			card.addProperty("bankLogo", "bank-card");
			card.addProperty("colorType", 0);
			server.list("bankCards").add(card);
		}
	}

	/** A paid withdrawal: the balance goes down by the amount and the fee. */
	static void drawn(StandInServer server, JsonObject user, JsonObject order) {
		double money = order.get("money").getAsDouble(), fee = order.get("fee").getAsDouble();
		user.addProperty("balance", user.get("balance").getAsDouble() - money - fee);
		flow(server, user, "-", "提现", money, 2);
		if (fee > 0) {
			flow(server, user, "-", "提现手续费", fee, 2);
		}
	}

	static void flow(StandInServer server, JsonObject user, String tradeMode, String name, double money, int type) {
		JsonObject flow = new JsonObject();
		flow.addProperty("userId", str(user, "userId"));
		flow.addProperty("transactionTime", LocalDateTime.now().format(TIME));
		flow.addProperty("tradeMode", tradeMode);
		flow.addProperty("transType", name);
		flow.addProperty("money", money);
		flow.addProperty("type", type);
		server.list("flows").add(flow);
	}

	private static String userType(JsonObject user) {
		return str(user, "userType").isEmpty() ? "PERSON" : str(user, "userType");
	}

	private static double fee(JsonObject user) {
		return "PERSON".equals(userType(user)) ? DRAW_FEE : 0;
	}
}
