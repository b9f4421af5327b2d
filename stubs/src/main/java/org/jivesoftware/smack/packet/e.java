// Stands in for Smack's IQ.Type (obfuscated name e): a get, b set, c result, d error.
package org.jivesoftware.smack.packet;

public final class e {
	public static final e a = new e("get");
	public static final e b = new e("set");
	public static final e c = new e("result");
	public static final e d = new e("error");

	private final String value;

	private e(String value) {
		this.value = value;
	}

	/** The type named by an iq's type attribute, or null for none or an unknown one. */
	public static e a(String type) {
		if (type == null) {
			return null;
		}
		type = type.toLowerCase();
		for (e t : new e[] { a, b, c, d }) {
			if (t.value.equals(type)) {
				return t;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
