// The start: plays the host (Android) under Robolectric. It starts the stand-in servers on
// 127.0.0.1, points the settings at them, starts the app's service and launcher activity as Android
// would, saves the main screen to target/main-screen.png and prints what it shows and the push
// connection's state. Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package com.welleno.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleno.isharemessage.BeemService;
import com.welleno.isharemessage.service.aidl.IXmppConnection;
import com.welleno.isharemessage.service.aidl.IXmppFacade;

import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app end to end in one Robolectric test. It starts the three loopback servers, writes
 * their addresses and the demo account into the default preferences, and grants the manifest's
 * permissions. It then builds the service the Application queued and the launcher activity, and
 * pumps the main looper for up to 15 s until the push connection is ready. Finally it lays the
 * window out at 480x800, saves it as PNG, prints the visible views that carry app ids, and stops
 * the service and the servers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppearanceServer appearance = new AppearanceServer(0);
		appearance.start();
		FaceDetectServer face = new FaceDetectServer(0);
		face.start();
		PushServer push = new PushServer(25222, Collections.singletonMap("demo", "demo-password"));
		push.start();

		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("server_base", appearance.baseUrl())
				.putString("face_detect_url", face.url())
				.putString("account_username", "demo")
				.putString("account_password", "demo-password")
				.commit();
		// Android grants a target-22 app the permissions its manifest asks for at install
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);

		// The service the Application started, then the launcher activity
		Intent serviceIntent = shadowOf(app).getNextStartedService();
		BeemService service = Robolectric.buildService(BeemService.class, serviceIntent).create()
				.startCommand(0, 1).get();
		IXmppConnection connection = ((IXmppFacade) service.onBind(serviceIntent)).getConnection();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		long deadline = System.currentTimeMillis() + 15000;
		while (!connection.isReady() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();

		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		System.out.println("Screen: " + activity.getClass().getName() + " (saved target/main-screen.png)");
		print(decor, "  ");
		System.out.println("Push connection: logged in=" + connection.isReady() + " (server sees login: "
				+ push.isLoggedIn("demo") + ")");

		service.onDestroy();
		push.stop();
		face.stop();
		appearance.stop();
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(indent + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId()) + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
