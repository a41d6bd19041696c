/*
 * Part of the stand-in server (see StandInServer): the account requests.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

import static standin.server.StandInServer.str;

final class Accounts {

	static void register(Map<String, StandInServer.Handler> handlers) {
		handlers.put("Login", Accounts::login);
		handlers.put("SendMsg", Accounts::sendMsg);
		handlers.put("Register", Accounts::registerUser);
		handlers.put("LoginPassword", Accounts::loginPassword);
		handlers.put("UpdateMobile", Accounts::updateMobile);
		handlers.put("ServiceAgreement", Accounts::serviceAgreement);
	}

	private static final SecureRandom RANDOM = new SecureRandom();

	/** The user with this mobile, or null. */
	static JsonObject byMobile(StandInServer server, String mobile) {
		for (JsonElement user : server.state.getAsJsonArray("users")) {
			if (str(user.getAsJsonObject(), "mobile").equals(mobile)) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject login(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = byMobile(server, str(req, "mobile"));
		if (user == null || !str(user, "password").equals(str(req, "password"))) {
			throw new StandInServer.Refusal("账号或密码错误");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("userId", str(user, "userId"));
		reply.addProperty("mobile", str(user, "mobile"));
		return reply;
	}

	/** The latest SMS codes, kept in memory by "mobile:msgType"; only the server knows them and checks the one typed. */
	private static JsonObject msgCodes(StandInServer server) {
		if (!server.state.has("msgCodes")) {
			server.state.add("msgCodes", new JsonObject());
		}
		return server.state.getAsJsonObject("msgCodes");
	}

	/**
	 * msgType 1 registers a new mobile and 4 changes the user's mobile to a new one; 2 (find) and 3 (change
	 * the login password) need a registered one.
	 */
	private static JsonObject sendMsg(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		String mobile = str(req, "mobile");
		String msgType = str(req, "msgType");
		boolean registered = byMobile(server, mobile) != null;
		boolean newMobile = "1".equals(msgType) || "4".equals(msgType);
		if (newMobile && registered) {
			throw new StandInServer.Refusal("该手机号已注册");
		}
		if (!newMobile && !registered) {
			throw new StandInServer.Refusal("该手机号未注册");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		msgCodes(server).addProperty(mobile + ":" + msgType, code);
		System.out.println("SMS to " + mobile + ": " + code);
		return new JsonObject();
	}

	/** Takes the latest code sent to this mobile for this msgType, refusing any other. */
	private static void useMsgCode(StandInServer server, String mobile, String msgType, String code)
			throws StandInServer.Refusal {
		String key = mobile + ":" + msgType;
		if (code.isEmpty() || !code.equals(str(msgCodes(server), key))) {
			throw new StandInServer.Refusal("验证码错误，请重新获取");
		}
		msgCodes(server).remove(key);
	}

	/** A new user with an invite code of its own; the invite code typed (a code or the inviter's mobile) names the inviter. */
	private static JsonObject registerUser(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		String mobile = str(req, "mobile");
		if (byMobile(server, mobile) != null) {
			throw new StandInServer.Refusal("该手机号已注册");
		}
		String typed = str(req, "inviteCode");
		JsonObject inviter = null;
		if (!typed.isEmpty()) {
			inviter = byMobile(server, typed);
			for (JsonElement user : server.state.getAsJsonArray("users")) {
				if (inviter == null && str(user.getAsJsonObject(), "inviteCode").equalsIgnoreCase(typed)) {
					inviter = user.getAsJsonObject();
				}
			}
			if (inviter == null) {
				throw new StandInServer.Refusal("邀请码不存在");
			}
		}
		useMsgCode(server, mobile, "1", str(req, "msgCode"));
		long last = 10000;
		for (JsonElement user : server.state.getAsJsonArray("users")) {
			last = Math.max(last, Long.parseLong(str(user.getAsJsonObject(), "userId")));
		}
		JsonObject user = new JsonObject();
		user.addProperty("userId", String.valueOf(last + 1));
		user.addProperty("mobile", mobile);
		user.addProperty("password", str(req, "password"));
		user.addProperty("inviteCode", "Y" + (last + 1));
		if (inviter != null) {
			user.addProperty("invitedBy", str(inviter, "userId"));
		}
		user.addProperty("balance", 0.0);
		user.addProperty("integral", 0);
		server.state.getAsJsonArray("users").add(user);
		JsonObject reply = new JsonObject();
		reply.addProperty("userId", str(user, "userId"));
		reply.addProperty("mobile", mobile);
		return reply;
	}

	/** Sets a new login password with the code of SendMsg for the same msgType (2 find, 3 change). */
	private static JsonObject loginPassword(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		String mobile = str(req, "mobile");
		JsonObject user = byMobile(server, mobile);
		if (user == null) {
			throw new StandInServer.Refusal("该手机号未注册");
		}
		useMsgCode(server, mobile, str(req, "msgType"), str(req, "msgCode"));
		user.addProperty("password", str(req, "password"));
		JsonObject reply = new JsonObject();
		reply.addProperty("userId", str(user, "userId"));
		reply.addProperty("mobile", mobile);
		return reply;
	}

	/** Moves the logged-in user to a new mobile, with the code of SendMsg msgType 4 sent to it. */
	private static JsonObject updateMobile(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject user = server.user(req);
		String mobile = str(req, "newMobile");
		if (byMobile(server, mobile) != null) {
			throw new StandInServer.Refusal("该手机号已注册");
		}
		useMsgCode(server, mobile, "4", str(req, "msgCode"));
		user.addProperty("mobile", mobile);
		JsonObject reply = new JsonObject();
		reply.addProperty("mobile", mobile);
		return reply;
	}

	/** The service agreement page, and the head picture type of the logged-in user (-1 for none). */
	private static JsonObject serviceAgreement(StandInServer server, JsonObject req) {
		JsonObject reply = new JsonObject();
		int headImg = -1;
		try {
			JsonObject user = server.user(req);
			if (user.has("headImg")) {
				headImg = user.get("headImg").getAsInt();
			}
		} catch (StandInServer.Refusal notLoggedIn) {
			// anyone may read the agreement
		}
		reply.addProperty("headImg", headImg);
		reply.addProperty("serviceUrl", server.base + "page/service");
		return reply;
	}
}
