// Stands in for Smack's StringUtils jid helpers: parts of user@server/resource.
package org.jivesoftware.smack.util;

public class StringUtils {

	/** The name before the @, or "" when there is none. */
	public static String parseName(String jid) {
		// A null jid throws here; Smack's helpers return null.
		int at = jid.lastIndexOf('@');
		return (at <= 0) ? "" : jid.substring(0, at);
	}

	/** The server between the @ and the /. */
	public static String parseServer(String jid) {
		int at = jid.lastIndexOf('@');
		int slash = jid.indexOf('/');
		if (slash > at) {
			return jid.substring(at + 1, slash);
		}
		return jid.substring(at + 1);
	}

	/** The resource after the /, or "" when there is none. */
	public static String parseResource(String jid) {
		int slash = jid.indexOf('/');
		return (slash < 0) ? "" : jid.substring(slash + 1);
	}

	/** The address without its resource. */
	public static String parseBareAddress(String jid) {
		int slash = jid.indexOf('/');
		return (slash < 0) ? jid : jid.substring(0, slash);
	}
}
