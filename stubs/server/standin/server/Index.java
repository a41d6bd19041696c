/*
 * Part of the stand-in server (see StandInServer): the requests of the start and the main screen's tabs.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.str;

final class Index {

	static void register(Map<String, StandInServer.Handler> handlers) {
		handlers.put("Home", Index::home);
		handlers.put("More", Index::more);
		handlers.put("InvestList", Index::investList);
		handlers.put("IntegralHome", Index::integralHome);
		handlers.put("Mine", Index::mine);
		handlers.put("IsVerified", (server, req) -> {
			JsonObject reply = new JsonObject();
			reply.addProperty("isVerified", str(server.user(req), "realName").isEmpty() ? 0 : 1);
			return reply;
		});
	}

	/** Banner pictures, the menu links (security, beginners, about, share), notices, open projects, unread messages. */
	private static JsonObject home(StandInServer server, JsonObject req) {
		JsonObject reply = new JsonObject();
		JsonArray pictures = new JsonArray();
		for (JsonElement item : server.list("banners")) {
			JsonObject banner = item.getAsJsonObject();
			JsonObject shown = new JsonObject();
			shown.addProperty("title", str(banner, "title"));
			shown.addProperty("picUrl", server.base + "img/" + str(banner, "picture") + ".png");
			shown.addProperty("linkUrl", server.base + "page/" + str(banner, "page"));
			shown.addProperty("linkCategory", str(banner, "linkCategory"));
			pictures.add(shown);
		}
		reply.add("bannerPicList", pictures);
		JsonObject user = server.loggedIn(req);
		JsonArray links = new JsonArray();
		for (JsonElement item : server.list("homeLinks")) {
			JsonObject link = new JsonObject();
			link.addProperty("title", str(item.getAsJsonObject(), "title"));
			String page = str(item.getAsJsonObject(), "page");
			// the share page shares the invite link of the logged-in user
			link.addProperty("linkUrl", server.base + "page/" + page
					+ (page.equals("share-rules") && user != null ? "?inviteCode=" + str(user, "inviteCode") : ""));
			links.add(link);
		}
		reply.add("bannerList", links);
		JsonArray notices = new JsonArray();
		Mine.messages(server, user, 0).forEach(notices::add);
		reply.add("noticeList", notices);
		// The open projects, but the pre-heat ones (category 5): those take a reservation password.
		JsonArray borrows = new JsonArray();
		for (JsonElement item : server.list("projects")) {
			JsonObject project = item.getAsJsonObject();
			if (project.get("status").getAsInt() == 0 && project.get("borrowCategory").getAsInt() != 5) {
				borrows.add(Projects.borrow(project));
			}
		}
		reply.add("borrowInfoList", borrows);
		int unread = 0;
		if (user != null) {
			Mine.welcome(server, user);
			for (JsonObject message : Mine.messages(server, user, 1)) {
				if ("UNLOOK".equals(str(message, "lookStatus"))) {
					unread++;
				}
			}
		}
		reply.addProperty("msgNum", unread);
		return reply;
	}

	/** Service numbers, help and QR links, and the newest app version with its download. */
	private static JsonObject more(StandInServer server, JsonObject req) {
		JsonObject info = server.state.getAsJsonObject("appInfo");
		JsonObject reply = new JsonObject();
		reply.addProperty("publicNo", str(info, "publicNo"));
		reply.addProperty("hotline", str(info, "hotline"));
		reply.addProperty("helpUrl", server.base + "page/" + str(info, "helpPage"));
		reply.addProperty("qrUrl", server.base + "img/" + str(info, "qrPicture") + ".png");
		JsonObject version = info.getAsJsonObject("version");
		JsonObject update = new JsonObject();
		update.addProperty("versionNo", str(version, "versionNo"));
		update.addProperty("downloadUrl", server.base + "download/" + str(version, "file"));
		update.addProperty("content", str(version, "content"));
		reply.add("checkUpdateInfo", update);
		return reply;
	}

	/**
	 * The projects that pass the three filters (0 each: all), one page of them. borrowType is the
	 * category; borrowDuration 1 under 6 months, 2 6-9, 3 9-12, 4 12 and more; borrowRaise 1 under
	 * 6%, 2 6-8%, 3 8-10%, 4 10% and more.
	 */
	private static JsonObject investList(StandInServer server, JsonObject req) {
		int type = req.get("borrowType").getAsInt();
		int duration = req.get("borrowDuration").getAsInt();
		int raise = req.get("borrowRaise").getAsInt();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement item : server.list("projects")) {
			JsonObject project = item.getAsJsonObject();
			double months = project.get("borrowDuration").getAsDouble() / (str(project, "durType").equals("天") ? 30 : 1);
			double rate = project.get("borrowRate").getAsDouble();
			if ((type == 0 || project.get("borrowCategory").getAsInt() == type)
					&& (duration == 0 || band(months, 6, 9, 12) == duration)
					&& (raise == 0 || band(rate, 6, 8, 10) == raise)) {
				rows.add(Projects.borrow(project));
			}
		}
		return StandInServer.page(rows, req);
	}

	/** 1 under the first bound, 2 and 3 between the bounds, 4 from the last on. */
	private static int band(double value, double first, double second, double third) {
		return value < first ? 1 : value < second ? 2 : value < third ? 3 : 4;
	}

	/** The user's integral (0 when logged out), the rule page and the product areas. */
	private static JsonObject integralHome(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.loggedIn(req);
		JsonObject reply = new JsonObject();
		reply.addProperty("canuseNum", user == null ? "0" : String.valueOf(Mall.integral(server, user)));
		reply.addProperty("integralRuleUrl", server.base + "page/integral-rule");
		JsonArray areas = new JsonArray();
		for (JsonElement item : server.list("productAreas")) {
			JsonObject area = item.getAsJsonObject();
			JsonObject shown = new JsonObject();
			shown.addProperty("title", str(area, "title"));
			shown.addProperty("enTitle", str(area, "enTitle"));
			shown.addProperty("picUrl", server.base + "img/" + str(area, "picture") + ".png");
			shown.addProperty("commodityStatus", area.get("commodityStatus").getAsInt());
			areas.add(shown);
		}
		reply.add("productAreas", areas);
		return reply;
	}

	/**
	 * The user's figures: balance, what the investments put in, the interest of repaid projects
	 * (received) and of the others (to receive), usable vouchers and invited users.
	 */
	private static JsonObject mine(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		Mine.welcome(server, user);
		String userId = str(user, "userId");
		double invested = 0, income = 0, toReceive = 0;
		for (JsonObject investment : Mine.investments(server, user)) {
			JsonObject project = Projects.find(server, str(investment, "borrowId"));
			double money = investment.get("investMoney").getAsDouble();
			double years = project.get("borrowDuration").getAsDouble() / (str(project, "durType").equals("天") ? 365 : 12);
			double interest = money * (project.get("borrowRate").getAsDouble() + project.get("rewardRate").getAsDouble()) / 100 * years;
			invested += money;
			if (project.get("status").getAsInt() == 2) {
				income += interest;
			} else {
				toReceive += interest;
			}
		}
		int vouchers = 0;
		for (JsonObject voucher : Mine.vouchers(server, user)) {
			if (str(voucher, "voucherStatus").equals("CANUSE")) {
				vouchers++;
			}
		}
		int invitees = 0;
		for (JsonElement item : server.list("users")) {
			if (str(item.getAsJsonObject(), "invitedBy").equals(userId)) {
				invitees++;
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("availableBalance", money(user.get("balance").getAsDouble()));
		reply.addProperty("totalInvestment", money(invested));
		reply.addProperty("totalIncomeMoney", money(income));
		reply.addProperty("unReceiveBaseInterest", money(toReceive));
		reply.addProperty("voucherCount", String.valueOf(vouchers));
		reply.addProperty("headImg", user.has("headImg") ? user.get("headImg").getAsInt() : -1);
		reply.addProperty("sharePeople", String.valueOf(invitees));
		reply.addProperty("shareUrl", server.base + "page/share?inviteCode=" + str(user, "inviteCode"));
		return reply;
	}

	private static String money(double value) {
		return String.format(java.util.Locale.ROOT, "%.2f", value);
	}

}
