/*
 * Delivers one received packet to every callback in the host's packetCallbacks map, on the
 * listener executor's thread. The map is read when the task runs, so callbacks added after
 * submission also get the packet.
 */
package com.welleno.core.connect;

import java.util.Collection;

import org.jivesoftware.smack.packet.Packet;

/**
 * A runnable to notify all packet callbacks of a packet.
 */
final class ListenerTask implements Runnable {

    private Packet packet;
    final PacketConnection owner;

    public ListenerTask(PacketConnection connection, Packet packet) {
        this.owner = connection;
        this.packet = packet;
    }

    /**
     * 调用侦听器Cache里面的所有Callback来处理数据包
     */
    @Override
    public final void run() {
        // Get the listeners wanting to be notified of a received packet
        Collection<PacketCallback> callbacks = this.owner.host.packetCallbacks.values();
        for (PacketCallback callback : callbacks) {
            // A RuntimeException from one callback is printed and the loop moves on, so later
            // callbacks still see the packet.
            try {
                // Notify the listener
                callback.onPacket(packet);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
