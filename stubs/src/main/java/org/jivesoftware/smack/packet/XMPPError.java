// Stands in for Smack's XMPPError: the error element of a stanza, named by its condition.
package org.jivesoftware.smack.packet;

public class XMPPError {
	private final l condition;

	public XMPPError(l condition) {
		this.condition = condition;
	}

	public String toXML() {
		return "<error><" + this.condition + " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error>";
	}

	@Override
	public String toString() {
		return this.condition.toString();
	}
}
