package app.status;

import app.res.DrawableRes;
import app.res.ResourceIds;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.codec.RelutionRequestFactory;
import com.nostra13.universalimageloader.core.assist.FailReason;
import app.imageloader.ImageLoadListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.packages.ImageUtils;

import com.misalia.relution.model.entities.kiosk.KioskEntry;

import java.util.Objects;

public class KioskIconBinder {

    private final RelutionRequestFactory urlBuilder;

    public KioskIconBinder(RelutionRequestFactory urlBuilder) {
        this.urlBuilder = urlBuilder;
    }

    /**
     * Shows the entry name, or a placeholder text if the entry has no name.
     *
     * @param name  {@code TextView} to set new text to.
     * @param entry {@code KioskEntry} get name from.
     */
    public static void setEntryName(TextView name, KioskEntry entry) {
        String entryName = entry.getName(name.getContext());
        if (!TextUtils.isEmpty(entryName)) {
            name.setText(entryName);
        } else {
            name.setText(ResourceIds.text_unknown);
        }
    }

    /**
     * Applies the new icon to the given ImageView, checking that icon.getTag() matches identifier.
     *
     * @param identifier The identifier for this request.
     * @param icon       {@code ImageView} to receive the icon.
     * @param appIcon    {@code Drawable} to show instead of custom icon.
     */
    private static void applyIcon(String identifier, ImageView icon, Drawable appIcon) {
        // The view tag marks the current request; a result for an older identifier is dropped so
        // recycled views don't show stale icons.
        if (!Objects.equals(identifier, icon.getTag())) {
            // a new request is active
            return;
        }
        if (appIcon != null) {
            icon.setImageDrawable(appIcon);
        } else {
            icon.setImageResource(DrawableRes.ic_kiosk_placeholder);
            // Clearing the tag lets a later bindIcon retry this entry rather than keep the
            // placeholder.
            icon.setTag(null);
        }
    }

    /**
     * Loads an icon for the given {@code KioskEntry} into the given target ImageView.
     * If the entry has an icon URI, the icon is loaded with the image loader. Otherwise the
     * entry loads its own icon. If the icon can not be loaded, a placeholder will be set.
     *
     * @param icon        The ImageView to bind a load request to.
     * @param iconLoader  {@code AppIconLoader} used by the entry to load its icon.
     * @param entry       {@code KioskEntry} to get icon from.
     */
    public void bindIcon(final ImageView icon, app.icon.AppIconLoader iconLoader, final KioskEntry entry) {
        // The view tag holds the identifier of its active request and is set before loading
        // starts, so callbacks can check it.
        final String identifier = entry.getIdentifier();
        final String iconUri = entry.getIconUri();
        // Same entry is already bound, so no second request.
        if (Objects.equals(identifier, icon.getTag())) {
            // already loading (or loaded)
            return;
        }
        icon.setTag(identifier);
        if (iconUri != null) {
            String url = urlBuilder.buildUrl(iconUri);
            ImageLoadListener listener = new IconLoadListener(icon, identifier);
            ImageLoader.getInstance().loadImage(url, listener);
        } else {
            // Entries without an icon URI load their own icon; the result still passes the tag
            // check in applyIcon.
            entry.loadIcon(iconLoader, drawable -> applyIcon(identifier, icon, drawable));
        }
    }

    private static class IconLoadListener implements ImageLoadListener {

        private final ImageView view;
        private final String identifier;

        IconLoadListener(ImageView view, String identifier) {
            this.view = view;
            this.identifier = identifier;
        }

        @Override
        public void onImageReady(String s, View imageView, Bitmap loadedImage) {
            // Only applies when the view is still bound to this request; icons from URLs are shown
            // in grayscale.
            if (Objects.equals(identifier, view.getTag()) && loadedImage != null) {
                Drawable drawable = ImageUtils.toGrayscale(new BitmapDrawable(view.getResources(), loadedImage));
                view.setImageDrawable(drawable);
            }
        }

        @Override
        public void onLoadStarted(String s, View imageView) {
        }

        @Override
        public void onLoadCancelled(String s, View imageView) {
            // The tag is kept on cancel or failure, so the same entry is not retried on rebind.
            if (Objects.equals(identifier, view.getTag())) {
                view.setImageResource(DrawableRes.ic_kiosk_placeholder);
            }
        }

        @Override
        public void onLoadFailed(String s, View imageView, FailReason failReason) {
            if (Objects.equals(identifier, view.getTag())) {
                view.setImageResource(DrawableRes.ic_kiosk_placeholder);
            }
        }
    }

}
