// Stands in for Smack's PacketTypeFilter (obfuscated name a.c): accepts packets of one class.
package org.jivesoftware.smack.a;

import org.jivesoftware.smack.packet.Packet;

public class c implements a {
	private final Class type;

	public c(Class type) {
		this.type = type;
	}

	@Override
	public boolean a(Packet packet) {
		return this.type.isInstance(packet);
	}
}
