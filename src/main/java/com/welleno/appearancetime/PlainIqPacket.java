package com.welleno.appearancetime;

final class PlainIqPacket extends org.jivesoftware.smack.packet.d {
	final MapActivity activity;

	PlainIqPacket(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String a() {
		return null;
	}

}
