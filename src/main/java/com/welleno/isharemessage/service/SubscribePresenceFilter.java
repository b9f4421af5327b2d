package com.welleno.isharemessage.service;

import org.jivesoftware.smack.a.a;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

final class SubscribePresenceFilter implements a {
    final XmppConnectionAdapter adapter;

    SubscribePresenceFilter(XmppConnectionAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Accepts only Presence packets whose a() is the subscribe type; any other packet, null
     * included, is rejected.
     */
    @Override
    public final boolean a(Packet packet) {
        boolean flag;
        if(packet instanceof Presence && ((Presence)packet).a() == Presence.Type.subscribe) {
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }
}
