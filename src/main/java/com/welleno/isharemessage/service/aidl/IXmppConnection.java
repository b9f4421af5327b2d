/*
 * Connection control contract covering connecting with or without login, state queries, the last
 * error text, and listeners that receive IBeemConnectionListener callbacks.
 */
package com.welleno.isharemessage.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IXmppConnection extends IInterface {
	public boolean connect( );
	public boolean isReady( );
	public String getLastError( );
	public boolean isConnected( );
	public boolean isLoggedIn( );
	public boolean connectAndLogin( ) throws RemoteException;
	public boolean disconnect( );

	public void addConnectionListener( IBeemConnectionListener listener );
	public void removeConnectionListener( IBeemConnectionListener listener );
}
