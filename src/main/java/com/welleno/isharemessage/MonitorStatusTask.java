/*
 * Runnable posted one second after each service start. It first removes any further pending copy
 * of itself from the service handler, then calls stopForeground(true) when this app's package owns
 * the top task and only logs otherwise; any exception is printed and swallowed.
 */
package com.welleno.isharemessage;

import android.util.Log;

/**
 * Checks whether the app is in the foreground and leaves foreground mode if it is.
 */
final class MonitorStatusTask implements Runnable {
	
	final BeemService service;
	
	MonitorStatusTask(BeemService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		
		try{
			Log.e("BeemService", "monitorStatus is running... " + service.getPackageName());
			
			if(service.handler != null) {
				service.handler.removeCallbacks(service.monitorRunnable);
			}
			
	        if (!service.isAppInForeground()) {
	        	Log.e("BeemService", "app run in background...");
	        } else {
	        	service.stopForeground(true);
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
