package com.misalia.relution.model.entities.kiosk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Consumer;

import app.action3.AppIdentifier;
import app.icon.AppIconLoader;
import app.packages.PackageUtils;

/**
 * An installed app (or one of its activities), named "pkg" or "pkg/Cls"; its label and icon come
 * from the package manager.
 */
public class AppKioskEntry extends KioskEntry {

    public static final Parcelable.Creator<AppKioskEntry> CREATOR = new Parcelable.Creator<AppKioskEntry>() {
        public AppKioskEntry createFromParcel(Parcel in) {
            return new AppKioskEntry(in);
        }

        public AppKioskEntry[] newArray(int size) {
            return new AppKioskEntry[size];
        }
    };

    public AppKioskEntry(Intent launchIntent, String fullName) {
        super(TYPE_APP, launchIntent, fullName);
    }

    protected AppKioskEntry(Parcel in) {
        super(TYPE_APP, in);
    }

    @Override
    public String getName(Context context) {
        return PackageUtils.getComponentLabel(new AppIdentifier(getIdentifier()));
    }

    @Override
    public void loadIcon(AppIconLoader iconLoader, Consumer<Drawable> consumer) {
        iconLoader.loadIconAsync(new AppIdentifier(getIdentifier()), consumer);
    }
}
