package com.welleno.appearancetime;

final class ErrorIqPacket extends org.jivesoftware.smack.packet.d {
	final MapActivity activity;

	ErrorIqPacket(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String a() {
		return null;
	}

}
