/*
 * Lazily created singleton holding a connected flag that only setConnected changes, and only to
 * true.
 */
package com.welleno.isharemessage;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that records whether the connection has been established.
 */
public final class ConnectionState {
	/**
	 * Starts false; setConnected is the only way to change it.
	 */
	private boolean connected;
	private static ConnectionState instance = null;
	private List pendingItems = new ArrayList();
	
	/**
	 * Returns the instance, creating it on first use.
	 * @return instance of this class
	 */
	public static ConnectionState getInstance() {
		// Creates the instance on the first call; later calls return that same object.
		if(instance == null) {
			Log.e("※※※※※※20131206※※※※※※", "※※※※※※※BeemApplication is null getInstance");
			instance = new ConnectionState();
		}
		return instance;
	}
	
	/**
	 * to set this.connected true.
	 */
	public final void setConnected() {
		Log.e("※※※※※※20131206※※※※※※", "※※※※※※※BeemApplication setConnected start isConnected" + "true");
		this.connected = true;
	}
}
