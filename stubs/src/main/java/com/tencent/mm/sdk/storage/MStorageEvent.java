// Stands in for the WeChat Open SDK's MStorageEvent: an event with its listeners, each told in turn
// through processEvent.
package com.tencent.mm.sdk.storage;

import java.util.ArrayList;
import java.util.List;

public abstract class MStorageEvent {
    private final List<Object> listeners = new ArrayList<Object>();

    protected abstract void processEvent(Object listener, Object arg);

    public void add(Object listener) {
        listeners.add(listener);
    }

    public void doNotify(Object arg) {
        for (Object listener : listeners) {
            processEvent(listener, arg);
        }
    }
}
