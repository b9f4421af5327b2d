/*
 * Sends notifications from the stub server to a logged-in service and checks both ends. On the
 * device side, a notification must be shown under its id, with the ticker text and a content
 * intent for MainActivity. On the storage side, a PushMessage must be saved whose message field
 * names a file holding the text. Covers full and bare notifications, filtering by app key,
 * per-notification intents, and text delivered in many small reads.
 */
package com.welleno.isharemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.push.message.PushManager;
import com.push.message.PushMessage;
import com.welleno.appearancetime.MainActivity;
import com.welleno.testutil.Wait;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** Pushed notifications are saved and shown; another app's are ignored. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends PushTestBase {
	private static final String KEY = "welleno-appearancetime";
	private static final String ZERO_KEY = "00000000000000-000000000-0000";

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private List<PushMessage> stored() {
		return PushManager.getInstance(app).queryMessages("admin", null, null, null, 0, 100);
	}

	/**
	 * Polls up to 10 s for the notification with this id, then expects the last stored message to
	 * be this one. The text is read back as UTF-8 from the file path the message holds.
	 */
	private void assertShownAndSaved(int id, String title, String text) throws Exception {
		assertTrue(Wait.until(() -> notifications().getNotification(id) != null, 10000));
		Notification shown = notifications().getNotification(id);
		assertEquals(title, shown.tickerText.toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		PushMessage saved = stored().get(stored().size() - 1);
		assertEquals(String.valueOf(id), saved.getId());
		assertEquals(title, saved.getTitle());
		assertEquals(text, new String(Files.readAllBytes(Paths.get(saved.getMessage())), "UTF-8"));
	}

	@Test
	public void notificationForThisAppIsSavedAndShown() throws Exception {
		loggedInService();
		int id = server.sendNotification(KEY, "新消息", "你的颜值排名上升了", "http://127.0.0.1/x");
		assertShownAndSaved(id, "新消息", "你的颜值排名上升了");
	}

	@Test
	public void bareNotificationIsSavedAndShown() throws Exception {
		loggedInService();
		int id = server.sendBareNotification(KEY, "附近", "有人上传了照片", "");
		assertShownAndSaved(id, "附近", "有人上传了照片");
	}

	@Test
	public void anotherAppsKeyIsIgnoredAndTheZeroKeyTaken() throws Exception {
		loggedInService();
		int other = server.sendNotification("someone-else", "别人的", "不该显示", "");
		int zero = server.sendNotification(ZERO_KEY, "全体", "所有应用都收到", "");
		assertShownAndSaved(zero, "全体", "所有应用都收到");
		assertNull(notifications().getNotification(other));
		// Only the ZERO_KEY message was stored, so the other app's notification was dropped before
		// saving, not just before showing.
		assertEquals(1, stored().size());
	}

	@Test
	public void eachNotificationOpensItsOwnMessage() throws Exception {
		loggedInService();
		int first = server.sendNotification(KEY, "一", "第一条", "");
		int second = server.sendNotification(KEY, "二", "第二条", "");
		int firstBare = server.sendBareNotification(KEY, "三", "第三条", "");
		int secondBare = server.sendBareNotification(KEY, "四", "第四条", "");
		// Only the second of each kind is awaited. The loop then reads the first ones at once, so
		// it relies on them being shown no later than the second ones.
		assertTrue(Wait.until(() -> notifications().getNotification(second) != null
				&& notifications().getNotification(secondBare) != null, 10000));
		for (int id : new int[] {first, firstBare}) {
			Notification shown = notifications().getNotification(id);
			// PendingIntents that differ only in extras count as equal, so this catches a later
			// notification overwriting an earlier one's NOTIFICATION_ID.
			assertEquals(String.valueOf(id),
					shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("NOTIFICATION_ID"));
		}
	}

	@Test
	public void notificationSplitAcrossManySmallReadsArrivesWhole() throws Exception {
		loggedInService();
		StringBuilder text = new StringBuilder();
		// 300 rounds of 长消息 plus the counter give 900 Chinese characters and 790 digits, 3490
		// bytes in UTF-8.
		for (int i = 0; i < 300; i++) {
			text.append("长消息").append(i);
		}
		// The server now writes each frame in many small pieces, so the client has to join its
		// reads before parsing.
		server.setSplitFrames(true);
		int id = server.sendNotification(KEY, "长", text.toString(), "");
		assertShownAndSaved(id, "长", text.toString());
	}
}
