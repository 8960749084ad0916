package permissions;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Tells whether the user still has to be asked for consent to the data collection (the
 * installed-apps setting). The consent counts as given or refused once the setting
 * "prefs_privacy_installed_apps_enabled" is stored.
 */
public class PermissionHelper {

    static final String KEY_INSTALLED_APPS_ENABLED = "prefs_privacy_installed_apps_enabled";

    private final SharedPreferences preferences;

    public PermissionHelper(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * True while no consent choice is stored, so the consent page has to be shown.
     */
    public boolean needsPermissions() {
        return !preferences.contains(KEY_INSTALLED_APPS_ENABLED);
    }

    public boolean isRequired() {
        return needsPermissions();
    }

    public boolean isEnabled() {
        return needsPermissions();
    }
}
