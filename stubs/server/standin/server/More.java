/*
 * Part of the stand-in server (see StandInServer): the requests of more, feedback, share.
 * The More reply itself is Index's (the main screen asks it too).
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;

import static standin.server.StandInServer.str;

final class More {

	static void register(Map<String, StandInServer.Handler> handlers) {
		handlers.put("Feedback", More::feedback);
	}

	/** Keeps the logged-in user's text in the list "feedbacks". */
	private static JsonObject feedback(StandInServer server, JsonObject req) throws StandInServer.Refusal {
		JsonObject feedback = new JsonObject();
		feedback.addProperty("userId", str(server.user(req), "userId"));
		feedback.addProperty("content", str(req, "content"));
		server.state.getAsJsonArray("feedbacks").add(feedback);
		return new JsonObject();
	}
}
