/*
 * Part of the stand-in server (see StandInServer): the requests of the integral mall.
 */
package standin.server;

import java.util.Map;

final class Mall {

	static void register(Map<String, StandInServer.Handler> handlers) {
	}
}
