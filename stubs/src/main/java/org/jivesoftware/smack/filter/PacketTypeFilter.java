// Stands in for Smack's PacketTypeFilter: accepts packets of one class.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public class PacketTypeFilter implements PacketFilter {
	private final Class type;

	/**
	 * Takes non-Packet types, which Smack rejects.
	 */
	public PacketTypeFilter(Class type) {
		this.type = type;
	}

	@Override
	public boolean accept(Packet packet) {
		return this.type.isInstance(packet);
	}
}
