package com.welleno.isharemessage.service;

import com.welleno.core.connect.PacketListener;
import com.welleno.isharemessage.xmpp.ping.PingPacket;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.IQ;

final class PingResponder implements PacketListener {
    final XmppConnectionAdapter adapter;

    PingResponder(XmppConnectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void processPacket(Packet packet) {
        if(packet instanceof PingPacket) {
            // Replies only to a get; the reply is a new PingPacket of type result, so it carries no
            // ping element.
            if(((IQ)packet).getType() == IQ.Type.GET) {
                PingPacket pingPacket = new PingPacket();
                pingPacket.setType(IQ.Type.RESULT);
                // The request's from and id are copied into the reply's to and id.
                String addressTo = ((PingPacket)packet).getFrom();
                pingPacket.setTo(addressTo);
                String addressFrom = ((PingPacket)packet).getPacketID();
                pingPacket.setPacketID(addressFrom);
                this.adapter.connection.sendPacket(pingPacket);
            }
        }
    }
}
