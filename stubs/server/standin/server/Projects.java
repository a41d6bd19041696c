/*
 * Part of the stand-in server (see StandInServer): the projects of data.json and how a reply shows
 * one of them.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.server.StandInServer.str;

final class Projects {

	static JsonObject find(StandInServer server, String borrowId) throws StandInServer.Refusal {
		for (JsonElement project : server.state.getAsJsonArray("projects")) {
			if (str(project.getAsJsonObject(), "borrowId").equals(borrowId)) {
				return project.getAsJsonObject();
			}
		}
		throw new StandInServer.Refusal("项目不存在");
	}

	/**
	 * A project as the replies show it: its own fields, with the money raised so far (raiseMoney),
	 * the share raised in percent (investPercentage) and what is still open (overInvest).
	 */
	static JsonObject borrow(JsonObject project) {
		JsonObject borrow = project.deepCopy();
		double money = project.get("borrowMoney").getAsDouble();
		double invested = project.get("invested").getAsDouble();
		borrow.remove("invested");
		borrow.addProperty("raiseMoney", invested);
		borrow.addProperty("investPercentage", Math.round(invested * 10000 / money) / 100.0);
		borrow.addProperty("overInvest", money - invested);
		return borrow;
	}
}
