/*
 * On each alarm broadcast, moves the service's monitor runnable to one second from now, replacing
 * any pending post, and starts an asynchronous connect unless the service is stopped or has no
 * connection.
 */
package com.welleno.isharemessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class AlarmReceiver extends BroadcastReceiver {
	final BeemService service;

	AlarmReceiver(BeemService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context,
			Intent intent) {
		Log.e("BeemService", "Alarm received.");
		if (service.handler != null) {
			service.handler.removeCallbacks(service.monitorRunnable);
			service.handler.postDelayed(service.monitorRunnable, 1000);
		}
		if (!service.stopped && service.connection != null) {
			service.connection.startConnecting();
		}
	}

}
