/*
 * Thin wrapper over an ITouchManager that keeps RemoteException away from callers.
 */
package com.telrevel.android.sdk.touch;

import android.content.Context;
import android.graphics.Rect;
import android.os.RemoteException;

public class ImwTouchManager {
    private static final String TAG = "ImwTouchManager";
    private final Context mContext;
    /**
     * Static, so each new instance replaces the service used by all instances.
     */
    static ITouchManager mService;
    public static final String SERVICE = "sdk_TouchManager";

    public ImwTouchManager(Context context, ITouchManager service) {
        mContext = context;
        mService = service;
    }

    public boolean controlPcTouchRect(String displayId, String pkgName, Rect rect, boolean enable) {
        try {
            return mService.controlPcTouchRect(displayId, pkgName, rect, enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException, which is printed and then reported as true.
        return true;
    }
}
