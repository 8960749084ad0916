/*
 * Pins a launcher shortcut that opens a URL, optionally with an icon fetched from the server. When
 * an icon asset is given, execute() starts a ResourceCache load with this object as the callback
 * and returns running; onCached then builds the shortcut from the cached file, while
 * onCachingFailed ends the action with a failure. Without an icon the shortcut is built at once.
 * addShortcut either asks the launcher to pin it or, when the app is not in the foreground, posts
 * a low-priority notification and leaves the action pending.
 */
package com.misalia.relution.model.actions;

import app.res.IdRes;
import app.res.ResourceIds;

import app.action3.Action3;
import app.action3.CacheEntry;
import app.action3.ResourceCache;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.LifecycleMonitor;
import com.misalia.relution.model.entities.app.Asset;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.ui.activities.MessageActivity;
import com.misalia.relution.util.Notifications;

import java.io.File;
import java.net.HttpURLConnection;

import logging.Logger2;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import app.packages.ImageUtils;

/**
 * Adds a shortcut to the launcher.
 */
public class ShortcutAddAction extends Action<ShortcutAddAction.Arguments> implements ResourceCache.CacheCallback {

    /**
     * Filled by Gson from the url, label, icon and type keys; there are no setters, so values come
     * only from deserialization.
     */
    public static class Arguments implements Action3 {

        /** URL to open. */
        @SerializedName("url")
        @Expose
        private String mUrl;

        /** Label to show. */
        @SerializedName("label")
        @Expose
        private String mLabel;

        /** Reference to an icon on the server. */
        @SerializedName("icon")
        @Expose
        private Asset mIcon;

        /** Type of action. */
        @SerializedName("type")
        @Expose
        private String type;

        public Arguments() {
        }

        public Asset getIcon() {
            return mIcon;
        }

        public String getLabel() {
            return mLabel;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    private final Context context;
    /**
     * Decides between pinning now and posting a notification instead.
     */
    private final LifecycleMonitor monitor;
    private final ResourceCache fileCache;

    public ShortcutAddAction(Context context, LifecycleMonitor monitor, ResourceCache fileCache, ActionModel parent, Arguments args, ActionCallback listener) {
        super(parent, args, listener);
        this.context = context;
        this.monitor = monitor;
        this.fileCache = fileCache;
    }

    @Override
    protected ActionResult execute(Arguments args) {
        Logger2.debug("Adding shortcut \"%s\" to URL \"%s\"", args.getLabel(), args.getUrl());
        if (args.getIcon() != null) {
            fileCache.load(args.getIcon(), this);
            // The action stays open until the cache answers through onCached or onCachingFailed.
            return ActionResult.running("Downloading shortcut icon…");
        }
        // A null file makes addShortcut skip the icon step.
        return addShortcut(null);
    }

    @Override
    public void onCached(CacheEntry entry) {
        // execute already returned running, so the shortcut result must be reported through
        // onResult.
        onResult(addShortcut(entry.getFile()));
    }

    @Override
    public void onCachingFailed(Throwable e) {
        // Every caching error maps to the same 404 failure, whatever its cause.
        onResult(ActionResult.failure(HttpURLConnection.HTTP_NOT_FOUND, "Failed to download icon, please verify image."));
    }

    /**
     * Adds the given shortcut to the launcher.
     * @param file File holding the icon, or null.
     */
    private ActionResult addShortcut(File file) {
        // Checked before any intent is built, so a launcher without pin support fails at once with
        // 503.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return ActionResult.failure(HttpURLConnection.HTTP_UNAVAILABLE, "The current launcher does not support pinning shortcuts.");
        }
        // Read from the action rather than passed in, because this method also runs from onCached.
        Arguments args = getArguments();
        Intent shortcutIntent = new Intent();
        shortcutIntent.setAction(Intent.ACTION_VIEW);
        shortcutIntent.setData(Uri.parse(args.getUrl()));
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The URL doubles as the shortcut ID, so two actions for the same URL produce shortcuts
        // with the same ID.
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, args.getUrl())
            .setShortLabel(args.getLabel())
            .setIntent(shortcutIntent);

        if (file != null) {
            // Any error while loading or converting the image fails the action with 500 instead of
            // pinning the shortcut without an icon.
            try {
                builder.setIcon(IconCompat.createWithBitmap(ImageUtils.loadAppIcon(context, file)));
            } catch (Exception ex) {
                Logger2.warn("Failed to extract icon bitmap.");
                return ActionResult.failure(HttpURLConnection.HTTP_INTERNAL_ERROR, "Failed to extract icon, please verify image.");
            }
        }

        // Use notification to complete in the background.
        if (!monitor.isInForeground()) {
            Intent messageIntent = new Intent(context, MessageActivity.class);
            // A time-based action keeps this intent from matching an earlier one under
            // Intent.filterEquals, which ignores extras.
            messageIntent.setAction(String.valueOf(System.currentTimeMillis()));
            messageIntent.putExtra("com.misalia.relution.constants.EXTRA_TITLE", context.getString(ResourceIds.shortcut_notification_title));
            messageIntent.putExtra("com.misalia.relution.constants.EXTRA_MESSAGE", context.getString(ResourceIds.shortcut_notification_message));
            messageIntent.putExtra("com.misalia.relution.constants.EXTRA_ACTION_UUID", getParent().getUuid());

            Notifications notifications = Notifications.create(ResourceIds.shortcut_notification_title, ResourceIds.shortcut_notification_message);
            notifications.setPriority(Notification.PRIORITY_MIN);
            notifications.setChannelId("Relution-notification-channel-mdm-low");
            notifications.setContentIntent(messageIntent);
            notifications.show(IdRes.shortcut_notification);

            // Pending rather than success, because no pin request has been made yet.
            return ActionResult.pending("Showing notification that a shortcut needs to be added");
        }

        // Some launchers do not provide the proper API to pin a shortcut.
        ShortcutInfoCompat shortcut = builder.build();
        // True means the launcher supports the request, not that the user pinned it; with a null
        // callback the user's choice is never observed, hence the wording about showing a dialog.
        if (ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)) {
            return ActionResult.success("Showed shortcut pin dialog for %s (%s)", args.getLabel(), args.getUrl());
        }
        return ActionResult.failure(HttpURLConnection.HTTP_UNAVAILABLE, "The current launcher does not support pinning shortcuts.");
    }
}
