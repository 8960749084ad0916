// Stand-in for the Samsung Knox SDK class ApnSettingsPolicy: a plain device stand-in that keeps the access point names in memory; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.net.apn;

import com.samsung.android.knox.license.LicenseGuard;

import java.util.HashMap;
import java.util.Map;

/**
 * Ids are handed out from 1 upwards; -1 stands for "none".
 */
public class ApnSettingsPolicy {

    private final Map<Long, ApnSettings> apns = new HashMap<>();
    private long nextId = 1L;
    private long preferredApnId = -1L;

    /**
     * Stores the settings under a new id and returns that id.
     */
    public synchronized long createApnSettings(ApnSettings settings) {
        LicenseGuard.check();
        long id = nextId++;
        settings.id = id;
        apns.put(id, settings);
        return id;
    }

    /**
     * Replaces the settings stored under settings.id; false when no such id is stored.
     */
    public synchronized boolean updateApnSettings(ApnSettings settings) {
        LicenseGuard.check();
        if (!apns.containsKey(settings.id)) {
            return false;
        }
        apns.put(settings.id, settings);
        return true;
    }

    /**
     * The settings stored under the id, or null.
     */
    public synchronized ApnSettings getApnSettings(long id) {
        LicenseGuard.check();
        return apns.get(id);
    }

    public synchronized boolean deleteApn(long id) {
        LicenseGuard.check();
        if (apns.remove(id) == null) {
            return false;
        }
        if (preferredApnId == id) {
            preferredApnId = -1L;
        }
        return true;
    }

    public synchronized boolean setPreferredApn(long id) {
        LicenseGuard.check();
        if (!apns.containsKey(id)) {
            return false;
        }
        preferredApnId = id;
        return true;
    }
}
