/*
 * Applies an EShare configuration profile to the device and reports compliance for it. It writes
 * each setting into Android's global settings table under eshare_* keys. A caller first stores the
 * profile with seteShareConfiguration. doEnable then runs configure(true), which reads each
 * profile field, maps string or numeric choices to the integer codes in Value through the
 * configure* helpers, and writes them with putInt, putBoolean or putValueIfNotEmpty. Every write
 * goes through the application instance's content resolver, and a failed write is logged rather
 * than thrown, so later keys are still attempted. Compliance follows getCompatibilityLevel, which
 * combines isCompatible with a lazily built list of unsupported restrictions.
 */
package com.misalia.relution.model.policies;

import util.StringUtils;

import app.action3.Entity2;
import app.auth.SecurityStorage;
import app.database.AppDatabase;
import app.res.ResourceIds;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import logging.Logger2;

public class EShareConfigurationService extends AbstractPolicyService {
    private static final String REASON_RESOLVED = "All restrictions are enforced and satisfied.";
    private static final String REASON_UNSUPPORTED_RESTRICTIONS = "Unsupported restrictions: %s.";
    /**
     * Profile applied by configure. It starts as a fresh EShareConfiguration so that getName,
     * getUuid and isEnabled have an object to read before seteShareConfiguration is called.
     */
    private EShareConfiguration eShareConfiguration = new EShareConfiguration();
    /**
     * Cached result of createUnsupportedRestrictions. It is null until getUnsupportedRestrictions
     * first runs, and after that the same list is returned.
     */
    private List<String> mUnsupportedRestrictions;

    public EShareConfigurationService(SecurityStorage sessionHolder, AppDatabase appDatabase) {
        super(sessionHolder, appDatabase);
    }

    /**
     * Writes the whole profile in a fixed order. With enable false nothing is written, so values
     * already in global settings stay as they were. Each helper handles its own unknown values, so
     * one bad field does not stop the rest.
     */
    private void configure(boolean enable) {
        if (enable) {
            // A null or empty name or password is skipped rather than written, so the device keeps
            // whatever value it already holds.
            putValueIfNotEmpty(Key.DEVICE_NAME, eShareConfiguration.getDeviceName());
            configureConnectionMode(eShareConfiguration.getConnectionMode());
            putValueIfNotEmpty(Key.PIN_CODE, eShareConfiguration.getPassword());
            configurePasswordRefreshInterval(eShareConfiguration.getPasswordRefreshIntervalMinutes());
            putBoolean(Key.SHOW_PIN_WINDOW, eShareConfiguration.isEnablePasswordFloatingWindow());
            configureMultiScreenMode(eShareConfiguration.getMultiScreenMode());
            putBoolean(Key.SHOW_CAST_CLIENT, eShareConfiguration.isShowDeviceName());
            putBoolean(Key.CAST_FULLSCREEN, eShareConfiguration.isEnableAutoFullscreen());
            putBoolean(Key.CLIENT_AIRPLAY_ENABLE, eShareConfiguration.isEnableAirPlay());
            putBoolean(Key.DLNA_ENABLE, eShareConfiguration.isEnableDLNA());
            configureCastAuthMode(eShareConfiguration.getCastAuthMode());
            configureMirrorAuthMode(eShareConfiguration.getMirrorAuthMode());
            configureModeratorButtonMode(eShareConfiguration.getModeratorButtonMode());
        }
    }

    /**
     * Maps the cast approval choice to its code: "DENY" gives 0, "ALLOW" gives 1 and "REQUEST"
     * gives 2. Any other string, null included because the literal is the receiver of equals, only
     * logs a warning and writes nothing.
     */
    private void configureCastAuthMode(String value) {
        if ("DENY".equals(value)) {
            putInt(Key.CAST_AUTH_MODE, Value.CAST_AUTH_MODE_DENY);
        } else if ("ALLOW".equals(value)) {
            putInt(Key.CAST_AUTH_MODE, Value.CAST_AUTH_MODE_ALLOW);
        } else if ("REQUEST".equals(value)) {
            putInt(Key.CAST_AUTH_MODE, Value.CAST_AUTH_MODE_REQUEST);
        } else {
            Logger2.warn("Unknown Value %s for EShare Key CAST_AUTH_MODE", value);
        }
    }

    /**
     * Maps the connection mode string to a PIN code mode; for example "DIGITS6" writes 3 and "OFF"
     * writes 2. An unrecognized value only logs, so the key keeps its previous setting.
     */
    private void configureConnectionMode(String value) {
        if ("OFF".equals(value)) {
            putInt(Key.PIN_CODE_MODE, Value.PIN_CODE_MODE_DISABLE);
        } else if ("DIGITS6".equals(value)) {
            putInt(Key.PIN_CODE_MODE, Value.PIN_CODE_MODE_ENCRYPT_6N);
        } else if ("MIXED6".equals(value)) {
            putInt(Key.PIN_CODE_MODE, Value.PIN_CODE_MODE_ENCRYPT_6M);
        } else if ("LETTERS8".equals(value)) {
            putInt(Key.PIN_CODE_MODE, Value.PIN_CODE_MODE_ENCRYPT_8C);
        } else if ("DIGITS8".equals(value)) {
            putInt(Key.PIN_CODE_MODE, Value.PIN_CODE_MODE_ENCRYPT_8N);
        } else {
            Logger2.warn("Unknown Value %s for EShare Key PIN_CODE_MODE", value);
        }
    }

    /**
     * Mirror approval uses its own numbering, where "WATCH" is 2 and "REQUEST" is 3. In the cast
     * mapping REQUEST is 2, so the two methods must keep separate Value constants.
     */
    private void configureMirrorAuthMode(String value) {
        if ("DENY".equals(value)) {
            putInt(Key.MIRROR_AUTH_MODE, Value.MIRROR_AUTH_MODE_DENY);
        } else if ("ALLOW".equals(value)) {
            putInt(Key.MIRROR_AUTH_MODE, Value.MIRROR_AUTH_MODE_ALLOW);
        } else if ("REQUEST".equals(value)) {
            putInt(Key.MIRROR_AUTH_MODE, Value.MIRROR_AUTH_MODE_REQUEST);
        } else if ("WATCH".equals(value)) {
            putInt(Key.MIRROR_AUTH_MODE, Value.MIRROR_AUTH_MODE_WATCH);
        } else {
            Logger2.warn("Unknown Value %s for EShare Key MIRROR_AUTH_MODE", value);
        }
    }

    /**
     * Maps "HIDE", "SHOW", "HOME" and "AUTO" to codes 0 to 3. Other values only log a warning.
     */
    private void configureModeratorButtonMode(String value) {
        if ("HIDE".equals(value)) {
            putInt(Key.MODERATOR_BUTTON_MODE, Value.MODERATOR_BUTTON_MODE_HIDE);
        } else if ("SHOW".equals(value)) {
            putInt(Key.MODERATOR_BUTTON_MODE, Value.MODERATOR_BUTTON_MODE_SHOW);
        } else if ("HOME".equals(value)) {
            putInt(Key.MODERATOR_BUTTON_MODE, Value.MODERATOR_BUTTON_MODE_HOME);
        } else if ("AUTO".equals(value)) {
            putInt(Key.MODERATOR_BUTTON_MODE, Value.MODERATOR_BUTTON_MODE_AUTO);
        } else {
            Logger2.warn("Unknown Value %s for EShare Key MODERATOR_BUTTON_MODE", value);
        }
    }

    /**
     * Unlike the string mappers, this one always writes a value. Both 0 and 1 give single-screen
     * mode 1, and the counts 2, 4, 6 and 9 pass through unchanged. Any other count, such as 3,
     * logs a warning and falls back to 1.
     */
    private void configureMultiScreenMode(int value) {
        switch (value) {
            case 0:
            case 1:
                putInt(Key.MULTI_SCREEN_MODE, Value.MULTI_SCREEN_MODE_1);
                break;
            case 2:
                putInt(Key.MULTI_SCREEN_MODE, Value.MULTI_SCREEN_MODE_2);
                break;
            case 4:
                putInt(Key.MULTI_SCREEN_MODE, Value.MULTI_SCREEN_MODE_4);
                break;
            case 6:
                putInt(Key.MULTI_SCREEN_MODE, Value.MULTI_SCREEN_MODE_6);
                break;
            case 9:
                putInt(Key.MULTI_SCREEN_MODE, Value.MULTI_SCREEN_MODE_9);
                break;
            default:
                Logger2.warn("Unknown Value %s for EShare Key MULTI_SCREEN_MODE", value);
                putInt(Key.MULTI_SCREEN_MODE, Value.MULTI_SCREEN_MODE_1);
                break;
        }
    }

    /**
     * Converts a refresh interval in minutes to the device's index: 0 turns refreshing off, 10
     * gives 1, 30 gives 2, 60 gives 3 and 1440 gives 4. Any other value, such as 15, logs a
     * warning and falls back to the 10-minute index 1.
     */
    private void configurePasswordRefreshInterval(int value) {
        switch (value) {
            case 0:
                putInt(Key.PIN_REFRESH_INTERVAL, Value.PIN_REFRESH_INTERVAL_CLOSE);
                break;
            case 10:
                putInt(Key.PIN_REFRESH_INTERVAL, Value.PIN_REFRESH_INTERVAL_10MIN);
                break;
            case 30:
                putInt(Key.PIN_REFRESH_INTERVAL, Value.PIN_REFRESH_INTERVAL_30MIN);
                break;
            case 60:
                putInt(Key.PIN_REFRESH_INTERVAL, Value.PIN_REFRESH_INTERVAL_1HOUR);
                break;
            case 1440:
                putInt(Key.PIN_REFRESH_INTERVAL, Value.PIN_REFRESH_INTERVAL_1DAY);
                break;
            default:
                Logger2.warn("Unknown Value %s for EShare Key PIN_REFRESH_INTERVAL", value);
                putInt(Key.PIN_REFRESH_INTERVAL, Value.PIN_REFRESH_INTERVAL_10MIN);
                break;
        }
    }

    private List<String> createUnsupportedRestrictions() {
        return Collections.emptyList();
    }

    /**
     * Marks the violation as not compatible and builds its reason from the unsupported restriction
     * names joined with ", ". The joined text is cut by StringUtils.truncate with a limit of 100
     * and then passed along with the REASON_UNSUPPORTED_RESTRICTIONS format.
     */
    private void createViolationPartialSupport(ViolationBuilder violationBuilder) {
        String reason = StringUtils.join(getUnsupportedRestrictions(), ", ");
        violationBuilder.setNotCompatible();
        violationBuilder.setReason(REASON_UNSUPPORTED_RESTRICTIONS, StringUtils.truncate(reason, 100));
    }

    private int getInt(String key, int def) {
        return Settings.Global.getInt(MdmApplication.getInstance().getContentResolver(), key, def);
    }

    /**
     * Global settings return null for a missing key; this maps that to an empty string so callers
     * need no null check.
     */
    private String getString(String key) {
        String value = Settings.Global.getString(MdmApplication.getInstance().getContentResolver(), key);
        return (value == null) ? "" : value;
    }

    /**
     * Builds the list on first use and caches it in mUnsupportedRestrictions, so later calls reuse
     * the same list.
     */
    private List<String> getUnsupportedRestrictions() {
        if (mUnsupportedRestrictions == null) {
            mUnsupportedRestrictions = createUnsupportedRestrictions();
        }
        return mUnsupportedRestrictions;
    }

    /**
     * Booleans are written as integer settings: true becomes INT_TRUE (1) and false becomes
     * INT_FALSE (0).
     */
    private void putBoolean(String key, boolean value) {
        putInt(key, value ? Value.INT_TRUE : Value.INT_FALSE);
    }

    /**
     * Writing global settings needs a system-level permission on Android. Any exception, such as a
     * SecurityException when that permission is missing, is caught and logged so configure
     * continues with the next key.
     */
    private void putInt(String key, int value) {
        try {
            Logger2.debug("Set EShare configuration key: %s with value: %s", key, value);
            Settings.Global.putInt(MdmApplication.getInstance().getContentResolver(), key, value);
        } catch (Exception e) {
            Logger2.error(e, "Unable to set EShare configuration key: %s with value: %s", key, value);
        }
    }

    /**
     * Writes a string setting only when it has content; a null or "" value returns at once.
     */
    private void putValueIfNotEmpty(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Keep the PIN code out of the log
        String loggedValue = Key.PIN_CODE.equals(key) ? "****" : value;
        try {
            Logger2.debug("Set EShare configuration key: %s with value: %s", key, loggedValue);
            Settings.Global.putString(MdmApplication.getInstance().getContentResolver(), key, value);
        } catch (Exception e) {
            Logger2.error(e, "Unable to set EShare configuration key: %s with value: %s", key, loggedValue);
        }
    }

    @Override
    protected void addProperties(Context context, PolicyProperties properties) {
    }

    @Override
    public void checkCompliance(ViolationBuilder violationBuilder) {
        // Level 1 means partial support, so the violation names the unsupported restrictions.
        // Levels 0 and 2 both resolve with REASON_RESOLVED.
        if (getCompatibilityLevel() == 1) {
            createViolationPartialSupport(violationBuilder);
        } else {
            violationBuilder.resolve(REASON_RESOLVED);
        }
    }

    @Override
    public void doDisable(ConfigurationCallback configurationCallback) {
        // Called with false, so no setting is written, yet the callback still reports success.
        configure(false);
        configurationCallback.success();
    }

    @Override
    public void doEnable(ConfigurationCallback configurationCallback) {
        // Writes every setting and then reports success. Write failures are only logged, so
        // success is reported even when some keys could not be set.
        configure(true);
        configurationCallback.success();
    }

    @Override
    public void doEnforce(ConfigurationCallback configurationCallback, Context context) {
        // Enforcement writes nothing and only reports success; settings are written by doEnable.
        configurationCallback.success();
    }

    @Override
    public int getCompatibilityLevel() {
        int level;
        // Returns 0 when the base compatibility check fails. Otherwise it returns 1 if any
        // restriction is unsupported and 2 if none is.
        if (!isCompatible()) {
            return 0;
        }
        if (getUnsupportedRestrictions().size() > 0) {
            level = 1;
        } else {
            level = 2;
        }
        return level;
    }

    @Override
    public String getDescription() {
        return getString(ResourceIds.eshare_configuration_description);
    }

    @Override
    public int getExplanation() {
        return ResourceIds.eshare_configuration_explanation;
    }

    @Override
    public String getName() {
        // Name, name resource and UUID are all read from the current profile, so they change when
        // seteShareConfiguration replaces it.
        return eShareConfiguration.getName();
    }

    @Override
    public int getNameResId() {
        return eShareConfiguration.getNameResId();
    }

    @Override
    public String getUuid() {
        return eShareConfiguration.getUuid();
    }

    @Override
    public String getViolationType() {
        return "ESHARE_INVALID";
    }

    @Override
    public boolean isEnabled() {
        return eShareConfiguration.getEnabled();
    }

    @Override
    public boolean isMergeable(Entity2 mergeable) {
        // Always reports false, whatever entity is passed.
        return false;
    }

    public void seteShareConfiguration(EShareConfiguration eShareConfiguration) {
        // An equal profile keeps the existing instance, so a repeated update with the same content
        // does not replace the reference.
        if (Objects.equals(eShareConfiguration, this.eShareConfiguration)) {
            return;
        }
        this.eShareConfiguration = eShareConfiguration;
    }

    /**
     * Names of the global settings keys used for EShare. configure writes only a subset of them.
     */
    public interface Key {
        String AIRPLAY_MAC_ADDRESS = "eshare_airplay_mac_address";
        String AIRPLAY_RESOLUTION = "eshare_airplay_resolution";
        String BLUETOOTH_MODE = "eshare_bluetooth_mode";
        String BOOT_START = "eshare_boot_start";
        String CAST_AUTH_MODE = "eshare_cast_auth_mode";
        String CAST_FRAME_RATE = "eshare_cast_frame_rate";
        String CAST_FULLSCREEN = "eshare_cast_fullscreen";
        String CHROMECAST_ENABLE = "eshare_chromecast_enable";
        String CLIENT_AIRPLAY_ENABLE = "eshare_client_airplay_enable";
        String DEVICE_NAME = "eshare_device_name";
        String DLNA_ENABLE = "eshare_dlna_enable";
        String GROUPS_AUTH_MODE = "eshare_groups_auth_mode";
        String GROUPS_CLIENT_EDITABLE = "eshare_groups_client_editable";
        String GROUPS_ENABLE = "eshare_groups_enable";
        String KEY_WEBCAST_GUI_TIP = "eshare_webcast_gui_content";
        String KEY_WEBCAST_REGISTER_INFO = "eshare_webcast_register_info";
        String MEETING_MODE = "eshare_meeting_mode";
        String MIRACAST_ENABLE = "eshare_miracast_enable";
        String MIRROR_AUTH_MODE = "eshare_mirror_auth_mode";
        String MODERATOR_BUTTON_MODE = "eshare_moderator_button_mode";
        String MULTI_SCREEN_MODE = "eshare_multi_screen_mode";
        String NETWORK_INFO = "eshare_network_info";
        String PIN_CODE = "eshare_pin_code";
        String PIN_CODE_MODE = "eshare_pin_code_mode";
        String PIN_REFRESH_INTERVAL = "eshare_pin_refresh_interval";
        String QRCODE_INFO = "eshare_qrcode_info";
        String REGISTER_INFO = "eshare_register_info";
        String SHOW_CAST_CLIENT = "eshare_show_cast_client";
        String SHOW_DEVICES_WINDOW = "eshare_show_devices_window";
        String SHOW_PIN_WINDOW = "eshare_show_pin_window";
        String WEBCAST_ENABLE = "eshare_webcast_enable";
        String WEBCAST_INFO = "eshare_webcast_info";
    }

    /**
     * Integer codes stored under the Key settings. Codes belong to a specific key and overlap
     * across keys; for example, 2 means REQUEST for cast approval but WATCH for mirroring.
     */
    public interface Value {
        int AIRPLAY_RESO_1080P = 1;
        int AIRPLAY_RESO_640P = 3;
        int AIRPLAY_RESO_720P = 2;
        int AIRPLAY_RESO_AUTO = 4;
        int CAST_AUTH_MODE_ALLOW = 1;
        int CAST_AUTH_MODE_DENY = 0;
        int CAST_AUTH_MODE_REQUEST = 2;
        int GROUPS_AUTH_MODE_ALLOW = 1;
        int GROUPS_AUTH_MODE_DENY = 0;
        int GROUPS_AUTH_MODE_REQUEST = 2;
        int GROUPS_CASTING_ONLY = 2;
        int GROUPS_DISABLE = 0;
        int GROUPS_ENABLE = 1;
        int INT_FALSE = 0;
        int INT_TRUE = 1;
        int MIRROR_AUTH_MODE_ALLOW = 1;
        int MIRROR_AUTH_MODE_DENY = 0;
        int MIRROR_AUTH_MODE_REQUEST = 3;
        int MIRROR_AUTH_MODE_WATCH = 2;
        int MODERATOR_BUTTON_MODE_AUTO = 3;
        int MODERATOR_BUTTON_MODE_HIDE = 0;
        int MODERATOR_BUTTON_MODE_HOME = 2;
        int MODERATOR_BUTTON_MODE_SHOW = 1;
        int MULTI_SCREEN_MODE_1 = 1;
        int MULTI_SCREEN_MODE_2 = 2;
        int MULTI_SCREEN_MODE_4 = 4;
        int MULTI_SCREEN_MODE_6 = 6;
        int MULTI_SCREEN_MODE_9 = 9;
        int PIN_CODE_MODE_CUSTOM = 0;
        int PIN_CODE_MODE_DISABLE = 2;
        int PIN_CODE_MODE_ENCRYPT_6M = 5;
        int PIN_CODE_MODE_ENCRYPT_6N = 3;
        int PIN_CODE_MODE_ENCRYPT_8C = 4;
        int PIN_CODE_MODE_ENCRYPT_8N = 6;
        int PIN_CODE_MODE_RANDOM = 1;
        int PIN_REFRESH_INTERVAL_10MIN = 1;
        int PIN_REFRESH_INTERVAL_1DAY = 4;
        int PIN_REFRESH_INTERVAL_1HOUR = 3;
        int PIN_REFRESH_INTERVAL_30MIN = 2;
        int PIN_REFRESH_INTERVAL_CLOSE = 0;
    }
}
