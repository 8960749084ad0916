package mdm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;

/**
 * The user's privacy choices: whether the list of installed apps may be sent to the server (the
 * consent given during enrollment, changeable in the settings).
 */
public class PrivacySettings {

    /**
     * The key of the settings switch (preferences.xml) as well.
     */
    private static final String KEY_INSTALLED_APPS_ENABLED = "prefs_privacy_installed_apps_enabled";

    private final SharedPreferences preferences;

    @Inject
    public PrivacySettings(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isInstalledAppsEnabled() {
        return preferences.getBoolean(KEY_INSTALLED_APPS_ENABLED, false);
    }

    public void setInstalledAppsEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_INSTALLED_APPS_ENABLED, enabled).apply();
    }

    /**
     * Records the user's consent (or refusal) to send the installed apps.
     */
    public void setConsent(boolean consent) {
        setInstalledAppsEnabled(consent);
    }
}
