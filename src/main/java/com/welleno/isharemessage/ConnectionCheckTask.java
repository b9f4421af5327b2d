package com.welleno.isharemessage;

import android.content.Intent;

import com.example.android.bitmapfun.util.AsyncTask;
import com.welleno.isharemessage.utils.NetworkUtils;

/**
 * Records the connection status when the screen goes off.
 */
final class ConnectionCheckTask extends AsyncTask {
		
		BeemService tmpService;
		
		ConnectionCheckTask(BeemService tmpService) {
			this.tmpService = tmpService;
		}
		
		@Override
		protected Object doInBackground() {
			
			if(tmpService.connection != null && tmpService.connection.getConnection() != null
					&& tmpService.connection.getConnection().isConnected()
					&& tmpService.connection.getConnection().isAuthenticated()
					&& tmpService.connection.getConnection().isAlive()
					&& NetworkUtils.isNetworkAvailable(tmpService.getApplicationContext())) {
				if(tmpService.screenAction.equals(Intent.ACTION_SCREEN_OFF)) {	
					tmpService.statusCode = tmpService.getPreferences().getInt("status", 0);
					tmpService.statusText = tmpService.getPreferences().getString("status_text", "");
				}else if(tmpService.screenAction.equals(Intent.ACTION_SCREEN_ON)) {
					// Nothing to record while the screen is on.
				}
			}
			
			return true;		
		}
		
		@Override
		protected void onPostExecute(Object param) {
			Boolean succ = (Boolean)param;
			super.onPostExecute(succ);
			
	        succ.booleanValue();
		}
}
