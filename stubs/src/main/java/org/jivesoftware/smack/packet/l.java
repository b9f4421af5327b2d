// Stands in for Smack's XMPPError.Condition (obfuscated name l): a stanza error condition.
package org.jivesoftware.smack.packet;

public final class l {
	public static final l e = new l("feature-not-implemented");

	private final String value;

	public l(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
