package com.misalia.relution.model.entities.kiosk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.function.Consumer;

import app.icon.AppIconLoader;

/**
 * A folder of the entries of one store category; the grid shows the icons of its first entries.
 */
public class FolderKioskEntry extends KioskEntry {

    public static final Parcelable.Creator<FolderKioskEntry> CREATOR = new Parcelable.Creator<FolderKioskEntry>() {
        public FolderKioskEntry createFromParcel(Parcel in) {
            return new FolderKioskEntry(in);
        }

        public FolderKioskEntry[] newArray(int size) {
            return new FolderKioskEntry[size];
        }
    };

    private final String name;
    private final KioskEntries entries;

    public FolderKioskEntry(Intent launchIntent, String name, KioskEntries entries) {
        super(TYPE_FOLDER, launchIntent, name);
        this.name = name;
        this.entries = entries;
    }

    protected FolderKioskEntry(Parcel in) {
        super(TYPE_FOLDER, in);
        this.name = in.readString();
        this.entries = in.readParcelable(KioskEntries.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeParcelable(entries, flags);
    }

    public List<KioskEntry> getKioskEntries() {
        return entries.getEntries();
    }

    @Override
    public String getName(Context context) {
        return name;
    }

    /**
     * A folder has no icon of its own.
     */
    @Override
    public void loadIcon(AppIconLoader iconLoader, Consumer<Drawable> consumer) {
        consumer.accept(null);
    }
}
