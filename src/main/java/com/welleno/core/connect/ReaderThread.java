package com.welleno.core.connect;

final class ReaderThread extends Thread {

	final PacketConnection owner;


	ReaderThread(PacketConnection paramConnection) {

		this.owner = paramConnection;
	}

	@Override
	public final void run() {

		this.owner.runReadLoop(this);
	}

}
