/*
 * Collects the server host, port, service name and proxy for a Connection, plus option setters.
 * Setup order matters: applyDefaults must run before the Connection is built, because its
 * constructor copies the service name. finishConfiguration must run before connect, because the
 * address stays null until then and connect opens the channel to it.
 */
package com.welleno.core.connect;

import java.net.InetSocketAddress;

import org.jivesoftware.smack.proxy.ProxyInfo;

/**
 * Where and how a Connection connects.
 */
public class ConnectionConfiguration {

	public enum SecurityMode {
		required, enabled, disabled
	}

	private final String host;
	private final int port;
	private String serviceName;
	private ProxyInfo proxyInfo;
	private boolean debuggerEnabled = false;
	private boolean reconnectionAllowed = true;
	private SecurityMode securityMode = SecurityMode.enabled;
	/**
	 * Null until finishConfiguration. InetSocketAddress resolves the host at that point, and a
	 * host that fails to resolve yields an unresolved address rather than an exception.
	 */
	private InetSocketAddress address;

	public ConnectionConfiguration(String host, int port, String serviceName, ProxyInfo proxyInfo) {
		this.host = host;
		this.port = port;
		this.serviceName = serviceName;
		this.proxyInfo = proxyInfo;
	}

	/**
	 * The connection then logs every packet it sends.
	 */
	public void enableDebugger() {
		this.debuggerEnabled = true;
	}

	public void disableReconnection() {
		this.reconnectionAllowed = false;
	}

	public void setSecurityMode(SecurityMode securityMode) {
		this.securityMode = securityMode;
	}

	/**
	 * Fills what was left out: the service name defaults to the host, the proxy to none.
	 */
	public void applyDefaults() {
		if (this.serviceName == null || this.serviceName.length() == 0) {
			this.serviceName = this.host;
		}
		if (this.proxyInfo == null) {
			this.proxyInfo = new ProxyInfo(ProxyInfo.ProxyType.NONE, null, 0, null, null);
		}
	}

	/**
	 * Resolves the server's address, which every connect then uses.
	 */
	public void finishConfiguration() {
		this.address = new InetSocketAddress(this.host, this.port);
	}

	final InetSocketAddress getAddress() {
		return this.address;
	}

	final String getServiceName() {
		return this.serviceName;
	}

	final boolean isDebuggerEnabled() {
		return this.debuggerEnabled;
	}
}
