/*
 * Exercises the receiver on both of its paths. When registered by a service that is only created,
 * a broadcast flagged as having no connectivity ends in a toast. When called directly with an
 * activity as its context, a "BeemConnectionClosed" intent toasts its "message" extra and finishes
 * that activity.
 */
package com.welleno.isharemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.welleno.isharemessage.utils.BeemBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The receiver as BeemService registers it, and as an activity would. */
@RunWith(RobolectricTestRunner.class)
public class BeemBroadcastReceiverTest extends PushTestBase {

	@Test
	public void toastsLostConnectivityAndFinishesOnConnectionClosed() {
		service(PASSWORD, false);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		// With the paused main looper, sendBroadcast only queues the delivery; idling the looper
		// runs onReceive, so the toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未连接", ShadowToast.getTextOfLatestToast());

		// Android hands a receiver registered by an activity that activity as its context
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Checking that the freshly set-up activity is not finishing shows that the later finish
		// comes from onReceive.
		assertFalse(activity.isFinishing());
		new BeemBroadcastReceiver().onReceive(activity,
				new Intent("BeemConnectionClosed").putExtra("message", "连接已关闭"));
		assertEquals("连接已关闭", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
