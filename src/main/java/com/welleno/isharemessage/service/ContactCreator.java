package com.welleno.isharemessage.service;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Uses the package-visible byte constructor because the parcel constructor is private.
        Contact contact = new Contact(source, (byte)0);
        return contact;
    }

    @Override
    public final Object[] newArray(int size) {
        Contact[] contacts = new Contact[size];
        return contacts;
    }
}
