// Stand-in for the push server (plain JDK TCP on 127.0.0.1). It speaks the app's framing: a 4-byte big-endian
// body length, then the body; an empty body is a heartbeat; a body starting with 0 is a control message
// (type 0 handshake request, 1 ack, 2 finish; then a 4-byte name length and the name), any other first byte
// starts a data frame holding XML. Per connection:
//   handshake request -> it answers an ack with the same name (the client then sends its finish);
//   a heartbeat from the client is answered with one heartbeat; the client's answer to a heartbeat of ours is not;
//   <iq type="set" id=..><query xmlns="jabber:iq:auth"><username/><password/><resource/></query></iq> -> a result,
//     or an error not-acceptable (406) for a blank resource, not-authorized (401) for an unknown account or a
//     wrong password, conflict (409) while the account is logged in on another open connection;
//   <iq type="get" id=..><ping xmlns="urn:xmpp:ping"/></iq> -> a result; a result to one of its pings is noted.
// API: PushServer(port, accounts user->password), start(), stop() (closes every connection; start() binds the
// same port again), isLoggedIn(user), sendNotification / sendBareNotification(apiKey, title, message, uri)
// (to every logged-in connection; returns the notification id), ping(user) / heartbeat(user) (true when the
// client answered within 5 s), setSplitFrames(true) (frames are then written 3 bytes at a time, as a slow
// network delivers them), reset(user) (its connection is dropped with a TCP reset).
package com.welleno.stub;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PushServer {
	private static final int MAX_FRAME = 1 << 20;
	private static final long ANSWER_TIMEOUT = 5000;

	private final int port;
	private final Map<String, String> accounts;
	private final Map<String, Session> loggedIn = new ConcurrentHashMap<>();
	private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
	private final AtomicInteger ids = new AtomicInteger();
	private volatile boolean splitFrames;
	private ServerSocket serverSocket;
	private Thread acceptor;

	public PushServer(int port, Map<String, String> accounts) {
		this.port = port;
		this.accounts = accounts;
	}

	public synchronized void start() throws IOException {
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		serverSocket = socket;
		acceptor = new Thread(() -> {
			while (true) {
				Socket client;
				try {
					client = socket.accept();
				} catch (IOException e) {
					return; // closed by stop()
				}
				Session session = new Session(client);
				sessions.add(session);
				Thread reader = new Thread(session::run, "push-session");
				reader.setDaemon(true);
				reader.start();
			}
		}, "push-acceptor");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public synchronized void stop() {
		try {
			serverSocket.close();
			// the port is free once the accepting thread has left accept()
			acceptor.join(2000);
		} catch (IOException | InterruptedException e) {
			// already closed
		}
		for (Session session : sessions) {
			session.close();
		}
	}

	public boolean isLoggedIn(String user) {
		return loggedIn.containsKey(user);
	}

	public void reset(String user) throws IOException {
		Session session = loggedIn.get(user);
		session.socket.setSoLinger(true, 0);
		session.close();
	}

	public void setSplitFrames(boolean split) {
		splitFrames = split;
	}

	public int sendNotification(String apiKey, String title, String message, String uri) {
		int id = ids.incrementAndGet();
		String xml = "<iq type=\"set\" id=\"n" + id + "\">" + notification(id, apiKey, title, message, uri)
				.replace("<notification>", "<notification xmlns=\"androidpn:iq:notification\">") + "</iq>";
		for (Session session : loggedIn.values()) {
			session.sendXml(xml);
		}
		return id;
	}

	public int sendBareNotification(String apiKey, String title, String message, String uri) {
		int id = ids.incrementAndGet();
		String xml = notification(id, apiKey, title, message, uri);
		for (Session session : loggedIn.values()) {
			session.sendXml(xml);
		}
		return id;
	}

	private static String notification(int id, String apiKey, String title, String message, String uri) {
		return "<notification><id>" + id + "</id><apiKey>" + escape(apiKey) + "</apiKey><title>" + escape(title)
				+ "</title><message>" + escape(message) + "</message><uri>" + escape(uri) + "</uri></notification>";
	}

	public boolean ping(String user) throws InterruptedException {
		Session session = loggedIn.get(user);
		if (session == null) {
			return false;
		}
		String id = "ping" + ids.incrementAndGet();
		synchronized (session) {
			session.pingId = id;
			session.sendXml("<iq type=\"get\" id=\"" + id + "\" from=\"127.0.0.1\" to=\"" + escape(user)
					+ "\"><ping xmlns=\"urn:xmpp:ping\"/></iq>");
			long deadline = System.currentTimeMillis() + ANSWER_TIMEOUT;
			while (session.pingId != null && System.currentTimeMillis() < deadline) {
				session.wait(100);
			}
			return session.pingId == null;
		}
	}

	public boolean heartbeat(String user) throws InterruptedException {
		Session session = loggedIn.get(user);
		if (session == null) {
			return false;
		}
		synchronized (session) {
			session.awaitingHeartbeat = true;
			session.write(new byte[4]);
			long deadline = System.currentTimeMillis() + ANSWER_TIMEOUT;
			while (session.awaitingHeartbeat && System.currentTimeMillis() < deadline) {
				session.wait(100);
			}
			return !session.awaitingHeartbeat;
		}
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	private static String text(Element parent, String name) {
		Node node = parent.getElementsByTagNameNS("*", name).item(0);
		return node == null ? null : node.getTextContent();
	}

	private final class Session {
		final Socket socket;
		String user;
		String pingId;
		boolean awaitingHeartbeat;

		Session(Socket socket) {
			this.socket = socket;
		}

		void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					int length = in.readInt();
					if (length < 0 || length > MAX_FRAME) {
						return; // not a frame of this protocol
					}
					byte[] body = new byte[length];
					in.readFully(body);
					if (length == 0) {
						onHeartbeat();
					} else if (body[0] == 0) {
						int nameLength = ByteBuffer.wrap(body, 2, 4).getInt();
						String name = new String(body, 6, nameLength, StandardCharsets.UTF_8);
						if (body[1] == 0) {
							write(control(1, name));
						}
					} else {
						onStanza(new String(body, 1, length - 1, StandardCharsets.UTF_8));
					}
				}
			} catch (Exception e) {
				// connection closed
			} finally {
				close();
			}
		}

		synchronized void onHeartbeat() {
			if (awaitingHeartbeat) {
				awaitingHeartbeat = false;
				notifyAll();
			} else {
				awaitingHeartbeat = true;
				write(new byte[4]);
			}
		}

		void onStanza(String xml) throws Exception {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			if (!"iq".equals(root.getLocalName())) {
				return;
			}
			String type = root.getAttribute("type");
			String id = root.getAttribute("id");
			if ("set".equals(type) && root.getElementsByTagNameNS("jabber:iq:auth", "query").getLength() > 0) {
				login(id, text(root, "username"), text(root, "password"), text(root, "resource"));
			} else if ("get".equals(type) && root.getElementsByTagNameNS("urn:xmpp:ping", "ping").getLength() > 0) {
				sendXml("<iq type=\"result\" id=\"" + escape(id) + "\"/>");
			} else if ("result".equals(type)) {
				synchronized (this) {
					if (id.equals(pingId)) {
						pingId = null;
						notifyAll();
					}
				}
			}
		}

		void login(String id, String username, String password, String resource) {
			String error = null;
			if (resource == null || resource.isEmpty()) {
				error = "<error code=\"406\" type=\"modify\"><not-acceptable xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/>";
			} else if (username == null || password == null || !password.equals(accounts.get(username))) {
				error = "<error code=\"401\" type=\"auth\"><not-authorized xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/>";
			} else if (loggedIn.containsKey(username) && loggedIn.get(username) != this) {
				error = "<error code=\"409\" type=\"cancel\"><conflict xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/>";
			}
			if (error != null) {
				sendXml("<iq type=\"error\" id=\"" + escape(id) + "\">" + error + "</error></iq>");
				return;
			}
			user = username;
			loggedIn.put(username, this);
			sendXml("<iq type=\"result\" id=\"" + escape(id) + "\"/>");
		}

		void sendXml(String xml) {
			byte[] text = xml.getBytes(StandardCharsets.UTF_8);
			byte[] body = new byte[text.length + 1];
			body[0] = 1;
			System.arraycopy(text, 0, body, 1, text.length);
			write(frame(body));
		}

		synchronized void write(byte[] frame) {
			try {
				OutputStream out = socket.getOutputStream();
				if (!splitFrames) {
					out.write(frame);
				} else {
					for (int i = 0; i < frame.length; i += 3) {
						out.write(frame, i, Math.min(3, frame.length - i));
						out.flush();
						Thread.sleep(2);
					}
				}
				out.flush();
			} catch (Exception e) {
				close();
			}
		}

		void close() {
			sessions.remove(this);
			if (user != null) {
				loggedIn.remove(user, this);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private static byte[] control(int type, String name) {
		byte[] text = name.getBytes(StandardCharsets.UTF_8);
		ByteBuffer body = ByteBuffer.allocate(6 + text.length);
		body.put((byte) 0).put((byte) type).putInt(text.length).put(text);
		return frame(body.array());
	}

	private static byte[] frame(byte[] body) {
		return ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
	}
}
