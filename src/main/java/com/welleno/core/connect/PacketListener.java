/*
 * Called from PacketCallback.onPacket once for each packet its filter passed, on the delivering
 * thread.
 */
package com.welleno.core.connect;

import org.jivesoftware.smack.packet.Packet;

/**
 * Receives the packets a Connection reads, as chosen by the filter it was added with.
 */
public interface PacketListener {

	void processPacket(Packet packet);
}
