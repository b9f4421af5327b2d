/*
 * Holds one roster contact, keyed by its bare JID, and carries it across processes as a Parcel.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, so the
 * two must change together. equals and hashCode use only the bare JID, so contacts that differ in
 * resource or display name compare equal.
 */
package com.welleno.isharemessage.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Contact implements Parcelable {
    /**
     * ContactCreator rebuilds instances through the package-private Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new ContactCreator();
    private final List groups = new ArrayList();
    private String statusText = "";
    private String avatarUrl = "";
    private String mood = "";
    private String signature = "";
    private int status;
    private int priority;
    private final String jid;
    private String user;
    private String displayName;
    private String group;
    private String note;
    private List resources;

    Contact(Parcel source) {
        this.status = source.readInt();
        this.priority = source.readInt();
        this.jid = source.readString();
        this.user = source.readString();
        this.displayName = source.readString();
        this.group = source.readString();
        this.note = source.readString();
        this.statusText = source.readString();
        this.avatarUrl = source.readString();
        this.mood = source.readString();
        this.signature = source.readString();
        // resources must be a new list before readStringList fills it; groups was already created
        // by its field initializer.
        this.resources = new ArrayList();
        source.readStringList(this.resources);
        source.readStringList(this.groups);
    }

    /**
     * Example: for user@host/phone the JID becomes user@host, user becomes phone and resources
     * holds phone. With no resource part, parseResource gives an empty string and the list stays
     * empty.
     */
    public Contact(String jid) {
        this.jid = org.jivesoftware.smack.util.StringUtils.parseBareAddress(jid);
        this.displayName = this.jid;
        this.priority = 100;
        this.group = null;
        this.resources = new ArrayList();
        this.user = org.jivesoftware.smack.util.StringUtils.parseResource(jid);
        if(!"".equals(this.user)) {
            this.resources.add(this.user);
        }

    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final void setMood(String mood) {
        this.mood = mood;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null or empty name falls back to the local part of the JID, and to the whole JID when that
     * part is empty. For user@host the name becomes user; for a bare host it stays the whole JID.
     */
    public final void setDisplayName(String displayName) {
        if(displayName != null && !"".equals(displayName)) {
            this.displayName = displayName;
        } else {
            this.displayName = this.jid;
            this.displayName = org.jivesoftware.smack.util.StringUtils.parseName(this.displayName);
            if(this.displayName == null || "".equals(this.displayName)) {
                this.displayName = this.jid;
            }
        }

    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof Contact)) {
            return false;
        } else if(obj == this) {
            return true;
        } else {
            Contact contact = (Contact)obj;
            return this.jid.equals(contact.jid);
        }
    }

    @Override
    public int hashCode() {
        return this.jid.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder localStringBuilder;
        // Example output: user@host/[[phone]], because the list prints inside its own brackets.
        if(this.jid != null) {
            localStringBuilder = new StringBuilder(String.valueOf(this.jid));
            return localStringBuilder.append("/[").append(this.resources).append("]").toString();
        } else {
            return super.toString();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.status);
        parcel.writeInt(this.priority);
        parcel.writeString(this.jid);
        parcel.writeString(this.user);
        parcel.writeString(this.displayName);
        parcel.writeString(this.group);
        parcel.writeString(this.note);
        parcel.writeString(this.statusText);
        parcel.writeString(this.avatarUrl);
        parcel.writeString(this.mood);
        parcel.writeString(this.signature);
        parcel.writeStringList(resources);
        parcel.writeStringList(groups);
    }
}
