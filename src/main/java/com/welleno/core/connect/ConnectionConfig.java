/*
 * Holds the push connection's two fixed timings, in milliseconds, behind static getters.
 * Connection waits at most the response timeout (10000) for the handshake and for a login reply.
 */
package com.welleno.core.connect;

/**
 * Timing of the push connection.
 */
public final class ConnectionConfig {
	// 心跳间隔：最后一次收到服务器消息后多久发送心跳
	private static final int KEEP_ALIVE_INTERVAL = 30000;
	// 等待服务器应答（握手、登录、心跳）的最长时间
	private static final int RESPONSE_TIMEOUT = 10000;

	public static int getKeepAliveInterval() {
		return KEEP_ALIVE_INTERVAL;
	}

	public static int getResponseTimeout() {
		return RESPONSE_TIMEOUT;
	}
}
