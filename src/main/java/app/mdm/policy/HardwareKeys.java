/*
 * Turns policy key names into display labels from string resources and into KeyEvent codes, and
 * lists the names it supports. Both lookups accept exactly the ten names that getHardwareKeyNames
 * returns, so any listed name is valid input to either. Any other name throws
 * IllegalArgumentException, and null throws NullPointerException from the string switch. Adding a
 * key needs a case in both switches and an entry in the list.
 */
package app.mdm.policy;

import android.content.Context;
import android.view.KeyEvent;

import app.res.ResourceIds;

public abstract class HardwareKeys {
    /**
     * Each label is read through context.getString on every call, so it follows that context's
     * current resources and locale; the order of these cases does not affect the result.
     */
    public static String getKeyLabel(Context context, String hardwareKey) {
        switch (hardwareKey) {
            //region Modern 4-Key Layout
            case "KEYCODE_BACK":
                return context.getString(ResourceIds.hardware_key_back);

            case "KEYCODE_HOME":
                return context.getString(ResourceIds.hardware_key_home);

            case "KEYCODE_MENU":
                return context.getString(ResourceIds.hardware_key_menu);

            case "KEYCODE_APP_SWITCH":
                return context.getString(ResourceIds.hardware_key_app_switch);
            //endregion

            case "KEYCODE_POWER":
                return context.getString(ResourceIds.hardware_key_power);

            case "KEYCODE_VOLUME_UP":
                return context.getString(ResourceIds.hardware_key_volume_up);

            case "KEYCODE_VOLUME_DOWN":
                return context.getString(ResourceIds.hardware_key_volume_down);

            case "KEYCODE_HEADSETHOOK":
                return context.getString(ResourceIds.hardware_key_headsethook);

            case "KEYCODE_VOICE_ASSIST":
                return context.getString(ResourceIds.hardware_key_voice_assist);

            case "KEYCODE_SAMSUNG_BIXBY":
                return context.getString(ResourceIds.hardware_key_samsung_bixby);

            default:
                throw new IllegalArgumentException("The specified argument is not a valid hardware key: hardwareKey.");
        }
    }

    /**
     * Matching is case-sensitive, so "keycode_back" is rejected just as an unknown name is.
     */
    public static int getKeyCode(String hardwareKey) {
        switch (hardwareKey) {
            case "KEYCODE_BACK":         return KeyEvent.KEYCODE_BACK;
            case "KEYCODE_HOME":         return KeyEvent.KEYCODE_HOME;
            case "KEYCODE_MENU":         return KeyEvent.KEYCODE_MENU;
            case "KEYCODE_APP_SWITCH":   return KeyEvent.KEYCODE_APP_SWITCH;
            case "KEYCODE_POWER":        return KeyEvent.KEYCODE_POWER;
            case "KEYCODE_VOLUME_UP":    return KeyEvent.KEYCODE_VOLUME_UP;
            case "KEYCODE_VOLUME_DOWN":  return KeyEvent.KEYCODE_VOLUME_DOWN;
            case "KEYCODE_HEADSETHOOK":  return KeyEvent.KEYCODE_HEADSETHOOK;
            case "KEYCODE_VOICE_ASSIST": return KeyEvent.KEYCODE_VOICE_ASSIST;
            case "KEYCODE_SAMSUNG_BIXBY": return 1015; // Samsung-specific key code, not defined in KeyEvent
            default:
                throw new IllegalArgumentException("The specified argument is not a valid hardware key: hardwareKey.");
        }
    }

    /**
     * A new array is built on each call, so callers may change it freely; its order differs from
     * the switch order, with power and volume keys first.
     */
    public static String[] getHardwareKeyNames() {
        return new String[] {
            "KEYCODE_POWER",
            "KEYCODE_VOLUME_UP",
            "KEYCODE_VOLUME_DOWN",
            "KEYCODE_HOME",
            "KEYCODE_BACK",
            "KEYCODE_MENU",
            "KEYCODE_HEADSETHOOK",
            "KEYCODE_APP_SWITCH",
            "KEYCODE_VOICE_ASSIST",
            "KEYCODE_SAMSUNG_BIXBY"
        };
    }
}
