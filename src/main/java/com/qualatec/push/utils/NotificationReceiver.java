/*
 * Handles the SHOW_NOTIFICATION broadcast by reading its five extras. When the api key equals this
 * receiver's apiKey or zeroApiKey, it hands them to a NotificationDisplayer that opens the
 * configured activity on tap.
 */
package com.qualatec.push.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 通知接收类 */
public final class NotificationReceiver extends BroadcastReceiver {

	private String zeroApiKey = "00000000000000-000000000-0000";
	private String nineApiKey = "99999999999999-999999999-9999";
	String apiKey = "";
	private String extra = "";

	String packageName  = ""; // mDetailActivityPackageName;
	String className    = ""; // mDetailActivityClassName;
    
	/**
	 * packageName and className name the activity opened on tap; apiKey is the key accepted
	 * besides zeroApiKey.
	 */
	public NotificationReceiver(String packageName, String className, String apiKey) {
		this.packageName  = packageName;
		this.className = className;
		this.apiKey = apiKey;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.qualatec.push.utils.SHOW_NOTIFICATION".equals(intent.getAction())) {
			String notificationId = intent.getStringExtra("NOTIFICATION_ID");
			String notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
			String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
			// Broadcasts from NotificationHandler carry the saved file's path here, or null,
			// rather than the message text.
			String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
			String notificationUri = intent.getStringExtra("NOTIFICATION_URI");

			// 如果请求包含有这个Apikey 或者是 apikey是零就要接收
			if (notificationApiKey.equals(apiKey) || notificationApiKey.equals(zeroApiKey)) {
				NotificationDisplayer notificationDisplayer = new NotificationDisplayer(context,packageName,className);
				notificationDisplayer.showNotification(notificationId, notificationApiKey,
						notificationTitle, notificationMessage, notificationUri);
				
			}
		}
	}

}
