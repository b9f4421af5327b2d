/*
 * Decides from the current connectivity, not from the broadcast's contents, so every intent it is
 * registered for triggers a check. With an active, connected network it calls
 * BeemService.startConnection; otherwise it calls BeemService.reconnect.
 */
package com.welleno.isharemessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welleno.isharemessage.utils.NetworkUtils;

/**
 * Reconnects when the network comes back and closes the connection when it is gone.
 */
final class NetworkReceiver extends BroadcastReceiver {
	final BeemService service;

	NetworkReceiver(BeemService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			Log.d("BeemService", "network available, connecting");
			service.startConnection();
		} else {
			Log.d("BeemService", "network lost, closing the connection");
			service.reconnect();
		}
	}
}
