/*
 * Manages one push-server session over a non-blocking SocketChannel. connect opens the channel,
 * starts the PacketConnection reader and the PacketWriter, and blocks until a temporary listener
 * hears the handshake. login then sends an auth IQ and waits on a PacketCollector for the reply
 * with the same id. The writer reports each outgoing packet through firePacketSending and
 * firePacketSent, which track queued packets and unanswered requests and feed the sent-packet
 * listeners. The writer and channel exist only after connect, so it has to succeed before login,
 * sendPacket or sendBytes are used.
 */
package com.welleno.core.connect;

import android.util.Log;

import com.welleno.isharemessage.BeemService;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.packet.IQ;

/**
 * The push connection: a SocketChannel to the server, read by a PacketConnection and written by a
 * PacketWriter, framed by PacketCodec.
 */
public class Connection {
	private static final String TAG = "Connection";
	/**
	 * Each Connection takes the next value when it is constructed, starting at 0, and keeps it as
	 * connectionCounterValue, which tags the debugger's log lines.
	 */
	private static final AtomicInteger connectionCounter = new AtomicInteger(0);
	/**
	 * Shared by all connections so login ids are unique in the process: the first login sends id
	 * auth1, the next auth2.
	 */
	private static final AtomicInteger packetCounter = new AtomicInteger(0);

	final int connectionCounterValue;
	final String name;
	SocketChannel channel;
	Selector selector;
	PacketConnection packetConnection;
	PacketWriter writer;
	/**
	 * Listeners of received packets, and of sent packets (the debugger's).
	 */
	final Map<PacketListener, PacketCallback> packetCallbacks = new ConcurrentHashMap<PacketListener, PacketCallback>();
	/**
	 * Only firePacketSent reads this map, so a listener here sees outgoing packets, never incoming
	 * ones.
	 */
	final Map<PacketListener, PacketCallback> listenerCache = new ConcurrentHashMap<PacketListener, PacketCallback>();
	/**
	 * Requests (get/set IQs) handed to the writer and not answered yet, and packets on their way
	 * to the writer's queue.
	 */
	final List<Packet> sentPackets = new CopyOnWriteArrayList<Packet>();
	final List<Packet> pendingPackets = new CopyOnWriteArrayList<Packet>();
	/**
	 * createPacketCollector adds collectors here and PacketCollector.cancel removes them; a
	 * collector that is never cancelled stays registered.
	 */
	private final Collection<PacketCollector> collectors = new ConcurrentLinkedQueue<PacketCollector>();
	private final CopyOnWriteArrayList<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
	private final ConnectionConfiguration config;
	private final BeemService context;
	/**
	 * Set only by the handshake callback in connect and cleared by disconnect. It is volatile so
	 * the value is visible across the threads that touch it.
	 */
	private volatile boolean connected = false;
	private volatile boolean authenticated = false;

	public Connection(ConnectionConfiguration config, BeemService context) {
		this.config = config;
		this.context = context;
		this.connectionCounterValue = connectionCounter.getAndIncrement();
		// Copied once here, so ConnectionConfiguration.applyDefaults must already have run for an
		// empty service name to fall back to the host.
		this.name = config.getServiceName();
	}

	/**
	 * Closes what a previous connect left, opens the channel, starts the reader and the writer (which sends the handshake request) and
	 * waits for the server's handshake ack; then starts the keep-alive.
	 */
	public void connect() throws XMPPException {
		// 先关闭上一次连接留下的读写线程
		disconnect();
		this.channel = null;
		try {
			// The connect happens while the channel is still blocking, so this call waits for the
			// TCP connection. Only afterwards is the channel switched to non-blocking, which
			// Selector registration requires.
			this.channel = SocketChannel.open();
			this.channel.connect(this.config.getAddress());
			this.channel.configureBlocking(false);
			this.selector = Selector.open();
			this.channel.register(this.selector, SelectionKey.OP_READ);
		} catch (IOException e) {
			// On any failure the half-opened channel is closed before the exception is raised. A
			// failed close is only logged, so the original cause still reaches the caller.
			try {
				if (this.channel != null) {
					this.channel.close();
				}
			} catch (IOException e1) {
				Log.e(TAG, "close failed", e1);
			}
			throw new XMPPException("Could not connect to " + this.config.getAddress(), e);
		}
		this.writer = new PacketWriter(this);
		this.packetConnection = new PacketConnection(this);

		final CountDownLatch handshake = new CountDownLatch(1);
		// Every callback releases the latch, so a closed or failed connection ends the wait at
		// once. Only connectionEstablished sets connected, and that flag decides success below.
		ConnectionListener handshakeListener = new ConnectionListener() {
			@Override
			public void connectionEstablished() {
				Connection.this.connected = true;
				handshake.countDown();
			}

			@Override
			public void connectionClosed() {
				handshake.countDown();
			}

			@Override
			public void connectionClosedOnError(Exception e) {
				handshake.countDown();
			}

			@Override
			public void reconnectionSuccessful() {
				handshake.countDown();
			}
		};
		// Registered before the reader starts, so a handshake ack that is read immediately cannot
		// be missed.
		addConnectionListener(handshakeListener);
		this.packetConnection.startReader();
		this.writer.start();
		try {
			// The boolean from await is ignored: after a 10000 ms timeout, the connected check
			// below decides the outcome.
			handshake.await(ConnectionConfig.getResponseTimeout(), TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// The interrupt flag is restored and the method falls through to the same connected
			// check.
			Thread.currentThread().interrupt();
		}
		removeConnectionListener(handshakeListener);
		if (!this.connected) {
			// disconnect stops the reader and writer that were just started, before the failure is
			// thrown.
			disconnect();
			throw new XMPPException("No handshake from " + this.config.getAddress());
		}
		if (this.config.isDebuggerEnabled()) {
			PacketListener debugger = new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					Log.d(TAG, "SENT (" + Connection.this.connectionCounterValue + "): " + packet.toXML());
				}
			};
			// Stored in listenerCache, so firePacketSent logs every outgoing packet; with a null
			// filter it matches all of them.
			this.listenerCache.put(debugger, new PacketCallback(debugger, null));
		}
		this.writer.startKeepAlive();
	}

	/**
	 * True from the handshake until the connection is closed or fails.
	 */
	public boolean isConnected() {
		// stopped is the reader's own flag, so a reader that ended by itself makes this false even
		// before disconnect clears connected.
		return this.connected && !this.packetConnection.stopped;
	}

	public boolean isAuthenticated() {
		return this.authenticated && isConnected();
	}

	/**
	 * False once a heartbeat or a write went unanswered for the response timeout.
	 */
	public boolean isAlive() {
		// False before the first connect, when no writer exists yet.
		return this.writer != null && this.writer.isConnectionHealthy();
	}

	/**
	 * Logs in with an auth IQ. The server answers with a result, or with an error whose
	 * condition (conflict, not-authorized) becomes the exception's StreamError.
	 */
	public void login(final String username, final String password, final String resource) throws XMPPException {
		IQ auth = new IQ() {
			@Override
			public String getChildElementXML() {
				return "<query xmlns=\"jabber:iq:auth\"><username>" + escape(username) + "</username><password>"
						+ escape(password) + "</password><resource>" + escape(resource) + "</resource></query>";
			}
		};
		auth.setType(IQ.Type.SET);
		final String id = "auth" + packetCounter.incrementAndGet();
		auth.setPacketID(id);
		// The collector is registered before the send so that a fast reply cannot slip past it. It
		// matches on the IQ type and the id alone.
		PacketCollector collector = createPacketCollector(new PacketFilter() {
			@Override
			public boolean accept(Packet packet) {
				return packet instanceof IQ && id.equals(((IQ) packet).getPacketID());
			}
		});
		sendPacket(auth);
		// The auth IQ reaches sentPackets only through firePacketSent. If it is absent once
		// sendPacket returns, the packet is treated as not written.
		if (!this.sentPackets.contains(auth)) {
			collector.cancel();
			throw new XMPPException("Not connected to the server");
		}
		IQ response = (IQ) collector.nextResult(ConnectionConfig.getResponseTimeout());
		// The collector is cancelled and the request removed from sentPackets whatever the
		// outcome, so neither lingers after login returns or throws.
		collector.cancel();
		this.sentPackets.remove(auth);
		if (response == null) {
			throw new XMPPException("No response from the server");
		}
		if (response.getType() == IQ.Type.ERROR) {
			XMPPError error = response.getError();
			StreamError streamError = null;
			// Only an error whose string form is "conflict" or "not-authorized" maps to a
			// StreamError. Any other error, or none at all, throws with a null StreamError.
			if (error != null && "conflict".equals(error.toString())) {
				streamError = new StreamError(StreamError.Type.conflict);
			} else if (error != null && "not-authorized".equals(error.toString())) {
				streamError = new StreamError(StreamError.Type.notAuthorized);
			}
			throw new XMPPException("Login refused: " + error, streamError);
		}
		this.authenticated = true;
	}

	private static String escape(String text) {
		// & is replaced first so the entities added for < and > are not escaped again: a<b&c
		// becomes a&lt;b&amp;c.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Stops the reader, the writer and the keep-alive, drops the packet listeners and closes the
	 * channel. Listeners hear connectionClosed unless the connection had already failed.
	 */
	public void disconnect() {
		// Cleared first, so isConnected and isAuthenticated report false while the teardown runs.
		this.connected = false;
		this.authenticated = false;
		// The reader is null until the first connect creates it, so before then only the flags
		// change.
		if (this.packetConnection == null) {
			return;
		}
		// Teardown order: keep-alive, then reader, then writer, then the writer's queued packets
		// and the reader's maps, and last the selector and the channel.
		this.writer.clearKeepAlive();
		this.packetConnection.shutdown();
		this.writer.shutdown();
		this.writer.clearPending();
		this.packetConnection.clearMaps();
		try {
			this.selector.close();
			this.channel.close();
		} catch (IOException e) {
			Log.e(TAG, "close failed", e);
		}
	}

	public void addConnectionListener(ConnectionListener listener) {
		this.connectionListeners.addIfAbsent(listener);
	}

	public void removeConnectionListener(ConnectionListener listener) {
		this.connectionListeners.remove(listener);
	}

	public Collection<ConnectionListener> getConnectionListeners() {
		return this.connectionListeners;
	}

	/**
	 * The listener gets the received packets the filter accepts (all of them for a null filter);
	 * adding it again replaces its filter.
	 */
	public void addPacketListener(PacketListener listener, PacketFilter filter) {
		// Keyed by the listener, so adding the same listener again replaces its callback and
		// filter.
		this.packetCallbacks.put(listener, new PacketCallback(listener, filter));
	}

	public PacketCollector createPacketCollector(PacketFilter filter) {
		PacketCollector collector = new PacketCollector(this, filter);
		this.collectors.add(collector);
		return collector;
	}

	public Collection<PacketCollector> getPacketCollectors() {
		return this.collectors;
	}

	public void sendPacket(Packet packet) {
		this.writer.sendPacket(packet);
	}

	public void sendPresence(Presence presence) {
		sendPacket(presence);
	}

	/**
	 * Writes raw frames. It is called in answer to a frame from the server (its handshake ack or
	 * a heartbeat), so the server is alive and the keep-alive is armed again.
	 */
	public void sendBytes(byte[] bytes) throws IOException {
		// Holds the channel's monitor during the write, so it cannot interleave with other writes
		// that lock the same channel.
		synchronized (this.channel) {
			this.writer.writeBytes(bytes);
		}
		this.writer.armKeepAlive();
	}

	/**
	 * The server ended the stream: the connection has failed.
	 */
	public void handleStreamEnd() {
		// An end of stream from the server goes through the reader's error path, like any other
		// connection failure.
		this.packetConnection.onConnectionError(new XMPPException("The server closed the stream"));
	}

	void firePacketSending(Packet packet) {
		this.pendingPackets.add(packet);
	}

	void firePacketSent(Packet packet) {
		this.pendingPackets.remove(packet);
		// Only get and set requests wait for an answer; results, errors and non-IQ packets are not
		// recorded.
		if (packet instanceof IQ && (((IQ) packet).getType() == IQ.Type.GET || ((IQ) packet).getType() == IQ.Type.SET)) {
			this.sentPackets.add(packet);
		}
		for (PacketCallback callback : this.listenerCache.values()) {
			callback.onPacket(packet);
		}
	}

	public BeemService getContext() {
		return this.context;
	}
}
