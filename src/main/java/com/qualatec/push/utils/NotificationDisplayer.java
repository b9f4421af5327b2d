/*
 * Builds and posts a status-bar notification for one pushed message. Icon, sound and vibration
 * come from default SharedPreferences, and tapping opens the activity named by packageName and
 * className with the message fields as extras. The numeric notification id serves as both the
 * PendingIntent request code and the NotificationManager id, so a later message with the same id
 * replaces the earlier one.
 */
package com.qualatec.push.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Random;

/**
 * This class is to notify the user of messages with NotificationManager.
 * 
 */
public final class NotificationDisplayer {

	String packageName  = ""; // mDetailActivityPackageName;
	String className    = ""; // mDetailActivityClassName;

	private static final Random random = new Random(System.currentTimeMillis());
	private Context context;
	private SharedPreferences prefs;

	private NotificationManager notificationManager;

	public NotificationDisplayer(Context context, String packageName, String className) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		this.packageName = packageName;
		this.className = className;
	}

	/**
	 * -1 means no icon is stored; showNotification then falls back to the platform email icon.
	 */
	private int getNotificationIcon() {
		return prefs.getInt("NOTIFICATION_ICON", -1);
	}

	/**
	 * Displays the notification message in the notification bar.
	 * 
	 * @param notificationId
	 * @param notificationApiKey
	 * @param notificationTitle
	 * @param notificationMessage
	 * @param notificationUri
	 */
	public final void showNotification(String notificationId, String notificationApiKey, String notificationTitle, String notificationMessage, String notificationUri) {
		Notification notification = new Notification();

		if (getNotificationIcon() != -1) {
			notification.icon = getNotificationIcon();
		} else {
			notification.icon = android.R.drawable.ic_dialog_email;
		}

		// Lights are always on; sound and vibration stay enabled when their preference keys are
		// absent.
		notification.defaults = Notification.DEFAULT_LIGHTS;

		if (prefs.getBoolean("SETTINGS_SOUND_ENABLED", true)) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		if (prefs.getBoolean("SETTINGS_VIBRATE_ENABLED", true)) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();

		notification.tickerText = notificationTitle;

        Log.e("================2015 Notifier.java ================", "++++++++++++++mDetailActivityPackageName=" + this.packageName);
        Log.e("================2015 Notifier.java ================", "++++++++++++++mDetailActivityClassName=" + this.className);

		Intent intent = new Intent(); 
		try {
			// The target class is loaded by name from packageName + "." + className; if loading
			// fails the exception is only printed and the intent goes out with no target class.
			intent.setClass(context, Class.forName(this.packageName + "." + this.className));
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("NOTIFICATION_ID", notificationId);
		intent.putExtra("NOTIFICATION_API_KEY", notificationApiKey);
		intent.putExtra("NOTIFICATION_TITLE", notificationTitle);
		intent.putExtra("NOTIFICATION_MESSAGE", notificationMessage);
		intent.putExtra("NOTIFICATION_URI", notificationUri);
		// SINGLE_TOP reuses the target activity when it is already on top, delivering these extras
		// through onNewIntent.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// A non-numeric id makes Integer.parseInt throw NumberFormatException before anything is
		// posted; FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the
		// same request code.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(notificationId),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The body line is left empty, so the message travels only in the intent extras.
		notification.setLatestEventInfo(context, notificationTitle, "", pendingIntent);

		notificationManager.notify(Integer.parseInt(notificationId), notification);
	}

}
