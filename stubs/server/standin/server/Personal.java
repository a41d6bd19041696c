/*
 * Part of the stand-in server (see StandInServer): the requests of personal info, transaction password, receipt addresses.
 */
package standin.server;

import java.util.Map;

final class Personal {

	static void register(Map<String, StandInServer.Handler> handlers) {
	}
}
