// Stands in for Smack's PacketFilter (obfuscated name a.a): decides whether a packet is wanted.
package org.jivesoftware.smack.a;

import org.jivesoftware.smack.packet.Packet;

public interface a {
	boolean a(Packet packet);
}
