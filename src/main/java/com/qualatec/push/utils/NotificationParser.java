/*
 * IQ provider that reads a notification element into a NotificationFields. It pulls events one by
 * one, copies the text of the id, apiKey, title, message and uri children into the matching
 * setters, and returns at the closing notification tag.
 */
package com.qualatec.push.utils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class NotificationParser implements org.jivesoftware.smack.provider.IQProvider {

	public NotificationParser() {

	}

	@Override
	public final org.jivesoftware.smack.packet.IQ parseIQ(
			XmlPullParser parser) throws IOException, XmlPullParserException {

		NotificationFields ni = new NotificationFields();

		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			
			// Other start tags are ignored, and a missing child leaves its setter uncalled.
			if (eventType == XmlPullParser.START_TAG) {
				if ("id".equals(parser.getName())) {
					ni.setId(parser.nextText());
				}
				
				if ("apiKey".equals(parser.getName())) {
					ni.setApiKey(parser.nextText());
				}
				
				if ("title".equals(parser.getName())) {
					ni.setTitle(parser.nextText());
				}
				
				if ("message".equals(parser.getName())) {
					ni.setMessage(parser.nextText());
				}
				
				if ("uri".equals(parser.getName())) {
					ni.setUri(parser.nextText());
				}
				
			}
			
			else if (eventType == XmlPullParser.END_TAG) {
				// The loop ends only at this end tag, so nested end tags of other names do not
				// stop parsing.
				if ("notification".equals(parser.getName())) {
					done = true;
				}
			}
		}
		
		return ni;
	}

}
