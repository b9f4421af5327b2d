// Stands in for Smack's PacketFilter: decides whether a packet is wanted.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public interface PacketFilter {
	boolean accept(Packet packet);
}
