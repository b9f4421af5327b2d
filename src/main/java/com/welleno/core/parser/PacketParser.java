/*
 * Turns stanzas into Smack packets, and only a few fields survive. A message keeps its id,
 * addresses and body; a presence keeps only its type; an IQ keeps its attributes, one parsed child
 * and any error. parseIQ alone needs the Connection, so it can answer requests nobody supports.
 */
package com.welleno.core.parser;

import com.welleno.core.connect.Connection;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.packet.IQ;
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
		// Other child elements are passed over; if several body elements occur, the last one wins.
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
	 * IQProvider, or an IQ class). A get or set nobody provides for is answered
	 * with a feature-not-implemented error and gives null; a result or error without a known
	 * child gives an IQ without one.
	 */
	public static Packet parseIQ(XmlPullParser parser, Connection connection) throws Exception {
		String id = parser.getAttributeValue("", "id");
		String to = parser.getAttributeValue("", "to");
		String from = parser.getAttributeValue("", "from");
		IQ.Type type = IQ.Type.fromString(parser.getAttributeValue("", "type"));
		IQ iq = null;
		XMPPError error = null;
		// Every start tag is tried against the providers until one yields an IQ, so when the first
		// child is unknown its nested elements are tried as well. Error elements always go to
		// parseError.
		while (true) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if ("error".equals(parser.getName())) {
					error = parseError(parser);
				} else if (iq == null) {
					Object provider = org.jivesoftware.smack.provider.ProviderManager.getInstance().getIQProvider(parser.getName(), parser.getNamespace());
					if (provider instanceof org.jivesoftware.smack.provider.IQProvider) {
						// An IQProvider reads the child itself. A Class provider, such as the ping
						// one from ConnectionSetup, is only instantiated, and this loop skips the
						// child's content.
						iq = ((org.jivesoftware.smack.provider.IQProvider) provider).parseIQ(parser);
					} else if (provider instanceof Class) {
						iq = (IQ) ((Class) provider).getDeclaredConstructor().newInstance();
					}
				}
			} else if (eventType == XmlPullParser.END_TAG && "iq".equals(parser.getName())) {
				break;
			}
		}
		if (iq == null) {
			// Without a reply, the sender of a get or set would wait for an answer that never
			// comes. A feature-not-implemented error therefore goes back with the same id and with
			// to and from swapped, and null tells the caller to drop the stanza.
			if (type == IQ.Type.GET || type == IQ.Type.SET) {
				IQ reply = new IQ() {
					@Override
					public String getChildElementXML() {
						return null;
					}
				};
				reply.setPacketID(id);
				reply.setTo(from);
				reply.setFrom(to);
				reply.setType(IQ.Type.ERROR);
				reply.setError(new XMPPError(XMPPError.Condition.feature_not_implemented));
				connection.sendPacket(reply);
				return null;
			}
			iq = new IQ() {
				@Override
				public String getChildElementXML() {
					return null;
				}
			};
		}
		// The stanza's attributes are applied after parsing, overriding anything the provider set
		// on the IQ.
		iq.setPacketID(id);
		iq.setTo(to);
		iq.setFrom(from);
		iq.setType(type);
		iq.setError(error);
		return iq;
	}

	/**
	 * The error's condition is its first child element.
	 */
	private static XMPPError parseError(XmlPullParser parser) throws Exception {
		XMPPError.Condition condition = null;
		while (true) {
			int eventType = parser.next();
			// Only the first element inside error becomes the condition; for example,
			// <error><conflict/><text/></error> gives conflict. An error with no child gives a
			// null condition.
			if (eventType == XmlPullParser.START_TAG && condition == null) {
				condition = new XMPPError.Condition(parser.getName());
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
		// valueOf needs an exact constant name, so a type attribute that names no Presence.Type
		// constant throws IllegalArgumentException out of the parse.
		Presence presence = new Presence(type == null ? Presence.Type.available : Presence.Type.valueOf(type));
		int eventType = parser.next();
		// Children such as status or show are read past and dropped.
		while (!(eventType == XmlPullParser.END_TAG && "presence".equals(parser.getName()))) {
			eventType = parser.next();
		}
		return presence;
	}
}
