/*
 * Base for install flows that read an archive's package name, label and icon into fields and then
 * show progress, success or failure notifications built from them. Subclasses supply the three
 * readers and install. execute2 runs loadPackageInfo first so the notifications have data, then
 * calls install.
 */
package app.install;

import app.policy.AppInstallService;
import app.res.IdRes;
import app.res.ResourceIds;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.misalia.relution.util.Notifications;

import java.io.File;

/**
 * Notification used after downloading application files.<br>
 * After downloading, the installing application is shown in a notification bar.
 */
public abstract class InstallNotifier {

    /**
     * These fields are set only by loadPackageInfo; until it runs, all three are null.
     */
    protected Drawable icon;
    protected String packageName;
    protected String appLabel;

    protected abstract String readLabel(File file);

    protected abstract Drawable readIcon(File file);

    protected abstract String readPackageName(File file);

    public abstract void install(File file);

    /**
     * Package info must be loaded before install, because install and the notifications read these
     * fields.
     */
    public void execute2(File file) {
        loadPackageInfo(file);
        install(file);
    }

    void showSuccessNotification() {
        Notifications notifications = Notifications.create(appLabel, ResourceIds.appInstalledText);
        notifications.setContentTitle(ResourceIds.appInstalledTitle, appLabel);
        notifications.setTicker(ResourceIds.appInstalledTitle, appLabel);
        notifications.setChannelId("Relution-notification-channel-store");
        notifications.setAutoCancel(true);
        notifications.setOngoing(false);
        // The large icon is optional; a null icon from readIcon just leaves it out.
        if (icon != null) {
            notifications.setLargeIcon(icon);
        }
        // All three notifications use the same package-name tag and the same notification id.
        notifications.show(packageName, IdRes.installNotification);
    }

    void showProgressNotification() {
        Notifications notifications = Notifications.create(appLabel, ResourceIds.appInstallingText);
        notifications.setContentTitle(ResourceIds.appInstallingTitle, appLabel);
        notifications.setTicker(ResourceIds.appInstallingTitle, appLabel);
        notifications.setChannelId("Relution-notification-channel-store");
        // The progress notification stays ongoing and is not cancelled on tap, unlike the success
        // and failure notifications.
        notifications.setAutoCancel(false);
        notifications.setOngoing(true);
        if (icon != null) {
            notifications.setLargeIcon(icon);
        }
        notifications.show(packageName, IdRes.installNotification);
    }

    void showFailureNotification(File file) {
        // The failure notification carries an install intent for the same file as its tap action.
        Intent intent = AppInstallService.createInstallIntent(file);
        Notifications notifications = Notifications.create(appLabel, ResourceIds.installFailedText);
        notifications.setContentTitle(ResourceIds.installFailedTitle, appLabel);
        notifications.setTicker(ResourceIds.installFailedTitle, appLabel);
        notifications.setChannelId("Relution-notification-channel-store");
        notifications.setContentIntent(intent);
        notifications.setAutoCancel(true);
        if (icon != null) {
            notifications.setLargeIcon(icon);
        }
        notifications.show(packageName, IdRes.installNotification);
    }

    void loadPackageInfo(File file) {
        packageName = readPackageName(file);
        appLabel = readLabel(file);
        icon = readIcon(file);
    }
}
