package com.misalia.relution.model.entities.kiosk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Consumer;

import app.icon.AppIconLoader;

/**
 * A built-in entry of this app, with its name and icon taken from resources.
 */
public class BasicKioskEntry extends KioskEntry {

    public static final Parcelable.Creator<BasicKioskEntry> CREATOR = new Parcelable.Creator<BasicKioskEntry>() {
        public BasicKioskEntry createFromParcel(Parcel in) {
            return new BasicKioskEntry(in);
        }

        public BasicKioskEntry[] newArray(int size) {
            return new BasicKioskEntry[size];
        }
    };

    private final int nameResource;
    private final int iconResource;

    public BasicKioskEntry(Intent launchIntent, int nameResource, int iconResource) {
        super(TYPE_BASIC, launchIntent, launchIntent.getComponent().flattenToShortString());
        this.nameResource = nameResource;
        this.iconResource = iconResource;
    }

    protected BasicKioskEntry(Parcel in) {
        super(TYPE_BASIC, in);
        this.nameResource = in.readInt();
        this.iconResource = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(nameResource);
        dest.writeInt(iconResource);
    }

    @Override
    public String getName(Context context) {
        return context.getString(nameResource);
    }

    @Override
    public void loadIcon(AppIconLoader iconLoader, Consumer<Drawable> consumer) {
        iconLoader.loadResourceIcon(iconResource, consumer);
    }
}
