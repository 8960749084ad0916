package com.misalia.relution.model.entities.kiosk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a folder with the hash of the store data they were built from; passed to the
 * folder screen as an intent extra. The list is kept, not copied, so entries added after
 * construction are part of it.
 */
public class KioskEntries implements Parcelable {

    public static final Parcelable.Creator<KioskEntries> CREATOR = new Parcelable.Creator<KioskEntries>() {
        public KioskEntries createFromParcel(Parcel in) {
            return new KioskEntries(in);
        }

        public KioskEntries[] newArray(int size) {
            return new KioskEntries[size];
        }
    };

    private final List<KioskEntry> entries;
    private final String storeDataHash;

    public KioskEntries(List<KioskEntry> entries, String storeDataHash) {
        this.entries = entries;
        this.storeDataHash = storeDataHash;
    }

    /**
     * Each entry is written with its class name, so every entry type comes back as itself.
     */
    protected KioskEntries(Parcel in) {
        this.entries = new ArrayList<>();
        in.readList(this.entries, KioskEntry.class.getClassLoader());
        this.storeDataHash = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(entries);
        dest.writeString(storeDataHash);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<KioskEntry> getEntries() {
        return entries;
    }

    public String getStoreDataHash() {
        return storeDataHash;
    }
}
