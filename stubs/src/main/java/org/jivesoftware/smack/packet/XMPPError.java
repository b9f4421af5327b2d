// Stands in for Smack's XMPPError: the error element of a stanza, named by its condition.
package org.jivesoftware.smack.packet;

public class XMPPError {
	private final Condition condition;

	public XMPPError(Condition condition) {
		this.condition = condition;
	}

	/**
	 * Writes no code or type attribute, unlike Smack's XMPPError.
	 */
	public String toXML() {
		return "<error><" + this.condition + " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error>";
	}

	@Override
	public String toString() {
		return this.condition.toString();
	}

	/** A stanza error condition. */
	public static final class Condition {
		public static final Condition feature_not_implemented = new Condition("feature-not-implemented");

		private final String value;

		public Condition(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}
	}
}
