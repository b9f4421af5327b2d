/*
 * Makes one reconnection attempt on the adapter's connecting thread while holding the service's
 * wake lock. If the network is available and automatic reconnection is on, it waits reconnectDelay
 * seconds. It then either tells listeners again that an authenticated connection is logged in, or
 * tears the connection down, logs in again and reports the outcome. In every case the wake lock is
 * released and connectingThread is cleared, so startConnecting can launch another attempt.
 */
package com.welleno.isharemessage.service;

import android.os.RemoteException;
import android.util.Log;

import com.welleno.isharemessage.utils.NetworkUtils;

final class ConnectingRunnable implements Runnable {
    final XmppConnectionAdapter adapter;

    ConnectingRunnable(XmppConnectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final synchronized void run() {
        try {
            this.adapter.service.acquireWakeLock();
            if(NetworkUtils.isNetworkAvailable(this.adapter.service.getApplicationContext()) && XmppConnectionAdapter.autoReconnect) {
                // An interrupt from interruptConnecting during this sleep goes to the
                // InterruptedException handler, so the attempt is skipped and the thread's
                // interrupt flag is set again.
                Thread.sleep(1000*this.adapter.reconnectDelay);//reconnectDelay是随机值，区间在1-5秒延时

                if(this.adapter.connection != null) {
                    Log.d(this.adapter.logTag, "mConnectingThread task reconnectioning mAdaptee.isAlive()=" + this.adapter.connection.isAlive() + ";mAdaptee.isAuthenticated()=" + this.adapter.connection.isAuthenticated());
                }

                // Already alive and authenticated: listeners hear it again; nothing else is done.
                if(this.adapter.connection != null && this.adapter.connection.isAlive() && this.adapter.connection.isAuthenticated()) {
                    this.adapter.notifyListeners(XmppConnectionAdapter.LOGGED_IN);

                    Log.i("ConnexionListenerAdapter", "登錄成功");
                } else if(this.adapter.connection == null || !this.adapter.connection.isConnected() || !this.adapter.connection.isAuthenticated() || !this.adapter.connection.isAlive()) {
                    this.adapter.notifyListeners(XmppConnectionAdapter.RECONNECTING);

                    Log.i("ConnexionListenerAdapter", "重新登錄1");
                    ++this.adapter.reconnectAttempts;
                    Log.i("ConnexionListenerAdapter", "重新登錄2" + " fileDescriptor3=" + this.adapter.reconnectAttempts);
                    // The old connection is torn down before connectAndLogin connects and logs in again;
                    // connected records whether both steps succeeded.
                    this.adapter.disconnect();

                    try {
                        this.adapter.connected = this.adapter.connectAndLogin();
                        // If connectAndLogin throws RemoteException, connected keeps its old value
                        // and listeners hear no outcome.
                        this.adapter.notifyListeners(this.adapter.connected ? XmppConnectionAdapter.LOGGED_IN : XmppConnectionAdapter.FAILED);
                    } catch (RemoteException e) {
                        Log.e(this.adapter.logTag, "Error while connecting asynchronously mConnectingThread", e);
                    }

                    System.gc();
                }
            }
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        catch (Exception e) {
            Log.e(this.adapter.logTag, "Error while connecting2 mConnectingThread", e);
        }
        finally {
            // Clearing connectingThread lets the next startConnecting create a new thread;
            // otherwise every later call would only log that a connection is still going on.
            this.adapter.service.releaseWakeLock();
            Thread thread = this.adapter.connectingThread;
            if(thread != null) {
                synchronized(thread) {
                    this.adapter.connectingThread = null;
                }
            }
        }

    }//end run()
}
