/*
 * Turns incoming Binder transactions into calls on an IBeemConnectionListener implementation, so
 * another process can report connection events and messages to a local listener. asInterface turns
 * a raw IBinder into a typed listener. onTransact decodes each numbered call, checks the interface
 * token, runs the matching callback and writes an empty success reply.
 */
package com.welleno.isharemessage.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BeemConnectionListenerStub extends Binder implements IBeemConnectionListener {
	private static final String DESCRIPTOR = "com.welleno.isharemessage.service.aidl.IBeemConnectionListener";

	/**
	 * Transaction codes must match the numbers the sending side uses; renumbering one breaks
	 * callers that already use it.
	 */
	private static final int TRANSACTION_onConnected = 1;
	private static final int TRANSACTION_onDisconnected = 2;
	private static final int TRANSACTION_onError = 3;
	private static final int TRANSACTION_onAuthenticated = 4;
	private static final int TRANSACTION_onReconnecting = 5;
	private static final int TRANSACTION_onMessage = 6;

	public static IBeemConnectionListener asInterface( IBinder obj ) {
		if ( obj == null )
			return ( null );

		// A binder in this process returns the local object directly, skipping marshalling; any
		// other binder is wrapped in a proxy that forwards calls.
		IInterface iin = obj.queryLocalInterface( DESCRIPTOR );
		if ( ( iin != null ) && ( iin instanceof IBeemConnectionListener ) )
			return ( ( IBeemConnectionListener ) iin );

		return ( new BeemConnectionListenerProxy( obj ) );
	}

	@Override
	public boolean onTransact( int code, Parcel data, Parcel reply, int flags ) throws RemoteException {
		switch ( code ) {
			case INTERFACE_TRANSACTION:
				reply.writeString( DESCRIPTOR );
				return ( true );

			case TRANSACTION_onConnected: {
				// enforceInterface throws if the caller's token differs from DESCRIPTOR, which
				// rejects parcels meant for another interface.
				data.enforceInterface( DESCRIPTOR );
				onConnected( );
				reply.writeNoException();
				return ( true );
			}

			case TRANSACTION_onDisconnected: {
				data.enforceInterface( DESCRIPTOR );
				onDisconnected( );
				reply.writeNoException();
				return ( true );
			}

			case TRANSACTION_onAuthenticated: {
				data.enforceInterface( DESCRIPTOR );
				onAuthenticated( );
				reply.writeNoException();
				return ( true );
			}

			case TRANSACTION_onReconnecting: {
				data.enforceInterface( DESCRIPTOR );
				onReconnecting( );
				reply.writeNoException();
				return ( true );
			}

			case TRANSACTION_onError: {
				data.enforceInterface( DESCRIPTOR );
				// onError carries one int and onMessage one string, each read in the order the
				// sender wrote it.
				int _arg0 = data.readInt();
				onError( _arg0 );
				reply.writeNoException();
				return ( true );
			}

			case TRANSACTION_onMessage: {
				data.enforceInterface( DESCRIPTOR );
				String _arg0 = data.readString();
				onMessage ( _arg0 );
				reply.writeNoException();
				return ( true );	
			}
		}

		// Codes not handled here fall back to Binder's default handling.
		return ( super.onTransact( code, data, reply, flags ) );
	}
}
