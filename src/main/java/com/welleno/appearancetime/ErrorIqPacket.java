/*
 * Empty IQ packet for error replies; it supplies no child element XML.
 */
package com.welleno.appearancetime;

final class ErrorIqPacket extends org.jivesoftware.smack.packet.IQ {
	final MapActivity activity;

	ErrorIqPacket(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String getChildElementXML() {
		return null;
	}

}
