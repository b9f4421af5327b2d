// Stands in for Smack's Presence packet: a presence stanza of a given type.
package org.jivesoftware.smack.packet;

public class Presence extends Packet {

	public enum Type {
		available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error
	}

	private final Type type;

	public Presence(Type type) {
		this.type = type;
	}

	public Type getType() {
		return this.type;
	}

	@Override
	public String toXML() {
		if (this.type == Type.available) {
			return "<presence/>";
		}
		return "<presence type=\"" + this.type + "\"/>";
	}
}
