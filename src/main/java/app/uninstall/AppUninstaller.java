package app.uninstall;

import android.content.Context;

import app.packages.PackageUtils;

/**
 * Removes apps from the device.
 */
public final class AppUninstaller {

    private AppUninstaller() {
    }

    /**
     * Asks the user to uninstall the package (the system's uninstall confirmation).
     */
    public static void uninstallPackage(Context context, String packageName) {
        PackageUtils.startUninstallIntent(context, packageName);
    }
}
