/*
 * Part of the stand-in server (see StandInServer): the requests of project details, investing, order borrow.
 *
 * An investment paid from the balance holds its money at once: the balance goes down (a "-" 投标 flow), the project's
 * "invested" goes up and the voucher is used, so that nobody can spend the same money or the same share
 * twice. It is recorded "unpaid" with the order of its payment page and counts as an investment (the
 * records, the honour roll, QuerySinaResult) only once that order is "paid", which nothing here sets:
 * the payment service stands outside. A bid with an experience or welfare voucher invests the voucher's
 * value and owes nothing, so it is "paid" at once.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.server.StandInServer.str;

final class Invest {

	static void register(Map<String, StandInServer.Handler> handlers) {
		handlers.put("ProjectDetails", Invest::projectDetails);
		handlers.put("InvestRecord", Invest::investRecord);
		handlers.put("HonorRoll", Invest::honorRoll);
		handlers.put("ProjectMessage", Invest::projectMessage);
		handlers.put("InvestVoucher", Invest::investVoucher);
		handlers.put("Invest", Invest::invest);
		handlers.put("MarkBorrowAgo", Invest::markBorrowAgo);
		handlers.put("MarkBorrow", Invest::markBorrow);
		handlers.put("MarkBorrowPwd", Invest::markBorrowPwd);
	}

	private static JsonObject projectDetails(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject project = Projects.find(server, str(req, "borrowId"));
		JsonObject info = Projects.borrow(project);
		String id = str(project, "borrowId");
		JsonObject texts = server.state.getAsJsonObject("projectInfo").getAsJsonObject(str(project, "borrowCategory"));
		for (String name : texts.keySet()) {
			info.add(name, texts.get(name));
		}
		info.addProperty("productDesc", str(project, "borrowName") + "为" + str(project, "categoryName") + "，借款金额"
				+ money(project.get("borrowMoney").getAsDouble()) + "元，期限" + str(project, "borrowDuration")
				+ ("月".equals(str(project, "durType")) ? "个月" : "天") + "，预期年化收益" + str(project, "borrowRate") + "%。");
		JsonArray relevant = new JsonArray();
		relevant.add(link("借款合同范本", server.base + "page/contract?borrowId=" + id));
		relevant.add(link("借款人资料", server.base + "page/borrower?borrowId=" + id));
		info.add("relevantInfo", relevant);
		info.addProperty("electronicProtocol", server.base + "page/protocol?borrowId=" + id);
		info.addProperty("riskDisclosureStatement", server.base + "page/risk?borrowId=" + id);
		JsonObject reply = new JsonObject();
		reply.add("borrowInfo", info);
		return reply;
	}

	/** The paid investments of a project, newest first, a page at a time. */
	private static JsonObject investRecord(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject project = Projects.find(server, str(req, "borrowId"));
		List<JsonObject> records = new ArrayList<>();
		boolean voucherBid = isVoucherBid(project);
		for (JsonObject investment : paid(server, str(project, "borrowId"))) {
			JsonObject record = new JsonObject();
			record.addProperty("borrowId", str(investment, "borrowId"));
			record.addProperty("userName", mobile(server, str(investment, "userId")));
			record.addProperty("investMoney", money(investment.get("investMoney").getAsDouble()) + "元");
			record.addProperty("investTime", str(investment, "investTime"));
			record.addProperty("status", voucherBid ? "卡券投资" : "投资成功");
			record.addProperty("colorType", voucherBid ? 2 : 1);
			records.add(0, record);
		}
		return StandInServer.page(records, req);
	}

	/** The first investor, the largest investment and the one that filled the project. */
	private static JsonObject honorRoll(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject project = Projects.find(server, str(req, "borrowId"));
		List<JsonObject> paid = paid(server, str(project, "borrowId"));
		JsonObject reply = new JsonObject();
		JsonArray fast = new JsonArray();
		JsonArray max = new JsonArray();
		JsonArray last = new JsonArray();
		if (!paid.isEmpty()) {
			JsonObject largest = paid.get(0);
			for (JsonObject investment : paid) {
				if (investment.get("investMoney").getAsDouble() > largest.get("investMoney").getAsDouble()) {
					largest = investment;
				}
			}
			fast.add(honor(server, paid.get(0), "首笔投资"));
			max.add(honor(server, largest, "最高投资"));
			if (Projects.borrow(project).get("overInvest").getAsDouble() <= 0) {
				last.add(honor(server, paid.get(paid.size() - 1), "满标投资"));
			}
		}
		reply.add("fastList", fast);
		reply.add("maxList", max);
		reply.add("lastList", last);
		reply.addProperty("fastMsg", "暂无投资，快来抢首投吧");
		reply.addProperty("maxMsg", "暂无投资");
		reply.addProperty("lastMsg", "项目尚未满标");
		return reply;
	}

	private static JsonObject projectMessage(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		JsonObject reply = new JsonObject();
		reply.addProperty("availableBalance", user.get("balance").getAsDouble());
		reply.add("borrowInfo", Projects.borrow(Projects.find(server, str(req, "borrowId"))));
		return reply;
	}

	/** The user's usable vouchers of the kinds the project takes. */
	private static JsonObject investVoucher(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		Mine.welcome(server, user);
		String userId = str(user, "userId");
		JsonObject project = Projects.find(server, str(req, "borrowId"));
		JsonArray list = new JsonArray();
		for (JsonElement element : server.state.getAsJsonArray("vouchers")) {
			JsonObject voucher = element.getAsJsonObject();
			if (userId.equals(str(voucher, "userId")) && "CANUSE".equals(str(Mine.voucher(voucher), "voucherStatus"))
					&& Mine.usableOn(voucher, project)) {
				list.add(Mine.voucher(voucher));
			}
		}
		JsonObject reply = new JsonObject();
		reply.add("list", list);
		return reply;
	}

	private static JsonObject invest(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		JsonObject project = Projects.find(server, str(req, "borrowId"));
		if (project.get("status").getAsInt() != 0) {
			throw new StandInServer.Refusal("该项目已不可投资");
		}
		double money;
		try {
			money = Double.parseDouble(str(req, "money"));
		} catch (NumberFormatException e) {
			throw new StandInServer.Refusal("投资金额有误");
		}
		double open = Projects.borrow(project).get("overInvest").getAsDouble();
		JsonObject voucher = null;
		if (!str(req, "voucherId").isEmpty()) {
			voucher = voucher(server, str(user, "userId"), str(req, "voucherId"));
			if (!Mine.usableOn(voucher, project)) {
				throw new StandInServer.Refusal("该卡券不能用于此项目");
			}
		}
		boolean voucherBid = isVoucherBid(project);
		if (voucherBid) {
			if (voucher == null) {
				throw new StandInServer.Refusal("请选择卡券后再投资");
			}
			money = voucher.get("voucherName").getAsDouble();
		} else {
			if (project.get("borrowCategory").getAsInt() == 5) {
				if (!unlocked(user).contains(str(project, "borrowId"))) {
					throw new StandInServer.Refusal("请先输入约标密码");
				}
				if (money != open) {
					throw new StandInServer.Refusal("约标须投满项目可投金额");
				}
			} else if (money < project.get("minInvest").getAsDouble()) {
				throw new StandInServer.Refusal("投资金额需大于等于该项目的最小投资金额");
			} else if (money > project.get("maxInvest").getAsDouble()) {
				throw new StandInServer.Refusal("投资金额需小于等于该项目的最大投资金额");
			} else if (project.get("incMoney").getAsDouble() != 0
					&& (money - project.get("minInvest").getAsDouble()) % project.get("incMoney").getAsDouble() != 0) {
				throw new StandInServer.Refusal("投资金额需为起投金额加增量金额的整数倍");
			}
			if (money > user.get("balance").getAsDouble()) {
				throw new StandInServer.Refusal("可用余额不足，请前去充值");
			}
		}
		if (money <= 0) {
			throw new StandInServer.Refusal("投资金额有误");
		}
		if (money > open) {
			throw new StandInServer.Refusal("投资金额需小于等于该项目的可投金额");
		}

		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		JsonArray investments = server.state.getAsJsonArray("investments");
		String investId = "I" + (10001 + investments.size());
		JsonObject investment = new JsonObject();
		investment.addProperty("investId", investId);
		investment.addProperty("userId", str(user, "userId"));
		investment.addProperty("borrowId", str(project, "borrowId"));
		investment.addProperty("investMoney", money);
		investment.addProperty("investTime", now);
		if (voucher != null) {
			investment.addProperty("voucherId", str(voucher, "id"));
			voucher.addProperty("voucherStatus", "USEED");
			voucher.addProperty("useDate", now.substring(0, 10));
		}
		project.addProperty("invested", project.get("invested").getAsDouble() + money);
		JsonObject reply = new JsonObject();
		if (voucherBid) {
			investment.addProperty("status", "paid");
		} else {
			user.addProperty("balance", user.get("balance").getAsDouble() - money);
			Money.flow(server, user, "-", "投标", money, 4);
			String orderId = "O" + investId;
			investment.addProperty("status", "unpaid");
			investment.addProperty("orderId", orderId);
			String query = "?orderId=" + orderId + "&transType=Invest";
			reply.addProperty("requestUrl", server.base + "page/pay" + query);
			reply.addProperty("returnUrl", server.base + "page/return" + query);
		}
		investments.add(investment);
		return reply;
	}

	private static JsonObject markBorrowAgo(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject reply = new JsonObject();
		reply.addProperty("availableBalance", String.valueOf(server.user(req).get("balance").getAsDouble()));
		reply.add("borrowTypeList", server.state.getAsJsonArray("markBorrowOptions"));
		return reply;
	}

	/** Records an order for a project of the chosen kind; the platform later publishes it as a 预热标 with a password. */
	private static JsonObject markBorrow(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		JsonObject option = null;
		for (JsonElement element : server.state.getAsJsonArray("markBorrowOptions")) {
			if (str(element.getAsJsonObject(), "borrowTypeId").equals(str(req, "borrowTypeId"))) {
				option = element.getAsJsonObject();
			}
		}
		if (option == null) {
			throw new StandInServer.Refusal("请选择约标类型!");
		}
		JsonObject deadline = null;
		for (JsonElement element : option.getAsJsonArray("deadlineList")) {
			if (str(element.getAsJsonObject(), "deadlineId").equals(str(req, "deadlineId"))) {
				deadline = element.getAsJsonObject();
			}
		}
		if (deadline == null) {
			throw new StandInServer.Refusal("请选择期限与收益!");
		}
		double money = -1;
		for (JsonElement element : option.getAsJsonArray("borrowMoneyList")) {
			if (str(req, "borrowMoney").matches("[0-9.]+") && element.getAsDouble() == Double.parseDouble(str(req, "borrowMoney"))) {
				money = element.getAsDouble();
			}
		}
		if (money < 0) {
			throw new StandInServer.Refusal("请选择约标金额!");
		}
		if (str(req, "day").isEmpty()) {
			throw new StandInServer.Refusal("请选择上标时间!");
		}
		if (user.get("balance").getAsDouble() < money * 10000) {
			throw new StandInServer.Refusal("您的余额不足，请充值!");
		}
		JsonArray orders = server.state.getAsJsonArray("markBorrows");
		JsonObject order = new JsonObject();
		order.addProperty("markBorrowId", "M" + (1001 + orders.size()));
		order.addProperty("userId", str(user, "userId"));
		for (String name : new String[] {"borrowTypeId", "borrowTypeName", "deadlineId", "borrowDuration", "durType",
				"borrowRate", "borrowMoney", "day", "remark"}) {
			order.addProperty(name, str(req, name));
		}
		order.addProperty("markTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		orders.add(order);
		return new JsonObject();
	}

	/** The password of the user's order that the 预热标 was published for; right, it opens the project to the user. */
	private static JsonObject markBorrowPwd(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		for (JsonElement element : server.state.getAsJsonArray("markBorrows")) {
			JsonObject order = element.getAsJsonObject();
			if (str(order, "userId").equals(str(user, "userId")) && !str(order, "borrowId").isEmpty()
					&& str(order, "borrowId").equals(str(req, "markBorrowId"))
					&& str(order, "password").equals(str(req, "markBorrowPwd"))) {
				if (!unlocked(user).contains(str(order, "borrowId"))) {
					user.getAsJsonArray("markBorrowOpened").add(str(order, "borrowId"));
				}
				return new JsonObject();
			}
		}
		throw new StandInServer.Refusal("约标密码错误");
	}

	// ---------------------------------------------------------------------------------------------

	/** Categories 2 (体验标) and 6 (福利标) are bid with a voucher's value, not with money. */
	private static boolean isVoucherBid(JsonObject project) {
		int category = project.get("borrowCategory").getAsInt();
		return category == 2 || category == 6;
	}


	private static JsonObject voucher(StandInServer server, String userId, String id) throws StandInServer.Refusal {
		for (JsonElement element : server.state.getAsJsonArray("vouchers")) {
			JsonObject voucher = element.getAsJsonObject();
			if (str(voucher, "id").equals(id) && str(voucher, "userId").equals(userId)
					&& "CANUSE".equals(str(Mine.voucher(voucher), "voucherStatus"))) {
				return voucher;
			}
		}
		throw new StandInServer.Refusal("卡券不可用");
	}

	/** The 预热标 whose password the user has given, kept on the user at run time. */
	private static List<String> unlocked(JsonObject user) {
		if (!user.has("markBorrowOpened")) {
			user.add("markBorrowOpened", new JsonArray());
		}
		List<String> ids = new ArrayList<>();
		for (JsonElement id : user.getAsJsonArray("markBorrowOpened")) {
			ids.add(id.getAsString());
		}
		return ids;
	}

	/** The paid investments of a project, oldest first. */
	private static List<JsonObject> paid(StandInServer server, String borrowId) {
		List<JsonObject> paid = new ArrayList<>();
		for (JsonElement element : server.state.getAsJsonArray("investments")) {
			JsonObject investment = element.getAsJsonObject();
			if (borrowId.equals(str(investment, "borrowId")) && "paid".equals(str(investment, "status"))) {
				paid.add(investment);
			}
		}
		paid.sort((a, b) -> str(a, "investTime").compareTo(str(b, "investTime")));
		return paid;
	}

	private static JsonObject honor(StandInServer server, JsonObject investment, String what) {
		JsonObject honor = new JsonObject();
		honor.addProperty("name", StandInServer.masked(mobile(server, str(investment, "userId"))));
		honor.addProperty("description", what + " " + money(investment.get("investMoney").getAsDouble()) + "元");
		return honor;
	}

	private static String mobile(StandInServer server, String userId) {
		for (JsonElement user : server.state.getAsJsonArray("users")) {
			if (str(user.getAsJsonObject(), "userId").equals(userId)) {
				return str(user.getAsJsonObject(), "mobile");
			}
		}
		return "";
	}

	private static JsonObject link(String name, String url) {
		JsonObject link = new JsonObject();
		link.addProperty("name", name);
		link.addProperty("url", url);
		return link;
	}

	private static String money(double value) {
		return String.format(Locale.CHINA, "%,.2f", value);
	}
}
