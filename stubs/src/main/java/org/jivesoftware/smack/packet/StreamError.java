// Stands in for Smack's StreamError: why the server ended a session (conflict, not-authorized).
package org.jivesoftware.smack.packet;

public class StreamError {

	public enum Type {
		conflict, notAuthorized
	}

	private final Type type;

	public StreamError(Type type) {
		this.type = type;
	}

	public Type getType() {
		return this.type;
	}

	@Override
	public String toString() {
		return this.type.toString();
	}
}
