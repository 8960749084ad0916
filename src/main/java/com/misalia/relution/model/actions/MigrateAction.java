package com.misalia.relution.model.actions;

import app.res.IdRes;

import app.action3.Action3;

import app.auth.CredentialsStore;
import app.auth.SecurityStorage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.res.ResourceIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.MigrationInfo;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.util.Notifications;

import logging.Logger2;

import app.packages.PackageUtils;

/**
 * Migrates the enrollment from this app ("from") to another app ("to").
 * <p/>
 * The arguments are verified first: "from" has to be this app, and the "to" app has to be installed in at least
 * {@code toVersionCode}, otherwise the action fails or stays pending.
 * <p/>
 * If the migration has already been finalized, a confirmation broadcast is sent to the "to" app. Otherwise an ongoing
 * notification is shown which opens the migration activity of the "to" app.
 */
public class MigrateAction extends Action<MigrateAction.Arguments> {

    // COMPONENTS-------------------------------------------------------------------------------------------------------
    private static final String ACTIVITY_CLASS                     = "com.misalia.relution.ui.activities.MigrationActivity";
    private static final String RECEIVER_CLASS                     = "com.misalia.relution.receiver.ApplicationInstallationReceiver";
    
    // ARGS-------------------------------------------------------------------------------------------------------------
    private static final String ERROR_FROM_EMPTY                   = "Cannot migrate, \"from\" is empty.";
    private static final String ERROR_FROM_MISMATCH                = "Cannot migrate, \"from\" is \"%s\", expected \"%s\"";
    private static final String ERROR_FROM_VERSION_TOO_LOW         = "Cannot migrate, versionCode is %d, expected \u2265 %d";
    private static final String ERROR_TO_EMPTY                     = "Cannot migrate, \"to\" is empty.";

    // SUCCESS/FAILURE--------------------------------------------------------------------------------------------------
    private static final String SUCCESS                            = "Migration from %s to %s completed";

    // PENDING----------------------------------------------------------------------------------------------------------
    private static final String PENDING_NOT_INSTALLED              = "Migration pending, %s is not installed";
    private static final String PENDING_OLD_VERSION                = "Migration pending, %s is installed in version %d, need %d";
    private static final String PENDING_STARTED                    = "Migration started\u2026";


    /**
     * Deserialized with Gson from the server's action payload. Missing version codes default to 0.
     */
    public static class Arguments implements Action3 {
        @Expose
        @SerializedName("type")             private String  type;

        @Expose
        @SerializedName("from")             public String   fromPackageName;
        @Expose
        @SerializedName("to")               public String   toPackageName;
        
        @Expose
        @SerializedName("fromVersionCode")  public int      fromVersionCode;
        @Expose
        @SerializedName("toVersionCode")    public int      toVersionCode;

        @Override
        public String toString() {
            return "Arguments{" +
                    "fromPackageName='" + fromPackageName + '\'' +
                    ", toPackageName='" + toPackageName + '\'' +
                    ", fromVersionCode=" + fromVersionCode +
                    ", toVersionCode=" + toVersionCode +
                    '}';
        }

        public String getType() {
            return type;
        }
    }


    public MigrateAction(Context context,
                         CredentialsStore credentialHolder,
                         SecurityStorage sessionHolder,
                         ActionModel actionModel,
                         Arguments arguments,
                         ActionCallback callback) {
        super(actionModel, arguments, callback);
        this.context = context;
        this.credentialHolder = credentialHolder;
        this.sessionHolder = sessionHolder;
    }


    /**
     * Returns a failure or pending result from verification without side effects. Otherwise it
     * either finalizes the migration or shows the migration notification and stays pending.
     */
    @Override
    protected ActionResult execute(Arguments args) {
        // 1. log args
        Logger2.d("Start enrollment migration: %s", args);

        // 2. verify args
        ActionResult verificationResult = verifyArguments(args);
        // A non-null result means verification stopped the migration.
        if (verificationResult != null) {
            return verificationResult;
        }

        // 3. finish the migration if it has been finalized already
        if (isMigrationFinalized()) {
            // Migration has been done, report MDM Action as completed.
            return finalizeMigration(args);            
        }

        // 4. show a notification that starts the migration activity of the "to" app
        showMigrationNotification(args);

        // Stays pending until a later run finds the finalize flag set.
        Logger2.d("Migration pending, waiting for finalize broadcast\u2026");
        return ActionResult.pending(PENDING_STARTED);
    }

    /**
     * Argument errors are reported with status 422.
     */
    private ActionResult illegalArguments(String format, Object... args) {
        return ActionResult.failure(422, format, args);
    }

    /**
     * Reads the finalize flag from preferences; it defaults to false when the flag was never
     * written.
     */
    private boolean isMigrationFinalized() {
        Logger2.d("Check whether migration is finalized");
        return MdmApplication.getPreferences()
                .getBoolean("com.misalia.relution.model.constants.FINALIZE_MIGRATION", false);
    }

    /**
     * Returns null when the migration may go on. Empty names fail first so the error names the
     * missing field. A missing or too old target app gives a pending result rather than a failure,
     * so the action can succeed on a later run.
     */
    private ActionResult verifyArguments(Arguments arguments) {
        if (TextUtils.isEmpty(arguments.fromPackageName)) {
            Logger2.warn("Migration failed, 'from' package-name is empty");
            return illegalArguments(ERROR_FROM_EMPTY);
        }
        if (TextUtils.isEmpty(arguments.toPackageName)) {
            Logger2.warn("Migration failed, 'to' package-name is empty");
            return illegalArguments(ERROR_TO_EMPTY);
        }
        if (!"com.misalia.relution.heinekingmedia".equals(arguments.fromPackageName)) {
            Logger2.warn("Migration failed, 'from' package-name does not match this app");
            return illegalArguments(ERROR_FROM_MISMATCH, arguments.fromPackageName, "com.misalia.relution.heinekingmedia");
        }

        // Looked up before the version checks; it is null when the target app is not installed.
        PackageInfo targetPackage = PackageUtils.getPackageInfoOrNull(arguments.toPackageName);

        if (300021371 < arguments.fromVersionCode) {
            Logger2.warn("Migration failed, 'versionCode' is lower than expected");
            return illegalArguments(ERROR_FROM_VERSION_TOO_LOW, 300021371, arguments.fromVersionCode);
        } else if (targetPackage == null) {
            Logger2.d("Migration pending, target app is not installed");
            return ActionResult.pending(PENDING_NOT_INSTALLED, arguments.toPackageName);
        } else if (targetPackage.versionCode < arguments.toVersionCode) {
            Logger2.d("Migration pending, target app is not installed in expected version");
            return ActionResult.pending(PENDING_OLD_VERSION, arguments.toPackageName, targetPackage.versionCode, arguments.toVersionCode);
        }
        return null;
    }

    private void showMigrationNotification(Arguments args) {
        // The target app's label is filled into the notification title resource.
        Object[] LABELS = { PackageUtils.getPackageLabel(args.toPackageName) };
        
        String bodyText = context.getString(ResourceIds.migration_notification_title, LABELS);

        Intent intent = createMigrationIntent(args);

        Notifications notifications = Notifications.create(bodyText, ResourceIds.migration_notification_text);
        notifications.setTicker(ResourceIds.migration_notification_ticker);
        notifications.setChannelId("Relution-notification-channel-mdm");
        notifications.setContentIntent(intent);
        // The notification is ongoing and not auto-cancelled. It stays visible until
        // finalizeMigration cancels it with the same tag and id.
        notifications.setAutoCancel(false);
        notifications.setOngoing(true);

        Logger2.d("Show migration notification");
        // The tag is the target package name. finalizeMigration must use the same tag and id to
        // remove the notification.
        notifications.show(args.toPackageName, IdRes.notification_migration);
    }

    /**
     * Creates the intent that starts the migration activity of the "to" application, with all migration information
     * added as extras.
     *
     * @param args the Arguments as given by the MDM server.
     * @return the intent to be fired
     */
    private Intent createMigrationIntent(final Arguments args) {
        // The action passed here is replaced by setAction below.
        Intent intent = new Intent("com.misalia.relution.MIGRATION");
        // action disambiguates different intents, even if they contain the same values!
        intent.setAction("" + System.currentTimeMillis());

        // Needed because the activity may be started from outside an activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // An explicit component in the target package, so only that app's migration activity
        // receives the credentials in the extras.
        intent.setComponent(new ComponentName(args.toPackageName, ACTIVITY_CLASS));

        // The extras carry session and credential data for the target app.
        MigrationInfo.from(args, sessionHolder, credentialHolder).addTo(intent);
        return intent;
    }

    /**
     * Creates the finalize broadcast for the installation receiver of the "to" application, with all migration
     * information added as extras.
     *
     * @param args the Arguments as given by the MDM server.
     * @return the intent to be fired
     */
    private Intent createFinalizeIntent(final Arguments args) {
        // Unlike the migration intent, this action is kept, so the receiver can match on it.
        Intent intent = new Intent("com.misalia.relution.model.constants.FINALIZE_MIGRATION");

        // Explicit receiver in the target package, so the migration data goes only to that app.
        intent.setComponent(new ComponentName(args.toPackageName, RECEIVER_CLASS));

        MigrationInfo.from(args, sessionHolder, credentialHolder).addTo(intent);
        return intent;
    }

    /**
     * Cancels the ongoing notification first, then sends the finalize broadcast and reports
     * success.
     */
    private ActionResult finalizeMigration(final Arguments args) {
        Notifications.cancel(args.toPackageName, IdRes.notification_migration);
        
        // Notify appropriate migration receiver about successful migration
        Logger2.d("Send finalize confirmation broadcast to %s", args.toPackageName);
        final Intent intent = createFinalizeIntent(args);
        
        context.sendBroadcast(intent);

        Logger2.d("Migration is finalized");
        return ActionResult.success(SUCCESS, args.fromPackageName, args.toPackageName);
    }

    final private Context          context;
    final private CredentialsStore credentialHolder;
    final private SecurityStorage  sessionHolder;
}
