// Stands in for the WeChat Open SDK's MStorage: a store that tells its listeners when it changes and
// when it has loaded, through the events MStorage$1 and MStorage$2.
package com.tencent.mm.sdk.storage;

public class MStorage {
    public interface IOnStorageChange {
        void onNotifyChange(String event);
    }

    public interface IOnStorageLoaded {
        void onNotifyLoaded();
    }

    private final MStorageEvent changeEvent = new MStorage$1(this);
    private final MStorageEvent loadedEvent = new MStorage$2(this);

    static void access$000(IOnStorageChange listener, String event) {
        listener.onNotifyChange(event);
    }

    static void access$100(IOnStorageLoaded listener) {
        listener.onNotifyLoaded();
    }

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
