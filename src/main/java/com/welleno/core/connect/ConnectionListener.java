/*
 * Lets a Connection report its state changes. connect registers one temporarily: any of these
 * callbacks ends its handshake wait, but only connectionEstablished counts as success.
 */
package com.welleno.core.connect;

/**
 * Hears the state changes of a Connection.
 */
public interface ConnectionListener {

	void connectionClosed();

	void connectionClosedOnError(Exception e);

	void reconnectionSuccessful();

	/**
	 * The handshake with the server is done. Listeners with nothing to do then need not
	 * implement it.
	 */
	default void connectionEstablished() {
	}
}
