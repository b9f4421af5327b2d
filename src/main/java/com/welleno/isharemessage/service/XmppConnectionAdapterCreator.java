/*
 * Parcelable creator for XmppConnectionAdapter. An adapter rebuilt from a Parcel carries only the
 * connection value, with no service, preferences or credentials.
 */
package com.welleno.isharemessage.service;

import android.os.Parcel;
import android.os.Parcelable;

final class XmppConnectionAdapterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new XmppConnectionAdapter(source);
    }

    @Override
    public final Object[] newArray(int size) {
        XmppConnectionAdapter[] adapters = new XmppConnectionAdapter[size];
        return adapters;
    }
}
