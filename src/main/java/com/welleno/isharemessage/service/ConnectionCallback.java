/*
 * Turns connection events into adapter state. A normal close marks the adapter as closing. A close
 * on error first reports DISCONNECTED. It then reports a conflict or not-authorized failure
 * through errorCode, or starts a new connecting thread. A successful reconnection reports
 * CONNECTED and sets the static reconnected flag.
 */
package com.welleno.isharemessage.service;

import android.util.Log;

import com.welleno.core.connect.XMPPException;

import org.jivesoftware.smack.packet.StreamError;

final class ConnectionCallback implements com.welleno.core.connect.ConnectionListener {
    final XmppConnectionAdapter adapter;

    public ConnectionCallback(XmppConnectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void connectionClosed() {
        Log.d(this.adapter.logTag, "closing connection");
        this.adapter.closing = true;
    }

    @Override
    public final void connectionClosedOnError(Exception exception) {
        Log.d(this.adapter.logTag, "connectionClosedOnError0");
        this.adapter.notifyListeners(XmppConnectionAdapter.DISCONNECTED);

        // Because closing is reset here, the check at the end passes unless another thread sets it
        // in between. A connection that is still connected is left alone.
        this.adapter.closing = false;
        if(exception instanceof XMPPException) {
            Log.d(this.adapter.logTag, "connectionClosedOnError1");
            XMPPException xmppException = (XMPPException)exception;
            StreamError streamError = xmppException.getStreamError();

            if(streamError != null && streamError.getType() == StreamError.Type.conflict) {
                Log.d(this.adapter.logTag, "connectionClosedOnError2 conflict");
                // errorCode 1 marks a conflict and 2 marks not-authorized; notifyListeners passes
                // the value to each listener's onError.
                this.adapter.errorCode = 1;
                this.adapter.notifyListeners(XmppConnectionAdapter.FAILED);
                return;
            }
            if(streamError != null && streamError.getType() == StreamError.Type.notAuthorized) {
                Log.d(this.adapter.logTag, "connectionClosedOnError2 not-authorized(401)");
                this.adapter.errorCode = 2;
                this.adapter.notifyListeners(XmppConnectionAdapter.FAILED);
                return;
            }
        }
        // Any other error, including an exception that is not an XMPPException, clears errorCode
        // before the reconnect.
        this.adapter.errorCode = 0;

        if(!this.adapter.closing) {
            if(this.adapter.connection.isConnected()) {
                return;
            }

            Log.d(this.adapter.logTag, "connectionClosedOnError3");
            this.adapter.startConnecting();
            Log.d(this.adapter.logTag, "connectionClosedOnError4");
        }

    }

    @Override
    public final void reconnectionSuccessful() {
        Log.d(this.adapter.logTag, "reconnectionSuccessful");
        this.adapter.notifyListeners(XmppConnectionAdapter.CONNECTED);

        XmppConnectionAdapter.reconnected = true;
    }
}
