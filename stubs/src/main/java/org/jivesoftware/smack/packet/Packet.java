// Stands in for Smack's Packet: the base of every stanza sent or received, written out as XML.
package org.jivesoftware.smack.packet;

public abstract class Packet {

	public abstract String toXML();
}
