/*
 * Thread body that runs the owner's read loop, which ends once this thread is no longer the
 * owner's current reader.
 */
package com.welleno.core.connect;

final class ReaderThread extends Thread {

	final PacketConnection owner;


	ReaderThread(PacketConnection reader) {

		this.owner = reader;
	}

	@Override
	public final void run() {

		this.owner.runReadLoop(this);
	}

}
