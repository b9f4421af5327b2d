/*
 * Parcelable creator for Contact: it rebuilds a contact from a Parcel through the package-private
 * constructor and allocates typed arrays for batches.
 */
package com.welleno.isharemessage.service;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        Contact contact = new Contact(source);
        return contact;
    }

    @Override
    public final Object[] newArray(int size) {
        Contact[] contacts = new Contact[size];
        return contacts;
    }
}
