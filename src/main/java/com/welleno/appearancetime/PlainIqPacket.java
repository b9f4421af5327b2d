/*
 * IQ packet with no child element XML; processStream uses it when a non-get/set iq carries no
 * child.
 */
package com.welleno.appearancetime;

final class PlainIqPacket extends org.jivesoftware.smack.packet.IQ {
	final MapActivity activity;

	PlainIqPacket(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String getChildElementXML() {
		return null;
	}

}
