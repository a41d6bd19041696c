/*
 * Part of the stand-in server (see StandInServer): the requests of my financial, payment plans, vouchers, collection, messages.
 *
 * Values used in state (the other areas use them too):
 * - vouchers[].voucherStatus: "CANUSE" usable, "USEED" used (useDate set), "OUTDATE" overdue. A CANUSE voucher
 *   whose endDate (yyyy-MM-dd) has passed counts as OUTDATE; deadLine (days left) is worked out from endDate
 *   when a reply shows the voucher (voucher(v)).
 * - vouchers[].rewardType: "CASH_VOUCHER" (voucherName: yuan), "RATE_VOUCHER" (voucherName: extra annual rate
 *   in %), "EXPERIENCE_VOUCHER" (yuan of experience money), "WELFARE_VOUCHER" (yuan). usableOn tells the
 *   projects each fits: cash and rate vouchers the projects with cashCoupons / plusCoupons 1, experience
 *   vouchers the 体验标 (category 2), welfare vouchers the 福利标 (category 6).
 * - investments[].status: "unpaid" (waiting for its payment page) does not count, any other does.
 * - messages: a message (msgType 1) is "UNLOOK" until its id is in the user's readMessages, then "LOOK";
 *   notices (msgType 0) have no read state and show as "LOOK".
 * - welcome(server, user) grants the data file's "welcome" vouchers and messages once per user (flag
 *   "welcomed"); each handler here calls it, the other areas may too.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.str;

final class Mine {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String RECEIVED = "已到账", PENDING = "未到账";

	static void register(Map<String, StandInServer.Handler> handlers) {
		handlers.put("MyInvest", Mine::myInvest);
		handlers.put("MyBorrowPaymentPlan", Mine::paymentPlan);
		handlers.put("MyVoucher", Mine::myVoucher);
		handlers.put("CardInvest", Mine::cardInvest);
		handlers.put("Collect", Mine::collect);
		handlers.put("Message", Mine::message);
		handlers.put("Read", Mine::read);
		handlers.put("AllRead", Mine::allRead);
	}

	/** Gives the user, once, a copy of each welcome voucher and message of the data file. */
	static void welcome(StandInServer server, JsonObject user) {
		if (user.has("welcomed")) {
			return;
		}
		user.addProperty("welcomed", true);
		JsonObject welcome = server.state.getAsJsonObject("welcome");
		for (JsonElement template : welcome.getAsJsonArray("vouchers")) {
			grantVoucher(server, user, template.getAsJsonObject());
		}
		JsonArray messages = server.state.getAsJsonArray("messages");
		for (JsonElement template : welcome.getAsJsonArray("messages")) {
			JsonObject message = template.getAsJsonObject().deepCopy();
			message.addProperty("messageId", nextId(messages, "messageId", "M"));
			message.addProperty("userId", str(user, "userId"));
			message.addProperty("createTime", LocalDateTime.now().format(TIME));
			messages.add(message);
		}
	}

	/** Gives the user a usable voucher of the template's rewardType, voucherName and rewardUseType, valid validDays from today. */
	static void grantVoucher(StandInServer server, JsonObject user, JsonObject template) {
		JsonArray vouchers = server.list("vouchers");
		JsonObject voucher = new JsonObject();
		voucher.addProperty("id", nextId(vouchers, "id", "V"));
		voucher.addProperty("userId", str(user, "userId"));
		for (String name : new String[] {"rewardType", "voucherName", "rewardUseType"}) {
			voucher.add(name, template.get(name));
		}
		voucher.addProperty("voucherStatus", "CANUSE");
		voucher.addProperty("endDate", LocalDate.now().plusDays(template.get("validDays").getAsInt()).toString());
		voucher.addProperty("useDate", "");
		vouchers.add(voucher);
	}

	/** A voucher as replies show it: its effective status, the days it has left, no owner. */
	static JsonObject voucher(JsonObject voucher) {
		JsonObject shown = voucher.deepCopy();
		shown.remove("userId");
		LocalDate end = LocalDate.parse(str(voucher, "endDate"));
		boolean expired = end.isBefore(LocalDate.now());
		if (expired && "CANUSE".equals(str(voucher, "voucherStatus"))) {
			shown.addProperty("voucherStatus", "OUTDATE");
		}
		shown.addProperty("deadLine", expired ? 0 : ChronoUnit.DAYS.between(LocalDate.now(), end));
		return shown;
	}

	/** Whether the voucher may be used on the project (see the top of this file). */
	static boolean usableOn(JsonObject voucher, JsonObject project) {
		switch (str(voucher, "rewardType")) {
			case "CASH_VOUCHER":
				return project.get("cashCoupons").getAsInt() == 1;
			case "RATE_VOUCHER":
				return project.get("plusCoupons").getAsInt() == 1;
			case "EXPERIENCE_VOUCHER":
				return project.get("borrowCategory").getAsInt() == 2;
			case "WELFARE_VOUCHER":
				return project.get("borrowCategory").getAsInt() == 6;
			default:
				return false;
		}
	}

	// ---------------------------------------------------------------- handlers

	private static JsonObject myInvest(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		int projectStatus = req.get("investStatus").getAsInt() - 1;
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject invest : investments(server, user(server, req))) {
			JsonObject project = Projects.find(server, str(invest, "borrowId"));
			if (project.get("status").getAsInt() != projectStatus) {
				continue;
			}
			Plan plan = new Plan(server, invest, project);
			JsonObject borrow = Projects.borrow(project);
			JsonObject row = new JsonObject();
			for (String name : new String[] {"borrowId", "borrowName", "categoryName", "borrowRate", "borrowMoney", "raiseMoney", "investPercentage"}) {
				row.add(name, borrow.get(name));
			}
			row.addProperty("investId", str(invest, "investId"));
			row.addProperty("investMoney", plan.money.toPlainString());
			row.addProperty("investTime", str(invest, "investTime"));
			row.addProperty("loanTime", str(invest, "investTime"));
			row.addProperty("repaymentedTime", plan.end());
			row.addProperty("receivedCount", String.valueOf(plan.received));
			row.addProperty("totalReceivedCount", String.valueOf(plan.arrivals.size()));
			row.addProperty("receivedInterestMoney", plan.receivedInterest.toPlainString());
			row.addProperty("totalReceiveInterestMoney", plan.interest.toPlainString());
			row.addProperty("receivedBaseMoney", plan.receivedBase.toPlainString());
			row.addProperty("unReceiveBaseMoney", plan.money.subtract(plan.receivedBase).toPlainString());
			rows.add(row);
		}
		return StandInServer.page(rows, req);
	}

	private static JsonObject paymentPlan(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = user(server, req);
		for (JsonObject invest : investments(server, user)) {
			if (str(invest, "investId").equals(str(req, "investId"))) {
				JsonObject project = Projects.find(server, str(invest, "borrowId"));
				Plan plan = new Plan(server, invest, project);
				JsonObject reply = new JsonObject();
				reply.addProperty("borrowName", str(project, "borrowName"));
				reply.addProperty("repaymentType", plan.monthly ? "按月付息，到期还本" : "到期还本付息");
				reply.addProperty("expectedMoney", plan.interest.toPlainString());
				reply.addProperty("loanTime", str(invest, "investTime"));
				reply.addProperty("repaymentedTime", plan.end());
				JsonArray list = new JsonArray();
				plan.arrivals.forEach(list::add);
				reply.add("list", list);
				return reply;
			}
		}
		throw new StandInServer.Refusal("投资记录不存在");
	}

	private static JsonObject myVoucher(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject voucher : vouchers(server, user(server, req))) {
			if (str(voucher, "voucherStatus").equals(str(req, "voucherStatus"))) {
				rows.add(voucher);
			}
		}
		return StandInServer.page(rows, req);
	}

	private static JsonObject cardInvest(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject voucher = null;
		for (JsonObject mine : vouchers(server, user(server, req))) {
			if (str(mine, "id").equals(str(req, "voucherId")) && "CANUSE".equals(str(mine, "voucherStatus"))) {
				voucher = mine;
			}
		}
		if (voucher == null) {
			throw new StandInServer.Refusal("该卡券不可使用");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement project : server.state.getAsJsonArray("projects")) {
			JsonObject p = project.getAsJsonObject();
			if (p.get("status").getAsInt() == 0 && usableOn(voucher, p)) {
				rows.add(Projects.borrow(p));
			}
		}
		return StandInServer.page(rows, req);
	}

	/** What is still to come back from the investments being paid back: each arrival, and the sums. */
	private static JsonObject collect(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		BigDecimal base = BigDecimal.ZERO, interest = BigDecimal.ZERO;
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject invest : investments(server, user(server, req))) {
			JsonObject project = Projects.find(server, str(invest, "borrowId"));
			if (project.get("status").getAsInt() != 1) {
				continue;
			}
			for (JsonObject arrival : new Plan(server, invest, project).arrivals) {
				if (PENDING.equals(str(arrival, "status"))) {
					BigDecimal b = arrival.get("recBaseMoney").getAsBigDecimal(), i = arrival.get("recInterestMoney").getAsBigDecimal();
					base = base.add(b);
					interest = interest.add(i);
					JsonObject row = new JsonObject();
					row.addProperty("arrivalTime", str(arrival, "arrivalTime"));
					row.addProperty("categoryName", str(project, "categoryName"));
					row.addProperty("borrowName", str(project, "borrowName"));
					row.addProperty("recMoney", b.add(i).toPlainString());
					rows.add(row);
				}
			}
		}
		rows.sort(Comparator.comparing(row -> str(row, "arrivalTime")));
		JsonObject reply = new JsonObject();
		reply.addProperty("recBaseMoney", base.toPlainString());
		reply.addProperty("recInterestMoney", interest.toPlainString());
		reply.addProperty("unReceiveBaseInterest", base.add(interest).toPlainString());
		JsonArray list = new JsonArray();
		rows.forEach(list::add);
		reply.add("list", list);
		return reply;
	}

	private static JsonObject message(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		return StandInServer.page(messages(server, user(server, req), req.get("msgType").getAsInt()), req);
	}

	private static JsonObject read(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = user(server, req);
		for (JsonObject message : messages(server, user, 1)) {
			if (str(message, "messageId").equals(str(req, "messageId"))) {
				markRead(user, message);
				return new JsonObject();
			}
		}
		throw new StandInServer.Refusal("消息不存在");
	}

	private static JsonObject allRead(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = user(server, req);
		for (JsonObject message : messages(server, user, 1)) {
			markRead(user, message);
		}
		return new JsonObject();
	}

	// ---------------------------------------------------------------- helpers

	private static JsonObject user(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		welcome(server, user);
		return user;
	}

	/** The user's investments that count, newest first. */
	static List<JsonObject> investments(StandInServer server, JsonObject user) {
		List<JsonObject> list = server.rows("investments", user);
		list.removeIf(i -> "unpaid".equals(str(i, "status")));
		list.sort(Comparator.comparing((JsonObject i) -> str(i, "investTime")).reversed());
		return list;
	}

	/** The user's vouchers as replies show them. */
	static List<JsonObject> vouchers(StandInServer server, JsonObject user) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject voucher : server.rows("vouchers", user)) {
			list.add(voucher(voucher));
		}
		return list;
	}

	/** The messages of a type that the user gets (their own and those to everyone), newest first, with lookStatus. */
	static List<JsonObject> messages(StandInServer server, JsonObject user, int msgType) {
		String userId = user == null ? null : str(user, "userId");
		JsonArray read = user != null && user.has("readMessages") ? user.getAsJsonArray("readMessages") : new JsonArray();
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement message : server.state.getAsJsonArray("messages")) {
			JsonObject m = message.getAsJsonObject();
			if (m.get("msgType").getAsInt() == msgType && (!m.has("userId") || str(m, "userId").equals(userId))) {
				JsonObject shown = m.deepCopy();
				shown.remove("userId");
				boolean unread = msgType == 1 && !read.contains(m.get("messageId"));
				shown.addProperty("lookStatus", unread ? "UNLOOK" : "LOOK");
				list.add(shown);
			}
		}
		list.sort(Comparator.comparing((JsonObject m) -> str(m, "createTime")).reversed());
		return list;
	}

	private static void markRead(JsonObject user, JsonObject message) {
		if (!user.has("readMessages")) {
			user.add("readMessages", new JsonArray());
		}
		if (!user.getAsJsonArray("readMessages").contains(message.get("messageId"))) {
			user.getAsJsonArray("readMessages").add(message.get("messageId"));
		}
	}

	/** prefix + one more than the largest number among the ids. */
	private static String nextId(JsonArray items, String field, String prefix) {
		long max = 1000;
		for (JsonElement item : items) {
			String id = str(item.getAsJsonObject(), field).replaceAll("\\D", "");
			max = id.isEmpty() ? max : Math.max(max, Long.parseLong(id));
		}
		return prefix + (max + 1);
	}

	/**
	 * The repayment plan of an investment, with interest from its investTime on: simple interest at the
	 * project's rate plus its reward rate plus a rate voucher used on it, for borrowDuration days (/365) or
	 * months (/12). MONTHINTEREST over months pays the interest monthly and the principal with the last month;
	 * otherwise everything comes at the end. An arrival has come when the project is paid back (status 2), or,
	 * while it is being paid back (status 1), when its day has come.
	 */
	private static final class Plan {
		final BigDecimal money;
		final boolean monthly;
		final List<JsonObject> arrivals = new ArrayList<>();
		BigDecimal interest, receivedInterest = BigDecimal.ZERO, receivedBase = BigDecimal.ZERO;
		int received;

		Plan(StandInServer server, JsonObject invest, JsonObject project) {
			money = invest.get("investMoney").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP);
			double rate = project.get("borrowRate").getAsDouble() + project.get("rewardRate").getAsDouble();
			for (JsonElement voucher : server.state.getAsJsonArray("vouchers")) {
				JsonObject v = voucher.getAsJsonObject();
				if (str(v, "id").equals(str(invest, "voucherId")) && "RATE_VOUCHER".equals(str(v, "rewardType"))) {
					rate += v.get("voucherName").getAsDouble();
				}
			}
			int duration = project.get("borrowDuration").getAsInt();
			boolean days = "天".equals(str(project, "durType"));
			monthly = !days && "MONTHINTEREST".equals(str(project, "repaymentType"));
			interest = BigDecimal.valueOf(money.doubleValue() * rate / 100 * duration / (days ? 365.0 : 12.0)).setScale(2, RoundingMode.HALF_UP);
			LocalDate start = LocalDate.parse(str(invest, "investTime").substring(0, 10));
			int periods = monthly ? duration : 1;
			BigDecimal each = interest.divide(BigDecimal.valueOf(periods), 2, RoundingMode.HALF_UP);
			int status = project.get("status").getAsInt();
			for (int k = 1; k <= periods; k++) {
				LocalDate day = days ? start.plusDays(duration) : start.plusMonths(monthly ? k : duration);
				BigDecimal base = k == periods ? money : BigDecimal.ZERO.setScale(2);
				BigDecimal part = k == periods ? interest.subtract(each.multiply(BigDecimal.valueOf(periods - 1))) : each;
				boolean come = status == 2 || status == 1 && !day.isAfter(LocalDate.now());
				if (come) {
					received++;
					receivedBase = receivedBase.add(base);
					receivedInterest = receivedInterest.add(part);
				}
				JsonObject arrival = new JsonObject();
				arrival.addProperty("arrivalTime", day.toString());
				arrival.addProperty("recBaseMoney", base.toPlainString());
				arrival.addProperty("recInterestMoney", part.toPlainString());
				arrival.addProperty("status", come ? RECEIVED : PENDING);
				arrivals.add(arrival);
			}
		}

		String end() {
			return str(arrivals.get(arrivals.size() - 1), "arrivalTime");
		}
	}
}
