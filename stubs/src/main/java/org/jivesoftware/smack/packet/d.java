// Stands in for Smack's IQ packet (obfuscated name d): id, to, from, type, error and a child element.
package org.jivesoftware.smack.packet;

public abstract class d extends Packet {
	private String id;
	private String to;
	private String from;
	private e type = e.a;
	private XMPPError error;

	/** The child element's XML, or null for none. */
	public abstract String a();

	public void f(String id) {
		this.id = id;
	}

	public void g(String to) {
		this.to = to;
	}

	public void h(String from) {
		this.from = from;
	}

	public String i() {
		return this.id;
	}

	public String k() {
		return this.from;
	}

	public e g() {
		return this.type;
	}

	public XMPPError l() {
		return this.error;
	}

	/** A null type stands for get. */
	public void a(e type) {
		this.type = (type == null) ? e.a : type;
	}

	public void a(XMPPError error) {
		this.error = error;
	}

	@Override
	public String toXML() {
		StringBuilder buf = start("iq", this.id, this.to, this.from);
		buf.append(" type=\"").append(this.type).append("\">");
		String child = a();
		if (child != null) {
			buf.append(child);
		}
		if (this.error != null) {
			buf.append(this.error.toXML());
		}
		return buf.append("</iq>").toString();
	}
}
