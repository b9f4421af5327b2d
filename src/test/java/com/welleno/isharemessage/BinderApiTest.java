/*
 * Drives BeemService the way a bound client does, through raw binder transactions on the
 * connection adapter and through the IXmppFacade returned by onBind. A Listener is registered so
 * the service's callbacks can be watched. One test shows the connection answering false while the
 * push server is stopped. The other starts, checks the adapter's state, finds a pushed
 * notification through queryMessages and stops.
 */
package com.welleno.isharemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.push.message.PushMessage;
import com.welleno.isharemessage.service.aidl.BeemConnectionListenerStub;
import com.welleno.isharemessage.service.aidl.IXmppConnection;
import com.welleno.isharemessage.service.aidl.IXmppFacade;
import com.welleno.testutil.Wait;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A client bound to the service drives the connection through its binder. */
@RunWith(RobolectricTestRunner.class)
public class BinderApiTest extends PushTestBase {

	/** A listener living in the client, reached by the service through binder transactions. */
	static class Listener extends BeemConnectionListenerStub {
		/**
		 * Callbacks append here in arrival order while tests read the list during polling; the
		 * copy-on-write list lets a read run while an append happens.
		 */
		final List<String> heard = new CopyOnWriteArrayList<>();

		@Override
		public IBinder asBinder() {
			// The stub is its own binder, so writing it with writeStrongBinder hands the service
			// this very listener.
			return this;
		}

		public void onConnected() {
			heard.add("connected");
		}

		public void onDisconnected() {
			heard.add("disconnected");
		}

		public void onAuthenticated() {
			heard.add("authenticated");
		}

		public void onReconnecting() {
			heard.add("reconnecting");
		}

		public void onError(int error) {
			heard.add("error " + error);
		}

		public void onMessage(String message) {
			heard.add(message);
		}
	}

	@Test
	public void connectAnswersFalseWhileTheServerIsDown() throws Exception {
		server.stop();
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// The interface token goes ahead of any arguments of a raw transaction. Afterwards,
		// readException rethrows any exception written back, and the next int is the boolean
		// answer, where 0 means false.
		data.writeInterfaceToken("com.welleno.isharemessage.service.aidl.IXmppConnection");
		adapter(service(PASSWORD, false)).transact(4, data, reply, 0);
		reply.readException();
		assertEquals(0, reply.readInt());
	}

	@Test
	public void clientStartsQueriesListensAndStops() throws Exception {
		BeemService service = service(PASSWORD, false);
		IBinder binder = service.onBind(new Intent(app, BeemService.class));
		IXmppFacade facade = (IXmppFacade) binder
				.queryLocalInterface("com.welleno.isharemessage.service.aidl.IXmppFacade");
		IXmppConnection connection = facade.getConnection();

		Listener listener = new Listener();
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeInterfaceToken("com.welleno.isharemessage.service.aidl.IXmppConnection");
		// The listener is the only argument of transaction 5 and is registered before start, so
		// the very first callback, "reconnecting", is caught.
		data.writeStrongBinder(listener);
		connection.asBinder().transact(5, data, reply, 0);
		reply.readException();

		facade.start();
		assertTrue(Wait.until(() -> listener.heard.contains("authenticated"), 15000));
		assertEquals("reconnecting", listener.heard.get(0));
		assertTrue(connection.isConnected());
		assertTrue(connection.isLoggedIn());
		assertTrue(connection.isReady());
		assertNull(connection.getLastError());
		assertSame(connection, facade.getAdapter());

		int id = server.sendNotification("welleno-appearancetime", "标题", "内容", "");
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		// Notifications arrive asynchronously, so the query is polled. With the notification's id
		// in both id arguments and today's date as yyyy-MM-dd, it must match exactly one saved
		// message.
		assertTrue(Wait.until(() -> facade.queryMessages("admin", "" + id, "" + id, today, 0, 10).size() == 1, 10000));
		assertEquals("标题", ((PushMessage) facade.queryMessages("admin", null, null, today, 0, 10).get(0)).getTitle());

		facade.stop();
		assertTrue(Wait.until(() -> !server.isLoggedIn(USER), 3000));
	}
}
