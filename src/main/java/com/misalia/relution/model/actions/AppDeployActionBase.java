/*
 * Deploys an app package to the device: it fetches the archive, checks it, records it as a managed
 * app and installs it, either silently or by asking the user. execute stops early if the action is
 * cancelled or has no file UUID. It installs at once if the file is already on disk, defers when
 * the network does not meet the requirements, and otherwise starts a download with this object as
 * listener. The download callbacks pass the file to install(File), which parses it, stores the
 * managed-app record and skips installing when the same or a newer version is present. It then
 * hands off to install(File, PackageInfo), which tries a silent install once and otherwise shows
 * an install notification. The fields download, notification, packageName and isSilentStarted
 * carry state between these calls and onResult.
 */
package com.misalia.relution.model.actions;

import app.time.BackOffPolicyBuilder;

import app.res.IdRes;
import app.res.ResourceIds;

import app.files.AppDirectories;

import app.policy.AppDownloadManager;
import app.policy.AppInstallService;
import app.policy.DevicePolicyHelper;
import app.policy.NetworkManager;
import app.policy.NetworkManager;

import app.action3.AppIdentifier;
import app.action3.KioskActivityHost;

import app.dao.ManagedAppDao;

import app.mdm.policy.KnoxApiLevel;

import app.events.AppEvent;

import app.codec.DownloadTask;
import app.codec.RelutionRequestFactory;

import app.request.AppDeploySource;
import app.request.DownloadSource;

import app.packages.ManifestParser;
import app.packages.PackageUtils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.model.entities.mdm.ManagedApp;
import com.misalia.relution.services.TimerService;
import com.misalia.relution.util.Notifications;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.kiosk.KioskMode;

import logging.Logger2;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses decide whether silent installation is possible and how to start it. This class drives
 * the download, the notification fallback and the result reporting around those two hooks.
 */
public abstract class AppDeployActionBase extends DownloadAction<AppDeployActionArguments> implements BackgroundTask.TaskListener<File> {

    /**
     * These are compared with the argument's network type through Objects.equals, so a null or
     * unknown type means neither restriction applies.
     */
    public static final String NETWORK_TYPE_WIFI = "WIFI";
    public static final String NETWORK_TYPE_NON_ROAMING = "NON_ROAMING";

    public static final String ERROR_ARGUMENTS_NULL = "No arguments have been provided.";

    /**
     * Filled by failPackageMinSdkError with the app's declared minimum SDK first and the device's
     * SDK_INT second.
     */
    private static final String ERROR_MIN_SDK_VERSION = "This app requires at least Android SDK version %d, this device has SDK version %d, unable to install.";

    private static final String ERROR_PARSE_PACKAGE = "Unable to extract package information from file, package may be corrupt and has been deleted, please retry the action (%s).";
    private static final String ERROR_HASH_CODE = "%s failed to download, MD5 mismatch.";
    private static final String ERROR_NOT_FOUND = "%s unavailable for download (404).";
    private static final String ERROR_NON_MARKET_NO_ADMIN = "Not a system administrator and installation of non-market apps is disabled";
    private static final String ERROR_NON_MARKET_ADMIN = "Installation of non-market apps is disabled, try silent installation";
    private static final String ERROR_NON_MARKET_DISABLED = "Installation of non-market apps is disabled.";

    public static final String STATUS_PENDING = "Asked user to install %s (%s)";
    public static final String STATUS_RUNNING = "Installing %s (%s) in silent mode…";
    public static final String SUCCESS_INSTALLED_SILENT = "App %s (%s) installed in version %s (silent)";
    private static final String SUCCESS_INSTALLED = "App %s (%s) is installed in version %s.";
    private static final String SUCCESS_INSTALLED_NEWER = "App %s (%s) is installed in version %s, cannot downgrade to %s";
    /**
     * The %d receives the parent action's retry count, so the status shows how many attempts came
     * before.
     */
    private static final String STATUS_DOWNLOADING = "Downloading %s for installation… (%d)";

    /**
     * isExecutable and cancel build the local file name as the file UUID plus this extension. For
     * example, UUID abc maps to abc.apk in the download directory.
     */
    private static final String FILE_EXTENSION = ".apk";

    private final KioskActivityHost kiosk;
    private final AppDownloadManager downloadManager;
    private final AppDirectories directories;
    private final ManagedAppDao managedAppDao;
    private final RelutionRequestFactory requestFactory;

    /**
     * Exposed to subclasses so they can use the same policy helper for their own permission
     * checks.
     */
    protected final DevicePolicyHelper relutionDevicePolicyManager;

    final Context context;

    /**
     * Set before the first silent attempt. Any later install call on this instance skips the
     * silent branch and goes to the notification path, even if the first silent start returned
     * false.
     */
    private boolean isSilentStarted;

    /**
     * Non-null only while a download started by execute is running. onSuccess and onFailure clear
     * it, so cancel never tries to stop a finished task.
     */
    private DownloadTask download;
    /**
     * The last install notification shown. It is ongoing and not auto-cancelled, so cancel and
     * onFinalFailure must remove it explicitly.
     */
    private Notifications notification;
    /**
     * Set by install(File) once the archive has been parsed. onResult uses it to launch the app,
     * so results produced before parsing never trigger a launch.
     */
    private String packageName;

    AppDeployActionBase(Context context,
                        AppDownloadManager downloadManager,
                        AppDirectories directories,
                        KioskActivityHost kiosk,
                        ManagedAppDao managedAppDao,
                        ActionModel model,
                        AppDeployActionArguments args,
                        ActionCallback callback,
                        NetworkManager networkManager,
                        DevicePolicyHelper relutionDevicePolicyManager,
                        RelutionRequestFactory requestFactory) {
        super(model, args, callback, networkManager);
        this.context = context;
        this.downloadManager = downloadManager;
        this.directories = directories;
        this.kiosk = kiosk;
        this.managedAppDao = managedAppDao;
        this.relutionDevicePolicyManager = relutionDevicePolicyManager;
        this.requestFactory = requestFactory;
    }

    /**
     * The order of checks matters. Cancellation and a missing UUID end the action first. An
     * existing file is installed with no network check. The network rules then decide between
     * deferring and downloading. A running result means the real outcome arrives later through
     * onSuccess or onFailure.
     */
    @Override
    protected ActionResult execute(AppDeployActionArguments arguments) {
        // Cancelled, exit
        if (isCancelled()) {
            return ActionResult.cancelled();
        }

        // Abort, we don't know what to download
        if (arguments.getFileUuid() == null) {
            return ActionResult.failure(HttpURLConnection.HTTP_NOT_FOUND, ERROR_ARGUMENTS_NULL);
        }

        // The source decides the local target path for this parent action and these arguments, and
        // also serves as the request description for the download manager.
        DownloadSource source = new AppDeploySource(directories, getParent().getUuid(), arguments, requestFactory);
        File target = source.getFile();
        String filename = target.getName();

        // File found
        if (target.exists()) {
            // A file that is already downloaded is installed even when a Wi-Fi or non-roaming
            // requirement is not met.
            return install(target);
        }

        // Example: type NON_ROAMING while roaming with no Wi-Fi defers through a scheduled job.
        // The same case with Wi-Fi connected goes on to download.
        boolean isNonRoamingRequired = Objects.equals(arguments.getNetworkType(), NETWORK_TYPE_NON_ROAMING);
        boolean isWiFiRequired = Objects.equals(arguments.getNetworkType(), NETWORK_TYPE_WIFI);

        boolean isWiFiOnline = NetworkManager.isConnected(context, ConnectivityManager.TYPE_WIFI);
        boolean isRoaming = NetworkManager.isRoaming(context);

        // Conditional execution: our network requirements
        if (!networkManager.isOnline()) {
            // Unlike the Wi-Fi and roaming cases, no job is scheduled here; the action is only
            // reported as pending.
            return ActionResult.pending("Device offline, execution deferred");
        }
        if (isWiFiRequired && !isWiFiOnline) {
            return retryWhenWiFi();
        }
        if (isNonRoamingRequired && isRoaming && !isWiFiOnline) {
            return retryWhenNonRoaming();
        }

        // This object is the task listener, so completion reaches onSuccess or onFailure.
        download = downloadManager.download(source, this);
        return ActionResult.running(STATUS_DOWNLOADING, filename, getParent().getRetryCount());
    }

    /**
     * Applies the same network rules as execute, but only answers yes or no and logs the reason.
     * It schedules no jobs and starts no downloads. A file already in the download directory makes
     * the action executable regardless of network.
     */
    @Override
    public boolean isExecutable() {
        if (isCancelled()) {
            // schedule no executions if were cancelled
            return false;
        }

        AppDeployActionArguments arguments = getArguments();
        String filename = arguments.getFileUuid() + FILE_EXTENSION;
        File target = directories.getDownloadFile(filename);
        boolean isNonRoamingRequired = Objects.equals(arguments.getNetworkType(), NETWORK_TYPE_NON_ROAMING);
        boolean isWiFiRequired = Objects.equals(arguments.getNetworkType(), NETWORK_TYPE_WIFI);
        boolean isWiFiOnline = NetworkManager.isConnected(context, ConnectivityManager.TYPE_WIFI);
        boolean isRoaming = NetworkManager.isRoaming(context);

        // We check if the file exists
        if (target.exists()) {
            return true;
        }

        // Check network requirements
        if (!networkManager.isOnline()) {
            Logger2.debug("Not executable: offline");
            return false;
        }
        if (isWiFiRequired && !isWiFiOnline) {
            Logger2.debug("Not executable: no Wi-Fi");
            return false;
        }
        if (isNonRoamingRequired && isRoaming && !isWiFiOnline) {
            Logger2.debug("Not executable: roaming");
            return false;
        }

        return true;
    }

    /**
     * Hook for subclasses. install(File, PackageInfo) calls beginInstallSilently only when this
     * returns true and the arguments ask for silent mode.
     */
    protected abstract boolean canDoSilentInstall();

    /**
     * Stops a running download, allowing interruption, and removes the stored notification. If the
     * archive is on disk and parses, it also removes the notification keyed by that package name.
     * Any Throwable is logged, so cancelling never throws to the caller.
     */
    @Override
    public void cancel(AppDeployActionArguments arguments) {
        try {
            if (download != null) {
                download.cancel(true);
            }
            if (notification != null) {
                notification.cancel();
            }

            String filename = arguments.getFileUuid() + FILE_EXTENSION;
            File temp = directories.getDownloadFile(filename);
            if (temp.exists()) {
                PackageInfo info = PackageUtils.getArchivePackageInfo(temp);
                if (info != null) {
                    // Install notifications are keyed by package name and APP_INSTALL, which is
                    // why the archive must be parsed to find the key.
                    Notifications.cancel(info.packageName, IdRes.APP_INSTALL);
                }
            }
        } catch (Throwable e) {
            Logger2.error(e);
        }
    }

    @Override
    public void onSuccess(BackgroundTask task, File result) {
        download = null;

        ActionResult actionResult = install(result);
        onResult(actionResult);
    }

    @Override
    public void onFailure(BackgroundTask task, TaskResult result) {
        // The superclass maps the failed task result to an action result, which then goes through
        // the same onResult path as a success.
        download = null;

        ActionResult failure = createFailureResult(result);
        onResult(failure);
    }

    @Override
    public void onFinalFailure() {
        if (notification != null) {
            notification.cancel();
            notification = null;
        }
        super.onFinalFailure();
    }

    @Override
    public void onResult(ActionResult result) {
        if (result.isSuccess()) {
            if (getArguments().isLaunchApp() && !TextUtils.isEmpty(packageName)) {

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    Intent intent = PackageUtils.getLaunchIntent(
                            new AppIdentifier(packageName)
                    );
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                });
            }
        }

        super.onResult(result);
    }

    /**
     * Returns true when a silent install has been started; the action then reports running. False
     * falls through to the permission checks and the notification path.
     */
    protected abstract boolean beginInstallSilently(File temp, PackageInfo newApp, String label);

    /**
     * The decision order is: a cancelled action ends here; one silent attempt is made; then the
     * checks for the right to request installs and for enterprise readiness; then the
     * device-policy check; finally the user is asked through a notification and the result is
     * pending.
     */
    protected ActionResult install(File temp, PackageInfo newApp) {
        if (isCancelled()) {
            Notifications.cancel(newApp.packageName, IdRes.APP_INSTALL);
            return ActionResult.cancelled();
        }

        String label = PackageUtils.getArchiveLabelFromInfo(temp, newApp);

        // If we want a silent installation and are ready, trigger
        if (getArguments().isSilent() && canDoSilentInstall() && !isSilentStarted) {
            isSilentStarted = true;
            // Compares the package with the agent's own package id. When kiosk mode is active and
            // the agent updates itself, kiosk mode is turned off first through prepareSelfUpdate.
            boolean isRelutionUpdate = Objects.equals("com.misalia.relution.heinekingmedia", newApp.packageName);
            if (kiosk.isActive() && isRelutionUpdate) {
                prepareSelfUpdate();
            }
            if (beginInstallSilently(temp, newApp, label)) {
                Notifications.cancel(newApp.packageName, IdRes.APP_INSTALL);
                return ActionResult.running(STATUS_RUNNING, label, newApp.versionName);
            }
        }

        // We have no permission to install non-market apps
        if (!context.getPackageManager().canRequestPackageInstalls() && !MdmApplication.isEnterpriseReady()) {
            Intent intent = AppInstallService.createInstallIntent(temp);
            // The retry policy starts after 5 minutes, uses a factor of 2.0 and allows at most 10
            // retries.
            BackOffPolicyBuilder policy = new BackOffPolicyBuilder()
                    .setInitialDelay(5L, TimeUnit.MINUTES)
                    .setFactor(2.0F)
                    .setMaxRetries(10);
            // The notification is shown even though the action fails, so the user can still start
            // the install from it.
            showInstallNotification(temp, newApp, label, intent);

            return ActionResult.failure(HttpURLConnection.HTTP_UNAUTHORIZED, ERROR_NON_MARKET_NO_ADMIN)
                    .setBackOffPolicy(policy);
        }

        // We are not allowed to install anything
        if (!relutionDevicePolicyManager.canInstallPackages()) {
            // The notification for this package is removed because no install may be requested
            // under this policy.
            Notifications.cancel(newApp.packageName, IdRes.APP_INSTALL);
            return createFailureNonMarketResult();
        }

        // The event is posted before the user is asked to install, with the archive and its parsed
        // package info.
        AppEvent.postApkInstalled(temp, newApp);

        // ask the user to install the new version of the file.
        Intent intent = AppInstallService.createInstallIntent(temp);
        showInstallNotification(temp, newApp, label, intent);
        return ActionResult.pending(STATUS_PENDING, label, newApp.versionName);
    }

    /**
     * Reads the package info from the archive. If that fails, it reads minSdk from the manifest to
     * tell an incompatible app apart from a corrupt one. It records the app, then either reports
     * an existing equal or newer version as success or goes on to install. Any exception becomes a
     * 500 failure, and the notification is removed when the package name is known.
     */
    protected ActionResult install(File temp) {
        PackageInfo newApp = null;
        try {
            newApp = PackageUtils.getArchivePackageInfo(temp);

            // PackageManager failed, read the declared minSdk from the manifest
            if (newApp == null) {
                // Example: a declared minSdk of 30 on a device with SDK 29 gives a 422 failure and
                // deletes the file. A minSdk of 21 on the same device goes to the parse error
                // instead.
                int minSOVersion = ManifestParser.getMinSdk(temp);

                // abort if minSdk declared is incompatible
                if (minSOVersion > Build.VERSION.SDK_INT) {
                    return failPackageMinSdkError(temp, minSOVersion);
                } else {
                    return failPackageParseError(temp);
                }
            }

            // Store it before actually installing it
            if (!ManagedApp.isProtectedApp(newApp)) {
                ManagedApp dbApp = managedAppDao.findByPackageInfo(newApp);
                dbApp.setUninstallOnWithdraw(getArguments().isUninstallOnWithdraw());
                dbApp.setRequiredByAdmin(true);
                managedAppDao.insertApp(dbApp);
            }

            packageName = newApp.packageName;
            PackageInfo installed = PackageUtils.getPackageInfoOrNull(packageName);
            // Example: installed versionCode 12 with archive versionCode 10 gives a success saying
            // it cannot downgrade. Equal codes give a plain success. In both cases nothing is
            // installed.
            if (installed != null && installed.versionCode >= newApp.versionCode) {
                Notifications.cancel(newApp.packageName, IdRes.APP_INSTALL);
                return createSuccessResult(installed, newApp);
            }

            return install(temp, newApp);
        } catch (Exception e) {
            if (newApp != null) {
                Notifications.cancel(newApp.packageName, IdRes.APP_INSTALL);
            }
            return ActionResult.failure(500, e);
        }
    }
    /**
     * Does nothing below Knox API level 7. Otherwise it turns off kiosk mode if it is enabled,
     * before the agent's own package is replaced.
     */
    protected void prepareSelfUpdate() {
        if (KnoxApiLevel.API_LEVEL < 7) {
            return;
        }

        // Disable an enabled kiosk mode before updating ourselves
        EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
        KioskMode km = edm.getKioskMode();

        if (km != null && km.isKioskModeEnabled()) {
            Logger2.debug("Prepare self-update in kiosk");
            km.disableKioskMode();
        }
    }

    /**
     * Deletes the archive. execute installs any file it finds, so deleting it makes the next run
     * download the file again instead of failing on the same archive.
     */
    private ActionResult failPackageMinSdkError(File temp, int minSOVersion) {
        org.apache.commons.io.FileUtils.deleteQuietly(temp);
        return ActionResult.failure(422, ERROR_MIN_SDK_VERSION, minSOVersion, Build.VERSION.SDK_INT);
    }

    /**
     * The notification is ongoing and not auto-cancelled, and tapping it fires the given install
     * intent. It is keyed by package name and APP_INSTALL, so cancels using the same key remove
     * it. The archive icon is added only when one can be read, and the notification is kept in the
     * field for later cancelling.
     */
    protected void showInstallNotification(File temp, PackageInfo packageInfo, String label, Intent intent) {
        Drawable drawable = PackageUtils.getArchiveIcon(temp);

        notification = Notifications.create(label, ResourceIds.NOTIFICATION_ICON);
        notification.setContentTitle(ResourceIds.INSTALL_TITLE, label);
        notification.setTicker(ResourceIds.APP_IS_INSTALLING, label);
        notification.setChannelId("Relution-notification-channel-mdm");
        notification.setContentIntent(intent);
        notification.setAutoCancel(false);
        notification.setOngoing(true);
        if (drawable != null) {
            notification.setLargeIcon(drawable);
        }
        notification.show(packageInfo.packageName, IdRes.APP_INSTALL);
    }

    /**
     * Job id 100 is reserved for the Wi-Fi wait. Scheduling the same id again replaces the job
     * already pending, so repeated deferrals keep a single job.
     */
    private ActionResult retryWhenWiFi() {
        scheduleRetry(100, JobInfo.NETWORK_TYPE_UNMETERED);
        return ActionResult.pending("Device not on Wi-Fi, execution deferred");
    }

    /**
     * Job id 101 keeps the roaming wait separate from the Wi-Fi job.
     */
    private ActionResult retryWhenNonRoaming() {
        scheduleRetry(101, JobInfo.NETWORK_TYPE_NOT_ROAMING);
        return ActionResult.pending("Device is roaming, execution deferred");
    }

    /**
     * The job waits for the required network type, survives reboots, and because of the one-day
     * override deadline it runs after a day even if the network condition is still not met.
     */
    private void scheduleRetry(int taskId, int networkType) {
        JobInfo.Builder builder = new JobInfo.Builder(taskId, TimerService.getComponentName(context))
                .setOverrideDeadline(TimeUnit.DAYS.toMillis(1))
                .setRequiredNetworkType(networkType)
                .setPersisted(true);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(builder.build());
    }

    /**
     * The label comes from the installed package. If the installed versionCode is higher, the
     * message names both versions; if the codes are equal, only the installed version is named.
     */
    protected ActionResult createSuccessResult(PackageInfo oldInfo, PackageInfo newInfo) {
        String oldVersionName = oldInfo.versionName;

        // previous version is newer than new version
        String label = PackageUtils.getPackageLabel(oldInfo.packageName);
        if (oldInfo.versionCode > newInfo.versionCode) {
            return ActionResult.success(SUCCESS_INSTALLED_NEWER, label, oldInfo.packageName, oldVersionName, newInfo.versionName);
        } else {
            // previous version is same version
            return ActionResult.success(SUCCESS_INSTALLED, label, oldInfo.packageName, oldVersionName);
        }
    }

    /**
     * Silent mode without enterprise readiness gives the no-admin message, and enterprise
     * readiness without silent mode suggests silent installation. Both combinations where the two
     * flags agree get the plain disabled message; all three cases return 401.
     */
    private ActionResult createFailureNonMarketResult() {
        // silent is active but not enterprise ready
        if (getArguments().isSilent() && !MdmApplication.isEnterpriseReady()) {
            return ActionResult.failure(HttpURLConnection.HTTP_UNAUTHORIZED, ERROR_NON_MARKET_NO_ADMIN);
        } else if (!getArguments().isSilent() && MdmApplication.isEnterpriseReady()) {
            // silent is inactive but enterprise ready
            return ActionResult.failure(HttpURLConnection.HTTP_UNAUTHORIZED, ERROR_NON_MARKET_ADMIN);
        }

        // all other combinations
        return ActionResult.failure(HttpURLConnection.HTTP_UNAUTHORIZED, ERROR_NON_MARKET_DISABLED);
    }

    @Override
    protected String getHashCodeErrorMessage() {
        return String.format(ERROR_HASH_CODE, getArguments().getName());
    }

    @Override
    protected String getNotFoundErrorMessage() {
        return String.format(ERROR_NOT_FOUND, getArguments().getName());
    }

    @Override
    protected String getParseErrorMessage(File target) {
        // A null target is reported with a fixed placeholder instead of a path, so formatting
        // never throws.
        return String.format(ERROR_PARSE_PACKAGE, target != null ? target.getAbsolutePath() : "Path is NULL");
    }

}
