package com.welleno.isharemessage.service;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

final class SubscribePresenceFilter implements PacketFilter {
    final XmppConnectionAdapter adapter;

    SubscribePresenceFilter(XmppConnectionAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Accepts only Presence packets of the subscribe type; any other packet, null
     * included, is rejected.
     */
    @Override
    public final boolean accept(Packet packet) {
        boolean flag;
        if(packet instanceof Presence && ((Presence)packet).getType() == Presence.Type.subscribe) {
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }
}
