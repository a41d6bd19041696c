/*
 * Stand-in for the app's server, which cannot be had: a small working replacement with in-memory
 * state loaded from data.json. Each POST body is the app's request bean as JSON, RSA-encrypted with
 * the public key and BASE64-encoded; it is decrypted, dispatched on transType, and the reply bean
 * (resCode 0 on success, else resCode 1 with the reason in resMsg) goes back encrypted the same way
 * inside {"resMsg": ...}. GET /img/<name> serves a placeholder picture, GET /page/<name> a plain page
 * (Files.page), GET /download/<name> a file.
 * Start it with main (port as the only argument, default 18080) or in-process with start(port).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

	public static final int PORT = 18080;

	/** The development key pair that the app's SignTools holds too. */
	static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJmECP9vLxs2aMELmFhbUq90Z/LGZltUzHuPwOmbiLKyAr3Gt5jAgoR3eavM4sCU3uM5xKtf4Sv9X2n6256nq9dI8DGB3icFVHIB6cQabkvfEMvjtKUlg16nLsVuCIPmbmymLjbpoS/aF2O1jFL0SqQ0Nws5AkHP1t4GdaBFxdWQIDAQAB";
	static final String PRIVATE_KEY = "MIICdAIBADANBgkqhkiG9w0BAQEFAASCAl4wggJaAgEAAoGBAImYQI/28vGzZowQuYWFtSr3Rn8sZmW1TMe4/A6ZuIsrICvca3mMCChHd5q8ziwJTe4znEq1/hK/1fafrbnqer10jwMYHeJwVUcgHpxBpuS98Qy+O0pSWDXqcuxW4Ig+ZubKYuNumhL9oXY7WMUvRKpDQ3CzkCQc/W3gZ1oEXF1ZAgMBAAECfzFaXdDpnJGb8RidlSR7sSZqJh1hOPj+Auf4PUh8hUX+PdzFj48pbPu1FuiIVuKpOL7V019WZdyiK2O6hHf0JYFPMvDoSshQOCLWrpj43EyJgd/MirVU9/pDNG6Rrod0uqttn+5kaXt+5d7EJB0N7i25Pua17RO461LKT8oHRNECQQDv24ClEYHJ4lMgJ/nmgT4grqTdXxOsW59Hor7hoWb/SRoyocdd7zycxG7A/sK9VmuM/JNlg9LQ7lqUv1Fwv2MpAkEAktreSqGT99KbqJKLb1jhBO3nK9T3/nXUoTtWvpAqB3C+Bb/5cltY4pfKgx5gjHVFm9uMnKJ6ja75ytfcVloesQJAR3o4Kfi/nrPtZaXEGObm5sJkqvuMV06udqCPFZoNoYHdZr1DNkD25Ri8kJLa4aWBQ3B5VEUma9C7+ZvR3zGJkQJAYzzyIJ7Fvh+dPrIg9ZKrJMibghw9pb/8eyP9P3NuY27Fil8rcyLVkvIeULKzbddFvcgEYkjN5nbKqE9svxHRUQJBAJlxlGL0VP/BTGkdOwqUI6YE1vB0ajKSpJKoZpWbaiZ/79NYy34bE8wJPm5xFGy9oD3h7PmfiKLIf/Jr+zrXyJM=";

	/** Answers one transType; throws Refusal for a request the server turns down. */
	public interface Handler {
		JsonObject handle(StandInServer server, JsonObject req) throws Refusal;
	}

	public static class Refusal extends Exception {
		public Refusal(String message) {
			super(message);
		}
	}

	/** The whole state: data.json as loaded, changed by the requests. */
	public final JsonObject state;
	/** Address of this server, with a trailing slash, for the links and pictures in replies. */
	public final String base;
	final Map<String, Handler> handlers = new HashMap<>();
	private final HttpServer http;

	private StandInServer(int port) throws IOException {
		state = JsonParser.parseReader(new InputStreamReader(
				StandInServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		base = "http://localhost:" + port + "/";
		Accounts.register(handlers);
		Index.register(handlers);
		Invest.register(handlers);
		Money.register(handlers);
		Mine.register(handlers);
		Personal.register(handlers);
		Mall.register(handlers);
		More.register(handlers);
		Payments.register(handlers);
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("stand-in server on http://localhost:" + (args.length > 0 ? args[0] : PORT) + "/");
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if ("POST".equals(exchange.getRequestMethod())) {
				String body = new String(readAll(exchange), StandardCharsets.UTF_8);
				JsonObject req = JsonParser.parseString(new String(Crypto.decrypt(body, PRIVATE_KEY),
						StandardCharsets.UTF_8)).getAsJsonObject();
				JsonObject reply = new JsonObject();
				reply.addProperty("resMsg", Crypto.encrypt(answer(req).toString().getBytes(StandardCharsets.UTF_8), PUBLIC_KEY));
				send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/")) {
				send(exchange, 200, "image/png", Files.placeholderPng(path.substring(5)));
			} else if (path.startsWith("/download/")) {
				send(exchange, 200, "application/vnd.android.package-archive", Files.download(path.substring(10)));
			} else if (path.startsWith("/page/")) {
				send(exchange, 200, "text/html; charset=utf-8", Files.page(this, path.substring(6), exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Dispatches on transType; the reply carries the header fields of the request back. */
	synchronized JsonObject answer(JsonObject req) {
		String transType = str(req, "transType");
		Handler handler = handlers.get(transType);
		JsonObject reply;
		try {
			if (handler == null) {
				throw new Refusal("未知的交易：" + transType);
			}
			reply = handler.handle(this, req);
			reply.addProperty("resCode", 0);
			if (!reply.has("resMsg")) {
				reply.addProperty("resMsg", "成功");
			}
		} catch (Refusal refusal) {
			reply = new JsonObject();
			reply.addProperty("resCode", 1);
			reply.addProperty("resMsg", refusal.getMessage());
		}
		for (String header : new String[] {"uuid", "transType", "userId", "mobile", "version"}) {
			if (!reply.has(header) && req.has(header)) {
				reply.add(header, req.get(header));
			}
		}
		return reply;
	}

	/** The logged-in user that the request's userId names. */
	JsonObject user(JsonObject req) throws Refusal {
		String userId = str(req, "userId");
		for (JsonElement user : state.getAsJsonArray("users")) {
			if (str(user.getAsJsonObject(), "userId").equals(userId)) {
				return user.getAsJsonObject();
			}
		}
		throw new Refusal("请先登录");
	}

	/** The page curPage (from 1) of pageSize rows, as a reply's list. */
	static JsonObject page(List<JsonObject> rows, JsonObject req) {
		int size = Math.max(1, req.get("pageSize").getAsInt());
		int from = (Math.max(1, req.get("curPage").getAsInt()) - 1) * size;
		JsonArray list = new JsonArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			list.add(rows.get(i));
		}
		JsonObject reply = new JsonObject();
		reply.add("list", list);
		return reply;
	}

	/** A top-level list of the state, created when absent. */
	JsonArray list(String name) {
		if (!state.has(name)) {
			state.add(name, new JsonArray());
		}
		return state.getAsJsonArray(name);
	}

	/** The entries of a top-level list that belong to the user. */
	List<JsonObject> rows(String name, JsonObject user) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement element : list(name)) {
			if (str(element.getAsJsonObject(), "userId").equals(str(user, "userId"))) {
				rows.add(element.getAsJsonObject());
			}
		}
		return rows;
	}

	/** The logged-in user of the request, or null when it names none. */
	JsonObject loggedIn(JsonObject req) {
		try {
			return user(req);
		} catch (Refusal refusal) {
			return null;
		}
	}

	/** An 11-digit mobile with its middle four digits hidden, as 138****8000; other text as it is. */
	static String masked(String mobile) {
		return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
	}

	/** A string member, "" when absent or null. */
	static String str(JsonObject object, String name) {
		JsonElement value = object.get(name);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static byte[] readAll(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
