/*
 * Top-level service contract: start and stop, hand out the connection and its adapter, and page
 * stored messages by jid, sender, recipient, date and index range.
 */
package com.welleno.isharemessage.service.aidl;

import android.os.IInterface;

import com.welleno.isharemessage.service.XmppConnectionAdapter;

import java.util.List;

public interface IXmppFacade extends IInterface{
	public void start( );
    public void stop( );
    public IXmppConnection getConnection( );
    public List queryMessages(String jid, String fromId, String toId,
			String dateItem, int beginIndex, int endIndex);
    public XmppConnectionAdapter getAdapter();
}
