package com.misalia.relution.model.entities.kiosk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.misalia.relution.model.entities.app.AppVersionModel;

import java.util.function.Consumer;

import app.icon.AppIconLoader;

/**
 * An app version of the store that is not installed (or has an update); identified by the
 * version's uuid, its icon is loaded from the server.
 */
public class StoreKioskEntry extends KioskEntry {

    public static final Parcelable.Creator<StoreKioskEntry> CREATOR = new Parcelable.Creator<StoreKioskEntry>() {
        public StoreKioskEntry createFromParcel(Parcel in) {
            return new StoreKioskEntry(in);
        }

        public StoreKioskEntry[] newArray(int size) {
            return new StoreKioskEntry[size];
        }
    };

    private final String name;
    private final String iconUri;

    public StoreKioskEntry(Intent launchIntent, AppVersionModel appVersion) {
        super(TYPE_STORE, launchIntent, appVersion.getUuid());
        this.name = appVersion.getName().toString();
        this.iconUri = appVersion.getIcon() != null ? appVersion.getIcon().getLink() : null;
    }

    protected StoreKioskEntry(Parcel in) {
        super(TYPE_STORE, in);
        this.name = in.readString();
        this.iconUri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(iconUri);
    }

    @Override
    public String getName(Context context) {
        return name;
    }

    @Override
    public String getIconUri() {
        return iconUri;
    }

    /**
     * Only reached for a version without icon: there is nothing to load.
     */
    @Override
    public void loadIcon(AppIconLoader iconLoader, Consumer<Drawable> consumer) {
        consumer.accept(null);
    }
}
