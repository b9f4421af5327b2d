package com.welleno.isharemessage.xmpp.ping;

import org.jivesoftware.smack.packet.IQ;

//ping数据包，用来ping通检测网络的
public class PingPacket extends IQ {
    /**
     * Returns no child element for a result; otherwise the ping element in the
     * urn:xmpp:ping namespace.
     */
    @Override
    public final String getChildElementXML() {
        if (getType() == IQ.Type.RESULT) {
            return null;
        }
        else {
            return "<ping xmlns=\"urn:xmpp:ping\" />";
        }
    }
}
