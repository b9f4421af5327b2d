/*
 * Callback contract that a connection reports to: four state changes with no arguments, an int
 * error code and a text message, each able to throw RemoteException across processes.
 */
package com.welleno.isharemessage.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IBeemConnectionListener extends IInterface {
    public void onConnected() throws RemoteException;
    public void onDisconnected() throws RemoteException;
    public void onAuthenticated() throws RemoteException;
    public void onReconnecting() throws RemoteException;
    public void onError(int error) throws RemoteException;
    public void onMessage(String message) throws RemoteException;
}
