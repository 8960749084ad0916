/*
 * Foreground service that carries out a migration described by the MigrationInfo in its start
 * intent. onStartCommand puts up an ongoing notification and starts at once when the network is
 * connected, otherwise waits for a StatusEvent of type 2; starting loads stored credentials and
 * passes them to the SecurityListener. A PasscodeEvent of type 1 then queues this service as task
 * listener with the DeviceManager: success turns on kiosk mode and clears the DataStore, failure
 * posts a notice; both end with stopSelf.
 */
package com.misalia.relution.services;

import app.auth.SecurityListener;
import app.auth.SecurityStorage;
import base.BaseService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.events.AppEvent;
import app.events.PasscodeEvent;
import app.events.StatusEvent;
import logging.Logger2;
import app.packages.PackageUtils;
import app.policy.DataStore;
import app.policy.DeviceManager;
import app.policy.NetworkManager;
import app.res.IdRes;
import app.res.ResourceIds;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.misalia.relution.model.entities.MigrationInfo;
import com.misalia.relution.model.policies.DevicePolicy;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.ui.activities.MigrationActivity;
import com.misalia.relution.util.Notifications;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import org.greenrobot.eventbus.ThreadMode;

public class MigrationService extends BaseService implements BackgroundTask.TaskListener {

    Context appContext;
    SecurityStorage sessionManager;
    SecurityListener sessionController;
    DeviceManager migrationController;
    EventBus eventBus;
    NetworkManager networkMonitor;
    DataStore violationScheduler;

    /**
     * Set on every start command and read by onFailure, which needs it to build the failure text
     * and intent.
     */
    private MigrationInfo migrationInfo;
    /**
     * Keeps startForeground to one call per service instance, even when the redelivered intent
     * runs the start command again.
     */
    private boolean foregroundStarted;

    private void onFailure() {
        Logger2.debug("Migration failure");
        String packageName = PackageUtils.getPackageLabel(migrationInfo.getToPackageName());
        String text = getString(ResourceIds.migrationFailureFormat, packageName);

        Intent intent = new Intent(this, MigrationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        migrationInfo.addTo(intent);
        // A time-based action makes this intent differ from earlier ones in its action.
        intent.setAction(String.valueOf(System.currentTimeMillis()));

        Notifications notifications = Notifications.create(text, ResourceIds.migrationFailureTitle);
        notifications.setChannelId("Relution-notification-channel-mdm");
        notifications.setContentIntent(intent);
        // The failure notice is not auto-cancelled, unlike the push notifications.
        notifications.setAutoCancel(false);
        notifications.show(IdRes.migrationFailureNotificationId);
        AppEvent.postCount(ResourceIds.migrationFailureTitle);

        stopSelf();
    }

    private void onSessionAcquired(Session session) {
        Logger2.debug("Session acquired");
        AppEvent.postCount(ResourceIds.sessionAcquiredMessage);

        // Passing this as listener makes the outcome return through onSuccess or onFailure below.
        migrationController.enqueueTask(this);
    }

    private void showStartNotification(Intent intent) {
        if (foregroundStarted) {
            return;
        }
        foregroundStarted = true;

        // Reads MigrationInfo from the intent itself, as onStartCommand assigns the field only
        // after this call.
        MigrationInfo migrationInfo = intent.getParcelableExtra("com.misalia.relution.model.entities.MigrationInfo");
        String packageName = migrationInfo.getFromPackageName();
        packageName = PackageUtils.getPackageLabel(migrationInfo.getToPackageName());
        String text = getString(ResourceIds.j4, packageName);

        Intent pendingIntent = new Intent(this, MigrationActivity.class);
        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        migrationInfo.addTo(pendingIntent);
        intent.setAction(String.valueOf(System.currentTimeMillis()));

        Notifications notifications = Notifications.create(text, ResourceIds.migrationRunningTitle);
        notifications.setChannelId("Relution-notification-channel-mdm-low");
        notifications.setContentIntent(pendingIntent);
        notifications.setOngoing(true);
        Notification notification = notifications.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // From Android 14 on, startForeground is given the system-exempted foreground service
        // type; earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(IdRes.migrationForegroundNotificationId, notification);
        }
        else {
            startForeground(IdRes.migrationForegroundNotificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
        }
    }

    /**
     * Can run more than once for one start, from onStartCommand and from each StatusEvent of type
     * 2.
     */
    private void startMigration() {
        Logger2.debug("Start migration, resume session…");

        Session session = sessionManager.loadCredentials();
        sessionController.onCredentialsChanged(session);
    }

    public void onMigrationCompleted(BackgroundTask task, DevicePolicy policy) {
        Logger2.debug("Migration completed");
        AppEvent.postCount(ResourceIds.migrationCompletedMessage);

        migrationController.setKioskMode(true);
        violationScheduler.clear();

        stopSelf();
    }

    // region Android lifecycle

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        Logger2.debug("Create migration service");
        super.onCreate();
        // Registration lets the @Subscribe handlers below receive events; onDestroy unregisters to
        // match.
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
        Logger2.debug("Migration service destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug("Start migration foreground service");
        super.onStartCommand(intent, flags, startId);

        // The foreground notification goes up before the network check, so it is shown on both
        // paths.
        showStartNotification(intent);
        migrationInfo = intent.getParcelableExtra("com.misalia.relution.model.entities.MigrationInfo");
        if (networkMonitor.isConnected()) {
            startMigration();
        }
        else {
            Logger2.debug("Wait for network connection to migrate");
        }

        // START_REDELIVER_INTENT lets the system restart the service, and onStartCommand runs again
        // on restart with the last intent.
        return START_REDELIVER_INTENT;
    }

    // endregion

    // region Event handlers

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PasscodeEvent event) {
        // Events arrive on the main thread; type 0 fails the migration, type 1 continues with its
        // session, and other types are ignored.
        switch (event.eventType) {
            case 0 -> onFailure();
            case 1 -> onSessionAcquired(event.passcodeSettings);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusEvent event) {
        // Only type 2 starts the migration; a start deferred for lack of network waits for this
        // event.
        if (event.eventType == 2) {
            startMigration();
        }
    }

    // endregion

    // region TaskListener

    @Override
    public void onFailure(BackgroundTask task, TaskResult result) {
        onFailure();
    }

    @Override
    public void onSuccess(BackgroundTask task, Object result) {
        // The result must be a DevicePolicy, or the cast throws ClassCastException.
        onMigrationCompleted(task, (DevicePolicy) result);
    }

    // endregion
}
