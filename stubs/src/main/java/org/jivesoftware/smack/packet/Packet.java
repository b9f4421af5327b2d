// Stands in for Smack's Packet: the base of every stanza sent or received, written out as XML.
package org.jivesoftware.smack.packet;

public abstract class Packet {

	public abstract String toXML();

	/** Opens an element with its id, to and from attributes, those that are set. */
	static StringBuilder start(String element, String id, String to, String from) {
		StringBuilder buf = new StringBuilder("<").append(element);
		if (id != null) {
			buf.append(" id=\"").append(id).append('"');
		}
		if (to != null) {
			buf.append(" to=\"").append(to).append('"');
		}
		if (from != null) {
			buf.append(" from=\"").append(from).append('"');
		}
		return buf;
	}
}
