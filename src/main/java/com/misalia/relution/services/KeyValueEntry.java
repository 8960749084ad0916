/*
 * Immutable key/value record that keeps every value as a string next to a type tag naming its
 * source type, e.g. new KeyValueEntry("n", 5) holds type int and value 5. It travels across Binder
 * through writeToParcel and CREATOR.
 */
package com.misalia.relution.services;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Map;

/**
 * Key/value pair.
 */
public class KeyValueEntry implements Parcelable {
    private final String key;
    private final String type;
    private final String value;

    public KeyValueEntry(String key, boolean value) {
        this.key = key;
        this.type = "boolean";
        this.value = String.valueOf(value);
    }

    public KeyValueEntry(String key, int value) {
        this.key = key;
        this.type = "int";
        this.value = String.valueOf(value);
    }

    public KeyValueEntry(String key, long value) {
        this.key = key;
        this.type = "long";
        this.value = String.valueOf(value);
    }

    public KeyValueEntry(String key, String value) {
        this.key = key;
        this.type = "String";
        // A null or empty String is stored as an empty string, so this constructor never leaves
        // value null.
        this.value = TextUtils.isEmpty(value) ? "" : value;
    }

    protected KeyValueEntry(Parcel in) {
        this.key = in.readString();
        this.type = in.readString();
        this.value = in.readString();
    }

    void putInto(Map map) {
        // Keys the entry by its own key, so in a usual Map a later entry with the same key
        // replaces an earlier one.
        map.put(key, this);
    }

    // region Parcelable implementation

    public static final Creator<KeyValueEntry> CREATOR = new Creator<>() {
        @Override
        public KeyValueEntry createFromParcel(Parcel in) {
            return new KeyValueEntry(in);
        }

        @Override
        public KeyValueEntry[] newArray(int size) {
            return new KeyValueEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order key, type, value must match the reading constructor.
        dest.writeString(this.key);
        dest.writeString(this.type);
        dest.writeString(this.value);
    }

    // endregion
}
