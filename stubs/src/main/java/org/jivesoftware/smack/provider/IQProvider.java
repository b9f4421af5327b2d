// Stands in for Smack's IQProvider: parses an iq's child element into an IQ.
package org.jivesoftware.smack.provider;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParser;

public interface IQProvider {
	/** Called on the child's start tag; returns once its end tag is read. */
	IQ parseIQ(XmlPullParser parser) throws Exception;
}
