/*
 * Server side of IXmppFacade, decoding numbered Binder calls into start, stop, getConnection,
 * getAdapter and queryMessages on a subclass and marshalling the results back. Results go out in
 * three shapes: a binder for the connection, a presence flag plus a parcel for the adapter, and a
 * typed list for messages.
 */
package com.welleno.isharemessage.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.welleno.isharemessage.service.XmppConnectionAdapter;

import java.util.List;

public abstract class XmppFacadeStub extends Binder implements IXmppFacade{
	private static final String DESCRIPTOR = "com.welleno.isharemessage.service.aidl.IXmppFacade";

	private static final int TRANSACTION_getConnection = 1;
	private static final int TRANSACTION_start = 2;
	private static final int TRANSACTION_stop = 3;
	private static final int TRANSACTION_getAdapter = 4;
	private static final int TRANSACTION_queryMessages = 5;

	public XmppFacadeStub( ) {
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

		case TRANSACTION_start: {
			data.enforceInterface( DESCRIPTOR );
			this.start();
			reply.writeNoException();
			return ( true );
		}
		
		case TRANSACTION_getConnection: {
			data.enforceInterface( DESCRIPTOR );
			IXmppConnection _result = this.getConnection();
			reply.writeNoException();
			// Sends the connection's binder so the caller can make further calls on it; null is
			// written when there is no connection.
			reply.writeStrongBinder((_result != null) ? _result.asBinder() : null);
			return ( true );

		}
		
		case TRANSACTION_stop: {
			data.enforceInterface( DESCRIPTOR );
			this.stop();
			reply.writeNoException();
			return ( true );
		}
		
		case TRANSACTION_getAdapter: {
			data.enforceInterface( DESCRIPTOR );
			XmppConnectionAdapter adapter = this.getAdapter();
			reply.writeNoException();
            // The leading 1 or 0 tells the reader whether a parcel follows, so a null adapter is
            // sent as just 0.
            if(adapter != null) {
                reply.writeInt(1);
                adapter.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            return true;
		}
		
		case TRANSACTION_queryMessages: {
			data.enforceInterface( DESCRIPTOR );
			// Arguments are read in the exact order the caller wrote them: four strings, then the
			// begin and end indexes.
			String jid = data.readString();
			String fromId = data.readString();
			String toId = data.readString();
			String dateItem = data.readString();
			int beginIndex = data.readInt();
			int endIndex = data.readInt();
			List chatsList = queryMessages(jid, fromId, toId, dateItem, beginIndex, endIndex);
			reply.writeNoException();
			// writeTypedList writes each element as a Parcelable, and a null list is written as
			// length -1.
			reply.writeTypedList(chatsList);
			return ( true );
		}
	}

	return ( super.onTransact( code, data, reply, flags ) );
	}
}
