/*
 * Decides which apps may run in kiosk mode and switches the kiosk home screen components on and
 * off. The allowed set is built from the kiosk configuration, optional app-store releases and
 * managed apps. It is cached until reload runs, a changed store data hash arrives, or a refresh
 * requested by hide clears it. Most getters read the configuration on every call and fall back to
 * defaults when it is null. unlock, show and update toggle the kiosk activity components and start
 * the home screen.
 */
package app.action3;

import app.dao.ManagedAppDao;
import app.events.AppEvent;
import logging.Logger2;
import app.packages.ResolveCompat;
import app.policy.DeviceManager;
import app.policy.DevicePolicyHelper;
import app.policy.DispatchTarget;
import app.policy.StoreApplicationManager;
import app.res.DimenRes;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import com.misalia.relution.model.entities.app.AppVersionModel;
import com.misalia.relution.model.entities.app.Asset;
import com.misalia.relution.model.entities.kiosk.KioskData;
import com.misalia.relution.model.entities.mdm.ManagedApp;
import com.misalia.relution.model.policies.KioskConfigurationService;
import com.misalia.relution.services.AppBlocker;
import com.misalia.relution.ui.activities.KioskActivity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

public class KioskController implements KioskActivityHost {
    private final DispatchTarget eventBus;
    private final StoreApplicationManager appStoreRepository;
    private final ManagedAppDao managedAppRepository;
    private final AppBlocker appBlocker;
    private final DevicePolicyHelper kioskManager;
    private final Context context;
    private final DeviceManager configProvider;
    /**
     * Hash of the last KioskData seen; a different hash in onDataChanged drops cachedApps.
     */
    private String storeDataHash;
    /**
     * Set by hide so the next data delivery clears the cache even when the hash is unchanged.
     */
    private boolean refreshPending;
    private Set cachedApps;

    public KioskController(Context context, ManagedAppDao managedAppRepository,
                           DispatchTarget eventBus, DeviceManager configProvider,
                           StoreApplicationManager appStoreRepository, AppBlocker appBlocker, DevicePolicyHelper kioskManager) {
        this.context = context;
        this.managedAppRepository = managedAppRepository;
        this.eventBus = eventBus;
        this.appStoreRepository = appStoreRepository;
        this.configProvider = configProvider;
        this.appBlocker = appBlocker;
        this.kioskManager = kioskManager;

        // Registration happens in the constructor, so the controller can receive data callbacks as
        // soon as it exists.
        eventBus.addListener(this);
    }

    @Override
    public void onAttach(DispatchTarget eventBus) {
    }

    @Override
    public boolean isActive() {
        KioskConfigurationService config = getKioskConfiguration();
        if (config == null) {
            return false;
        }
        // Kiosk is active only when the configuration exists and both its general flag and its
        // kiosk-mode flag are set.
        return config.isEnabled() && config.isEnableKioskMode();
    }

    @Override
    public boolean isKiosk() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        // Compares the default home activity's package with this app's package; returns false when
        // nothing resolves or no activity info is present.
        ResolveInfo launcherInfo = ResolveCompat.resolveActivity(context.getPackageManager(), homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (launcherInfo != null && launcherInfo.activityInfo != null) {
            return Objects.equals(launcherInfo.activityInfo.packageName, context.getPackageName());
        }
        return false;
    }

    @Override
    public boolean handleEvent(AppIdentifier app) {
        // While kiosk mode is inactive, every app is allowed.
        if (!isActive()) {
            return true;
        }

        String packageName = app.getPackageName();
        String fullName = app.getFullName();

        Set enabledApps = getCachedAllowedApps();
        // A match on either name allows the app. For example "com.a/.Main" has package "com.a", so
        // an allowed set holding "com.a" permits all of that package, while a set holding only
        // "com.a/.Main" permits just that entry.
        return enabledApps.contains(packageName) || enabledApps.contains(fullName);
    }

    /**
     * Returns the set of application packages that are permitted in Kiosk.
     */
    private Set getAllowedApps() {
        // Returns an immutable empty set here; the code below relies on isActive having found a
        // non-null configuration.
        if (!isActive()) {
            return Collections.emptySet();
        }
        KioskConfigurationService config = getKioskConfiguration();
        Set enabledAppsList = new HashSet(config.getEnabledApps());

        // Marked names are collected in a separate set and added after the loop, because adding to
        // the set while iterating it would break the iterator. Example: {"#com.a", "com.b", "#"}
        // becomes {"com.a", "com.b"}; a lone "#" is removed without a replacement.
        Iterator iterator = enabledAppsList.iterator();
        Set moreApps = new HashSet();
        while (iterator.hasNext()) {
            String packageName = (String) iterator.next();
            if (packageName != null && packageName.startsWith("#")) {
                iterator.remove();
                // Entries marked with a leading '#' are replaced by the name without the marker.
                if (packageName.length() > 1) {
                    moreApps.add(packageName.substring(1));
                }
            }
        }
        enabledAppsList.addAll(moreApps);

        // App-store releases with an empty or null package name are skipped, and duplicates
        // collapse in the set.
        if (config.isEnableAppStoreApps()) {
            Iterable<AppVersionModel> appVersions = appStoreRepository.getReleases();
            for (AppVersionModel appStoreEntry : appVersions) {
                String packageName = appStoreEntry.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    enabledAppsList.add(packageName);
                }
            }
        }

        if (config.isShowManagedApps()) {
            // Only managed apps returned for status 1 are added, again skipping empty package
            // names.
            List<ManagedApp> managedApps = managedAppRepository.getAppsByStatus(1);
            for (ManagedApp managedApp : managedApps) {
                if (!TextUtils.isEmpty(managedApp.getPackageName())) {
                    enabledAppsList.add(managedApp.getPackageName());
                }
            }
        }
        return enabledAppsList;
    }

    @Override
    public KioskConfigurationService getKioskConfiguration() {
        return configProvider.getKioskConfiguration2();
    }

    /**
     * Tests the kiosk configuration with the given condition. Returns the fallback if kiosk
     * mode is inactive or no configuration is available.
     */
    private boolean checkKioskConfig(final Predicate condition, boolean fallback) {
        // Both checks return the fallback, so the predicate never runs on a null configuration.
        if (!isActive()) {
            return fallback;
        }
        KioskConfigurationService config = getKioskConfiguration();
        if (config == null) {
            return fallback;
        }
        return condition.test(config);
    }

    private Set getCachedAllowedApps() {
        // Built on first use after a reset; within this class only handleEvent calls this, and
        // only while kiosk mode is active.
        if (cachedApps == null) {
            cachedApps = getAllowedApps();
        }
        return cachedApps;
    }

    @Override
    public int findViewOffset(View view) {
        KioskConfigurationService config = getKioskConfiguration();
        // A null configuration or the DYNAMIC arrangement derives the row count from the view
        // height; otherwise the configured rows are used. Example: a 1000 px tall view with 240 px
        // items gives floor(4.17) = 4 rows, and a view shorter than one item still gives 1.
        if (config == null || Objects.equals(config.getGridArrangementType(), "DYNAMIC")) {
            int height = context.getResources().getDimensionPixelSize(DimenRes.gridItemHeight);
            return (int) Math.max(1, Math.floor((double) view.getHeight() / height));
        }
        return config.getGridRows();
    }

    @Override
    public int findViewIndex(View view) {
        KioskConfigurationService config = getKioskConfiguration();
        // Same rule for columns: an 800 px wide view with 180 px items gives floor(4.44) = 4
        // columns.
        if (config == null || Objects.equals(config.getGridArrangementType(), "DYNAMIC")) {
            int width = context.getResources().getDimensionPixelSize(DimenRes.gridItemWidth);
            return (int) Math.max(1, Math.floor((double) view.getWidth() / width));
        }
        return config.getGridColumns();
    }

    @Override
    public Asset getAsset() {
        KioskConfigurationService config = getKioskConfiguration();
        if (config == null) {
            return null;
        }
        return config.getWallpaperHome();
    }

    @Override
    public String getAppId() {
        KioskConfigurationService config = getKioskConfiguration();
        return config != null ? config.getGridArrangementType() : "DYNAMIC";
    }

    @Override
    public String getDisplayName() {
        KioskConfigurationService config = getKioskConfiguration();
        if (config == null) {
            return "0000";
        }
        String passcode = config.getPasscode();
        // With no configuration, or with an empty passcode, the literal "0000" is returned.
        if (TextUtils.isEmpty(passcode)) {
            return "0000";
        }
        return passcode;
    }

    @Override
    public void reload() {
        // The cache is cleared before the logout event is posted, so any later handleEvent
        // rebuilds the allowed set.
        cachedApps = null;
        AppEvent.postLogout();
    }

    @Override
    public void unlock() {
        if (kioskManager.isDeviceOwner()) {
            kioskManager.disableDefaultLauncher();
        }
        // The kiosk activity is disabled before the home intent is sent, so launchHomeScreen
        // cannot resolve back to it.
        disableKiosk();

        // Notify listeners that the kiosk was exited
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.misalia.relution.model.constants.ACTION_EXIT_KIOSK"));
        appBlocker.stopBlocking();
        launchHomeScreen();
    }

    @Override
    public void hide() {
        Logger2.d("Refresh kiosk");
        refreshPending = true;
        // Asks the dispatch target for fresh data for this listener; the pending flag is set first
        // so the resulting delivery clears the cache.
        eventBus.refresh(this, true);

    }

    public void disableKiosk() {
        Logger2.d("Disable Kiosk component");
        PackageManager manager = context.getPackageManager();
        ComponentName kioskComponent = new ComponentName(context, KioskActivity.class);
        // DONT_KILL_APP keeps this app's process running while its own component state changes.
        manager.setComponentEnabledSetting(kioskComponent,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private void launchHomeScreen() {
        try {
            Logger2.d("Start default launcher activity");
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            // NEW_TASK is required when the context is not an Activity; a missing home activity is
            // only logged.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(homeIntent);
        } catch (ActivityNotFoundException e) {
            Logger2.error(e, "Unable to start launcher activity");
        }
    }

    @Override
    public void dismissDialog() {
        KioskConfigurationService config = getKioskConfiguration();
        if (config == null) {
            unlock();
            return;
        }
        configProvider.isPolicyApplied(null);
    }

    @Override
    public boolean isLocked() {
        // Reports the configuration's keep-screen-awake-while-charging flag, or false when kiosk
        // mode is inactive or has no configuration.
        return checkKioskConfig((Predicate<KioskConfigurationService>) KioskConfigurationService::isKeepScreenAwakeIfCharging, false);
    }

    @Override
    public void onDataChanged(DispatchTarget bus, KioskData data) {
        resetIfChanged(data);
    }

    @Override
    public void onError(DispatchTarget bus, Throwable error) {
    }

    private void resetIfChanged(KioskData data) {
        String newHash = data.getStoreDataHash();
        // Example: with storeDataHash "h1", data carrying "h1" keeps the cache unless hide set
        // refreshPending. Data carrying "h2" or null stores the new hash and clears both the cache
        // and the flag.
        if (refreshPending || !Objects.equals(newHash, storeDataHash)) {

            storeDataHash = newHash;

            cachedApps = null;
            refreshPending = false;
        }
    }

    @Override
    public void show() {
        Logger2.d("Enable Kiosk alias activity");
        PackageManager manager = context.getPackageManager();
        // The alias is enabled only around the home launch and is then reset to its manifest
        // default state.
        ComponentName webClipComponent = new ComponentName(context, "com.misalia.relution.ui.activities.KioskAliasActivity");
        manager.setComponentEnabledSetting(webClipComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        update();
        launchHomeScreen();

        Logger2.d("Reset Kiosk alias activity enabled state");
        manager.setComponentEnabledSetting(webClipComponent,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void update() {
        Logger2.d("Enable Kiosk component");
        PackageManager manager = context.getPackageManager();
        ComponentName kioskComponent = new ComponentName(context, KioskActivity.class);
        manager.setComponentEnabledSetting(kioskComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
