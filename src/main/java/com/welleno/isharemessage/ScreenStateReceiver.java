/*
 * Broadcast receiver for screen on and off, registered by the service only when auto-away is on.
 * It records the action in screenAction, then launches a ConnectionCheckTask on the shared thread
 * pool and keeps the returned task in tasks.
 */
package com.welleno.isharemessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stores the screen on/off action and runs a connection check.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
	
	final BeemService service;
	
	public ScreenStateReceiver(BeemService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("&&&&&&&&&&&ACTION_SCREEN_ON/OFF&&&&&&&&&&&&", "ACTION_SCREEN_ON/OFF");
		
		service.screenAction = intent.getAction();
		
		ConnectionCheckTask task = new ConnectionCheckTask(service);
        service.tasks.add(task.executeOnExecutor(BeemService.threadPool));
		
    }
}
