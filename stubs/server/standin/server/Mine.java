/*
 * Part of the stand-in server (see StandInServer): the requests of my financial, payment plans, vouchers, collection, messages.
 */
package standin.server;

import java.util.Map;

final class Mine {

	static void register(Map<String, StandInServer.Handler> handlers) {
	}
}
