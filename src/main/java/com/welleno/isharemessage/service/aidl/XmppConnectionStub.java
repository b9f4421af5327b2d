/*
 * Server side of IXmppConnection. A subclass supplies the methods, and onTransact unpacks each
 * numbered Binder call, checks the interface token, invokes the matching method and writes the
 * result. Because the constructor registers the object with attachInterface, callers in the same
 * process get it directly through queryLocalInterface instead of a proxy. Listener arguments
 * arrive as binders and are turned back into IBeemConnectionListener objects with
 * BeemConnectionListenerStub.asInterface.
 */
package com.welleno.isharemessage.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class XmppConnectionStub extends Binder implements IXmppConnection {
	private static final String DESCRIPTOR = "com.welleno.isharemessage.service.aidl.IXmppConnection";

	/**
	 * Codes must match those the calling side sends; renumbering one breaks existing callers.
	 */
	private static final int TRANSACTION_isConnected = 1;
	private static final int TRANSACTION_isLoggedIn = 2;
	private static final int TRANSACTION_connectAndLogin = 3;
	private static final int TRANSACTION_connect = 4;
	private static final int TRANSACTION_addConnectionListener = 5;
	private static final int TRANSACTION_removeConnectionListener = 6;
	private static final int TRANSACTION_isReady = 7;
	private static final int TRANSACTION_getLastError = 8;

	public XmppConnectionStub( ) {
		// Ties DESCRIPTOR to this object so that same-process lookups through queryLocalInterface
		// return it.
		attachInterface( this, DESCRIPTOR );
	}

	public IBinder asBinder( ) {
		return ( this );
	}

	@Override
	public boolean onTransact( int code, Parcel data, Parcel reply, int flags ) throws RemoteException {
		switch ( code ) {
			case INTERFACE_TRANSACTION: {
				reply.writeString( DESCRIPTOR );
				return ( true );
			}

			case TRANSACTION_isConnected: {
				data.enforceInterface( DESCRIPTOR );
				boolean _result = isConnected( );
				// The no-exception header goes before the result because the caller reads the
				// exception status first. Booleans travel as int 1 or 0.
				reply.writeNoException();
				reply.writeInt( _result ? 1 : 0 );
				return ( true );
			}

			case TRANSACTION_isLoggedIn: {
				data.enforceInterface( DESCRIPTOR );
				boolean _result = isLoggedIn( );
				reply.writeNoException();
				reply.writeInt( _result ? 1 : 0 );
				return ( true );
			}

			case TRANSACTION_connectAndLogin: {
				data.enforceInterface( DESCRIPTOR );
				boolean _result = connectAndLogin( );
				reply.writeNoException();
				reply.writeInt( _result ? 1 : 0 );
				return ( true );
			}

			case TRANSACTION_connect: {
				data.enforceInterface( DESCRIPTOR );
				boolean _result = connect( );
				reply.writeNoException();
				reply.writeInt( _result ? 1 : 0 );
				return ( true );
			}

			case TRANSACTION_addConnectionListener: {
				data.enforceInterface( DESCRIPTOR );
				// The listener arrives as a binder. A null binder gives a null listener, and a
				// binder from another process is wrapped in a proxy.
				IBeemConnectionListener _arg0 = BeemConnectionListenerStub.asInterface( data.readStrongBinder() );
				addConnectionListener( _arg0 );
				reply.writeNoException();
				return ( true );
			}

			case TRANSACTION_removeConnectionListener: {
				data.enforceInterface( DESCRIPTOR );
				IBeemConnectionListener _arg0 = BeemConnectionListenerStub.asInterface( data.readStrongBinder() );
				removeConnectionListener( _arg0 );
				reply.writeNoException();
				return ( true );
			}

			case TRANSACTION_isReady: {
				data.enforceInterface( DESCRIPTOR );
				boolean _result = isReady( );
				reply.writeNoException();
				reply.writeInt( _result ? 1 : 0 );
				return ( true );
			}

			case TRANSACTION_getLastError: {
				data.enforceInterface( DESCRIPTOR );
				String _result = getLastError( );
				reply.writeNoException();
				// writeString accepts null, so a missing error text reaches the caller as null.
				reply.writeString( _result );
				return ( true );
			}
		}

		return ( super.onTransact( code, data, reply, flags ) );
	}
}
