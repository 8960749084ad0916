/*
 * Looks up the icon of an app or one of its activities and hands it to a consumer. loadIconAsync
 * runs loadIcon on the shared AsyncTask pool. loadIcon finds the icon resource id through the
 * PackageManager and reads it at the best density the screen allows. On any failure it falls back
 * to PackageUtils.getComponentIcon, and either result is posted to the main looper before the
 * consumer sees it.
 */
package app.icon;

import java.util.function.Consumer;

import app.action3.AppIdentifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.packages.PackageUtils;

public class AppIconLoader {
    private final Context context;
    private final Handler mainHandler;
    /**
     * Flags passed unchanged to both getPackageInfo and resolveActivity.
     */
    private final int packageFlags = 512;

    public AppIconLoader(Context context) {
        this.context = context;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    private void addIfDensityAtLeast(List densities, DisplayMetrics metrics, int minDpi, int density) {
        if (metrics.densityDpi >= minDpi) {
            densities.add(density);
        }
    }

    /**
     * Densities to try, highest first: a 320 dpi screen gets [480, 320, 240, 213, 160] and a 120
     * dpi screen gets only [160], so the list is never empty.
     */
    private List getDensitySizes() {
        DisplayMetrics metrics = this.context
                .getResources()
                .getDisplayMetrics();
        List candidates = new ArrayList();
        this.addIfDensityAtLeast(candidates, metrics, 480, 640);
        this.addIfDensityAtLeast(candidates, metrics, 320, 480);
        this.addIfDensityAtLeast(candidates, metrics, 240, 320);
        this.addIfDensityAtLeast(candidates, metrics, 160, 240);
        this.addIfDensityAtLeast(candidates, metrics, 160, 213);
        candidates.add(160);
        return candidates;
    }

    /**
     * Returns the first non-null drawable in list order, so higher densities win; a density that
     * throws NotFoundException is skipped, and null means every density failed.
     */
    private Drawable loadDensityDrawable(Context context, List densities, int iconRes) {
        for (Iterator iterator = densities.iterator(); iterator.hasNext(); ) {
            Integer density = (Integer) iterator.next();
            try {
                Drawable drawable = ResourcesCompat.getDrawableForDensity(context.getResources(), iconRes, density,
                        context.getTheme());
                if (drawable != null) {
                    return drawable;
                }
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return null;
    }

    /**
     * Uses the activity icon when a class name is present and the application icon otherwise; 0
     * means none was found.
     */
    private int getIconRes(AppIdentifier identifier) {
        return identifier.hasClassName() ?
                this.getActivityIconRes(identifier.getPackageName(), identifier.getClassName()) :
                this.getPackageIconRes(identifier.getPackageName());
    }

    private int getPackageIconRes(String packageName) {
        try {
            return this.context.getPackageManager()
                    .getPackageInfo(packageName, this.packageFlags).applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException ignored) {
            return 0;
        }
    }

    private int getActivityIconRes(String packageName, String className) {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            ComponentName componentName = new ComponentName(packageName, className);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            // resolveActivity returns null when nothing matches; the NullPointerException that
            // follows, like any other failure, becomes 0 below.
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, this.packageFlags);
            return resolveInfo.icon;
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Loads one of this app's own drawables synchronously and calls the consumer on the calling
     * thread.
     */
    public void loadResourceIcon(int resId, Consumer consumer) {
        consumer.accept(ContextCompat.getDrawable(this.context, resId));
    }

    private void loadIcon(AppIdentifier identifier, Consumer consumer) {
        try {
            Context appContext = context;
            // Icon ids belong to the package that declares them, so they are read through a
            // context for that package; for the one package name compared here, the loader's own
            // context is used instead.
            if (!Objects.equals(identifier.getPackageName(),
                    "com.misalia.relution.heinekingmedia")) {
                appContext = context.createPackageContext(identifier.getPackageName(),
                        Context.CONTEXT_IGNORE_SECURITY);
            }

            List densities = this.getDensitySizes();
            int iconRes = this.getIconRes(identifier);
            // An id of 0, a null drawable or any exception all lead to the fallback below.
            if (iconRes != 0) {
                Drawable drawable = this.loadDensityDrawable(appContext, densities, iconRes);
                if (drawable != null) {
                    this.mainHandler.post(() -> AppIconLoader.deliverDrawable(consumer, drawable));
                    return;
                }
            }
        } catch (Exception ignored) {
        }

        // The fallback is fetched on the worker thread; only its delivery moves to the main
        // thread.
        Drawable drawable = PackageUtils.getComponentIcon(identifier);
        this.mainHandler.post(() -> AppIconLoader.deliverFallbackDrawable(consumer, drawable));
    }

    private static void deliverDrawable(Consumer consumer, Drawable drawable) {
        consumer.accept(drawable);
    }

    private static void deliverFallbackDrawable(Consumer consumer, Drawable drawable) {
        consumer.accept(drawable);
    }

    public void loadIconAsync(AppIdentifier identifier, Consumer consumer) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> this.loadIcon(identifier, consumer));
    }
}
