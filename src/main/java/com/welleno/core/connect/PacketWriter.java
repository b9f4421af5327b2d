/*
 * Handles the outbound side of a Connection. sendPacket queues packets, WriterThread takes them
 * through nextPacket, and a separate keep-alive thread writes heartbeats to the same
 * SocketChannel. Keep-alive state (the armed flag, next keep-alive time, response and write
 * deadlines) is shared across those threads under deadlineLock, with the channel monitor and lock
 * taken outside it in that order. The constructor only builds the writer thread, so start must be
 * called to run it, and startKeepAlive separately launches heartbeats. shutdown sets a flag and
 * wakes the queue waiter, after which the writer thread drains the queue and closes the channel.
 */
package com.welleno.core.connect;

import android.content.Context;
import android.util.Log;

import com.welleno.codec.Codec;
import com.welleno.codec.PacketCodec;
import com.welleno.core.pojo.Heartbeat;
import com.welleno.isharemessage.utils.FileUtils2;

import org.jivesoftware.smack.packet.Packet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Writer 线程：负责将消息写入到TCP管道
 */
final class PacketWriter {
	/**
	 * Unbounded queue, so put never blocks on capacity. Its own monitor is also used for
	 * wait/notify between sendPacket, shutdown and nextPacket.
	 */
	final BlockingQueue queue;
	/**
	 * WriterThread keeps looping only while this field still refers to it, so replacing it in
	 * setup retires the old thread's loop.
	 */
	Thread writerThread;
	Thread keepAliveThread;
	SocketChannel channel;
	Connection connection;
	/**
	 * Read by both thread loops without a lock. It is set here by shutdown() and by WriterThread
	 * when a loop write throws IOException.
	 */
	boolean shutdown;
	/**
	 * Built once for the class in the static initializer, and left null if encoding throws there.
	 */
	static String heartbeatMessage;
	boolean keepAliveArmed;
	/**
	 * Time in epoch milliseconds at or after which KeepAliveTask sends the next heartbeat.
	 */
	long nextKeepAliveDeadline;
	/**
	 * Null unless a heartbeat has been sent and armKeepAlive has not run since.
	 */
	Long responseDeadline;
	/**
	 * Non-null only while a heartbeat or packet write is in progress (packet writes set it only
	 * when keep-alive is armed).
	 */
	Long writeDeadline;
	final Object lock;
	final Object deadlineLock;
	/**
	 * A negative keepAliveInterval disables keep-alive. responseTimeout is added to the current
	 * time to form both deadlines.
	 */
	final int keepAliveInterval, responseTimeout;
	/**
	 * buffer and encoded are scratch fields that WriterThread reuses for every write.
	 */
	ByteBuffer buffer = null;
	Codec codec = new PacketCodec();
	byte[] encoded = null;

	static {
		Codec codec = new PacketCodec(); // 心跳包固定不变
		byte[] encoded = null;
		try {
			Heartbeat heartbeat = new Heartbeat();

			encoded = codec.encode(heartbeat);
			heartbeatMessage = new String(encoded, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * nextKeepAliveDeadline starts at now, but armKeepAlive moves it one interval ahead before any
	 * heartbeat thread runs.
	 */
	protected PacketWriter(Connection connection) {
		this.queue = new LinkedBlockingQueue();
		this.connection = connection;
		this.keepAliveInterval = ConnectionConfig.getKeepAliveInterval();
		this.responseTimeout = ConnectionConfig.getResponseTimeout();
		this.keepAliveArmed = false;
		this.nextKeepAliveDeadline = System.currentTimeMillis();
		this.responseDeadline = null;
		this.writeDeadline = null;
		this.lock = new Object();
		this.deadlineLock = new Object();
		this.setup();
	}

	/**
	 * Writes content to a new UUID-named .txt file in the cache subdirectory and returns its path.
	 * It returns null if FileUtils2.createFile returns null or if any exception occurs while
	 * writing.
	 */
	static String saveToTempFile(Context ctx, String content) {
		FileUtils2.createDirectory(getStorageDir(ctx, cacheDirName));
		String newFileName = UUID.randomUUID().toString() + ".txt";
		String newFilePath = getStorageDir(ctx, cacheDirName) + newFileName;

		Log.e("※※※※※2015※※※※※", "※※收到推送消息BeemChatManager=>newFilePath=" + newFilePath);
		if (FileUtils2.createFile(newFilePath) != null) {
			FileOutputStream fos = null;
			try {
				// 首次时不存在，需要创建
				fos = new FileOutputStream(newFilePath);
				fos.write(content.getBytes());
				fos.close();
			} catch (FileNotFoundException ex) {
				Log.e("※※※※※2015※※※※※",
						"※※收到推送消息BeemChatManager=>newFilePath is null1" + ex.getMessage());
				return null;
			} catch (IOException e) {
				Log.e("※※※※※2015※※※※※",
						"※※收到推送消息BeemChatManager=>newFilePath is null2" + e.getMessage());
				return null;
			} catch (Exception e) {
				Log.e("※※※※※2015※※※※※",
						"※※收到推送消息BeemChatManager=>newFilePath is null3" + e.getMessage());
				return null;
			} finally {
				// Runs on success too, closing the stream a second time and swallowing any error
				// that causes.
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
						fos = null;
					} catch (IOException e) {
					} catch (Exception e) {
					}
				}
			}

			return newFilePath;
		}
		Log.e("※※※※※2015※※※※※", "※※收到推送消息BeemChatManager=>newFilePath is null");
		return null;
	}

	private static String cacheDirName = "summercoolib";

	/**
	 * The returned path ends with a separator, so callers can append a file name directly.
	 */
	private static String getStorageDir(Context ctx, String childDir) {
		String filePath = ctx.getCacheDir().getAbsolutePath() + File.separator
				+ childDir + File.separator;
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		Log.e("※※※※※2015※※※※※", "※※收到推送消息BeemChatManager=>filePath=" + filePath);
		return filePath;
	}

	/**
	 * 从队列中取出下一个packet，队列为空时等待；关闭后返回null。
	 * 
	 * @return
	 */
	final Packet nextPacket() {
		Log.e("================2015 PacketWriter.java ================",
				"++++++++++++++nextPacket()000++++++++++++++");
		Packet packet = null;
		// The flag is checked before each poll, so once shutdown is set this returns null even if
		// packets remain; WriterThread drains those afterwards.
		while (!this.shutdown) {
			packet = (Packet) this.queue.poll();
			if (packet != null) {
				break;
			}
			try {
				synchronized (this.queue) {
					// 持锁再查一次，发送或关闭的 notify 不会在 poll 与 wait 之间丢失
					if (this.queue.isEmpty() && !this.shutdown) {
						// An interrupt only logs, and the loop then retries the poll.
						queue.wait();
					}
				}
			} catch (InterruptedException ie) {

				Log.e("================2015 PacketWriter.java ================",
						"++++++++++++++nextPacket()111++++++++++++++");
			}
		}
		Log.e("================2015 PacketWriter.java ================",
				"++++++++++++++nextPacket()222++++++++++++++");
		return packet;
	}

	protected final void setup() {
		// Copies the channel reference from the connection, so a later change to
		// connection.channel is not seen until setup runs again.
		this.channel = this.connection.channel;
		this.shutdown = false;
		this.writerThread = new WriterThread(this);
		this.writerThread.setName("Smack Packet Writer ("
				+ this.connection.name + ")");
		this.writerThread.setDaemon(true);
	}

	public final void sendPacket(Packet packet) {
		Log.e("================2015 PacketWriter.java ================",
				"++++++++++++++sendPacket()111++++++++++++++" + packet.toXML());
		// After shutdown, packets are dropped without firing either listener.
		if (!this.shutdown) {
			this.connection.firePacketSending(packet);
			try {
				// The queue is unbounded, so put does not wait for space. If interrupted, it
				// returns without firing firePacketSent.
				this.queue.put(packet);
				Log.e("================2015 PacketWriter.java ================",
						"++++++++++++++sendPacket()222++++++++++++++"
								+ packet.toXML());
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}

			// Wakes a nextPacket caller waiting on the queue monitor.
			synchronized (queue) {
				queue.notifyAll();
			}

			// Fires once the packet is queued, before WriterThread has written it.
			this.connection.firePacketSent(packet);
		}
	}

	/**
	 * Writes on the caller's thread, bypassing the queue and deadlines, and reuses the shared
	 * buffer field.
	 */
	public final void writeBytes(byte[] message) throws IOException {
		this.buffer = null;
		this.buffer = ByteBuffer.allocate(message.length);
		this.buffer.put(message);
		((Buffer) this.buffer).flip();
		this.channel.write(this.buffer);
		this.buffer = null;
	}

	public final void start() {
		this.writerThread.start();
	}

	/**
	 * 启动一个保持连接（心跳机制）的线程
	 */
	final void startKeepAlive() {
		Log.e("++++++++++++++++++++++++++++++++++",
				"PacketWriter startKeepAliveProcess() 0000000000 keepAliveRequestInterval="
						+ this.keepAliveInterval);

		// Only a negative interval disables keep-alive; zero still starts the thread.
		if (this.keepAliveInterval < 0) {
			return;
		}
		Log.e("++++++++++++++++++++++++++++++++++",
				"PacketWriter startKeepAliveProcess() 1111111111");

		// Arming first makes the first heartbeat due one interval after this call.
		this.armKeepAlive();
		KeepAliveTask keepAlive = new KeepAliveTask(this);
		this.keepAliveThread = new Thread(keepAlive);
		// The task needs its own thread to detect when a later call replaces keepAliveThread.
		keepAlive.setOwnerThread(this.keepAliveThread);
		this.keepAliveThread.setDaemon(true);
		this.keepAliveThread.setName("Smack Keep Alive ("
				+ this.connection.name + ")");
		this.keepAliveThread.start();
	}

	final void clearKeepAlive() {
		synchronized (lock) {
			synchronized (deadlineLock) {
				// With the flag cleared, KeepAliveTask sends nothing and isConnectionHealthy
				// always returns true.
				this.keepAliveArmed = false;
			}
		}
	}

	final void armKeepAlive() {
		if (this.keepAliveInterval < 0) {
			return;
		}
		synchronized (lock) {
			synchronized (deadlineLock) {
				this.keepAliveArmed = true;

				synchronized (lock) {
					synchronized (deadlineLock) {
						if (this.keepAliveArmed) {
							// Example: with interval 30000 at time 1000, the next heartbeat is due
							// at 31000, and any awaited reply is forgotten.
							this.nextKeepAliveDeadline = System
									.currentTimeMillis()
									+ this.keepAliveInterval;
							this.responseDeadline = null;
						}
					}
				}

			}
		}
	}

	/**
	 * The channel is not closed here; WriterThread closes it after draining the queue.
	 */
	public final void shutdown() {

		// Wakes nextPacket so it sees the flag and returns null.
		this.shutdown = true;
		synchronized (queue) {
			queue.notifyAll();
		}
	}

	final void clearPending() {
		this.connection.sentPackets.clear();
		this.connection.pendingPackets.clear();
	}

	/**
	 * Example: if a heartbeat write ends at 31000 with responseTimeout 10000, the method returns
	 * false from 41000 until armKeepAlive runs. writeDeadline is checked the same way.
	 */
	final boolean isConnectionHealthy() {
		synchronized (deadlineLock) {
			if (!this.keepAliveArmed) {
				return true;
			}
			long now = System.currentTimeMillis();
			if ((this.responseDeadline != null)
					&& (this.responseDeadline <= now)) {
				System.out.println("No response!");
				return false;
			}
			if ((this.writeDeadline != null) && (this.writeDeadline <= now)) {
				System.out.println("Not sent!");
				return false;
			}
			return true;
		}
	}
}
