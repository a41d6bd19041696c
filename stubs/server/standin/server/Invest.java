/*
 * Part of the stand-in server (see StandInServer): the requests of project details, investing, order borrow.
 */
package standin.server;

import java.util.Map;

final class Invest {

	static void register(Map<String, StandInServer.Handler> handlers) {
	}
}
