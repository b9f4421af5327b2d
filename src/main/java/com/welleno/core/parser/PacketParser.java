package com.welleno.core.parser;

import com.welleno.core.connect.Connection;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.packet.d;
import org.jivesoftware.smack.packet.e;
import org.jivesoftware.smack.packet.l;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the stanzas the reader finds in a data frame. Each method is called on the stanza's
 * start tag and returns once its end tag is read.
 */
public final class PacketParser {

	public static Packet parseMessage(XmlPullParser parser) throws Exception {
		String id = parser.getAttributeValue("", "id");
		String to = parser.getAttributeValue("", "to");
		String from = parser.getAttributeValue("", "from");
		String body = null;
		while (true) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG && "body".equals(parser.getName())) {
				body = parser.nextText();
			} else if (eventType == XmlPullParser.END_TAG && "message".equals(parser.getName())) {
				break;
			}
		}
		return new Message(id, to, from, body);
	}

	/**
	 * The child element is read by the provider registered for its name and namespace (an
	 * org.jivesoftware.smack.b.a, or an IQ class). A get or set nobody provides for is answered
	 * with a feature-not-implemented error and gives null; a result or error without a known
	 * child gives an IQ without one.
	 */
	public static Packet parseIQ(XmlPullParser parser, Connection connection) throws Exception {
		String id = parser.getAttributeValue("", "id");
		String to = parser.getAttributeValue("", "to");
		String from = parser.getAttributeValue("", "from");
		e type = e.a(parser.getAttributeValue("", "type"));
		d iq = null;
		XMPPError error = null;
		while (true) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if ("error".equals(parser.getName())) {
					error = parseError(parser);
				} else if (iq == null) {
					Object provider = org.jivesoftware.smack.b.c.a().a(parser.getName(), parser.getNamespace());
					if (provider instanceof org.jivesoftware.smack.b.a) {
						iq = ((org.jivesoftware.smack.b.a) provider).a(parser);
					} else if (provider instanceof Class) {
						iq = (d) ((Class) provider).getDeclaredConstructor().newInstance();
					}
				}
			} else if (eventType == XmlPullParser.END_TAG && "iq".equals(parser.getName())) {
				break;
			}
		}
		if (iq == null) {
			if (type == e.a || type == e.b) {
				d reply = new d() {
					@Override
					public String a() {
						return null;
					}
				};
				reply.f(id);
				reply.g(from);
				reply.h(to);
				reply.a(e.d);
				reply.a(new XMPPError(l.e));
				connection.sendPacket(reply);
				return null;
			}
			iq = new d() {
				@Override
				public String a() {
					return null;
				}
			};
		}
		iq.f(id);
		iq.g(to);
		iq.h(from);
		iq.a(type);
		iq.a(error);
		return iq;
	}

	/**
	 * The error's condition is its first child element.
	 */
	private static XMPPError parseError(XmlPullParser parser) throws Exception {
		l condition = null;
		while (true) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG && condition == null) {
				condition = new l(parser.getName());
			} else if (eventType == XmlPullParser.END_TAG && "error".equals(parser.getName())) {
				break;
			}
		}
		return new XMPPError(condition);
	}

	/**
	 * A presence without a type attribute is available.
	 */
	public static Packet parsePresence(XmlPullParser parser) throws Exception {
		String type = parser.getAttributeValue("", "type");
		Presence presence = new Presence(type == null ? Presence.Type.available : Presence.Type.valueOf(type));
		int eventType = parser.next();
		while (!(eventType == XmlPullParser.END_TAG && "presence".equals(parser.getName()))) {
			eventType = parser.next();
		}
		return presence;
	}
}
