/*
 * Part of the stand-in server (see StandInServer): the account requests.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.server.StandInServer.str;

final class Accounts {

	static void register(Map<String, StandInServer.Handler> handlers) {
		handlers.put("Login", Accounts::login);
	}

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
}
