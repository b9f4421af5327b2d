package com.tencent.mm.sdk.storage;

class MStorage$1 extends MStorageEvent {
    final MStorage storage;

    MStorage$1(final MStorage storage) {
        super();
        this.storage = storage;
    }
    
    @Override
    protected void processEvent(final Object o, final Object o2) {
        // Throws ClassCastException unless the listener is an IOnStorageChange and the argument a
        // String.
        MStorage.access$000((MStorage.IOnStorageChange)o, (String)o2);
    }
}
