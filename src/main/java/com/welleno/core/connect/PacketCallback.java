/*
 * Lets Connection store a listener and its filter as one map value. onPacket checks the filter and
 * calls the listener synchronously on the delivering thread, so a slow listener delays that
 * thread.
 */
package com.welleno.core.connect;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * A packet listener with its filter; a null filter lets every packet through.
 */
final class PacketCallback {
	private final PacketListener listener;
	private final PacketFilter filter;

	PacketCallback(PacketListener listener, PacketFilter filter) {
		this.listener = listener;
		this.filter = filter;
	}

	final void onPacket(Packet packet) {
		if (this.filter == null || this.filter.accept(packet)) {
			this.listener.processPacket(packet);
		}
	}
}
