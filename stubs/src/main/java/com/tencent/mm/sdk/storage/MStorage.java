// Stands in for the WeChat Open SDK's MStorage: a store that tells its listeners when it changes and
// when it has loaded, through its two events.
package com.tencent.mm.sdk.storage;

public class MStorage {
    public interface IOnStorageChange {
        void onNotifyChange(String event);
    }

    public interface IOnStorageLoaded {
        void onNotifyLoaded();
    }

    private final MStorageEvent changeEvent = new MStorageEvent() {
        @Override
        protected void processEvent(final Object o, final Object o2) {
            // Throws ClassCastException unless the listener is an IOnStorageChange and the argument a
            // String.
            ((IOnStorageChange) o).onNotifyChange((String) o2);
        }
    };

    private final MStorageEvent loadedEvent = new MStorageEvent() {
        @Override
        protected void processEvent(final Object o, final Object o2) {
            // Ignores the second argument; throws ClassCastException unless the listener is an
            // IOnStorageLoaded.
            ((IOnStorageLoaded) o).onNotifyLoaded();
        }
    };

    public void add(IOnStorageChange listener) {
        changeEvent.add(listener);
    }

    public void addLoadedListener(IOnStorageLoaded listener) {
        loadedEvent.add(listener);
    }

    public void doNotify(String event) {
        changeEvent.doNotify(event);
    }

    public void doNotifyLoaded() {
        loadedEvent.doNotify(null);
    }
}
