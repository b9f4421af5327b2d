/*
 * Runs on the keep-alive thread started by PacketWriter.startKeepAlive and wakes about once a
 * second. It sends the fixed heartbeat bytes only when keep-alive is armed, no reply is being
 * awaited and the next keep-alive time has passed. It takes the channel, lock and deadlineLock
 * monitors in the same order WriterThread uses around its writes. Before writing it sets
 * writeDeadline, and after the attempt it swaps that for responseDeadline, and
 * PacketWriter.isConnectionHealthy checks both.
 */
package com.welleno.core.connect;

import android.util.Log;

import java.io.IOException;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLException;

/**
 * 心跳机制线程
 */
final class KeepAliveTask implements Runnable {
	final PacketWriter writer;
	private Thread ownerThread;
	ByteBuffer buffer = null;

	KeepAliveTask(PacketWriter writer) {
		this.writer = writer;
		buffer = null;
	}

	protected final void setOwnerThread(Thread ownerThread) {
		this.ownerThread = ownerThread;
	}

	@Override
	public final void run() {
		// The loop also ends when a later startKeepAlive replaces keepAliveThread, so an older
		// task stops by itself instead of running beside the new one.
		while (!this.writer.shutdown && this.writer.keepAliveThread == this.ownerThread) {
			synchronized (writer.channel) {
				synchronized (writer.lock) {
					boolean sendKeepAlive = false;
					synchronized (writer.deadlineLock) {
						// A non-null responseDeadline means a heartbeat is still awaiting a reply.
						// Only armKeepAlive clears it, so until then no further heartbeat goes
						// out.
						if (writer.keepAliveArmed
								&& writer.responseDeadline == null) {
							long now = System.currentTimeMillis();
							if (writer.nextKeepAliveDeadline <= now) {
								// Set before the write so that a write still unfinished after
								// responseTimeout makes isConnectionHealthy return false.
								writer.writeDeadline = Long
										.valueOf(now + writer.responseTimeout);
								sendKeepAlive = true;
							}
						}
					}
					if (sendKeepAlive) {
						try {
							buffer = null;
							buffer = ByteBuffer
									.allocate(writer.heartbeatMessage.getBytes().length);
							buffer.put(writer.heartbeatMessage.getBytes());
							((Buffer) buffer).flip();
							writer.channel.write(buffer);

							Log.d("summercoolAPP", "PacketWriter send Heartbeat="
									+ writer.heartbeatMessage);
							Log.e("++++++++++++++++++++++++++++++++++",
									"PacketWriter startKeepAliveProcess() 2222222222");

						} catch (SSLException e) {
							// Every exception type gets the same handling: it is reported through
							// onConnectionError, and the deadline update below still runs.
							Log.e("SSLException", e.toString());
							writer.connection.packetConnection
							.onConnectionError(new Exception("connectNetIf"));
						} catch (SocketException e) {
							Log.e("SocketException", e.toString());
							writer.connection.packetConnection
							.onConnectionError(new Exception("connectNetIf"));
						} catch (IOException e) {
							Log.e("IOException", e.toString());
							writer.connection.packetConnection
							.onConnectionError(new Exception("connectNetIf"));
						} catch (Exception e) {
							Log.e("Exception", e.toString());
							writer.connection.packetConnection
							.onConnectionError(new Exception("connectNetIf"));
						}
						synchronized (writer.deadlineLock) {
							// Example: with responseTimeout 10000 and a write finishing at 50000,
							// responseDeadline becomes 60000 unless armKeepAlive runs first.
							writer.writeDeadline = null;
							writer.responseDeadline = Long
									.valueOf(System.currentTimeMillis()
											+ writer.responseTimeout);
						}
					}
				}
			}
			try {
				// Because the loop polls once a second, a heartbeat can go out up to about a
				// second after nextKeepAliveDeadline.
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
			}
		}
	}
}
