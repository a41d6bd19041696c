/*
 * Part of the stand-in server (see StandInServer): the requests of more, feedback, share.
 */
package standin.server;

import java.util.Map;

final class More {

	static void register(Map<String, StandInServer.Handler> handlers) {
	}
}
