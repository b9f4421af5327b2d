/*
 * Runs the service's connection life against the stub push server. This covers login, heartbeats
 * and the server's ping, and logout on destroy. It also covers refused logins that stop the
 * service with an error code and message, and release of the wake lock when connecting is
 * interrupted. Further cases are the status recorded on screen-off, and noticing a reset socket, a
 * stopped server or a lost network. Each test starts from the base class's fresh server and
 * account, and checks results by polling with Wait.
 */
package com.welleno.isharemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.welleno.testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Connect, log in, keep alive, reconnect; refused logins; the server's ping. */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest extends PushTestBase {

	@Test
	public void connectsLogsInAnswersHeartbeatsAndClosesOnDestroy() throws Exception {
		BeemService service = loggedInService();
		assertTrue(adapter(service).isReady());
		assertTrue("heartbeat answered", server.heartbeat(USER));
		destroyServices();
		assertTrue(Wait.until(() -> !server.isLoggedIn(USER), 3000));
	}

	@Test
	public void answersTheServersPing() throws Exception {
		loggedInService();
		assertTrue(server.ping(USER));
	}

	@Test
	public void wrongPasswordStopsTheService() {
		BeemService service = service("wrong", true);
		BinderApiTest.Listener listener = new BinderApiTest.Listener();
		adapter(service).addConnectionListener(listener);
		// A wrong password must end both ways, with error 2 heard by the listener and stopSelf
		// called. The two are polled together so their order does not matter.
		assertTrue(Wait.until(() -> shadowOf(service).isStoppedBySelf() && listener.heard.contains("error 2"), 15000));
		assertEquals("账号或密码错误", adapter(service).getLastError());
		assertFalse(server.isLoggedIn(USER));
	}

	@Test
	public void secondLiveLoginIsAConflict() {
		BeemService first = loggedInService();
		BeemService second = service(PASSWORD, true);
		BinderApiTest.Listener listener = new BinderApiTest.Listener();
		adapter(second).addConnectionListener(listener);
		// A second session on the same account is refused with error 1, while the first one stays
		// ready.
		assertTrue(Wait.until(() -> shadowOf(second).isStoppedBySelf() && listener.heard.contains("error 1"), 15000));
		assertEquals("账号在别处已经登录", adapter(second).getLastError());
		assertTrue(adapter(first).isReady());
	}

	@Test
	public void anotherLoginErrorFailsTheLogin() {
		// An empty connection_resource preference makes the login fail with error 0. In that case
		// there is no authentication and no connected flag.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("connection_resource", "").commit();
		BeemService service = service(PASSWORD, true);
		BinderApiTest.Listener listener = new BinderApiTest.Listener();
		adapter(service).addConnectionListener(listener);
		assertTrue(Wait.until(() -> listener.heard.contains("error 0"), 15000));
		assertFalse(adapter(service).connected);
		assertFalse(listener.heard.contains("authenticated"));
	}

	@Test
	public void interruptedConnectingReleasesTheWakeLock() {
		BeemService service = service(PASSWORD, true);
		adapter(service).interruptConnecting();
		// The wake lock field goes back to null once the interrupted attempt ends.
		assertTrue(Wait.until(() -> service.wakeLock == null, 3000));
	}

	@Test
	public void screenOffRecordsTheStatus() {
		// With use_auto_away on, turning the screen off copies the stored status and status_text
		// into the service's fields; 2 and 忙碌 are only compared for equality.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_auto_away", true)
				.putInt("status", 2).putString("status_text", "忙碌").commit();
		BeemService service = loggedInService();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue(Wait.until(() -> "忙碌".equals(service.statusText), 3000));
		assertEquals(2, service.statusCode);
	}

	@Test
	public void noticesAResetConnection() throws Exception {
		BeemService service = loggedInService();
		// The server drops this user's socket, and the adapter has to notice it without any call
		// from the client.
		server.reset(USER);
		assertTrue(Wait.until(() -> !adapter(service).isReady(), 3000));
	}

	@Test
	public void noticesADeadServerAndReconnectsOnTheAlarm() throws Exception {
		BeemService service = loggedInService();
		// The adapter must notice the dead server first. After the restart, the login only comes
		// back once the scheduled alarm is fired.
		server.stop();
		assertTrue("noticed", Wait.until(() -> !adapter(service).isReady(), 3000));
		server.start();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertTrue(Wait.until(() -> fired(alarms) && server.isLoggedIn(USER), 15000));
	}

	/**
	 * Fires the next scheduled alarm's PendingIntent on every poll and always answers true, so the
	 * caller's Wait really waits on the login while re-firing the alarm about every 20 ms. With no
	 * alarm scheduled, the peek gives null and the test fails with an exception.
	 */
	private static boolean fired(ShadowAlarmManager alarms) {
		try {
			alarms.peekNextScheduledAlarm().operation.send();
		} catch (PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		return true;
	}

	@Test
	public void closesWhenTheNetworkGoesAndReconnectsWhenItComesBack() {
		loggedInService();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		// Replaces the active network with a disconnected Wi-Fi one. The old info is kept so the
		// second broadcast can report the network back.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(Wait.until(() -> !server.isLoggedIn(USER), 3000));
		shadowOf(cm).setActiveNetworkInfo(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(Wait.until(() -> server.isLoggedIn(USER), 15000));
	}
}
