package com.misalia.relution;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.work.Configuration;

import app.action2.AppWorkerFactory;
import app.events.AppEvent;
import app.mdm.policy.ServerVersion;
import app.packages.Slf4jTree;
import app.policy.CrashReporter;
import app.request.RelutionRequest;

import com.android.volley.VolleyError;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.misalia.net.PersistentCookieStore;
import com.misalia.threading.TaskScheduler;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.license.EnterpriseLicenseManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import javax.inject.Inject;

import logging.Logger2;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * The application: holds the dependency graph, the shared preferences, the HTTP session (cookies)
 * and the device-admin and Knox state that the policies and screens check.
 *
 * Knox: the enterprise APIs are usable only while the Knox licence manager reports an active
 * licence activation (isLicenseValid()); there is no other way to make the licence valid.
 */
public class MdmApplication extends Application implements HasAndroidInjector, Configuration.Provider {

    /**
     * The agent's licence keys are not part of the sources. The licence server refuses any key it
     * does not know, so activation fails with these.
     */
    private static final String KNOX_LICENSE_KEY = "";
    private static final String BACK_COMPAT_LICENSE_KEY = "";

    /**
     * Where MdmDeviceAdminReceiver keeps the error code of the last licence status broadcast of
     * the licence manager; 0 (no error) means the licence was activated.
     */
    private static final String PREFS_LICENSE_STATUS = "com.misalia.relution.receiver.MdmDeviceAdminReceiver";
    private static final String PREFS_LICENSE_ERROR_CODE = "errorCode";
    private static final int LICENSE_ERROR_NONE = 0;

    private static final String PREFS_LAST_SERVER_CONTACT = "com.misalia.relution.MdmApplication.lastServerContact";
    private static final String PREFS_ANALYTICS_ENABLED = "prefs_analytics_enabled";

    private static MdmApplication instance;

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    @Inject
    CrashReporter crashReporter;

    /**
     * Creates the workers with their dependencies; WorkManager initializes itself on first use
     * with the configuration below.
     */
    @Inject
    AppWorkerFactory workerFactory;

    /**
     * The dependency graph; onCreate builds it first of all.
     */
    private ApplicationComponent component;

    private CookieManager cookieManager;

    private Gson prettyGson;

    /**
     * The server's version as last reported.
     */
    private ServerVersion runtimeProfile = ServerVersion.LEGACY;

    public MdmApplication() {
        // Set at construction, so content providers (created before onCreate) can reach it.
        instance = this;
    }

    public static MdmApplication getInstance() {
        return instance;
    }

    /**
     * Builds the graph before the content providers are created (they start before onCreate and
     * are injected through the application's injector).
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        component = DaggerApplicationComponent.create(this);
        component.inject(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (component == null) {
            component = DaggerApplicationComponent.create(this);
            component.inject(this);
        }
        FirebaseApp.initializeApp(this);
        crashReporter.configureLogback();
        Logger2.plant(new Slf4jTree(crashReporter.getLogger()));
        // The HTTP stack (HttpURLConnection) keeps the session cookie in a store that survives a
        // restart.
        cookieManager = new CookieManager(new PersistentCookieStore(this, getGson()), CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    // region graph

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setWorkerFactory(workerFactory).build();
    }

    public ApplicationComponent getComponent() {
        return component;
    }

    public ApplicationComponent getApplicationComponent() {
        return component;
    }

    public ApplicationComponent getDatabase() {
        return component;
    }

    public Gson getGson() {
        return component.getGson();
    }

    /**
     * The shared gson with indented output, for logs and debug screens.
     */
    public synchronized Gson getPrettyGson() {
        if (prettyGson == null) {
            prettyGson = getGson().newBuilder().setPrettyPrinting().create();
        }
        return prettyGson;
    }

    public TaskScheduler getPolicyQueue() {
        return component.getPolicyQueue();
    }

    public TaskScheduler getTaskQueue() {
        return component.getMdmQueue();
    }

    // endregion

    // region preferences

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public static SharedPreferences.Editor getPreferencesEditor() {
        return getEditor();
    }

    // endregion

    // region session

    /**
     * Drops the HTTP session: the next request has to log in again.
     */
    public void resetSession() {
        if (cookieManager != null) {
            cookieManager.getCookieStore().removeAll();
        }
    }

    /**
     * Logs out on the server, then drops the local session once the server has answered, so the
     * logout request still carries the session. The callback gets the server's answer; it may be
     * null.
     */
    public void logOut(RelutionRequest.ResponseCallback callback) {
        RelutionRequest request = component.getRequestFactory().logout(new RelutionRequest.ResponseCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                resetSession();
                if (callback != null) callback.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                resetSession();
                if (callback != null) callback.onErrorResponse(error);
            }
        });
        component.getRequestQueue().add(request);
    }

    /**
     * Tells the app's screens and services that the user has logged out.
     */
    public void sendLogOutBroadcast() {
        AppEvent.postLogout();
    }

    public void recordServerContact() {
        getEditor().putLong(PREFS_LAST_SERVER_CONTACT, System.currentTimeMillis()).apply();
    }

    /**
     * @return the time of the last server response (ms since the epoch), 0 if none yet
     */
    public long getLastServerContact() {
        return getPreferences().getLong(PREFS_LAST_SERVER_CONTACT, 0L);
    }

    public void setRuntimeProfile(ServerVersion serverVersion) {
        this.runtimeProfile = serverVersion;
    }

    /**
     * Records that the user has not agreed to usage analytics.
     */
    public void disableAnalytics() {
        getEditor().putBoolean(PREFS_ANALYTICS_ENABLED, false).apply();
    }

    // endregion

    // region device

    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    /**
     * Wipes the device (factory reset); needs an active device admin.
     *
     * @return false if the device admin is not active or the wipe was refused
     */
    public boolean wipeDevice() {
        if (!hasDeviceAdmin()) {
            return false;
        }
        try {
            getDevicePolicyManager().wipeData(0);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * @return whether the app is signed with the platform key
     */
    public static boolean isSystemSigned() {
        PackageManager packageManager = instance.getPackageManager();
        return packageManager.checkSignatures("android", instance.getPackageName()) == PackageManager.SIGNATURE_MATCH;
    }

    // endregion

    // region device admin

    public static DevicePolicyManager getDevicePolicyManager() {
        return (DevicePolicyManager) instance.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public ComponentName getAdminComponent() {
        return new ComponentName(this, "com.misalia.relution.receiver.MdmDeviceAdminReceiver");
    }

    public static DeviceAdmin getDeviceAdmin() {
        return new DeviceAdmin(instance.getAdminComponent());
    }

    public static boolean hasDeviceAdmin() {
        return getDeviceAdmin().isActive();
    }

    public static boolean isDeviceAdmin() {
        return hasDeviceAdmin();
    }

    public static boolean isDeviceAdminActive() {
        return hasDeviceAdmin();
    }

    /**
     * @return whether the enterprise policies can be used: a valid Knox licence and an active
     *         device admin
     */
    public static boolean isAdminEnabled() {
        return isEnterpriseReady();
    }

    /**
     * @return whether the app is a system app holding the device admin
     */
    public static boolean isSystemAdmin() {
        return isSystemSigned() && hasDeviceAdmin();
    }

    /**
     * @return whether the app holds every right it can get: the device admin and, on a Knox
     *         device, the enterprise licence
     */
    public static boolean hasAccessPolicy() {
        return hasDeviceAdmin() && (isEnterpriseReady() || !hasEnterpriseLicense());
    }

    /**
     * Asks the user to activate the device admin.
     */
    public static void activateDeviceAdmin(Context context) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, instance.getAdminComponent());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void requestDeviceAdmin(Context context) {
        activateDeviceAdmin(context);
    }

    // endregion

    // region Knox

    /**
     * @return the Knox device manager, null if the device has no Knox
     */
    public static EnterpriseDeviceManager getEnterpriseDeviceManager() {
        try {
            return EnterpriseDeviceManager.getInstance(instance);
        } catch (RuntimeException | NoClassDefFoundError e) {
            return null;
        }
    }

    public static boolean isKnoxAvailable() {
        return getEnterpriseDeviceManager() != null;
    }

    /**
     * @return whether the device takes an enterprise (Knox) licence
     */
    public static boolean hasEnterpriseLicense() {
        return isKnoxAvailable();
    }

    /**
     * @return whether the Knox licence manager has reported the licence as activated: its last
     *         licence status broadcast carried no error
     */
    public static boolean isLicenseValid() {
        SharedPreferences status = instance.getSharedPreferences(PREFS_LICENSE_STATUS, Context.MODE_PRIVATE);
        return status.getInt(PREFS_LICENSE_ERROR_CODE, Integer.MIN_VALUE) == LICENSE_ERROR_NONE;
    }

    public static boolean isEnterpriseLicenseAccepted() {
        return isLicenseValid();
    }

    /**
     * @return whether the device is managed through Knox: Knox with a valid licence
     */
    public static boolean isManaged() {
        return hasEnterpriseLicense() && isLicenseValid();
    }

    /**
     * @return whether the Knox enterprise APIs can be used: a managed device with an active device
     *         admin
     */
    public static boolean isEnterpriseReady() {
        return isManaged() && hasDeviceAdmin();
    }

    /**
     * Asks the Knox licence manager to activate the licence; the result arrives as a licence status
     * broadcast (see MdmDeviceAdminReceiver).
     *
     * @param force activate even if the licence is valid already
     */
    public static void activateKnoxLicense(boolean force) {
        if (!isKnoxAvailable() || (!force && isLicenseValid())) {
            return;
        }
        KnoxEnterpriseLicenseManager.getInstance(instance).activateLicense(KNOX_LICENSE_KEY);
    }

    /**
     * Asks the enterprise licence manager to activate the backwards-compatible licence, which the
     * older Knox APIs need besides the Knox licence.
     *
     * @param force activate even if the Knox licence is not valid
     */
    public static void activateBackCompatLicense(boolean force) {
        if (!isKnoxAvailable() || (!force && !isLicenseValid())) {
            return;
        }
        EnterpriseLicenseManager.getInstance(instance).activateLicense(BACK_COMPAT_LICENSE_KEY);
    }

    // endregion

    /**
     * The app's device admin (MdmDeviceAdminReceiver).
     */
    public static class DeviceAdmin {

        private final ComponentName componentName;

        public DeviceAdmin(ComponentName componentName) {
            this.componentName = componentName;
        }

        public ComponentName getComponentName() {
            return componentName;
        }

        public boolean isActive() {
            DevicePolicyManager manager = getDevicePolicyManager();
            return manager != null && manager.isAdminActive(componentName);
        }
    }
}
