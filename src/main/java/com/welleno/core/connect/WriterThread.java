/*
 * Runs as the writer thread built by PacketWriter.setup. It first writes an encoded handshake
 * request, then loops taking packets from nextPacket, encoding each packet's XML with the codec
 * and writing it under the channel, lock and deadlineLock monitors. While keep-alive is armed it
 * sets writeDeadline around each write, so isConnectionHealthy can detect a stalled send. After
 * the loop it writes any still-queued packets, clears the queue and closes the channel. An
 * IOException from a loop write instead ends the thread and reports a connection error.
 */
package com.welleno.core.connect;

import android.util.Log;

import com.welleno.core.pojo.HandshakeRequest;

import org.jivesoftware.smack.packet.Packet;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 写线程：先发送握手消息，再循环发送队列中的packet
 */
final class WriterThread extends Thread {
	final PacketWriter writer;

	WriterThread(PacketWriter writer) {
		this.writer = writer;
	}

	@Override
	public final void run() {
		// This outer try exists to catch the IOException rethrown from a loop write.
		try {
			// 启动写线程之后立即发送一个客户端注册认证消息
			try {
				// 第一次连接成功发送一个客户端注册认证消息
				writer.encoded = writer.codec
						.encode(new HandshakeRequest("java nio client test"));

				writer.buffer = null;
				writer.buffer = ByteBuffer.allocate(writer.encoded.length);
				writer.buffer.put(writer.encoded);
				((Buffer) writer.buffer).flip();
				writer.channel.write(writer.buffer);
				writer.buffer = null;
			} catch (Exception e) {
				// A failed handshake is only printed, and the send loop starts anyway.
				e.printStackTrace();
			}

			// 循环发送消息
			while ((!this.writer.shutdown)
					&& (this.writer.writerThread == this)) {
				Packet packet = null;

				Log.e("================2015 PacketWriter.java ================",
						"++++++++++++++writePackets()000++++++++++++++");

				packet = writer.nextPacket();
				if (packet == null) {
					// Null means shutdown was set, so continue re-checks the loop condition and
					// exits.
					continue;
				}

				Log.e("================2015 PacketWriter.java ================",
						"++++++++++++++writePackets()111++++++++++++++"
								+ packet.toXML());

				synchronized (writer.channel) {
					synchronized (writer.lock) {
						synchronized (writer.deadlineLock) {
							if (writer.keepAliveArmed) {
								writer.writeDeadline = Long
										.valueOf(System.currentTimeMillis()
												+ writer.responseTimeout);
							}
						}

						try {
							writer.encoded = null;
							writer.encoded = writer.codec.encode(packet
									.toXML().getBytes());

							writer.buffer = null;
							writer.buffer = ByteBuffer
									.allocate(writer.encoded.length);
							writer.buffer.put(writer.encoded);
							((Buffer) writer.buffer).flip();
							writer.channel.write(writer.buffer);

							// After a successful write, the encoded text is also copied into a
							// temp file; a null return from saveToTempFile is ignored.
							Log.e("================2015 PacketWriter.java ================",
									"++++++++++++++writePackets()333++++++++++++++"
											+ new String(writer.encoded));

							// 将发送的数据也保存到临时文件
							writer.saveToTempFile(
									writer.connection.getContext(), new String(
											writer.encoded));
						} catch (IOException e) {
							// 写失败说明连接已断开，交给外层处理
							throw e;
						} catch (Exception e) {
							// Other failures, such as an encoding error, drop just this packet.
							e.printStackTrace();
						}
						// Cleared even when encoding threw; a failed write has gone to the outer handler.
						synchronized (writer.deadlineLock) {
							if (writer.keepAliveArmed) {
								writer.writeDeadline = null;
							}
						}
					}
				}
			}
			// After shutdown, leftover packets are written, wrapped by the codec as in the loop.
			try {
				synchronized (writer.channel) {
					// Any exception stops the drain, and whatever remains is discarded by the
					// clear below.
					while (!writer.queue.isEmpty()) {
						Packet packet = (Packet) writer.queue.remove();
						Log.e("================2015 PacketWriter.java ================",
								"++++++++++++++writePackets()222++++++++++++++"
										+ packet.toXML());

						writer.encoded = writer.codec.encode(packet
								.toXML().getBytes());
						writer.buffer = null;
						writer.buffer = ByteBuffer
								.allocate(writer.encoded.length);
						writer.buffer.put(writer.encoded);
						((Buffer) writer.buffer).flip();
						writer.channel.write(writer.buffer);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			writer.queue.clear();
			try {
				// Errors while closing are ignored.
				writer.channel.close();
			} catch (Exception e) {
			}

		} catch (IOException ioe) {
			Log.d("summercoolAPP",
					"PacketWriter error:" + ioe.getMessage());

			// Only the first failure is reported; if shutdown was already set, no error is raised.
			if (!this.writer.shutdown) {
				this.writer.shutdown = true;
				this.writer.connection.packetConnection
						.onConnectionError(ioe);
			}
		}
	}
}
