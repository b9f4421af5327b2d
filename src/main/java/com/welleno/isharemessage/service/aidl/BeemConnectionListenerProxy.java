/*
 * Client half of the IBeemConnectionListener Binder interface. Each call obtains a parcel that
 * starts with the DESCRIPTOR interface token, adds its argument if it has one, and sends it under
 * a transaction code that must match the receiving stub. transact blocks until the remote side
 * returns, rethrows any exception that side reported, and recycles both parcels even when the call
 * fails.
 */
package com.welleno.isharemessage.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls a listener in another process: each call is parceled with the interface token and the
 * transaction code BeemConnectionListenerStub reads.
 */
final class BeemConnectionListenerProxy implements IBeemConnectionListener {
	private static final String DESCRIPTOR = "com.welleno.isharemessage.service.aidl.IBeemConnectionListener";

	/**
	 * One code per method, 1 to 6. Changing a code here without the same change in the stub sends
	 * calls to the wrong method.
	 */
	private static final int TRANSACTION_onConnected = 1;
	private static final int TRANSACTION_onDisconnected = 2;
	private static final int TRANSACTION_onError = 3;
	private static final int TRANSACTION_onAuthenticated = 4;
	private static final int TRANSACTION_onReconnecting = 5;
	private static final int TRANSACTION_onMessage = 6;

	private final IBinder remote;

	BeemConnectionListenerProxy( IBinder remote ) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder( ) {
		return ( remote );
	}

	@Override
	public void onConnected( ) throws RemoteException {
		transact( TRANSACTION_onConnected, request() );
	}

	@Override
	public void onDisconnected( ) throws RemoteException {
		transact( TRANSACTION_onDisconnected, request() );
	}

	@Override
	public void onError( int error ) throws RemoteException {
		Parcel data = request();
		data.writeInt( error );
		transact( TRANSACTION_onError, data );
	}

	@Override
	public void onAuthenticated( ) throws RemoteException {
		transact( TRANSACTION_onAuthenticated, request() );
	}

	@Override
	public void onReconnecting( ) throws RemoteException {
		transact( TRANSACTION_onReconnecting, request() );
	}

	@Override
	public void onMessage( String message ) throws RemoteException {
		Parcel data = request();
		data.writeString( message );
		transact( TRANSACTION_onMessage, data );
	}

	private static Parcel request( ) {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken( DESCRIPTOR );
		return ( data );
	}

	private void transact( int code, Parcel data ) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			// Flag 0 makes this a two-way call, so the caller waits for the reply parcel instead
			// of returning at once.
			remote.transact( code, data, reply, 0 );
			// readException throws, on this side, whatever exception the remote implementation
			// wrote into the reply.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
