/*
 * Part of the stand-in server (see StandInServer): the requests of the start and the main screen's tabs.
 */
package standin.server;

import java.util.Map;

final class Index {

	static void register(Map<String, StandInServer.Handler> handlers) {
	}
}
