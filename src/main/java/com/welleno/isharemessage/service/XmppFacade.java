/*
 * Binder-side facade that BeemService gives to bound clients. start and stop drive the
 * XmppConnectionAdapter and its static reconnect flags, and getConnection and getAdapter expose
 * that same adapter. queryMessages reads through PushManager, using the adapter's service as the
 * context.
 */
package com.welleno.isharemessage.service;

import com.push.message.PushManager;
import com.welleno.isharemessage.service.aidl.IXmppConnection;
import com.welleno.isharemessage.service.aidl.XmppFacadeStub;

import java.util.List;

/**
 * What BeemService hands to bound clients: the connection and the stored push messages.
 */
public class XmppFacade extends XmppFacadeStub {
	private final XmppConnectionAdapter adapter;

	public XmppFacade(XmppConnectionAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Allows reconnecting again and connects in the background.
	 */
	@Override
	public void start() {
		// The flags are static, so they apply to every XmppConnectionAdapter in the process, and
		// both are set before startConnecting runs.
		XmppConnectionAdapter.autoReconnect = true;
		XmppConnectionAdapter.reconnected = false;
		this.adapter.startConnecting();
	}

	/**
	 * Closes the connection; the service no longer reconnects until start.
	 */
	@Override
	public void stop() {
		// autoReconnect is cleared first, so it is already off while the connection is cleaned and
		// closed.
		XmppConnectionAdapter.autoReconnect = false;
		this.adapter.cleanConnection();
		this.adapter.disconnect();
	}

	@Override
	public IXmppConnection getConnection() {
		return this.adapter;
	}

	/**
	 * Reads the stored push messages (PushMessage, Parcelable): see PushManager.queryMessages.
	 */
	@Override
	public List queryMessages(String jid, String fromId, String toId, String dateItem, int beginIndex,
			int endIndex) {
		return PushManager.getInstance(this.adapter.service).queryMessages(jid, fromId, toId, dateItem,
				beginIndex, endIndex);
	}

	@Override
	public XmppConnectionAdapter getAdapter() {
		return this.adapter;
	}
}
