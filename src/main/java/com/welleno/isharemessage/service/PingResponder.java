package com.welleno.isharemessage.service;

import com.welleno.core.connect.PacketListener;
import com.welleno.isharemessage.xmpp.ping.PingPacket;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.d;
import org.jivesoftware.smack.packet.e;

final class PingResponder implements PacketListener {
    final XmppConnectionAdapter adapter;

    private PingResponder(XmppConnectionAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is unused; it gives the adapter access to the private constructor.
     */
    PingResponder(XmppConnectionAdapter adapter, byte b) {
        this(adapter);
    }

    @Override
    public final void processPacket(Packet packet) {
        if(packet instanceof PingPacket) {
            // Replies only when g() equals e.a; the reply is a new PingPacket set to e.c, so its
            // a() returns null and it carries no ping element.
            if(((d)packet).g() == e.a) {
                PingPacket pingPacket = new PingPacket();
                pingPacket.a(e.c);
                // The request's k() and i() values are copied into the reply through g(...) and
                // f(...).
                String addressTo = ((PingPacket)packet).k();
                pingPacket.g(addressTo);
                String addressFrom = ((PingPacket)packet).i();
                pingPacket.f(addressFrom);
                this.adapter.connection.sendPacket(pingPacket);
            }
        }
    }
}
