/*
 * Gives each test a fresh stub push server with one account. BeemService instances are built
 * through Robolectric's service controller, and every controller is kept so @After can destroy the
 * services before the server stops. Preferences carry the credentials the service uses, and
 * loggedInService waits until both ends agree the login is done.
 */
package com.welleno.isharemessage;

import android.app.Application;
import android.preference.PreferenceManager;

import com.welleno.isharemessage.service.XmppConnectionAdapter;
import com.welleno.stub.PushServer;
import com.welleno.testutil.Wait;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertTrue;

/** A push server on the port of res/raw/androidpn.properties, and BeemServices started as Android does. */
public abstract class PushTestBase {
	static final String USER = "alice";
	static final String PASSWORD = "secret";

	protected Application app;
	protected PushServer server;
	private final List<ServiceController<BeemService>> services = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Map<String, String> accounts = new HashMap<>();
		accounts.put(USER, PASSWORD);
		server = new PushServer(25222, accounts);
		server.start();
	}

	@After
	public void stopAll() {
		destroyServices();
		server.stop();
	}

	protected void destroyServices() {
		for (ServiceController<BeemService> service : services) {
			service.destroy();
		}
		// Clearing lets a test call destroyServices itself without @After destroying the same
		// services a second time.
		services.clear();
	}

	/** Creates the service with this password stored; started too unless only bound. */
	protected BeemService service(String password, boolean start) {
		// The credentials are committed before create, so they are in place for anything the
		// service reads while being created.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("account_username", USER)
				.putString("account_password", password).commit();
		ServiceController<BeemService> controller = Robolectric.buildService(BeemService.class).create();
		services.add(controller);
		if (start) {
			// Flags 0 and start id 1, as for a first start.
			controller.startCommand(0, 1);
		}
		return controller.get();
	}

	protected BeemService loggedInService() {
		BeemService service = service(PASSWORD, true);
		// Waits up to 15 s for both the server's session and the adapter's connected flag.
		assertTrue("logged in", Wait.until(() -> server.isLoggedIn(USER) && adapter(service).connected, 15000));
		return service;
	}

	protected static XmppConnectionAdapter adapter(BeemService service) {
		return service.connection;
	}
}
