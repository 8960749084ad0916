// Stand-in for the smartboard vendor SDK class ImwSystemManager: a plain device stand-in that records the install requests it is given.
package com.telrevel.android.sdk.system;

import java.util.ArrayList;
import java.util.List;

/**
 * An install request is recorded and accepted; the stand-in device installs nothing itself.
 */
public class ImwSystemManager {

    private final List<String> installRequests = new ArrayList<>();

    public synchronized boolean installApkPackage(String path) {
        installRequests.add(path);
        return true;
    }
}
