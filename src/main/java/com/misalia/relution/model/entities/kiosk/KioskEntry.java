package com.misalia.relution.model.entities.kiosk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Consumer;

import app.icon.AppIconLoader;
import app.kiosk.KioskBadge;

/**
 * One tile of the kiosk grid: what it starts, how it is named and which icon it shows. The badge
 * is set while the tile is bound and is not parcelled.
 */
public abstract class KioskEntry implements Parcelable {

    public static final int TYPE_BASIC = 0;
    public static final int TYPE_APP = 1;
    public static final int TYPE_FOLDER = 2;
    public static final int TYPE_STORE = 3;

    private final int type;
    private final Intent launchIntent;
    private final String identifier;
    private int overlayIconResource;
    private KioskBadge badge;

    protected KioskEntry(int type, Intent launchIntent, String identifier) {
        this.type = type;
        this.launchIntent = launchIntent;
        this.identifier = identifier;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected KioskEntry(int type, Parcel in) {
        this.type = type;
        this.launchIntent = in.readParcelable(Intent.class.getClassLoader());
        this.identifier = in.readString();
        this.overlayIconResource = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(launchIntent, flags);
        dest.writeString(identifier);
        dest.writeInt(overlayIconResource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public Intent getLaunchIntent() {
        return launchIntent;
    }

    /**
     * The component name of an app ("pkg/Cls"), the version uuid of a store app or the name of a
     * folder; badges are looked up by it.
     */
    public String getIdentifier() {
        return identifier;
    }

    /** The drawable resource shown over the icon, 0 for none. */
    public int getOverlayIconResource() {
        return overlayIconResource;
    }

    public void setOverlayIconResource(int overlayIconResource) {
        this.overlayIconResource = overlayIconResource;
    }

    public KioskBadge getBadge() {
        return badge;
    }

    public void setBadge(KioskBadge badge) {
        this.badge = badge;
    }

    public abstract String getName(Context context);

    /** The server path of the icon, or null when the entry loads its icon itself. */
    public String getIconUri() {
        return null;
    }

    /** Hands the entry's icon to the consumer; null when it has none. */
    public abstract void loadIcon(AppIconLoader iconLoader, Consumer<Drawable> consumer);
}
