// Stands in for Smack's ProxyInfo: the proxy a connection is configured with.
package org.jivesoftware.smack.proxy;

/**
 * No getters or socket factory, unlike Smack's.
 */
public class ProxyInfo {

	public enum ProxyType {
		NONE, HTTP, SOCKS4, SOCKS5
	}

	private final ProxyType type;
	private final String host;
	private final int port;
	private final String user;
	private final String password;

	public ProxyInfo(ProxyType type, String host, int port, String user, String password) {
		this.type = type;
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}
}
