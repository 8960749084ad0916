/*
 * Builds the kiosk launcher entries on a background thread from the kiosk configuration, the app
 * store data and the installed packages. execute starts the store load and blocks on a one-shot
 * latch until onStoreLoaded or onError fills the storeData field and releases it. It then gathers
 * components in this order: enabled apps in configuration order, then store release apps, then
 * managed apps. Duplicates are dropped and the list is sorted. Each component becomes an
 * installed-app entry, a store entry, or part of a folder of consecutive apps sharing a category.
 * Compliance and debug entries are placed in front at the end.
 */
package app.compliance;

import app.policy.NetworkManager;
import app.policy.StoreApplicationManager;

import app.files.AppDirectories;

import app.dao.ManagedAppDao;

import app.res.DrawableRes;
import app.res.string;

import app.timing.Stopwatch;

import app.action3.AppIdentifier;

import app.packages.PackageUtils;

import util.DateFormatter;
import app.time.TimeDiff;

import logging.Logger2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.misalia.relution.model.entities.PushData;
import com.misalia.relution.model.entities.StoreData;
import com.misalia.relution.model.entities.User;
import com.misalia.relution.model.entities.Versions;
import com.misalia.relution.model.entities.app.AppModel;
import com.misalia.relution.model.entities.app.AppVersionModel;
import com.misalia.relution.model.entities.app.Component;
import com.misalia.relution.model.entities.kiosk.AppKioskEntry;
import com.misalia.relution.model.entities.kiosk.BasicKioskEntry;
import com.misalia.relution.model.entities.kiosk.FolderKioskEntry;
import com.misalia.relution.model.entities.kiosk.KioskData;
import com.misalia.relution.model.entities.kiosk.KioskEntries;
import com.misalia.relution.model.entities.kiosk.KioskEntry;
import com.misalia.relution.model.entities.kiosk.StoreKioskEntry;
import com.misalia.relution.model.entities.mdm.ManagedApp;
import com.misalia.relution.model.policies.KioskConfigurationService;
import com.misalia.relution.ui.activities.ComplianceActivity;
import com.misalia.relution.ui.activities.KioskActivity;
import com.misalia.relution.ui.activities.KioskConfigActivity;
import com.misalia.relution.ui.activities.KioskFolderActivity;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * Background task to load all entries for the kiosk from the settings, the store and built-in entries.
 */
public abstract class KioskLoader extends BackgroundTask
        implements StoreApplicationManager.Listener {

    final Context context;

    private final boolean compliant;
    /**
     * Released by onStoreLoaded or onError. execute waits on it, and the countDown/await pair
     * makes the storeData written by the callback visible to the waiting thread.
     */
    private final CountDownLatch storeLoadedLatch = new CountDownLatch(1);
    private final StoreApplicationManager storeDataLoader;
    private final KioskConfigurationService kioskConfig;
    private final NetworkManager sessionManager;
    private final ManagedAppDao deviceManager;
    private final AppDirectories apkFileResolver;
    private final Stopwatch stopwatch = new Stopwatch();

    /**
     * Only the store callbacks set this field, and it stays null until the latch opens, so helpers
     * such as findAppVersion and findCategoryName must run only after that.
     */
    private StoreData storeData;

    public KioskLoader(
            Context context,
            ManagedAppDao deviceManager,
            StoreApplicationManager storeDataLoader,
            AppDirectories apkFileResolver,
            KioskConfigurationService kioskConfig,
            NetworkManager sessionManager,
            boolean compliant,
            TaskListener listener
    ) {
        super(listener);

        this.deviceManager = deviceManager;
        this.apkFileResolver = apkFileResolver;
        Logger2.debug("Initialize KioskLoader, is-compliant: %s", compliant);

        this.context = context;
        this.storeDataLoader = storeDataLoader;
        this.kioskConfig = kioskConfig;
        this.compliant = compliant;
        this.sessionManager = sessionManager;
    }

    /**
     * Picks the overlay icon for a store app, checking in this order. It returns 0 when the
     * installation state is 2, ICON_NO_FILE when the version has no file name, ICON_DOWNLOAD when
     * the resolved APK is not on disk, and ICON_INSTALL otherwise. A missing file name therefore
     * wins over a missing download.
     */
    private int getInstallStatus(AppVersionModel appVersion) {
        if (appVersion.getInstallationState() == 2) {
            return 0;
        }

        if (appVersion.getFile() == null || TextUtils.isEmpty(appVersion.getFile().getName())) {
            return DrawableRes.ICON_NO_FILE;
        }

        if (!apkFileResolver.resolveFile(appVersion).exists()) {
            return DrawableRes.ICON_DOWNLOAD;
        }

        return DrawableRes.ICON_INSTALL;
    }

    /**
     * Returns null when the store has no app for the package; otherwise the app's "RELEASE"
     * version is returned.
     */
    private AppVersionModel findAppVersion(String packageName) {
        AppModel app = storeData.getAppByPackageName(packageName);
        if (app == null) {
            return null;
        }

        return app.getVersion("RELEASE");
    }

    private boolean isInstalledAppsOnly() {
        return kioskConfig.isShowInstalledAppsOnly();
    }

    /**
     * Starts the store load without waiting; the result arrives through the Listener callbacks.
     * The flag passed to enqueue is true only when the device is online and the cached data is not
     * fresh. For example, it is true when online with data 90 s old against a 60 s interval. The
     * local storeData only feeds this decision; it does not set the field.
     */
    private void loadStoreApps() {
        Logger2.debug("Load store apps");
        stopwatch.start();

        // - Trigger initial store load
        StoreData storeData = storeDataLoader.getStoreDataOrNew();
        long refreshInterval = kioskConfig.getAppStoreRefreshInterval();
        boolean isOnline = sessionManager.isOnline();
        boolean forceRequest = !isOnline || isStoreDataFresh(storeData, refreshInterval);

        // Both callbacks take this task off the loader again with remove(this) once loading ends.
        storeDataLoader.addPending(this);
        storeDataLoader.enqueue(this, !forceRequest);
    }

    /**
     * A creation date of Long.MIN_VALUE counts as not fresh. Otherwise the comparison is
     * inclusive, so an age equal to the interval still counts as fresh.
     */
    private boolean isStoreDataFresh(StoreData storeData, long refreshInterval) {
        if (storeData.getCreationDate() == Long.MIN_VALUE) {
            return false;
        }

        long creationAge = TimeDiff.millisBetween(System.currentTimeMillis(), storeData.getCreationDate());
        return creationAge <= refreshInterval;
    }

    private void addLocatedEntry(List<KioskEntry> entries, AppIdentifier locator) {
        // A non-null PackageInfo means the package is installed. Otherwise the store entry for the
        // package is used, if the store has one.
        PackageInfo packageInfo = PackageUtils.getPackageInfoOrNull(locator.getPackageName());
        if (packageInfo != null) {
            addInstalledAppEntry(entries, locator, packageInfo);
        } else {
            addUninstalledAppEntry(entries, locator);
        }
    }

    /**
     * Turns components into entries in their given order. A new folder starts whenever a non-null
     * category differs from the previous one, and apps go into that folder until a null category
     * ends it. With categories X, X, null, X, the first two apps share one folder, the third is
     * top-level, and the fourth opens a second X folder. An empty collection leaves entries
     * unchanged.
     */
    private void addComponentEntries(List<KioskEntry> entries, Collection<Component> components, String contentHash) {
        if (components.size() == 0) {
            Logger2.debug("Zero components to add to kiosk");
            return;
        }

        Logger2.debug("Add components to entries");

        String lastCategory = null;
        KioskEntries lastFolderEntries = null;
        for (Component component : components) {
            String categoryName = component.getCategoryName();
            if (categoryName != null && !categoryName.equals(lastCategory)) {
                lastFolderEntries = new KioskEntries(new ArrayList<KioskEntry>(), contentHash);

                // The folder entry is added while its KioskEntries list is still empty; later
                // iterations append to lastFolderEntries.getEntries().
                Intent intent = new Intent(context, KioskFolderActivity.class);
                intent.putExtra("com.misalia.relution.ui.activities.KioskFolderActivity.EXTRA_NAME", categoryName);
                intent.putExtra("com.misalia.relution.ui.activities.KioskFolderActivity.EXTRA_ENTRIES", lastFolderEntries);
                entries.add(new FolderKioskEntry(intent, categoryName, lastFolderEntries));

                lastCategory = categoryName;
            } else if (categoryName == null && lastFolderEntries != null) {
                lastCategory = null;
                lastFolderEntries = null;
            }

            List<KioskEntry> appEntries = lastFolderEntries != null
                    ? (lastFolderEntries.getEntries())
                    : entries;

            Logger2.verbose("- Add '%s' to entries", component);
            addLocatedEntry(appEntries, component.getLocator());
        }
    }

    /**
     * Inserted at index 0. execute calls this before addDebugEntries, which then pushes the
     * compliance entry to index 2.
     */
    private void addComplianceEntry(List<KioskEntry> entries) {
        AppIdentifier locator = new AppIdentifier(context, ComplianceActivity.class);

        Intent complianceIntent = new Intent(context, ComplianceActivity.class);
        entries.add(0, new AppKioskEntry(complianceIntent, locator.getFullName()));
    }

    /**
     * Store components get Integer.MAX_VALUE as sort order, as managed apps do, while enabled apps
     * use their list positions 0, 1, 2 and so on. Versions with an empty package name are skipped.
     */
    private void addStoreComponent(List<Component> components, AppVersionModel appVersion) {
        String packageName = appVersion.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        AppIdentifier locator = new AppIdentifier(packageName);
        String name = appVersion.getName().toString();
        String categoryName = findCategoryName(locator);

        addComponent(components, new Component(locator, Integer.MAX_VALUE, name, categoryName));
    }

    /**
     * Duplicates are found with List.contains, which means a linear scan using Component.equals.
     */
    private void addComponent(List<Component> components, Component candidate) {
        if (!components.contains(candidate)) {
            Logger2.verbose("- Add '%s' to components", candidate);
            components.add(candidate);
        }
    }

    /**
     * Both entries go to the front, config at index 0 and action at index 1, ahead of every other
     * entry including the compliance entry.
     */
    private void addDebugEntries(List<KioskEntry> entries) {
        Intent configIntent = new Intent(context, KioskConfigActivity.class);
        Intent kioskIntent = new Intent(context, KioskActivity.class);
        kioskIntent.setAction("com.misalia.relution.push.ACTION_ACTION");
        KioskEntry configEntry = new BasicKioskEntry(configIntent, string.entry_device_config, DrawableRes.ICON_CONFIG);
        KioskEntry actionEntry = new BasicKioskEntry(kioskIntent, string.entry_device_action, DrawableRes.ICON_ACTION);
        entries.add(0, configEntry);
        entries.add(1, actionEntry);
    }

    /**
     * Unless only installed apps are shown, a native store release with a higher version code than
     * the installed package gets a store entry instead of a launch entry. Packages without a
     * launch intent produce no entry at all.
     */
    private void addInstalledAppEntry(List<KioskEntry> entries, AppIdentifier locator, PackageInfo packageInfo) {
        if (!isInstalledAppsOnly()) {
            AppVersionModel appVersion = findAppVersion(locator.getPackageName());

            if (appVersion != null
                    && Objects.equals(appVersion.getType(), "NATIVE")
                    && appVersion.getVersionCode() > packageInfo.versionCode
                    ) {
                Logger2.verbose("  - update available");
                addStoreAppEntry(entries, appVersion);
                return;
            }
        }

        Intent intent = PackageUtils.getLaunchIntent(locator);
        if (intent == null) {
            Logger2.warn("  - no launch intent, ignore");
        } else {
            AppKioskEntry entry = new AppKioskEntry(intent, locator.getFullName());
            Logger2.verbose("  - as installed app");
            entries.add(entry);
        }
    }

    /**
     * Runs only when the configuration shows managed apps. It adds the packages returned by
     * getAppsByStatus(1), each labelled from its installed package.
     */
    private void addManagedAppComponents(KioskConfigurationService kioskPolicy, ArrayList<Component> components) {
        if (!kioskPolicy.isShowManagedApps()) {
            return;
        }

        Logger2.debug("Add managed apps to kiosk components");
        List<ManagedApp> managedApps = deviceManager.getAppsByStatus(1);
        components.ensureCapacity(components.size() + managedApps.size());
        for (ManagedApp managedApp : managedApps) {
            addEnabledApp(components, Integer.MAX_VALUE, managedApp.getPackageName());
        }
    }

    /** Adds components from all sources that are not yet in the list. */
    private void collectComponents(KioskConfigurationService kioskPolicy, ArrayList<Component> components) {
        ArrayList<Component> candidates = new ArrayList<>();
        addAllComponents(kioskPolicy, candidates);

        components.ensureCapacity(components.size() + candidates.size());
        // Force uniqueness with a list instead of a set
        for (Component candidate : candidates) {
            if (!components.contains(candidate)) {
                components.add(candidate);
            }
        }
    }

    /**
     * Store release apps are gathered before managed apps, so when a managed component equals a
     * store one, addComponent keeps the store component.
     */
    void addAllComponents(KioskConfigurationService kioskPolicy, ArrayList<Component> components) {
        addStoreAppComponents(kioskPolicy, components);
        addManagedAppComponents(kioskPolicy, components);
    }

    private void addUninstalledAppEntry(List<KioskEntry> entries, AppIdentifier locator) {
        AppVersionModel appVersion = findAppVersion(locator.getPackageName());
        addStoreAppEntry(entries, appVersion);
    }

    /**
     * No entry is added when the version is null, when only installed apps are shown, or when the
     * type is not "NATIVE". refresh() runs before getInstallStatus reads the installation state
     * and file. The intent opens KioskActivity and carries the app and version UUIDs.
     */
    private void addStoreAppEntry(List<KioskEntry> entries, AppVersionModel appVersion) {
        boolean isInstalledApps = isInstalledAppsOnly();
        if (appVersion == null || isInstalledApps) {
            Logger2.debug("  - %s, ignore", isInstalledApps ? "installed apps only" : "not available in store");
            return;
        }

        if (!Objects.equals(appVersion.getType(), "NATIVE")) {
            Logger2.debug("  - %s is not native, ignore", appVersion);
            return;
        }

        appVersion.refresh();
        int installIcon = getInstallStatus(appVersion);

        Intent intent = new Intent(context, KioskActivity.class);
        intent.setAction("com.misalia.relution.model.constants.ACTION_OPEN");
        intent.putExtra("com.misalia.relution.constants.EXTRA_APP_UUID", appVersion.getAppUuid());
        intent.putExtra("com.misalia.relution.constants.EXTRA_VERSION_UUID", appVersion.getUuid());

        KioskEntry entry = new StoreKioskEntry(intent, appVersion);
        Logger2.verbose("  - as store app");
        entry.setOverlayIconResource(installIcon);
        entries.add(entry);
    }

    private void addStoreAppComponents(KioskConfigurationService kioskPolicy, ArrayList<Component> components) {
        if (!kioskPolicy.isEnableAppStoreApps()) {
            return;
        }

        Logger2.debug("Add store apps to kiosk components");
        Versions appVersions = storeData.getReleaseList();
        components.ensureCapacity(components.size() + appVersions.size());
        for (AppVersionModel appVersion : appVersions) {
            addStoreComponent(components, appVersion);
        }
    }

    /**
     * Returns a category only when grouping by category is on, and then only the first store
     * category of the package. A null result leaves the app at top level in addComponentEntries.
     */
    private String findCategoryName(AppIdentifier locator) {
        if (!kioskConfig.isGroupByCategory()) {
            return null;
        }

        AppModel appModel = storeData.getAppByPackageName(locator.getPackageName());
        if (appModel != null && !appModel.getCategories().isEmpty()) {
            return appModel.getCategories().get(0).getName().toString();
        }

        return null;
    }

    /**
     * Empty package names are ignored. The label comes from the installed package and the category
     * from the store data.
     */
    void addEnabledApp(List<Component> components, int sortOrder, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        AppIdentifier locator = new AppIdentifier(packageName);
        String name = PackageUtils.getComponentLabel(locator);
        String categoryName = findCategoryName(locator);

        addComponent(components, new Component(locator, sortOrder, name, categoryName));
    }

    /**
     * sortOrder advances for every configured entry, including skipped empty ones. For example,
     * ["a", "", "b"] gives a the order 0 and b the order 2.
     */
    private ArrayList<Component> collectEnabledApps(KioskConfigurationService kioskPolicy) {
        // Add enabled apps, the order is given by the position in the list
        Logger2.debug("Add enabled apps to kiosk components");
        List<String> enabledApps = kioskPolicy.getEnabledApps();
        ArrayList<Component> components = new ArrayList<>(enabledApps.size());
        int sortOrder = 0;
        for (String enabledApp : enabledApps) {
            addEnabledApp(components, sortOrder, enabledApp);
            ++sortOrder;
        }

        return components;
    }

    /**
     * Components exist only when the policy is non-null, enabled and in kiosk mode. Otherwise the
     * empty list leaves execute with only the compliance and debug entries.
     */
    private List<Component> buildComponentList(KioskConfigurationService kioskPolicy) {
        if (kioskPolicy != null && kioskPolicy.isEnabled() && kioskPolicy.isEnableKioskMode()) {
            ArrayList<Component> components = collectEnabledApps(kioskPolicy);
            collectComponents(kioskPolicy, components);

            Collections.sort(components);
            return components;
        } else {
            Logger2.debug("Kiosk policy is inactive");
            return java.util.Collections.emptyList();
        }
    }

    @Override
    public void onCleared(StoreApplicationManager storeDataLoader) {
        Logger2.verbose("Loading store apps\u2026");
    }

    @Override
    public void onError(StoreApplicationManager storeDataLoader, Throwable throwable) {
        // IllegalAccessException is logged as a warning with its message only; any other error is
        // logged together with the exception.
        if (throwable instanceof IllegalAccessException) {
            Logger2.warn("Failed to load store data after %,d ms: %s", stopwatch.getElapsedMillis(), throwable.getMessage());
        } else {
            Logger2.logException(throwable, "Failed to load store data after %,d ms", stopwatch.getElapsedMillis());
        }

        // Falls back to the data the loader already holds, or a new StoreData, so execute
        // continues after a failed load instead of blocking.
        storeDataLoader.remove(this);
        storeData = storeDataLoader.getStoreDataOrNew();
        storeLoadedLatch.countDown();
    }

    @Override
    public void onStoreLoaded(StoreApplicationManager storeDataLoader, StoreData storeData) {
        Logger2.debug("Store apps loaded after %,d ms (source: %s, age: %s)",
                stopwatch.getElapsedMillis(),
                storeData.getSource(),
                DateFormatter.formatDate(storeData.getCreationDate())
        );

        // The loaded data replaces the field before the latch is released, so execute reads this
        // object.
        storeDataLoader.remove(this);
        this.storeData = storeData;
        storeLoadedLatch.countDown();
    }

    @Override
    protected TaskResult execute() throws InterruptedException {
        loadStoreApps();

        // Wait for store data to be loaded
        storeLoadedLatch.await();

        // Generate hash of current content
        String contentHash = PushData.createHash(storeData.getApps());

        // Build component list from settings
        List<Component> componentList = buildComponentList(kioskConfig);

        // Create entries for all components in the list
        ArrayList<KioskEntry> entries = new ArrayList<>(componentList.size());
        // The same contentHash is stored in every folder's KioskEntries and in the resulting
        // KioskData.
        addComponentEntries(entries, componentList, contentHash);

        // For not compliant devices add check entry
        if (!compliant) {
            addComplianceEntry(entries);
        }
        // Device info and action entries only show up in debug mode
        if (User.isAllowedToDebug()) {
            addDebugEntries(entries);
        }

        return TaskResult.succeededWith(new KioskData(entries, contentHash, storeData));
    }

}
