package com.welleno.core.connect;

import org.jivesoftware.smack.a.a;
import org.jivesoftware.smack.packet.Packet;

/**
 * A packet listener with its filter; a null filter lets every packet through.
 */
final class PacketCallback {
	private final PacketListener listener;
	private final a filter;

	PacketCallback(PacketListener listener, a filter) {
		this.listener = listener;
		this.filter = filter;
	}

	final void onPacket(Packet packet) {
		if (this.filter == null || this.filter.a(packet)) {
			this.listener.processPacket(packet);
		}
	}
}
