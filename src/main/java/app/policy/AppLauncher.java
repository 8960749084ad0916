/*
 * Opens an app from the store given its version model. launch looks up the owning AppModel through
 * the store manager, refreshes the version, asks the kiosk host to approve the package, then
 * branches on the app type. Native and public apps are either passed to the installer or started
 * through the package manager's launch intent. Web clips are opened as a URL in a browser
 * activity. Most failure paths show a long toast, and every path ends in a boolean result.
 */
package app.policy;

import app.action3.AppIdentifier;
import app.action3.AppScheduler;
import app.action3.KioskActivityHost;
import app.codec.RelutionRequestFactory;
import app.res.ResourceIds;
import app.packages.PackageUtils;
import app.packages.Toaster;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.misalia.relution.model.entities.app.AppModel;
import com.misalia.relution.model.entities.app.AppVersionModel;

public class AppLauncher {
    private final Context context;
    private final KioskActivityHost packageStore;
    /**
     * Receives the version whenever the installation state is not the one that allows a direct
     * start. Its result becomes launch's result.
     */
    private final AppInstaller webClipLauncher;
    private final StoreApplicationManager categoryLoader;
    private final NetworkManager networkMonitor;
    private final AppScheduler appBlockList;
    private final RelutionRequestFactory requestBuilder;

    public AppLauncher(
        Context context,
        KioskActivityHost packageStore,
        AppInstaller webClipLauncher,
        StoreApplicationManager categoryLoader,
        NetworkManager networkMonitor,
        AppScheduler appBlockList,
        RelutionRequestFactory requestBuilder
    ) {
        this.context = context;
        this.packageStore = packageStore;
        this.webClipLauncher = webClipLauncher;
        this.categoryLoader = categoryLoader;
        this.networkMonitor = networkMonitor;
        this.appBlockList = appBlockList;
        this.requestBuilder = requestBuilder;
    }

    /**
     * Used when the version or its app can't be found. It calls clearStorage on the store manager
     * before showing the app-not-found toast.
     */
    private void reportFailure() {
        categoryLoader.clearStorage();
        Toaster.showLongFormatted(ResourceIds.appNotFound);
    }

    /**
     * installationState is read by launch after refresh, so it reflects the refreshed model. A
     * null launch intent returns false; a package disabled by the scheduler gets a toast with its
     * label, while any other cause is only logged. Once startActivity is reached the method
     * returns true, and an ActivityNotFoundException there becomes a toast instead of propagating.
     */
    private boolean launchNativeApp(AppModel app, AppVersionModel appVersion, int installationState) {
        Intent startIntent;
        // any state other than 2 goes through the installer
        if (installationState != 2) {
            return webClipLauncher.install(appVersion);
        }

        String packageName = app.getPackageName();
        startIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (startIntent == null) {
            if (appBlockList.isPackageDisabled(packageName)) {
                Toaster.showLongFormatted(
                    ResourceIds.appBlocked,
                    PackageUtils.getPackageLabel(packageName)
                );
            } else {
                timber.log.Timber.i("Tried to start %s. Start intent was null but app isn't blocked.", packageName);
            }

            return false;
        }

        try {
            context.startActivity(startIntent);
        } catch (ActivityNotFoundException exception) {
            timber.log.Timber.e(exception, "Tried to start %s, not installed?", packageName);
            Toaster.showLongFormatted(ResourceIds.appStartFailed);
        }

        return true;
    }

    /**
     * Checks connectivity before building anything. The stored link is passed through the request
     * factory's buildUrl before it is parsed into a Uri.
     */
    private boolean openWebClip(AppVersionModel model) {
        if (!networkMonitor.isOnline()) {
            Toaster.showLongFormatted(ResourceIds.noNetwork);
            return false;
        }

        try {
            String link = requestBuilder.buildUrl(model.getLink());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context
            // that isn't an Activity, and the injected context is not guaranteed to be one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Toaster.showLongFormatted(ResourceIds.noBrowser);
            timber.log.Timber.w("Unable to start \"%s\" in browser", model);
            return false;
        }

        return true;
    }

    /**
     * Returns false for a null model, an unknown app UUID, a kiosk refusal or a type other than
     * the three handled.
     */
    public boolean launch(AppVersionModel model) {
        if (model == null) {
            reportFailure();
            return false;
        }

        AppModel app = categoryLoader.getAppByUuid(model.getAppUuid());
        if (app == null) {
            reportFailure();
            return false;
        }

        // Refreshes before reading the installation state, so the native path decides on current
        // data.
        model.refresh();
        int installationState = model.getInstallationState();
        String type = app.getType();
        // Only versions with a package name go through the kiosk host's approval. The check runs
        // before the type switch, so it also applies to a web clip that carries a package name.
        if (model.getPackageName() != null) {
            AppIdentifier entity = new AppIdentifier(model.getPackageName());
            if (!packageStore.handleEvent(entity)) {
                timber.log.Timber.w("Refusing to open application in Kiosk mode");
                Toaster.showLongFormatted(ResourceIds.appStartFailed);
                return false;
            }
        }

        // A switch on a String needs a non-null type. Any type other than the three listed falls
        // through to return false.
        switch (type) {
            case "NATIVE":
            case "PUBLIC":
                return launchNativeApp(app, model, installationState);
            case "WEBCLIP":
                return openWebClip(model);
        }

        return false;
    }
}
