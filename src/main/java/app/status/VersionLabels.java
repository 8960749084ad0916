package app.status;

import app.res.ResourceIds;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class VersionLabels {

    /**
     * Gets a text label identifying the version of the client.
     *
     * @param context {@code Context}
     * @return {@code String} containing version information.
     */
    public static String getVersionLabel(Context context) {
        return formatWithVersion(context, ResourceIds.text_version_label);
    }

    /**
     * Gets the about text label, formatted with version information.
     *
     * @param context {@code Context}
     * @return {@code String} containing version information.
     */
    public static String getAboutLabel(Context context) {
        return formatWithVersion(context, ResourceIds.text_about_label);
    }

    /**
     * Gets the support text label, formatted with version information.
     *
     * @param context {@code Context}
     * @return {@code String} containing version information.
     */
    public static String getSupportLabel(Context context) {
        return formatWithVersion(context, ResourceIds.text_support_label);
    }

    /**
     * The resource format takes the version name and the extra version text as its two arguments.
     */
    private static String formatWithVersion(Context context, int resource) {
        return context.getString(resource, getVersionName(context), context.getString(ResourceIds.text_version_extra));
    }

    /**
     * Falls back to the unknown-version text if the package info lookup throws.
     */
    private static String getVersionName(Context context) {
        try {
            String packageName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // should not happen
        }
        return context.getString(ResourceIds.text_version_unknown);
    }

}
