package com.welleno.isharemessage.xmpp.ping;

import org.jivesoftware.smack.packet.d;
import org.jivesoftware.smack.packet.e;

//ping数据包，用来ping通检测网络的
public class PingPacket extends d {
    /**
     * Returns no child element when g() equals e.c; otherwise the ping element in the
     * urn:xmpp:ping namespace.
     */
    @Override
    public final String a() {
        if (g() == e.c) {
            return null;
        }
        else {
            return "<ping xmlns=\"urn:xmpp:ping\" />";
        }
    }
}
