/*
 * Detects the Knox API level during class initialization and pairs it with a string resource
 * naming that version. Both constants are set in static initializers, so detection runs twice
 * while the class loads, and the values stay fixed for the life of the process. A level of -1
 * stands for no device manager or a failed lookup and maps to the knox_not_available resource.
 */
package app.mdm.policy;

import com.misalia.relution.MdmApplication;
import com.samsung.android.knox.EnterpriseDeviceManager;

import app.res.ResourceIds;

/**
 * A holder class for the KNOX API level and the name of its version.
 */
public abstract class KnoxApiLevel {
    /**
     * Holds -1 when no enterprise device manager exists or the level query fails.
     */
    public static final int API_LEVEL = detectApiLevel();

    /**
     * Calls detectApiLevel again rather than reading API_LEVEL, so the query runs a second time;
     * both values come from the same logic.
     */
    public static final int VERSION_NAME_RES = getVersionNameResId(detectApiLevel());

    private static int detectApiLevel() {
        final EnterpriseDeviceManager edm = MdmApplication.getEnterpriseDeviceManager();

        // A null manager short-circuits to -1 before the static Knox level query is made.
        if (edm == null) {
            return -1;
        }

        // Catching NoClassDefFoundError and ExceptionInInitializerError as well as
        // RuntimeException means a missing or failing Knox class yields -1 instead of breaking the
        // initialization of this class.
        try {
            return EnterpriseDeviceManager.getAPILevel();
        }

        catch (RuntimeException | NoClassDefFoundError | ExceptionInInitializerError e) {
            return -1;
        }
    }

    private static int getVersionNameResId(int apiLevel) {
        // Checked before the switch, so every level above 34 shares one label; for example, 35
        // maps to knox_api_level_newer.
        if (apiLevel > 34) {
            return ResourceIds.knox_api_level_newer;
        }

        switch (apiLevel) {
            case 1:  return ResourceIds.knox_api_level_1;
            case 2:  return ResourceIds.knox_api_level_2;
            case 3:  return ResourceIds.knox_api_level_3;
            case 4:  return ResourceIds.knox_api_level_4;
            case 5:  return ResourceIds.knox_api_level_5;
            case 6:  return ResourceIds.knox_api_level_6;
            case 7:  return ResourceIds.knox_api_level_7;
            case 8:  return ResourceIds.knox_api_level_8;
            case 9:  return ResourceIds.knox_api_level_9;
            case 10: return ResourceIds.knox_api_level_10;
            case 11: return ResourceIds.knox_api_level_11;
            case 12: return ResourceIds.knox_api_level_12;
            case 13: return ResourceIds.knox_api_level_13;
            case 14: return ResourceIds.knox_api_level_14;
            case 15: return ResourceIds.knox_api_level_15;
            case 16: return ResourceIds.knox_api_level_16;
            case 17: return ResourceIds.knox_api_level_17;
            case 18: return ResourceIds.knox_api_level_18;
            case 19: return ResourceIds.knox_api_level_19;
            case 20: return ResourceIds.knox_api_level_20;
            case 21: return ResourceIds.knox_api_level_21;
            case 22: return ResourceIds.knox_api_level_22;
            case 23: return ResourceIds.knox_api_level_23;
            case 24: return ResourceIds.knox_api_level_24;
            case 25: return ResourceIds.knox_api_level_25;
            case 26: return ResourceIds.knox_api_level_26;
            case 27: return ResourceIds.knox_api_level_27;
            case 28: return ResourceIds.knox_api_level_28;
            case 29: return ResourceIds.knox_api_level_29;
            case 30: return ResourceIds.knox_api_level_30;
            case 31: return ResourceIds.knox_api_level_31;
            case 32: return ResourceIds.knox_api_level_32;
            case 33: return ResourceIds.knox_api_level_33;
            case 34: return ResourceIds.knox_api_level_34;
            // Reached for -1, 0 and any other level not matched above.
            default: return ResourceIds.knox_not_available;
        }
    }
}
