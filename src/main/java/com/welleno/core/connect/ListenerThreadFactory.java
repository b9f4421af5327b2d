/*
 * Builds the threads for the single-thread listener executor and names them with the host's
 * connection counter.
 */
package com.welleno.core.connect;

import java.util.concurrent.ThreadFactory;

/**
 * A thread factory for listener processors that sets names and daemon status
 */
final class ListenerThreadFactory implements ThreadFactory {
    final PacketConnection owner;

    ListenerThreadFactory(PacketConnection reader) {
        this.owner = reader;
    }

    @Override
    public final Thread newThread(Runnable runnable) {

        Thread thread = new Thread(runnable, "Smack Listener Processor ("+ owner.host.connectionCounterValue + ")");
        // A daemon thread waiting on the listener queue does not keep the VM from exiting.
        thread.setDaemon(true);
        return thread;
    }

}
