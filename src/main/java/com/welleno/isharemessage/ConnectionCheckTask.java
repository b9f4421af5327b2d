/*
 * Background check launched by ScreenStateReceiver on the service's shared pool. When the
 * connection exists, is connected, authenticated and alive and a network is up, a screen-off
 * action copies the status and status_text preferences into statusCode and statusText. Otherwise
 * nothing changes, and the task always returns true.
 */
package com.welleno.isharemessage;

import android.content.Intent;

import com.example.android.bitmapfun.util.AsyncTask;
import com.welleno.isharemessage.utils.NetworkUtils;

/**
 * Records the connection status when the screen goes off.
 */
final class ConnectionCheckTask extends AsyncTask {
		
		BeemService service;
		
		ConnectionCheckTask(BeemService service) {
			this.service = service;
		}
		
		@Override
		protected Object doInBackground() {
			
			// The checks are chained with && in order, so a null connection or inner connection
			// ends the check before any method is called on it.
			if(service.connection != null && service.connection.getConnection() != null
					&& service.connection.getConnection().isConnected()
					&& service.connection.getConnection().isAuthenticated()
					&& service.connection.getConnection().isAlive()
					&& NetworkUtils.isNetworkAvailable(service.getApplicationContext())) {
				if(service.screenAction.equals(Intent.ACTION_SCREEN_OFF)) {	
					service.statusCode = service.getPreferences().getInt("status", 0);
					service.statusText = service.getPreferences().getString("status_text", "");
				}else if(service.screenAction.equals(Intent.ACTION_SCREEN_ON)) {
					// Nothing to record while the screen is on.
				}
			}
			
			return true;		
		}
		
		@Override
		protected void onPostExecute(Object param) {
			// doInBackground always returns Boolean true, so this cast always succeeds.
			Boolean result = (Boolean)param;
			super.onPostExecute(result);
			
	        result.booleanValue();
		}
}
