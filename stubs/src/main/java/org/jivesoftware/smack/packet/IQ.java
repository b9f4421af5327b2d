// Stands in for Smack's IQ packet: id, to, from, type, error and a child element.
package org.jivesoftware.smack.packet;

public abstract class IQ extends Packet {
	private String id;
	private String to;
	private String from;
	private Type type = Type.GET;
	private XMPPError error;

	/** The child element's XML, or null for none. */
	public abstract String getChildElementXML();

	public void setPacketID(String id) {
		this.id = id;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * Null until set, where Smack's getPacketID makes up a fresh id.
	 */
	public String getPacketID() {
		return this.id;
	}

	public String getFrom() {
		return this.from;
	}

	public Type getType() {
		return this.type;
	}

	public XMPPError getError() {
		return this.error;
	}

	/** A null type stands for get. */
	public void setType(Type type) {
		this.type = (type == null) ? Type.GET : type;
	}

	public void setError(XMPPError error) {
		this.error = error;
	}

	@Override
	public String toXML() {
		StringBuilder buf = start("iq", this.id, this.to, this.from);
		buf.append(" type=\"").append(this.type).append("\">");
		String child = getChildElementXML();
		if (child != null) {
			buf.append(child);
		}
		if (this.error != null) {
			buf.append(this.error.toXML());
		}
		return buf.append("</iq>").toString();
	}

	/** The iq types. */
	public static final class Type {
		public static final Type GET = new Type("get");
		public static final Type SET = new Type("set");
		public static final Type RESULT = new Type("result");
		public static final Type ERROR = new Type("error");

		private final String value;

		private Type(String value) {
			this.value = value;
		}

		/** The type named by an iq's type attribute, or null for none or an unknown one. */
		public static Type fromString(String type) {
			if (type == null) {
				return null;
			}
			type = type.toLowerCase();
			for (Type t : new Type[] { GET, SET, RESULT, ERROR }) {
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
}
