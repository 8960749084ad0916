/*
 * Runs the migration flow from a MigrationInfo parcel in the launching intent. On the first resume
 * where that parcel is valid, it points the request factory at the parcel's server URL, writes
 * session and credential preferences, calls wipe on the SecurityStorage and persists the info
 * itself. onCreate builds the pager pages from the same intent extra and the current runtime
 * permission state, always ending with the migration page. A DataStateReceiver for connectivity
 * and Wi-Fi changes is registered only between onResume and onPause.
 */
package com.misalia.relution.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.MigrationInfo;
import com.misalia.relution.receiver.DataStateReceiver;

import javax.inject.Inject;


import app.auth.SecurityListener;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.color.DisplayUtils;
import app.enrollment.LocationPermissionFragment;
import app.enrollment.MigrationFragment;
import app.enrollment.MigrationSummaryFragment;
import app.enrollment.PostNotificationsPermissionScreen;
import app.enrollment.OverlayPermissionFragment;
import app.enrollment.PermissionRequestFragment;
import app.enrollment.PhoneStatePermissionFragment;
import base.PagedActivity;
import app.kiosk3.ListenerPagerAdapter;
import app.kiosk3.MigrationPagerAdapter;
import app.layout.PagerTabsBinding;
import logging.Logger2;
import app.policy.SettingsStore;
import app.res.LayoutRes;
import ui.widget.TabPagerHandler;

public class MigrationActivity extends PagedActivity
{
    /**
     * Serves both as the intent extra key for the MigrationInfo parcel and as the name of the
     * preferences file the info is persisted to.
     */
    private static final String MIGRATION_INFO = "com.misalia.relution.model.entities.MigrationInfo";

    @Inject
    SecurityStorage deviceEnroller;
    @Inject
    SettingsStore migrationCoordinator;
    @Inject
    DataStateReceiver dataStateReceiver;
    @Inject
    Context context;
    @Inject
    RelutionRequestFactory serverConfig;
    @Inject
    SecurityListener settingsStore;

    /**
     * Guards applyMigrationInfo so its writes happen once per instance. The flag is not saved in
     * instance state, so a recreated activity runs the steps again on its next resume.
     */
    private boolean migrated = false;

    private boolean hasMigrationInfo()
    {
        return MigrationInfo.isValid(getIntent().getParcelableExtra(MIGRATION_INFO));
    }

    /**
     * Called from every onResume; after one successful run the early return turns later resumes
     * into no-ops.
     */
    private void applyMigrationInfo()
    {
        // perform the migration only once
        if (migrated) {
            return;
        }

        MigrationInfo migrationInfo = getIntent().getParcelableExtra(MIGRATION_INFO);

        // An absent or invalid parcel leaves migrated false, so the check repeats on each resume.
        if (!MigrationInfo.isValid(migrationInfo)) {
            return;
        }

        // The steps run in this order and migrated is set only after all of them. The preference
        // edits use apply(), which updates memory at once and writes to disk in the background.
        serverConfig.setBaseUrl(migrationInfo.getServerUrl());
        saveSession(migrationInfo);
        saveCredentials(migrationInfo);
        deviceEnroller.wipe();
        persistMigrationInfo(migrationInfo);

        migrated = true;
    }

    private void saveCredentials(MigrationInfo migrationInfo)
    {
        Logger2.d("Initialize credentials from migration info");
        // Stores server URL, username and password under fixed key names in a private preferences
        // file, overwriting any values already there.
        SharedPreferences.Editor credentialsEditor = context.getSharedPreferences("com.misalia.relution.model.security.Credentials", Context.MODE_PRIVATE).edit();
        credentialsEditor.putString("com.misalia.relution.model.security.Credentials.mServerUrl", migrationInfo.getServerUrl());
        credentialsEditor.putString("com.misalia.relution.model.security.Credentials.mUsername", migrationInfo.getUsername());
        credentialsEditor.putString("com.misalia.relution.model.security.Credentials.mPassword", migrationInfo.getPassword());
        credentialsEditor.apply();
    }

    private void saveSession(MigrationInfo migrationInfo)
    {
        Logger2.d("Initialize session from migration info");
        // Follows the same pattern as saveCredentials, for the server URL, the user and device
        // identifiers and the device token fields.
        SharedPreferences.Editor credentialsEditor = context.getSharedPreferences("com.misalia.relution.model.security.Session", Context.MODE_PRIVATE).edit();
        credentialsEditor.putString("com.misalia.relution.model.security.Session.mServerUrl", migrationInfo.getServerUrl());
        credentialsEditor.putString("com.misalia.relution.model.security.Session.mUserUuid", migrationInfo.getUserUuid());
        credentialsEditor.putString("com.misalia.relution.model.security.Session.mDeviceUuid", migrationInfo.getDeviceUuid());
        credentialsEditor.putString("com.misalia.relution.model.security.Session.mDeviceToken", migrationInfo.getDeviceToken());
        credentialsEditor.putString("com.misalia.relution.model.security.Session.mDeviceTokenId", migrationInfo.getDeviceTokenId());
        credentialsEditor.apply();
    }

    /**
     * True only when device admin is present and the device is either enterprise-ready or
     * unlicensed. For example admin present, not ready and licensed gives false, which adds the
     * permission request page in onCreate.
     */
    private boolean isCompatibilityNeeded()
    {
        return MdmApplication.hasDeviceAdmin() && (MdmApplication.isEnterpriseReady() || !MdmApplication.hasEnterpriseLicense());
    }

    private void persistMigrationInfo(MigrationInfo migrationInfo)
    {
        Logger2.d("Persist migration info");
        // The MigrationInfo writes its own fields into the editor, and the file name reuses
        // MIGRATION_INFO.
        SharedPreferences.Editor storage = context.getSharedPreferences(MIGRATION_INFO, Context.MODE_PRIVATE).edit();
        migrationInfo.writeToEditor(storage);
        storage.apply();
    }

    @Override
    protected ListenerPagerAdapter createPagerAdapter()
    {
        // The adapter gets the raw extra, which may be null or invalid when no migration data was
        // passed.
        MigrationInfo migrationInfo = getIntent().getParcelableExtra(MIGRATION_INFO);
        MigrationPagerAdapter adapter = new MigrationPagerAdapter(this);
        adapter.setListener(this);
        adapter.setMigrationInfo(migrationInfo);
        return adapter;
    }

    @Override
    protected void onEnrollmentFinished()
    {
        Logger2.d("Finalize enrollment");

        completeEnrollment();

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        PagerTabsBinding binding = PagerTabsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Size-layout values below 3 lock the screen to portrait; larger values follow the sensor.
        if (DisplayUtils.getScreenSizeLayout() < 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // Pages appear in the order they are added: summary, permission request, one page per
        // runtime permission still denied, and the migration page last. Without migration info
        // only the migration page is added.
        if (hasMigrationInfo()) {
            addPage(MigrationSummaryFragment.class, LayoutRes.page_migration_summary, 0);
        }
        if (hasMigrationInfo() && !isCompatibilityNeeded()) {
            addPage(PermissionRequestFragment.class, LayoutRes.page_permission_request, 0);
        }
        if (hasMigrationInfo() && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            addPage(PostNotificationsPermissionScreen.class, 0, 0);
        }
        if (hasMigrationInfo() && ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_DENIED) {
            addPage(OverlayPermissionFragment.class, 1, 0);
        }
        if (hasMigrationInfo() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            addPage(LocationPermissionFragment.class, 2, 0);
        }
        if (hasMigrationInfo() && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            addPage(PhoneStatePermissionFragment.class, 3, 0);
        }
        addPage(MigrationFragment.class, LayoutRes.page_migration, 0);
        setupPager(binding.pager);
        binding.tabs.addOnTabSelectedListener(createTabContent());
        binding.tabs.setupWithViewPager(binding.pager);
        // Runs after setupWithViewPager has created the tabs, so the tabs show the position but
        // cannot be used to jump between pages.
        TabPagerHandler.disableTabClicks(binding.tabs);
    }

    @Override
    protected void onPause()
    {
        // Unregisters the receiver registered in onResume. The two calls must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(dataStateReceiver);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Migration runs before the receiver is registered, so connectivity callbacks arrive after
        // the new server URL and session are in place.
        applyMigrationInfo();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        registerReceiver(dataStateReceiver, filter);
    }
}
