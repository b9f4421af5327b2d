/*
 * Wraps one XMPP connection for the service and its bound clients. It connects and logs in with
 * stored or preference credentials, and answers pings. It installs a notification packet listener
 * and publishes server settings read from a raw resource into static fields. State changes go to
 * remote IBeemConnectionListeners through notifyListeners. startConnecting launches a
 * ConnectingRunnable only when no connecting thread is recorded; that runnable calls disconnect
 * and then connectAndLogin, and interruptConnecting stops it. ConnectionCallback feeds connection
 * errors back into startConnecting.
 */
package com.welleno.isharemessage.service;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.qualatec.push.utils.NotificationFields;
import com.qualatec.push.utils.NotificationHandler;
import com.qualatec.push.utils.NotificationParser;
import com.welleno.core.connect.Connection;
import com.welleno.core.connect.ConnectionConfiguration;
import com.welleno.core.connect.XMPPException;
import com.welleno.isharemessage.BeemService;
import com.welleno.isharemessage.ConnectionListener;
import com.welleno.isharemessage.ConnectionState;
import com.welleno.isharemessage.xmpp.ping.PingPacket;
import com.welleno.isharemessage.service.aidl.IBeemConnectionListener;
import com.welleno.isharemessage.service.aidl.XmppConnectionStub;

import dalvik.system.VMRuntime;

import java.io.InputStream;
import java.util.Properties;
import java.util.Random;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.StreamError;

public class XmppConnectionAdapter extends XmppConnectionStub implements
		Parcelable {
	public static String apiKey;
	public static String xmppHostName;
	public static String xmppHost;
	public static String xmppPort;
	public static String uploadHost;
	public static String picUploadHost;
	public static String downloadPrefix;
	/**
	 * Set by the private constructor, so it points at the adapter built most recently; the Parcel
	 * constructor does not set it.
	 */
	public static XmppConnectionAdapter instance = null;

	public static final Parcelable.Creator CREATOR = new XmppConnectionAdapterCreator();
	/**
	 * Set to true by ConnectionCallback after a successful reconnection; this class never resets
	 * it.
	 */
	public static boolean reconnected = false;
	/**
	 * Read by ConnectingRunnable: when false, a connecting thread skips its attempt without
	 * touching the connection.
	 */
	public static boolean autoReconnect = true;
	/**
	 * Holds the running connecting thread until ConnectingRunnable or interruptConnecting clears
	 * it; startConnecting refuses to start a second thread while it is set.
	 */
	Thread connectingThread;
	ConnectionListener listener;
	private String lastError;
	private int port;
	private String server;
	private int counter = 0;
	private int minValue = -128;
	private int maxValue = 128;
	String logTag = "XMPPConnectionAdapter";
	private ConnectionState manager = null;
	private final RemoteCallbackList callbacks = new RemoteCallbackList();
	private final PingResponder pingResponder = new PingResponder(this);
	private final ConnectionCallback connectionCallback = new ConnectionCallback(
			this);
	private int failureCount = 0;
	private int lastDelay = 0;
	/**
	 * Seconds the connecting thread sleeps before each attempt, chosen once per adapter:
	 * nextInt(5) gives 0 to 4, so the delay is 1 to 5.
	 */
	int reconnectDelay = new Random().nextInt(5) + 1;
	/**
	 * Set by ConnectionCallback on a normal close and reset on a close on error.
	 */
	boolean closing = false;
	int errorCode = 0; // 0初始 1冲突 2未授权
	/**
	 * Counts attempts that found the connection lost; it only grows and is only logged.
	 */
	int reconnectAttempts = 0;
	public boolean connected = false;
	private final String appName = "examplelib";
	Connection connection;
	private String login;
	private String password;
	BeemService service;
	private SharedPreferences preferences;
	private int priority;
	private String resource;
	private ContentResolver resolver;

	@Override
	public final void addConnectionListener(IBeemConnectionListener connectionListener) {
		// Null listeners are ignored; RemoteCallbackList drops registrations whose process dies.
		if (connectionListener != null) {
			this.callbacks.register(connectionListener);
		}
	}

	/**
	 * Returns true at once when already connected. Otherwise it connects and registers
	 * connectionCallback, so later errors reach ConnectionCallback.
	 */
	@Override
	public final boolean isConnected() {
		boolean bool = false;
		if ((this.connection != null) && (this.connection.isConnected())) {
			bool = true;
		} else
			try {
				this.connection.connect();
				this.connection.addConnectionListener(this.connectionCallback);
				bool = true;
			} catch (XMPPException ex) {
				Log.e(this.logTag, "Error while connecting", ex);
				// lastError takes the message, or toString when the message is empty; getLastError
				// returns this value.
				if (!"".equals(ex.getMessage()))
					this.lastError = ex.getMessage();
				else
					this.lastError = ex.toString();
				bool = false;
			}
		return bool;
	}

	@Override
	public final void removeConnectionListener(
			IBeemConnectionListener connectionListener) {
		if (connectionListener != null) {
			this.callbacks.unregister(connectionListener);
		}
	}

	/**
	 * Returns true when the session is authenticated and alive, and false when the connection is
	 * down. Otherwise it logs in and finishes setting up the session. A conflict or not-authorized
	 * login sets errorCode and lastError and stops the service. A login failure that is not an
	 * XMPPException gets one retry over a new connect. After login it resets the counters, marks
	 * ConnectionState connected, loads the server settings and adds the notification listener.
	 */
	@Override
	public final boolean isLoggedIn() {
		boolean isLoggedIn = false;
		Log.e("※※※※※※※※※※※※",
				"++++++++++++++※※※※※※※+++++++++++++(mAdaptee!=null)="
						+ (this.connection != null));
		if ((this.connection.isAuthenticated()) && (this.connection.isAlive())) {
			isLoggedIn = true;
		} else if (!this.connection.isConnected()) {
			isLoggedIn = false;
		} else {
			try {
				new SubscribePresenceFilter(this);
				PacketTypeFilter pingFilter = new PacketTypeFilter(PingPacket.class);

				// Registered before login, so PingResponder answers ping gets from the start of
				// the session.
				this.connection.addPacketListener(this.pingResponder, pingFilter);
				Log.e("※※※※※※※※※※※※", "++++++++++++++※※※20140701(1)※※※※+++++++++++++mLogin="
						+ this.login + ";mPassword=***"
						+ ";mResource=" + this.resource);
				// The literal string "null", in any case, counts as blank; for example, a login of
				// "NULL" is replaced by account_username, or by "" when that preference is unset.
				if ((this.login == null) || (this.login.length() == 0) || (this.login
						.equalsIgnoreCase("null")))
					this.login = this.preferences.getString("account_username",
							"");
				if ((this.password == null) || (this.password.length() == 0) || (this.password
						.equalsIgnoreCase("null")))
					this.password = this.preferences.getString(
							"account_password", "");
				if ((this.resource == null) || (this.resource.length() == 0) || (this.resource
						.equalsIgnoreCase("null")))
					this.resource = this.preferences.getString(
							"connection_resource", "Beem");
				Log.e("※※※※※※※※※※※※", "++++++++++++++※※※20140701(2)※※※※+++++++++++++mLogin="
						+ this.login + ";mPassword=***"
						+ ";mResource=" + this.resource);
				try {
					this.connection.login(this.login, this.password, this.resource);
				} catch (XMPPException loginError) {
					Log.d(this.logTag, "connectionClosedOnError1");
					StreamError streamError = loginError.getStreamError();
					if ((streamError != null)
							&& (streamError.getType() == StreamError.Type.conflict)) {
						Log.d(this.logTag,
								"connectionClosedOnError2 conflict");
						this.errorCode = 1;
						this.lastError = "账号在别处已经登录";
						this.service.stopSelf();
						return false;
					}
					if ((streamError != null)
							&& (streamError.getType() == StreamError.Type.notAuthorized)) {
						Log.d(this.logTag,
								"connectionClosedOnError2 not-authorized(401)");
						this.errorCode = 2;
						this.lastError = "账号或密码错误";
						this.service.stopSelf();
						return false;
					}
					// Other stream errors skip the retry below, because an exception thrown inside
					// a catch block is not seen by its sibling catch; the outer handler reports
					// the failure.
					throw loginError;
				} catch (Exception ex) {
					// connect again and retry the login
					ex.printStackTrace();
					Log.e(this.logTag, "Error while connecting (first login):", ex);
					// The retry reconnects, re-adds the callback and ping listener, re-reads blank
					// credentials and logs in once more; a second XMPPException fails the login.
					try {
						this.connection.connect();
						this.connection.addConnectionListener(this.connectionCallback);
						PacketTypeFilter packetFilter = new PacketTypeFilter(PingPacket.class);
						this.connection.addPacketListener(this.pingResponder, packetFilter);
						if ((this.login == null) || (this.login.length() == 0) || (this.login
								.equalsIgnoreCase("null")))
							this.login = this.preferences.getString(
									"account_username", "");
						if ((this.password == null) || (this.password.length() == 0) || (this.password
								.equalsIgnoreCase("null")))
							this.password = this.preferences.getString(
									"account_password", "");
						if ((this.resource == null) || (this.resource.length() == 0) || (this.resource
								.equalsIgnoreCase("null")))
							this.resource = this.preferences.getString(
									"connection_resource", "Beem");
						this.connection.login(this.login, this.password, this.resource);
					} catch (XMPPException e1) {
						Log.e(this.logTag,
								"Error while connecting (reconnectWithPacketWriterNullPointException()):",
								e1);
						throw e1;
					}
				}
				// Reached only after a login succeeds, on the first try or on the retry.
				this.failureCount = 0;
				this.lastDelay = 50;
				this.manager.setConnected();
				com.example.android.bitmapfun.util.PreferenceUtils.putBoolean("isConnectedSDK", true, this.service);
				this.preferences.getInt("status", 0);
				this.preferences.getString("status_text", "");
				// Settings come from the raw resource named androidpn. Any failure to find or read
				// it is swallowed, and every key that is missing takes the default given below.
				Properties props = new Properties();
				try {
					int id1 = this.service.getResources().getIdentifier(
							"androidpn", "raw",
							this.service.getPackageName());
					InputStream in = this.service.getResources()
							.openRawResource(id1);
					props.load(in);
					in.close();
				} catch (Exception e) {
				}
				apiKey = props.getProperty("apiKey", "1234567890");
				xmppHostName = props.getProperty("xmppHostName",
						"xmpphost.example");
				xmppHost = props.getProperty("xmppHost", "10.0.2.2");
				xmppPort = props.getProperty("xmppPort", "8088");
				uploadHost = props.getProperty("uploadHost", "");
				picUploadHost = props.getProperty("picuploadHost", "");// picUpload
				downloadPrefix = props.getProperty("downloadPrefix", ""); // Prefix
				// Registers the notification IQ provider with the process-wide ProviderManager.
				// Each successful pass through here also adds one more NotificationHandler
				// listener to the connection.
				org.jivesoftware.smack.provider.ProviderManager.getInstance().addIQProvider(
						"notification",
						"androidpn:iq:notification",
						new NotificationParser());

				PacketTypeFilter notificationPacketFilter = new PacketTypeFilter(
						NotificationFields.class);
				NotificationHandler notificationPacketListener = new NotificationHandler(
						this.service);
				this.connection.addPacketListener(notificationPacketListener,
						notificationPacketFilter);

				isLoggedIn = true;
			} catch (Exception e2) {
				Log.e(this.logTag, "Error while connecting", e2);
				this.lastError = "账号或密码错误";
				isLoggedIn = false;
			}
		}
		return isLoggedIn;
	}

	/**
	 * Tries to log in only after isConnected succeeds, so a failed connect returns false with
	 * lastError already set by isConnected.
	 */
	@Override
	public final boolean connectAndLogin() throws RemoteException {
		boolean result = false;
		if (this.isConnected()) {
			result = this.isLoggedIn();
		}
		return result;
	}

	public final String getServer() {
		return this.server;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final int getPort() {
		return this.port;
	}

	/**
	 * Removes connectionCallback first, so ConnectionCallback is no longer registered when this
	 * close happens. Exceptions are printed, and the method returns true in every case.
	 */
	@Override
	public final boolean disconnect() {
		Log.d(this.logTag,
				"==============20151022 XmppConnectionAdapter disconnect==============");
		try {
			if (this.connection != null) {
				this.connection.removeConnectionListener(this.connectionCallback);
				this.connection.disconnect();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Only the connection is written, through writeValue, so its type must be one a Parcel can
	 * hold; the Parcel constructor reads it back with the Connection class loader.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeValue(this.connection);
	}

	public XmppConnectionAdapter(Parcel parcel) {
		this.connection = (Connection) parcel.readValue(Connection.class
				.getClassLoader());
	}

	/**
	 * Builds a new Connection from the configuration and the service, then hands off to the
	 * private constructor.
	 */
	public XmppConnectionAdapter(ConnectionConfiguration connectionConfig,
			String login, String password, BeemService beemService) {
		this(new Connection(connectionConfig, beemService), login, password,
				beemService);
		Log.e("++++++++++++++++++++++++++++++++++", "initial one");
	}

	private XmppConnectionAdapter(Connection connection, String login,
			String password, BeemService beemService) {
		// These Dalvik runtime calls set a 0.75 target heap utilisation and a 6291456-byte (6 MiB)
		// minimum heap for the whole process.
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75F);
		VMRuntime.getRuntime().setMinimumHeapSize(6291456);
		Log.e("++++++++++++++++++++++++++++++++++", "initial three");
		Log.e("++++++++++++++++++++++++++++++++++", "initial four");
		this.connection = connection;
		this.login = login;
		this.password = password;
		this.service = beemService;
		this.manager = ConnectionState.getInstance();
		this.preferences = beemService.getPreferences();
		// A connection_priority that is not a number, such as "high", falls back to 0.
		try {
			this.priority = Integer.parseInt(this.preferences.getString(
					"connection_priority", "0"));
		} catch (NumberFormatException e) {
			this.priority = 0;
		}
		this.resource = this.preferences.getString("connection_resource",
				"Beem");
		instance = this;
		Log.e("++++++++++++++++++++++++++++++++++", "initial five");
		this.resolver = beemService.getContentResolver();
	}

	/**
	 * Connects and logs in, as the connecting thread does; the result is kept in connected.
	 */
	@Override
	public final boolean connect() {
		try {
			this.connected = this.connectAndLogin();
		} catch (RemoteException e) {
			Log.e(this.logTag, "Error while connecting", e);
		}
		return this.connected;
	}

	/**
	 * Stops a connecting thread in progress; the service calls it before it disconnects.
	 */
	public final void cleanConnection() {
		interruptConnecting();
	}

	/**
	 * State changes told to the registered IBeemConnectionListeners: LOGGED_IN calls onConnected
	 * and onAuthenticated, FAILED calls onError(errorCode).
	 */
	static final int CONNECTED = 1;
	static final int DISCONNECTED = 2;
	static final int FAILED = 3;
	static final int LOGGED_IN = 4;
	static final int RECONNECTING = 5;

	/**
	 * Broadcasts while holding the callbacks lock, because RemoteCallbackList allows only one
	 * broadcast at a time. CONNECTED calls only onConnected, and DISCONNECTED and RECONNECTING
	 * call onDisconnected and onReconnecting. A listener that throws RemoteException is logged and
	 * skipped.
	 */
	final void notifyListeners(int event) {
		synchronized (this.callbacks) {
			int n = this.callbacks.beginBroadcast();
			for (int i = 0; i < n; i++) {
				IBeemConnectionListener l = (IBeemConnectionListener) this.callbacks.getBroadcastItem(i);
				try {
					if (event == CONNECTED || event == LOGGED_IN) {
						l.onConnected();
					}
					if (event == LOGGED_IN) {
						l.onAuthenticated();
					}
					if (event == DISCONNECTED) {
						l.onDisconnected();
					}
					if (event == FAILED) {
						l.onError(this.errorCode);
					}
					if (event == RECONNECTING) {
						l.onReconnecting();
					}
				} catch (RemoteException e) {
					Log.e(this.logTag, "connection listener failed", e);
				}
			}
			// Each beginBroadcast must be paired with finishBroadcast before the next broadcast
			// can begin.
			this.callbacks.finishBroadcast();
		}
	}

	public final Connection getConnection() {
		return this.connection;
	}

	@Override
	public final boolean isReady() {
		// Ready means authenticated only; unlike isLoggedIn, liveness is not checked.
		return this.connection != null ? this.connection.isAuthenticated() : false;
	}

	@Override
	public final String getLastError() {
		return this.lastError;
	}

	/**
	 * Interrupts the connecting thread and waits up to 50 ms for it. connectingThread is then
	 * cleared even if the thread is still running, so startConnecting can start another. Both this
	 * method and ConnectingRunnable clear the field while holding the thread's monitor.
	 */
	public final void interruptConnecting() {
		Thread thread = this.connectingThread;
		if (thread != null)
			synchronized (thread) {
				try {
					thread.interrupt();
					thread.join(50);
				} catch (InterruptedException ie) {
					Log.e(this.logTag,
							"doDisconnect: failed catching connecting thread",
							ie);
				} finally {
					this.connectingThread = null;
				}
			}
	}

	/**
	 * A call made during an attempt is logged and dropped, not queued.
	 */
	public final void startConnecting() {
		if (this.connectingThread != null) {
			Log.e(this.logTag, "a connection is still goign on!");
		} else {
			Log.e(this.logTag, "a new connection is created!");
			this.connectingThread = new Thread(new ConnectingRunnable(this));
			this.connectingThread.start();
		}
	}
}
