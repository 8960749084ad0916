package com.misalia.relution.model.actions;

import app.res.IdRes;
import app.res.ResourceIds;

import app.policy.NetworkManager;

import app.action3.Action3;
import app.action3.AppIdentifier;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.util.Notifications;

import java.net.HttpURLConnection;

import util.IntentUtils;

import app.packages.PackageUtils;

import logging.Logger2;

/**
 * Action that asks the user, through a notification, to install an app from the Play Store, and
 * succeeds once that package is found on the device.
 */
public class PlayStoreDeployAction extends Action<PlayStoreDeployAction.Arguments> {

    /**
     * Arguments read from JSON by Gson; only fields marked with Expose are filled, so a field
     * without the annotation stays at its default.
     */
    public static class Arguments implements Action3 {

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("appName")
        @Expose
        String appName;

        @SerializedName("packageName")
        @Expose
        String packageName;

        @SerializedName("ongoingNotification")
        @Expose
        boolean ongoingNotification;

        @SerializedName("launchApp")
        @Expose
        boolean launchApp;

        /**
         * The no-argument constructor lets Gson create the object before it fills the fields.
         */
        public Arguments() {
        }

        public Arguments(String type, String appName, String packageName, boolean ongoingNotification, boolean launchApp) {
            this.type = type;
            this.appName = appName;
            this.packageName = packageName;
            this.ongoingNotification = ongoingNotification;
            this.launchApp = launchApp;
        }

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getType() {
            return type;
        }

        public boolean isLaunchApp() {
            return launchApp;
        }

        public boolean isOngoingNotification() {
            return ongoingNotification;
        }
    }


    /** State when no notification exists to install the app from Play Store. */
    public static final int STATE_REMOVED = -1;

    /** Error, when Play Store App and Play Store Web page cannot be opened. */
    private static final String ERROR_PLAY_STORE = "Play Store app is unavailable. Fallback to Play Store web page failed as well.";

    /** Error, when no package name has been provided. */
    private static final String ERROR_ARGUMENTS_NULL = "No arguments have been provided.";

    /** Success message, where the application was installed already. */
    private static final String SUCCESS_INSTALLED = "\"%s\" (%s) is installed in version %s.";

    /** Status message when still waiting for user interaction. */
    private static final String STATUS_PENDING = "Asked user to install \"%s\" from Play Store";

    /** Status message when the notification to install the app from Play Store has been removed. */
    public static final String STATUS_PENDING_REMOVED = "User removed notification to install \"%s\" from Play Store";

    /** Resulting message when the device appears to be offline. */
    private static final String RESULT_PENDING_OFFLINE = "Device offline, execution deferred";

    private final Context context;
    private final NetworkManager networkManager;
    private Notifications notification;

    public PlayStoreDeployAction(Context context, ActionModel parent, Arguments args, ActionCallback listener, NetworkManager networkManager) {
        super(parent, args, listener);
        this.context = context;
        this.networkManager = networkManager;
    }

    /**
     * Tries to construct a view intent for the given URL that can be resolved on this device.
     * @param url URI to handle.
     * @return Created intent, or null if it cannot be resolved.
     */
    private Intent getIntent(Context context, String url) {
        // The catch only covers an ActivityNotFoundException thrown while building or resolving;
        // no activity is started here.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            // Returning null for an intent that cannot be resolved lets the caller try the next
            // URL instead of failing later when the notification is tapped.
            if (!IntentUtils.canResolve(context, intent)) {
                return null;
            }
            return intent;
        } catch (ActivityNotFoundException ex) {
            Logger2.error(ex, "Unable to start activity: %s", url);
        }
        return null;
    }

    /**
     * Returns Google Play Store intent, or if unavailable a fallback web browser intent.
     * @param packageName Package name.
     * @return Intent.
     */
    private Intent getPlayStoreIntent(Context context, String packageName) {
        // Tries the store app's market scheme first and falls back to the web page; null means
        // neither can be opened on this device.
        Intent intent = getIntent(context, "market://details?id=" + packageName);
        if (intent != null) {
            return intent;
        }
        intent = getIntent(context, "http://play.google.com/store/apps/details?id=" + packageName);
        if (intent != null) {
            return intent;
        }
        return null;
    }

    @Override
    protected void cancel(Arguments args) {
        // Both the notification held by this instance and any notification posted under the same
        // package name and ID are removed, since a notification from an earlier run is not held in
        // the field.
        super.cancel(args);

        // Hides Play Store installation notification.
        if (notification != null) {
            notification.cancel();
        }
        Notifications.cancel(args.packageName, IdRes.install_notification);
    }

    @Override
    protected ActionResult execute(Arguments args) {
        // Returns before any notification is shown, so a cancelled action never posts a new one.
        if (isCancelled()) {
            return ActionResult.cancelled();
        }

        String packageName = args.packageName;
        // A missing package name is reported as not found without a retry through the Play Store.
        if (packageName == null) {
            return ActionResult.failure(HttpURLConnection.HTTP_NOT_FOUND, ERROR_ARGUMENTS_NULL);
        }
        // Check whether the app is available already, which is the normal state after installation.
        PackageInfo info = PackageUtils.getPackageInfoOrNull(packageName);
        // Reaching this point on a later run is the normal end of the flow: the leftover install
        // notification is removed and the result reports the installed version.
        if (info != null) {
            Notifications.cancel(args.packageName, IdRes.install_notification);
            return ActionResult.success(SUCCESS_INSTALLED, PackageUtils.getPackageLabel(info.packageName), info.packageName, info.versionName);
        }

        // Device needs to be online for the deferred installation to work.
        if (!networkManager.isOnline()) {
            // Leave notification hidden and the action pending.
            return ActionResult.pending(RESULT_PENDING_OFFLINE);
        }

        // Store current state to pick the correct result.
        int state = getInternalState();

        // If we are not blocked by a notification being swiped away, show notification to begin installation.
        if (state != STATE_REMOVED) {
            // Generate intent that opens the Play Store at the app's page.
            Intent intent = getPlayStoreIntent(context, args.packageName);
            if (intent == null) {
                // Fail, if no Play Store app can be found and the Google Play Store website is not available.
                return ActionResult.failure(HttpURLConnection.HTTP_UNAVAILABLE, ERROR_PLAY_STORE);
            }
            // Showing the notification again with the same tag and ID replaces the earlier one
            // rather than adding a second one.
            showInstallNotification(intent, args);
        }

        // Wait for the user to interact with the notification.
        return ActionResult.pending(state == STATE_REMOVED ? STATUS_PENDING_REMOVED : STATUS_PENDING, args.appName);
    }

    /**
     * Reentrant, so execute may run again while the action is pending; each run checks whether the
     * package has been installed since.
     */
    @Override
    public boolean isReentrant() {
        return true;
    }

    @Override
    public void onResult(ActionResult result) {
        // If application is installed and we should launch it, do so.
        Arguments args = getArguments();
        final String packageName = args.packageName;
        if (result.isSuccess() && args.launchApp && !TextUtils.isEmpty(packageName)) {
            // The launch is posted to the main looper because onResult may be called from a
            // background thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                Intent appIntent = PackageUtils.getLaunchIntent(new AppIdentifier(packageName));
                // Without a launch intent, for example when the package has no launcher activity,
                // nothing is started and no error is reported.
                if (appIntent != null) {
                    context.startActivity(appIntent);
                }
            });
        }
        super.onResult(result);
    }

    /**
     * Shows a notification that asks the user to install the app from Play Store.
     * @param intent Intent to use.
     */
    private void showInstallNotification(final Intent intent, final Arguments args) {
        final String title = args.appName;

        // Swiping the notification away sends this broadcast with the action UUID, so the receiver
        // can find this action and mark it as removed.
        final Intent deleteIntent = new Intent("com.misalia.relution.constants.CANCEL_ACTION");
        deleteIntent.putExtra("com.misalia.relution.constants.EXTRA_ACTION_UUID", getParent().getUuid());
        deleteIntent.putExtra("com.misalia.relution.constants.EXTRA_TITLE", args.appName);

        // Send notification to Android, so the user can interact with the Play Store.
        notification = Notifications.create(title, ResourceIds.install_notification_text);
        notification.setContentTitle(ResourceIds.install_notification_title, title);
        notification.setTicker(ResourceIds.install_notification_ticker, title);
        notification.setChannelId("Relution-notification-channel-mdm");
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent; FLAG_IMMUTABLE
        // stops other apps from changing it.
        notification.setContentIntent(intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.setDeleteIntent(deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel is off, so tapping the notification keeps it visible until the package is
        // installed or the action is cancelled.
        notification.setAutoCancel(false);
        notification.setOngoing(args.ongoingNotification);
        notification.show(args.packageName, IdRes.install_notification);
    }
}
