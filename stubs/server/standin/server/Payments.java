/*
 * Part of the stand-in server (see StandInServer): the orders behind the hosted payment pages, which
 * are not rebuilt. A payment page address and its return address point at this server; nothing here
 * marks an order paid. An order is an investment (transType Invest) or an entry of "orders"
 * ({orderId, userId, transType, status, ...}); QuerySinaResult answers unpaid as a refusal. The first answer
 * that finds an order of "orders" paid settles it (moves its money, see settle) and marks it "settled".
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.server.StandInServer.str;

final class Payments {

	static void register(Map<String, StandInServer.Handler> handlers) {
		handlers.put("QuerySinaResult", Payments::querySinaResult);
	}

	/** Answers whether the payment of an order was made; unpaid is a refusal. */
	private static JsonObject querySinaResult(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		String userId = str(user, "userId");
		String category = str(req, "transCategory");
		String list = "Invest".equals(category) ? "investments" : "orders";
		if (server.state.has(list)) {
			for (JsonElement element : server.state.getAsJsonArray(list)) {
				JsonObject order = element.getAsJsonObject();
				if (str(order, "orderId").equals(str(req, "orderId")) && str(order, "userId").equals(userId)
						&& (list.equals("investments") || str(order, "transType").equals(category))) {
					if (!"paid".equals(str(order, "status"))) {
						throw new StandInServer.Refusal("支付未完成");
					}
					if (list.equals("orders") && !order.has("settled")) {
						order.addProperty("settled", true);
						settle(server, user, order);
					}
					JsonObject reply = new JsonObject();
					reply.addProperty("resMsg", "支付成功");
					return reply;
				}
			}
		}
		throw new StandInServer.Refusal("订单不存在");
	}

	/** Moves the money of a paid order, by its transType. */
	private static void settle(StandInServer server, JsonObject user, JsonObject order) {
		switch (str(order, "transType")) {
			case "Recharge":
				Money.recharged(server, user, order);
				break;
			case "Draw":
				Money.drawn(server, user, order);
				break;
			default:
				break;
		}
	}
}
