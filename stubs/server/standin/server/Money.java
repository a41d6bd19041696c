/*
 * Part of the stand-in server (see StandInServer): the requests of authentication, bank cards, recharge, withdraw, capital flow.
 */
package standin.server;

import java.util.Map;

final class Money {

	static void register(Map<String, StandInServer.Handler> handlers) {
	}
}
