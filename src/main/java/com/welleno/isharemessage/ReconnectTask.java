/*
 * Runnable that calls startConnecting when a connection exists, then reposts itself after 5000 ms
 * until stopped is set or handler is null.
 */
package com.welleno.isharemessage;

/**
 * Starts connecting and schedules itself again every five seconds until the service stops.
 */
final class ReconnectTask implements Runnable {

    final BeemService service;

	ReconnectTask(BeemService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if(service.connection != null) {
			service.connection.startConnecting();
		}
		
		if(!service.stopped) {
			if(service.handler != null) {
    			service.handler.postDelayed(service.reconnectRunnable, 5000);
			}
		}
	}
}
