/*
 * Registers the ping provider in Smack's process-wide ProviderManager, so it must run before the
 * first ping is parsed. The provider is a Class, so PacketParser.parseIQ builds a PingPacket
 * through its no-argument constructor.
 */
package com.welleno.core.connect;

import com.welleno.isharemessage.xmpp.ping.PingPacket;

/**
 * Sets up what every connection needs before it is configured.
 */
public final class ConnectionSetup {

	/**
	 * Registers the IQ providers: a server's ping is read as a PingPacket.
	 */
	public static void prepare() {
		org.jivesoftware.smack.provider.ProviderManager.getInstance().addIQProvider("ping", "urn:xmpp:ping", PingPacket.class);
	}
}
