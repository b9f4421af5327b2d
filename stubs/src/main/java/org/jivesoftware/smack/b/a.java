// Stands in for Smack's IQProvider (obfuscated name b.a): parses an iq's child element into an IQ.
package org.jivesoftware.smack.b;

import org.jivesoftware.smack.packet.d;
import org.xmlpull.v1.XmlPullParser;

public interface a {
	/** Called on the child's start tag; returns once its end tag is read. */
	d a(XmlPullParser parser) throws Exception;
}
