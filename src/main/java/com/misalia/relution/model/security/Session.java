/*
 * Keeps the app's session state and mirrors it in a private SharedPreferences file named after the
 * class. That state covers the server URL and version, session and user ids, user, organization,
 * roles, device enrollment data, locale and refresh time. Both constructors read every stored
 * value back. Server responses are folded in by the package-private update and apply methods,
 * which only change memory; save() writes the snapshot, and only setSessionId, setDevice and
 * withdrawSession call it themselves. Most accessors lock on the instance, but several plain
 * setters do not.
 */
package com.misalia.relution.model.security;

import app.auth.Credentials;
import app.auth.CredentialsStore;
import app.mdm.policy.ServerVersion;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.OpenEnrollment;
import com.misalia.relution.model.entities.Organization;
import com.misalia.relution.model.entities.User;
import com.misalia.relution.model.entities.UserRole;
import com.misalia.relution.model.entities.eas.LocaleModel;
import com.misalia.relution.model.entities.mdm.DeviceModel;
import com.misalia.relution.net.responses.LocaleResponse;
import com.misalia.relution.net.responses.OpenEnrollmentResponse;
import com.misalia.relution.net.responses.SessionResponse;

import logging.Logger2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * This class is used as container for the snapshot of an app session state,
 * persisted in the shared preferences.
 */
public class Session {

    private static final String SETTING_SERVER_URL = "com.misalia.relution.model.security.Session.mServerUrl";
    private static final String SETTING_SERVER_VERSION = "com.misalia.relution.model.security.Session.mServerVersion";
    private static final String SETTING_USER_UUID = "com.misalia.relution.model.security.Session.mUserUuid";
    private static final String SETTING_SESSION_ID = "com.misalia.relution.model.security.Session.mSessionId";
    private static final String SETTING_DEVICE_UUID = "com.misalia.relution.model.security.Session.mDeviceUuid";
    private static final String SETTING_DEVICE_TOKEN = "com.misalia.relution.model.security.Session.mDeviceToken";
    private static final String SETTING_DEVICE_TOKEN_ID = "com.misalia.relution.model.security.Session.mDeviceTokenId";
    private static final String SETTING_ENROLLMENT_UUID = "com.misalia.relution.model.security.Session.mEnrollmentUuid";
    private static final String SETTING_HAS_OPEN_ENROLLMENT = "com.misalia.relution.model.security.Session.mHasOpenEnrollment";
    private static final String SETTING_APP_SECRET = "com.misalia.relution.model.security.Session.mAppSecret";
    private static final String SETTING_LOCALE = "com.misalia.relution.model.security.Session.mLocale";
    private static final String SETTING_USER = "com.misalia.relution.model.security.Session.mUser";
    private static final String SETTING_ORGANIZATION = "com.misalia.relution.model.security.Session.mOrganization";
    private static final String SETTING_ROLES = "com.misalia.relution.model.security.Session.mRoles";
    private static final String SETTING_LAST_UPDATED = "com.misalia.relution.model.security.Session.mLastUpdated";
    private static final String SETTING_FIRST_LOGIN = "com.misalia.relution.model.security.Session.mIsFirstLogin";

    /**
     * Parsed from serverVersion on the first getApiVersion call and kept from then on.
     */
    private ServerVersion apiVersion;

    /**
     * Boxed so that null can mean "not known yet"; isOffline then derives it again from the stored
     * credentials.
     */
    private Boolean offline;

    private String deviceToken;

    private String deviceTokenId;

    private String deviceUuid;

    private String appSecret;

    /**
     * Language and country joined by an underscore, e.g. "de_DE"; loadFromPreferences replaces
     * this initial value.
     */
    private String locale = defaultLocale();

    private String enrollmentUuid;

    private boolean openEnrollment;

    private boolean ready;

    private Organization organization;

    /**
     * Keyed by role UUID. After readRoles the values are whatever Gson builds for a plain
     * Map.class, not UserRole objects, so only the keys are dependable, and hasRole uses only
     * them.
     */
    private final Map roles = new HashMap<>();

    private String serverUrl;

    private String serverVersion;

    private User user;

    private String userUuid;

    private String sessionId;

    private boolean firstLogin;

    /**
     * Long.MIN_VALUE marks a session that was never refreshed; isUpdatedWithin tests for exactly
     * this value.
     */
    private long lastUpdated = Long.MIN_VALUE;

    /**
     * Not written by save(), so every new Session starts unrefreshed until markRefreshed runs.
     */
    private transient boolean refreshed;

    private final CredentialsStore settings;

    /**
     * Stored values are loaded first, then serverUrl and offline are overwritten from the given
     * credentials; those two changes stay in memory until save() runs.
     */
    public Session(Credentials credentials, CredentialsStore settings) {
        this.settings = settings;
        loadFromPreferences();

        serverUrl = credentials.getServerUrl();

        // update offline status
        offline = !credentials.isInvalid();
    }

    public Session(CredentialsStore settings) {
        this.settings = settings;
        loadFromPreferences();
    }

    /**
     * Missing keys fall back to null strings, the device locale, Long.MIN_VALUE for lastUpdated
     * and true for firstLogin.
     */
    private void loadFromPreferences() {
        SharedPreferences pref = getPreferences();
        Gson gson = MdmApplication.getInstance().getGson();

        serverUrl = pref.getString(SETTING_SERVER_URL, null);
        serverVersion = pref.getString(SETTING_SERVER_VERSION, null);
        userUuid = pref.getString(SETTING_USER_UUID, null);
        sessionId = pref.getString(SETTING_SESSION_ID, null);

        // update offline status
        offline = !settings.load().isInvalid();
        deviceUuid = pref.getString(SETTING_DEVICE_UUID, null);
        deviceToken = pref.getString(SETTING_DEVICE_TOKEN, null);
        deviceTokenId = pref.getString(SETTING_DEVICE_TOKEN_ID, null);
        enrollmentUuid = pref.getString(SETTING_ENROLLMENT_UUID, null);
        appSecret = pref.getString(SETTING_APP_SECRET, null);

        locale = pref.getString(SETTING_LOCALE, defaultLocale());

        // A null user, organization or roles map is saved by Gson as the text "null", which Gson
        // reads back as null rather than failing.
        readUser(gson, pref.getString(SETTING_USER, null));

        readOrganization(gson, pref.getString(SETTING_ORGANIZATION, null));

        readRoles(gson, pref.getString(SETTING_ROLES, null));

        lastUpdated = pref.getLong(SETTING_LAST_UPDATED, Long.MIN_VALUE);
        firstLogin = pref.getBoolean(SETTING_FIRST_LOGIN, true);

        // ensure session is always stored
        if (!pref.contains(SETTING_SERVER_URL)) {
            // SharedPreferences treats putString with a null value as removing the key, so while
            // serverUrl is null this save runs again on every load.
            save();
        }
    }

    private void readOrganization(Gson gson, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        organization = gson.fromJson(json, Organization.class);
    }

    /**
     * Entries are merged into the existing map rather than replacing it; during loading the map is
     * still empty.
     */
    private void readRoles(Gson gson, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        Map m = gson.fromJson(json, Map.class);
        roles.putAll(m);
    }

    private void readUser(Gson gson, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        user = gson.fromJson(json, User.class);
    }

    /**
     * An empty country yields a value ending in the underscore, e.g. "en_".
     */
    private String defaultLocale() {
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    public synchronized boolean isRefreshed() {
        return refreshed;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    /**
     * Only memory changes here; lastUpdated reaches storage with the next save().
     */
    synchronized void markRefreshed() {
        lastUpdated = System.currentTimeMillis();
        refreshed = true;
    }

    public synchronized void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Save the current session in preferences.
     */
    synchronized void save() {
        SharedPreferences.Editor editor = getPreferences().edit();
        Gson gson = MdmApplication.getInstance().getGson();

        editor.putString(SETTING_SERVER_URL, serverUrl);
        editor.putString(SETTING_SERVER_VERSION, serverVersion);
        editor.putString(SETTING_USER_UUID, userUuid);
        editor.putString(SETTING_SESSION_ID, sessionId);

        editor.putString(SETTING_DEVICE_UUID, deviceUuid);
        editor.putString(SETTING_DEVICE_TOKEN, deviceToken);
        editor.putString(SETTING_DEVICE_TOKEN_ID, deviceTokenId);
        editor.putString(SETTING_ENROLLMENT_UUID, enrollmentUuid);
        editor.putBoolean(SETTING_HAS_OPEN_ENROLLMENT, openEnrollment);
        editor.putString(SETTING_APP_SECRET, appSecret);

        editor.putString(SETTING_LOCALE, locale);

        editor.putString(SETTING_USER, gson.toJson(user));
        editor.putString(SETTING_ORGANIZATION, gson.toJson(organization));
        editor.putString(SETTING_ROLES, gson.toJson(roles));

        editor.putLong(SETTING_LAST_UPDATED, lastUpdated);
        editor.putBoolean(SETTING_FIRST_LOGIN, firstLogin);

        // commit changes asynchronously for actually storing updates
        editor.apply();
    }

    /**
     * These plain setters neither lock nor save; callers persist through a later save().
     */
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setEnrollmentUuid(String enrollmentUuid) {
        this.enrollmentUuid = enrollmentUuid;
    }

    public void setOffline(Boolean offline) {
        this.offline = offline;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    /**
     * Same effect as setServerUrl, but without taking the instance lock.
     */
    public void setServerUrlUnsynced(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Objects.equals handles null on either side, so an unchanged id, including null to null,
     * causes no write.
     */
    public synchronized void setSessionId(String sessionId) {
        if (!Objects.equals(sessionId, this.sessionId)) {
            this.sessionId = sessionId;
            save();
        }
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public synchronized void setReady() {
        this.ready = true;
    }

    /**
     * Picks the device locale if the server lists it, otherwise the first locale flagged default.
     * With device "de_DE" and results [en_US default, de_DE], the loop returns on de_DE. With
     * [en_US default, fr_FR default] it keeps en_US. If nothing matches and none is default,
     * locale stays unchanged.
     */
    synchronized void updateLocale(LocaleResponse response) {
        String defaultLocale = defaultLocale();
        LocaleModel newLocale = null;

        for (LocaleModel locale : response.getResults()) {
            if (Objects.equals(locale.getLocale(), defaultLocale)) {
                this.locale = defaultLocale;
                return;
            } else if (locale.isDefault() && newLocale == null) {
                newLocale = locale;
            }
        }

        if (newLocale != null) {
            this.locale = newLocale.getLocale();
        }
    }

    /**
     * The loop has no early exit; the flag is true if any entry is open, and an empty result list
     * leaves it false.
     */
    synchronized void updateOpenEnrollment(OpenEnrollmentResponse response) {
        openEnrollment = false;

        for (OpenEnrollment enrollment : response.getResults()) {
            if (enrollment.isOpen()) {
                openEnrollment = true;
            }
        }
    }

    /**
     * User and organization are replaced even when the response holds null, and userUuid follows
     * the user. The roles map is emptied and rebuilt, so roles missing from the response are
     * dropped. The cached apiVersion is not reset here.
     */
    synchronized void applySessionResponse(SessionResponse response) {
        user = response.getUser();
        organization = response.getOrganization();
        userUuid = user != null ? user.getUuid() : null;
        serverVersion = response.getHeader("X-Relution-Version");

        // update roles from list
        roles.clear();
        for (UserRole role : response.getUserRoles()) {
            roles.put(role.getUuid(), role);
        }
    }

    /**
     * Device UUID, token id and user data are kept. With the token and enrollment id cleared,
     * isEnrolled and hasEnrollment both return false afterwards.
     */
    public synchronized void withdrawSession() {
        openEnrollment = false;
        enrollmentUuid = null;
        deviceToken = null;

        save();

        Logger2.log("Session withdrawn");
    }

    public synchronized void clearFirstLogin() {
        firstLogin = false;
    }

    /**
     * Sets a newly received device
     */
    public synchronized void setDevice(DeviceModel device, String deviceToken, String deviceTokenId) {
        // The device argument must not be null, since its UUIDs are read directly.
        this.deviceToken = deviceToken;
        this.deviceTokenId = deviceTokenId;
        this.deviceUuid = device.getDeviceUuid();
        this.enrollmentUuid = device.getEnrollmentUuid();
        save();
    }

    public String getAppSecret() {
        return appSecret;
    }

    public synchronized String getDeviceToken() {
        return deviceToken;
    }

    public String getDeviceTokenId() {
        // Callers always get a value: the fixed fallback is returned while no token id is stored.
        return deviceTokenId != null ? deviceTokenId : "com.misalia.relution.acme";
    }

    public synchronized String getDeviceUuid() {
        return deviceUuid;
    }

    public synchronized String getEnrollmentUuid() {
        return enrollmentUuid;
    }

    public synchronized String getLocale() {
        return locale;
    }

    public synchronized Organization getOrganization() {
        // A placeholder from Organization.empty() replaces null so callers need no null check;
        // getUser does the same with User.empty().
        return organization != null ? organization : Organization.empty();
    }

    public SharedPreferences getPreferences() {
        // MODE_PRIVATE plus the class name as file name keeps these keys in their own app-private
        // preferences file.
        return MdmApplication.getInstance().getSharedPreferences(Session.class.getName(), Context.MODE_PRIVATE);
    }

    public synchronized String getServerUrl() {
        return serverUrl;
    }

    public ServerVersion getApiVersion() {
        // Unlike most getters this one takes no lock, so two threads may both parse on first use.
        if (apiVersion == null) {
            apiVersion = ServerVersion.parse(serverVersion);
        }

        return apiVersion;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized User getUser() {
        return user != null ? user : User.empty();
    }

    public synchronized String getUserUuid() {
        return userUuid;
    }

    public synchronized boolean isOffline() {
        // Null is possible after setOffline(null); the derived value is then cached in the field
        // again.
        if (offline == null) {
            offline = !settings.load().isInvalid();
        }

        return offline;
    }

    public synchronized boolean hasDeviceToken() {
        return !TextUtils.isEmpty(deviceToken);
    }

    public synchronized boolean hasDeviceTokenId() {
        return !TextUtils.isEmpty(deviceTokenId);
    }

    public synchronized boolean hasDeviceUuid() {
        return !TextUtils.isEmpty(deviceUuid);
    }

    public synchronized boolean hasOpenEnrollment() {
        return openEnrollment;
    }

    public synchronized boolean hasRole(UserRole role) {
        return roles.containsKey(role.getUuid());
    }

    public synchronized boolean isLoggedIn() {
        // Either a known user UUID while isOffline() returns true, or a stored device token, is
        // enough; an empty UUID with no token gives false.
        return (!TextUtils.isEmpty(userUuid) && isOffline()) || hasDeviceToken();
    }

    /**
     * Enrolled once the server has issued a device token.
     */
    public synchronized boolean isEnrolled() {
        return hasDeviceToken();
    }

    public synchronized boolean hasEnrollment() {
        // Broader than isEnrolled: an enrollment UUID without a token also counts.
        return !TextUtils.isEmpty(deviceToken) || !TextUtils.isEmpty(enrollmentUuid);
    }

    public synchronized boolean isFirstLogin() {
        return firstLogin;
    }

    /**
     * Nothing is stored for this: it is the live device-admin state of the app.
     */
    public boolean isDeviceAdminEnabled() {
        return MdmApplication.isDeviceAdminActive();
    }

    /**
     * Push messages reach only a device the server knows, so push is on while it is enrolled.
     */
    public boolean isPushEnabled() {
        return isEnrolled();
    }

    /**
     * With lastUpdated at Long.MIN_VALUE (never refreshed) this yields false; for example a 5
     * minute window gives diff = 300000.
     */
    public synchronized boolean isUpdatedWithin(long amount, TimeUnit unit) {
        if (lastUpdated == Long.MIN_VALUE) {
            return false;
        }
        long now = System.currentTimeMillis();
        long diff = unit.toMillis(amount);
        // The boundary is inclusive. For example, with lastUpdated at 1000, now at 301000 and a 5
        // minute window, 300000 <= 300000 gives true. A clock set back before lastUpdated makes
        // the difference negative, which also gives true.
        return now - lastUpdated <= diff;
    }

}
