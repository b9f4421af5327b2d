/*
 * Queues the packets its filter accepts for a thread that waits in nextResult, as Connection.login
 * does for its auth reply. A collector is registered by Connection.createPacketCollector and keeps
 * receiving packets until cancel removes it. Every caller therefore has to cancel it, even after a
 * timeout.
 */
package com.welleno.core.connect;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the packets its filter accepts until they are taken with nextResult.
 */
public final class PacketCollector {
	private final Connection connection;
	private final PacketFilter filter;
	/**
	 * Unbounded, so offer never drops a packet. Unread packets stay here, and cancel does not
	 * clear them.
	 */
	private final LinkedBlockingQueue<Packet> results = new LinkedBlockingQueue<Packet>();

	PacketCollector(Connection connection, PacketFilter filter) {
		this.connection = connection;
		this.filter = filter;
	}

	public final void processPacket(Packet packet) {
		if (this.filter == null || this.filter.accept(packet)) {
			this.results.offer(packet);
		}
	}

	/**
	 * Waits at most timeout ms for the next packet; null when none came or the wait was
	 * interrupted.
	 */
	public final Packet nextResult(long timeout) {
		try {
			return this.results.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/**
	 * Stops collecting: the connection no longer hands packets to this collector.
	 */
	public final void cancel() {
		this.connection.getPacketCollectors().remove(this);
	}
}
