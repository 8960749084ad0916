// Stand-in for the TV platform's class IstCustomerManager: a plain device stand-in that records the path it is asked to update the system from.
package com.ist.android.tv;

/**
 * The platform's single manager. A system update is started from a file path; the stand-in keeps
 * the last path it was given.
 */
public class IstCustomerManager {

    private static IstCustomerManager instance;

    private String updatePath;

    public static synchronized IstCustomerManager getInstance() {
        if (instance == null) instance = new IstCustomerManager();
        return instance;
    }

    /**
     * Records the path of the update file; always accepted.
     */
    public synchronized void updateSystemForPath(String path) {
        updatePath = path;
    }
}
