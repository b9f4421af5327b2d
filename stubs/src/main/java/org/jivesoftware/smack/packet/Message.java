// Stands in for Smack's Message packet: a message stanza with its addresses and body.
package org.jivesoftware.smack.packet;

public class Message extends Packet {
	private final String id;
	private final String to;
	private final String from;
	private final String body;

	public Message(String id, String to, String from, String body) {
		this.id = id;
		this.to = to;
		this.from = from;
		this.body = body;
	}

	@Override
	public String toXML() {
		StringBuilder buf = start("message", this.id, this.to, this.from);
		buf.append('>');
		if (this.body != null) {
			buf.append("<body>").append(this.body.replace("&", "&amp;").replace("<", "&lt;")).append("</body>");
		}
		return buf.append("</message>").toString();
	}
}
