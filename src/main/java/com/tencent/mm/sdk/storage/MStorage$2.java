package com.tencent.mm.sdk.storage;

class MStorage$2 extends MStorageEvent {
    final MStorage storage;

    MStorage$2(final MStorage storage) {
        super();
        this.storage = storage;
    }
    
    @Override
    protected void processEvent(final Object o, final Object o2) {
        // Ignores the second argument; throws ClassCastException unless the listener is an
        // IOnStorageLoaded.
        MStorage.access$100((MStorage.IOnStorageLoaded)o);
    }
}
